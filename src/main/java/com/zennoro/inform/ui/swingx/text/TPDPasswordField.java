/*
 * A password field that selects all of its text when it gains focus while editable, and can limit
 * what may be typed by installing a regex document filter. Every constructor ends in the
 * three-argument one, which registers the field as its own focus listener.
 */
package com.zennoro.inform.ui.swingx.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.regex.Pattern;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class TPDPasswordField extends JPasswordField implements FocusListener {
	
	
	public TPDPasswordField() {
		this(null, null, 0);
	}		

	public TPDPasswordField(String text) {
		this(null, text, 0);
	}
	
	public TPDPasswordField(int columns) {
		this(null, null, columns);
	}
	
	public TPDPasswordField(String text, int columns) {
		this(null, text, columns);
	}

	public TPDPasswordField(Document doc, String txt, int columns) {
		super(doc, txt, columns);
		addFocusListener(this);
	}	

	@Override
	public void focusGained(FocusEvent e) {
		  if (isEditable()) 	  { 
			  selectAll();
		  }
	}

	@Override
	public void focusLost(FocusEvent e) {
		
	}	
	
	/**
	 * Each call installs a new filter in place of the old one. A null pattern installs a filter
	 * that accepts every edit. The cast needs an AbstractDocument, which the default document is.
	 */
	public void setPattern(Pattern pattern) {
		DocumentFilter df = new TPDRegexDocumentFilter(pattern);
		((AbstractDocument)getDocument()).setDocumentFilter(df);
	}	
}

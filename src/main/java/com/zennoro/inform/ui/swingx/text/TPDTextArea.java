/*
 * A wrapping text area, 5 rows by 32 columns unless the constructor is given sizes. It passes
 * every edit through a regex document filter and selects all of its text on focus when editable.
 * Key handling drops Enter and Ctrl shortcuts other than copy, cut and paste, and Tab moves focus
 * instead of inserting a tab. The no-argument constructor installs no filter.
 */
package com.zennoro.inform.ui.swingx.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class TPDTextArea extends JTextArea implements FocusListener {
	
	
	private static Logger m_logger = Logger.getLogger(TPDTextArea.class);	

	public TPDTextArea() {
		super(5, 32);
		setLineWrap(true);
		setWrapStyleWord(true);
		addFocusListener(this);
	}
	
	public TPDTextArea(String regex) {
		this(Pattern.compile(regex), 5, 32);
	}
	
	public TPDTextArea(Pattern pattern) {
		this(pattern, 5, 32);
	}		
	
	public TPDTextArea(Pattern pattern, int rows, int columns) {
		setPattern(pattern);
		setLineWrap(true);
		setWrapStyleWord(true);
		setRows(rows);
		setColumns(columns);
		addFocusListener(this);
	}
	@Override
	protected void processKeyEvent( KeyEvent e )
	{
	 int keyCode = e.getKeyCode();
	 // Enter and any Ctrl combination except C, X and V are marked consumed before the superclass
	 // sees the event.
	 if ( keyCode == KeyEvent.VK_ENTER || ( e.isControlDown() && 
		  keyCode != KeyEvent.VK_C &&
		  keyCode != KeyEvent.VK_X &&
		  keyCode != KeyEvent.VK_V ) )
	 {
	  e.consume();
	 }

	 // Only a Tab press aimed at this area moves focus. Consuming it keeps the tab character out
	 // of the text.
	 if ( e.getID() == KeyEvent.KEY_PRESSED && 
		  e.getKeyCode() == KeyEvent.VK_TAB &&  
		  e.getSource() == this)
	 {
	     transferFocus();
	     e.consume();
	 }	 
	 super.processKeyEvent( e );
	}
	
	public void setPattern(Pattern pattern) {
		DocumentFilter df = new TPDRegexDocumentFilter(pattern);
		((AbstractDocument)getDocument()).setDocumentFilter(df);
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
	
}

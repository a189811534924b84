/*
 * A text field that filters each edit with a partial pattern and checks the finished text against
 * a complete pattern only when isValid is called. It remembers a baseline text so callers can tell
 * whether the user changed it. It also offers numeric and capacity helpers that read and write the
 * field text.
 */
package com.zennoro.inform.ui.swingx.text;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

public class TPDTextField extends JTextField implements FocusListener {

	private static Logger m_logger = Logger.getLogger(TPDTextField.class);

	/**
	 * Read only by isValid. The filter uses the partial pattern.
	 */
	private Pattern m_completePattern = null;
	/**
	 * Baseline set by setOriginalText and compared by isTextChanged.
	 */
	private String m_originalText = null;
	
	public TPDTextField() {
		addFocusListener(this);
	}
	
	public TPDTextField(int length) {
		super(length);
		addFocusListener(this);
	}	

	/**
	 * The 32-character patterns get 32 columns; every other regex keeps the 16 set by the pattern
	 * constructor.
	 */
	public TPDTextField(String regex) {
		this ( Pattern.compile(regex) );
		// Pattern has no value equality, so compare the regex text
		if ( TPDRegexDocumentFilter.ANY_32.pattern().equals(regex) || 
			 TPDRegexDocumentFilter.ALPHA_NUMERIC_32.pattern().equals(regex) ) {
			setColumns(32);
		}	
	}	

	public TPDTextField(Pattern pattern) {
		this(pattern, pattern, 16);
	}
	
	/**
	 * The partial pattern must accept every prefix of valid input, as IP_PARTIAL does for
	 * IP_COMPLETE.
	 */
	public TPDTextField(Pattern partialPattern, Pattern completePattern, int columns) {
		setColumns(columns);
		setPattern(partialPattern, completePattern);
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
	
    @Override
    public boolean isValid() {
        // Without a pattern any text is accepted
        if ( m_completePattern == null ) {
            return true;
        }
        Matcher matcher = m_completePattern.matcher(getText());
        // Empty text counts as valid even if the complete pattern would reject it.
        return getText().isEmpty() || matcher.matches();
    }
    
    /**
     * Sets the text and the baseline together, so isTextChanged is false right after the call.
     */
    public void setOriginalText(String text) {
    	setText(text);
    	m_originalText = text;
    }
    
    public String getOriginalText() {
    	return m_originalText;
    }
    
    public boolean isTextChanged() {
    	return ! TPDStringUtil.nullOrEmptyEquals(m_originalText, getText() );
    }
    

	public void setPattern(Pattern pattern) {
		setPattern ( pattern, pattern);
	}
	
	/**
	 * A fresh filter replaces the old one and loses any maximum set before, so call setMaxNumber
	 * after this.
	 */
	public void setPattern(Pattern partialPattern, Pattern completePattern) {
		m_completePattern = completePattern;
		DocumentFilter df = new TPDRegexDocumentFilter(partialPattern);
		((AbstractDocument)getDocument()).setDocumentFilter(df);
	}	
	
	public void clear() {
		setText("");
	}
	
	public boolean isEmpty() {
		return getText().isEmpty();
	}
	
	/**
	 *  Convert a human unit to bytes unit
	 */
	public long getCapacity (String sizeUnit) {
		// Parses the text in the given unit and converts it to bytes, cut to a long. A parse
		// failure is logged and gives 0.
		TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
		Double size = null;
		try {
			size = capacityFormat.convertStringToNumber(getText());
		} catch (ParseException e) {
			m_logger.error(e.getMessage());
			return 0;
		}
		return (long)TPDCapacityUnit.B.valueOf(size, capacityFormat.getUnit());		
	}
	
	/**
	 * Does nothing when no TPDRegexDocumentFilter is installed, as after the no-argument
	 * constructor.
	 */
	public void setMaxNumber(double maxVal) {
		DocumentFilter df = ((AbstractDocument)getDocument()).getDocumentFilter();
		if ( df instanceof TPDRegexDocumentFilter ) {
			((TPDRegexDocumentFilter)df).setMaxNumber(maxVal);
		}
	}
	
	public int getIntValue() throws NumberFormatException {
		return TPDStringUtil.getIntValue(getText());
	}
	
	public long getLongValue() throws NumberFormatException {
		return TPDStringUtil.getLongValue(getText());
	}	
	
	public void setFormattedValue(long value) {
		setText(TPDI18N.formatNumber(value));
	}

	public void setCapacitySize(long value, String defaultUnit) {
		// Turns a byte count into a display string in the given unit and shows it.
		TPDCapacityFormat capacityFormat = new TPDCapacityFormat(defaultUnit);
		String convertedValue = capacityFormat.getConvertedStringValue(value, 
				TPDCapacityUnit.B);
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("converted initial size = " + convertedValue);
		}
		setText(convertedValue);
	}
	
}

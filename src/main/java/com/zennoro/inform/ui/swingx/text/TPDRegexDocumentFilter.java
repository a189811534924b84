/*
 * Swing document filter that lets an insert or replace through only if the text it would produce
 * still fully matches a regex. For a few numeric patterns, that text must also parse and stay at
 * or below a maximum value. The class also holds shared regex pieces and compiled patterns that
 * the text components pass in, plus getPattern helpers that add a length quantifier. Rejected
 * edits are dropped silently, so the document keeps its old text.
 */
package com.zennoro.inform.ui.swingx.text;

import com.zennoro.inform.util.TPDI18N;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class TPDRegexDocumentFilter extends DocumentFilter {

	/**
	 * The first class sets the first character, and getPattern puts its quantifier on the second
	 * class only. That is why getPattern takes one off maxLength: getPattern(NAME, 8) builds a
	 * {0,7} suffix, allowing 1 to 8 characters.
	 */
	public static String NAME = "^[_\\.A-Za-z0-9][_\\.\\-A-Za-z0-9]";
	public static String NAME_NO_UNDERSCORE = "^[\\.A-Za-z0-9][\\.\\-A-Za-z0-9]";
	public static String HEX = "[A-Fa-f0-9]";
	public static String ANY_WHOLE_NUMBER = "[0-9,]*";
	public static String ANY_NUMBER = "[0-9.,]*";
	public static String DEFAULT = TPDI18N.getString("common.data.default");
	public static String SERIAL_NUMBER = "[0-9A-F]";
	public static String NUMBER = "[0-9]";
	public static String PERCENT = "[0-9]{0,3}";
	
	public final static String MIXED = TPDI18N.getString("tpdLoginDialog.label.mixed");

	/**
	 * Alternation of a localized word with a digit pattern. isValidNumber finds these combined
	 * patterns by comparing source text, so a pattern must be compiled from exactly this string to
	 * get the range check.
	 */
	public static String MIXED_NUMBER = MIXED+"|"+ANY_WHOLE_NUMBER;
	
	public static String DEFAULT_NUMBER = DEFAULT+"|"+ANY_NUMBER+"|"+"";

	/**
	 * The leading empty alternative lets an empty field match.
	 */
	public static String ANY_WHOLE_NUMBER_EMPTY = "|"+ANY_WHOLE_NUMBER;
	public static String ANY_NUMBER_OR_EMPTY = "|"+ANY_NUMBER;
	public static String PERCENT_OR_EMPTY = "[0-9]{0,3}|";
	

	public static Pattern ALPHA_NUMERIC_8  = Pattern.compile("[A-Za-z]{1}[A-Za-z0-9]{0,8}");
	public static Pattern ANY_8 = Pattern.compile(".{0,8}");
	
	public static Pattern ALPHA_NUMERIC_32  = Pattern.compile("[A-Za-z]{1}[A-Za-z0-9]{0,31}");
	public static Pattern NAME_31 = Pattern.compile("|^[_A-Za-z0-9][_\\.\\-A-Za-z0-9]{0,30}");
	public static Pattern DOMAIN_NAME_31 = Pattern.compile("^[_\\.A-Za-z0-9][_\\.\\-A-Za-z0-9]{0,30}");
	
	public static Pattern ALPHA_NUMERIC_255  = Pattern.compile("[A-Za-z]{1}[A-Za-z0-9]{0,254}");
	public static Pattern ANY_32 = Pattern.compile(".{0,32}");
	public static Pattern ANY_255 = Pattern.compile(".{0,255}");
	public static Pattern ANY_511 = Pattern.compile(".{0,511}");

	public static Pattern WWN = Pattern.compile("[A-Fa-f0-9]{0,16}");
	public static Pattern WWN_COMPLETE = Pattern.compile("[A-Fa-f0-9]{16}");

	/**
	 * Matches 0 to 255 without leading zeros, so "256" and "01" fail.
	 */
	private static String TWO_FIVE_FIVE = "(?:[0-9]|[1-9][0-9]|1[0-9][0-9]|2(?:[0-4][0-9]|5[0-5]))";
	
	/**
	 * The whole group is optional, so an empty string also matches.
	 */
	public static Pattern IP_COMPLETE = Pattern.compile("(^(?:"+TWO_FIVE_FIVE+"\\.){3}"+TWO_FIVE_FIVE+"$)?");
	
	/**
	 * Accepts every prefix of an address as it is typed. For example "192.168." matches the fourth
	 * alternative, and "192.168.1" matches the third.
	 */
	public static Pattern IP_PARTIAL = Pattern.compile("("+TWO_FIVE_FIVE+")|"+
													   "("+TWO_FIVE_FIVE+"\\."+TWO_FIVE_FIVE+")|"+
													   "("+TWO_FIVE_FIVE+"\\."+TWO_FIVE_FIVE+"\\."+TWO_FIVE_FIVE+")|"+
													   "(^(?:"+TWO_FIVE_FIVE+"\\."+"){0,3})|"+
													   "(^(?:"+TWO_FIVE_FIVE+"\\."+"){3}"+TWO_FIVE_FIVE+"$)?");


	public static String DISABLED = TPDI18N.getString("common.data.disabledString");	
	public static String DEFAULT_DISABLED_NUMBER = DEFAULT+"|"+DISABLED+"|"+ANY_NUMBER;
	public static String DISABLED_PERCENT = DISABLED+"|"+PERCENT;
	
	public static String NONE = TPDI18N.getString("common.data.none");
	public static String NONE_NUMBER = NONE+"|"+ANY_NUMBER;
	public static String DISABLED_NUMBER = DISABLED+"|"+ANY_NUMBER;

	private Pattern m_partialPattern = null;
	
	/**
	 * Only consulted by isValidNumber for the numeric patterns it recognises.
	 */
	private double m_maxNumber = (double)Integer.MAX_VALUE;

    public TPDRegexDocumentFilter(Pattern regexPattern) {
        m_partialPattern = regexPattern;
    }	 
    
    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {

		// With no pattern, every insert is passed through.
		if ( m_partialPattern != null ) {
			String fullText = fb.getDocument().getText(0, fb.getDocument().getLength());				
			if ( fullText.isEmpty() ) {
				fullText = string;
			} else {
				// Builds the text as it would look after the insert. For example, document "12",
				// offset 1 and string "5" give "152".
				fullText = fullText.substring(0, offset) + string + fullText.substring(offset);
			}
            Matcher matcher = m_partialPattern.matcher(fullText);  
            matcher.region(0, fullText.length());
            // Returning without calling super leaves the document unchanged.
            if ( ! matcher.matches() ) {
            	return;
            }
            if ( ! isValidNumber(fullText) ) {
            	return;
            }
		}
		super.insertString(fb, offset, string, attr);		
    }
    
    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
    	if ( m_partialPattern != null ) {
    		String fullText = fb.getDocument().getText(0, fb.getDocument().getLength());
    		// An empty document forces offset and length to 0, so the new text is the whole
    		// result.
    		if ( fullText.isEmpty() ) {
    			fullText = text;
    		} else {    			
    			// Drops length characters at offset. For example, "1234" with offset 1, length 2
    			// and text "9" gives "194".
    			fullText = fullText.substring(0, offset) + text + fullText.substring(offset+length);
    		}
    		Matcher matcher = m_partialPattern.matcher(fullText);
    		if ( ! matcher.matches())
    			return;
			if ( ! isValidNumber(fullText) ) {
				return;
			}
    	}
    	super.replace(fb, offset, length, text, attrs);
    }	

    /**
     * Appends a {0,max} quantifier to a pattern piece. For example, getPattern(HEX, 4) gives
     * "[A-Fa-f0-9]{0,4}".
     */
    public static Pattern getPattern(String patternClass, int maxLength) {
    	if ( NAME.equals(patternClass) )
    		maxLength --;
    	return Pattern.compile(patternClass+"{0,"+maxLength+"}");
    }
    
    /**
     * Same as above, with a minimum count as well.
     */
    public static Pattern getPattern(String patternClass, int minLength, int maxLength) {
    	if ( NAME.equals(patternClass) )
    		maxLength --;    	
    	return Pattern.compile(patternClass+"{"+minLength+","+maxLength+"}");
    }    

	public void setMaxNumber(double maxVal) {
		m_maxNumber  = maxVal;
	}

	/**
	 * Picks the check by comparing the pattern source with the constants. Patterns built any other
	 * way, including those from getPattern, skip the range check and return true.
	 */
	private boolean isValidNumber(String fullText) {
		String regex = m_partialPattern.pattern();	
    	// Whole-number branch. The exact MIXED word is exempt from parsing.
    	if ( ANY_WHOLE_NUMBER.equals(regex) ||
    		 ANY_WHOLE_NUMBER_EMPTY.equals(regex) ||
    		(MIXED_NUMBER.equals(regex) && ! fullText.equals(MIXED))) {
    		if ( fullText.length() == 0 ) {
    			return true;
    		}
    		// Commas are thousands separators here. For example "1,234" parses to 1234, which is
    		// then compared with m_maxNumber. Text too long for a long throws, so the edit is
    		// refused.
    		fullText = fullText.replace(",", "");
    		try {
    			long num = Long.parseLong(fullText);
    			if (num > m_maxNumber ) {
    				return false;
    			}	
    			return true;
    		} catch(NumberFormatException e) {
    			return false;
    		}
    	}   		
    	// Decimal branch, with DISABLED and DEFAULT as the allowed words. A lone "." or "1.2.3"
    	// fails Double.parseDouble, so such an edit is refused.
    	if ( ANY_NUMBER.equals(regex) || 
   			 ANY_NUMBER_OR_EMPTY.equals(regex) ||
 			(DEFAULT_DISABLED_NUMBER.equals(regex) && !fullText.equals(DISABLED) && ! fullText.equals(DEFAULT))) {
  			if ( fullText.length() == 0 ) {
    			return true;
    		}
    	    try
    	    {
    	    	fullText  = fullText.replace(",", "");
    	        double num = Double.parseDouble(fullText);
    			if (num > m_maxNumber ) {
    				return false;
    			}	
    			return true;
    	    } 
    	    catch(NumberFormatException e) 
    	    {
    	        return false;
    	    }
    	}
		return true;
    }    
    
    
}

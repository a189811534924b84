/*
 * Checks the input filters TPDTextFieldFactory puts on a four-digit field and on a comments area.
 */
package com.zennoro.inform.ui.swingx.textfield;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The factory's fields take only the characters and the length their filter allows.
 */
public class TPDTextFieldFactoryTest {

	@Test
	public void digitFieldRejectsOtherCharactersAndOverlongText() throws Exception {
		// At most 4 digits; an insert that breaks either rule is dropped whole, not cut short.
		JTextField field = TPDTextFieldFactory.getDigitTextField(4, null);
		field.getDocument().insertString(0, "12", null);
		field.getDocument().insertString(2, "3a", null);
		assertEquals("12", field.getText());
		// 12 plus 345 would make five digits, one over the limit.
		field.getDocument().insertString(2, "345", null);
		assertEquals("12", field.getText());
		// Replacing a selection is judged by the length it leaves.
		field.select(0, 2);
		// Two digits out and four in gives 9876, four long, where adding without removing would
		// make six.
		field.replaceSelection("9876");
		assertEquals("9876", field.getText());
	}

	@Test
	public void commentsAreUnlimitedButPrintableOnly() throws Exception {
		JTextArea area = TPDTextFieldFactory.getCommentsTextArea(2, 10, null);
		// The text is longer than the 2 and 10 given to the factory, yet it is kept whole.
		area.getDocument().insertString(0, "a long comment, longer than the limit", null);
		// The tab gets the whole insert refused.
		area.getDocument().insertString(0, "tab\there", null);
		assertEquals("a long comment, longer than the limit", area.getText());
	}
}

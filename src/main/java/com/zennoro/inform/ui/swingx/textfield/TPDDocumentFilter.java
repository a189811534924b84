/*
 * Base DocumentFilter that subclasses narrow by overriding isValidChar or isValidLength. Both
 * insert and replace run the same character and length checks before handing the edit to the
 * FilterBypass, and remove is not overridden, so deletions go through unchecked.
 */
package com.zennoro.inform.ui.swingx.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Accepts an edit only when every character typed passes isValidChar and the resulting text is no
 * longer than the length limit. Rejected edits are dropped without notice; removals always pass.
 */
public abstract class TPDDocumentFilter extends DocumentFilter {

	private final int m_lengthLimit;

	public TPDDocumentFilter(int lengthLimit) {
		m_lengthLimit = lengthLimit;
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		// A null string is dropped, and an insert is all or nothing, so pasting text with one bad
		// character inserts nothing.
		if (string != null && isValidText(string) && isValidLength(fb, string.length())) {
			super.insertString(fb, offset, string, attr);
		}
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		int added = (text == null) ? 0 : text.length();
		// The growth is the new length minus the replaced length: with limit 10, a document of 9
		// characters, 2 of them selected and 3 pasted, the diff is 1 and the result is 10
		// characters, so it is accepted. A null text counts as removal only.
		if ((text == null || isValidText(text)) && isValidLength(fb, added - length)) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	/**
	 * Whether a character may be typed. Every character may, unless a subclass says otherwise.
	 */
	protected boolean isValidChar(char ch) {
		return true;
	}

	/**
	 * Whether the text may grow by diff characters (diff is negative when it shrinks).
	 */
	protected boolean isValidLength(DocumentFilter.FilterBypass fb, int diff) {
		// Edits that shrink the text or keep its length always pass, even when the document is
		// already over the limit.
		return diff <= 0 || fb.getDocument().getLength() + diff <= m_lengthLimit;
	}

	private boolean isValidText(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!isValidChar(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

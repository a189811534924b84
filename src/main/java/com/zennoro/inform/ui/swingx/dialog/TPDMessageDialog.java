package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Wraps message text in a JLabel sized for a JOptionPane. Texts come from resource keys or are
 * used as given, and long single-line texts are narrowed to a fixed width.
 */
public class TPDMessageDialog {
	static Logger	logger			= Logger.getLogger(TPDMessageDialog.class.getName());

	//inline tag to specify a <br> (line break) html tag: ex. use this to formatter text in pop-up message window
	public static final String TAG_LINE_BREAK = "<br>";

	String[] 	m_userTexts;
	private String 		m_preparedText;
	String 		m_title;
	Component 	m_parent;
	JLabel 		m_label;

	private static final int MAX_LABEL_WIDTH = 300;
	private static final int ROW_HEIGHT = 14;

	/**
	* Constructs an instance of TPDMessageDialog.
	* @param titleKey Resource id for title of message box.
	* @param formatterKey Resource id of the format pattern for the message text.
	* @param values Values inserted into the format pattern.
	*/
	public TPDMessageDialog(Component parent, String titleKey, String formatterKey, Object... values) {
		m_parent = parent;
		m_title = TPDI18N.getString(titleKey);
		setTexts(new String[] {TPDI18N.format(formatterKey, values)}, false, true);
	}

	/**
	* Constructs an instance of TPDMessageDialog.
	* @param textKey Resource id of the message text.
	* @param titleKey Resource id for title of message box.
	*/
	public TPDMessageDialog(Component parent, String textKey, String titleKey) {
		init(parent, new String[] {textKey}, titleKey, true);
	}

	/**
	* Constructs an instance of TPDMessageDialog.
	* @param textKeyList ArrayList of strings, each representing a resource id from userTextResource.
	* @param titleKey Resource id of message box title.
	*/
	public TPDMessageDialog(Component parent, ArrayList<String> textKeyList, String titleKey) {
		init(parent, textKeyList.toArray(new String[0]), titleKey, true);
	}
	
	/**
	* Constructs an instance of TPDMessageDialog.
	* @param textKeys Array of strings, each representing a resource id from userTextResource.
	* @param titleKey Resource id of message box title.
	*/
	public TPDMessageDialog(Component parent, String[] textKeys, String titleKey, boolean translateKey) {
		init(parent, textKeys, titleKey, translateKey);
	}

	private void init(Component parent, String[] textKeys, String titleKey, boolean translateKey) {
		m_parent = parent;
		m_title = TPDI18N.getString(titleKey);
		setTexts(textKeys, translateKey, true);
	}

	/**
	 * Returns null for a null array. One entry is appended bare, with no number and no break.
	 * Several entries each end with TAG_LINE_BREAK, so a list never reaches the wrapping branch in
	 * setTexts.
	 */
	private String prepareText(String[] textKeys, boolean translateKey, boolean bulletFirstItem) {
		if (textKeys == null) {
			return null;
		}
		int len = textKeys.length;
		StringBuilder buf = new StringBuilder();
		if (len == 1) {
			buf.append((translateKey)?TPDI18N.getString(textKeys[0]) : textKeys[0]);
		}
		else {
			for (int i = 0; i < len; i++) {
				// With bulletFirstItem false, the first entry is unnumbered and later ones count
				// from 1, e.g. "A", "1. B", "2. C".
				if (bulletFirstItem){
				buf.append((i + 1));
				buf.append(". ");
				} else if (i>0) {
					buf.append(i);
					buf.append(". ");
				}

				buf.append((translateKey)?TPDI18N.getString(textKeys[i]) : textKeys[i]);
				buf.append(TAG_LINE_BREAK);
			}
		}
		return TPDI18N.format("formatter.html", buf.toString());
	}

	/**
	 * Rebuilds the label each time, so dialogs shown afterwards use the new text and size.
	 */
	public void setTexts(String[] textKeys, boolean translateKey, boolean bulletFirstItem) {
		m_userTexts = textKeys;
		m_preparedText = prepareText(textKeys, translateKey, bulletFirstItem);
		m_label = new JLabel(m_preparedText);
		Dimension size = m_label.getPreferredSize();
		// Texts with explicit breaks keep their natural size. Only longer-than-300px text without
		// breaks is forced to 300px wide.
		if (size.width > MAX_LABEL_WIDTH && m_preparedText.indexOf(TAG_LINE_BREAK) == -1) { // only wrap texts without explicit line breaks
			// Row estimate, e.g. width 750: 750/300 = 2, remainder 150 adds a row for 3. One more
			// for a text without <p> makes 4, and 4 * 14 = 56px high.
			size.height = size.width / MAX_LABEL_WIDTH;
			if (size.width % MAX_LABEL_WIDTH > 0) {
				++size.height;
			}
			// Each <p> in the text adds one more row to the estimate.
			size.height += m_preparedText.split("<p>").length;
			size.height *= ROW_HEIGHT;
			size.width = MAX_LABEL_WIDTH;
		}
		m_label.setPreferredSize(size);
	}
	
	/*
	* Shows an error dialog.
	*/
	public void showErrorDialog() {
		JOptionPane.showMessageDialog(m_parent, m_label, m_title, JOptionPane.ERROR_MESSAGE, null);
	}

	/**
	* Shows a yes/no dialog.
	* @return int Index of the option chosen by the user, or CLOSED_OPTION.
	*/
	public int showConfirmDialog() {
		Object[] options = {TPDI18N.getString("common.button.yes"), TPDI18N.getString("common.button.no")};
		// The initial value is options[1], so "No" starts selected.
		return JOptionPane.showOptionDialog(m_parent, m_label, m_title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	}

	/**
	* Shows a ok cancel confirm dialog.
	* @return int Index of the option chosen by the user, or CLOSED_OPTION.
	*/
	public int showOkCancelDialog() {
		Object[] options = {TPDI18N.getString("common.button.ok"), TPDI18N.getString("common.button.cancel")};
		return JOptionPane.showOptionDialog(m_parent, m_label, m_title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	}

	/**
	* Shows a Yes/No/Cancel dialog.  Does not add a cancel option if
	* <i>cancelable</i> is false.
	* @param cancelable If true, show cancel button.
	* @return int Response from user, YES_OPTION, NO_OPTION or CANCEL_OPTION.
	*/
	public int showConfirmDialog(boolean cancelable) {
		if (cancelable) {
			Object[] options = {TPDI18N.getString("common.button.yes"), TPDI18N.getString("common.button.no"), TPDI18N.getString("common.button.cancel")};
			// The initial value is still options[1], so "No" rather than "Cancel" starts selected.
			return JOptionPane.showOptionDialog(m_parent, m_label, m_title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,  null, options, options[1]);
		} else {
			return showConfirmDialog();
		}
	}

	/**
	* Shows an information dialog.
	*/
	public void showInformationDialog() {
		JOptionPane.showMessageDialog(m_parent, m_label, m_title, JOptionPane.INFORMATION_MESSAGE, null);
	}
}

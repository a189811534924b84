package com.zennoro.inform.ui.swingx.textfield;

import com.zennoro.inform.ui.swingx.TPDSettings;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * class <code>TPDTextFieldFactory</code> can be used to get TPD's <code>JTextField</code> and <code>JTextArea</code>.
 *
 */
public abstract class TPDTextFieldFactory {

    static Logger logger = Logger.getLogger(TPDTextFieldFactory.class.getName());

    /**
     * Shared builder for the public field factories. The column count equals lengthLimit, so the
     * preferred width fits a full-length entry in the fixed-length font.
     */
    private static JTextField getTextField(int lengthLimit, Action action, DocumentFilter df) {
        final JTextField textField = new JTextField(lengthLimit);
        textField.setFont(TPDSettings.fixLengthFont);
        // A null filter leaves the document unfiltered. The cast holds for the PlainDocument that
        // a new JTextField creates.
        if (df != null) {
            ((AbstractDocument) textField.getDocument()).setDocumentFilter(df);
        }
        if (action != null) {
            // The binding goes into this field's own focused input map, which shadows the
            // look-and-feel's Enter binding for this field only.
            textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), action);
        }
        return textField;
    }

    /**
     * Same steps as getTextField; row and col only set the preferred size.
     */
    private static JTextArea getTextArea(int row, int col, Action action, DocumentFilter df) {
        final JTextArea textArea = new JTextArea(row, col);
        textArea.setFont(TPDSettings.fixLengthFont);
        if (df != null) {
            ((AbstractDocument) textArea.getDocument()).setDocumentFilter(df);
        }
        if (action != null) {
            textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), action);
        }
        return textArea;
    }

    /**
     * Get a new <tt>JTextField</tt> which can accept digits and the wildcard character '*' only and with a specified new <tt>Action</tt> which will get triggered when the Enter Key is pressed.
     *
     * @param lengthLimit
     *            - maximum number of characters allowed in this <tt>JTextField</tt>.
     * @param action
     *            - the new <tt>Action</tt> to be associated with this <tt>JTextField</tt>.
     * @return a new instance of <tt>JTextField</tt> with its corresponding maximum length of character, text format restriction and action.
     */
    public static JTextField getDigitAndWildcardTextField(final int lengthLimit, final Action action) {
        return getTextField(lengthLimit, action, new TPDDocumentFilter(lengthLimit) {
            @Override
            protected boolean isValidChar(char ch) {
                // Only ASCII digits and '*' pass. Other Unicode digits, spaces and signs are
                // rejected.
                return ch == '*' || (ch >= '0' && ch <= '9');
            }
        });
    }
    
    /**
     * Get a new <tt>JTextField</tt> which can accept digits only and with a specified new <tt>Action</tt> which will get triggered when the Enter Key is pressed.
     *
     * @param lengthLimit
     *            - maximum number of characters allowed in this <tt>JTextField</tt>.
     * @param action
     *            - the new <tt>Action</tt> to be associated with this <tt>JTextField</tt>.
     * @return a new instance of <tt>JTextField</tt> with its corresponding maximum length of character, text format restriction and action.
     */
    public static JTextField getDigitTextField(final int lengthLimit, final Action action) {
        return getTextField(lengthLimit, action, new TPDDocumentFilter(lengthLimit) {
            @Override
            protected boolean isValidChar(char ch) {
                // Only ASCII digits pass, not every character Character.isDigit accepts.
                return ch >= '0' && ch <= '9';
            }
        });
    }

    /**
     * Get a new <tt>JTextField</tt> with the given maximum length of character limit and a specified new <tt>Action</tt> which will get triggered when
     * the Enter Key is pressed.
     *
     * @param lengthLimit
     *            - maximum number of characters allowed in this <tt>JTextField</tt>.
     * @param action
     *            - the new <tt>Action</tt> to be associated with this <tt>JTextField</tt>.
     * @return a new instance of <tt>JTextField</tt> with its corresponding maximum length of character and action.
     */
    public static JTextField getTextField(final int lengthLimit, final Action action) {

        // The empty body keeps TPDDocumentFilter's own character and length rules, applied with
        // lengthLimit.
        return getTextField(lengthLimit, action, new TPDDocumentFilter(lengthLimit) {
        });
    }

    /**
     * Get a new <tt>JTextArea</tt> with no length restriction, accepting printable ASCII characters only, and with a specified new <tt>Action</tt> which will get triggered when the Enter Key is pressed.
     *
     * @param row
     *            - number of rows to be shown initially
     * @param column
     *            - number of column to be shown initially
     * @param action
     *            - the new <tt>Action</tt> to be associated with this <tt>JTextArea</tt>.
     * @return a new instance of <tt>JTextArea</tt> with its corresponding number of rows and columns.
     */
    public static JTextArea getCommentsTextArea(int row, int column, Action action) {

        // The limit of 1 never applies, because isValidLength below accepts any length.
        return getTextArea(row, column, action, new TPDDocumentFilter(1) {

            @Override
            protected boolean isValidChar(char ch) {
                // A char is never negative, so with ISO control characters excluded this accepts
                // 32 to 126. Newline and tab are control characters and fail this check.
                return (ch >= 0 && ch <= 126) && !Character.isISOControl(ch);
            }

            @Override
            protected boolean isValidLength(DocumentFilter.FilterBypass fb, int diff) {
                return true;
            }
        });
    }

}

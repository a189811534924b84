/*
 * Edits a storage system's name and its descriptor fields (location, owner, contact, comments) in
 * an edit dialog. createDialogComponent builds length-limited inputs. The constructor then loads
 * the current values through updateSystemInfo and attaches this dialog as a document listener on
 * every input. updateOKButton enables OK only while something differs from what was loaded. vetoOK
 * blocks an empty name, and applyNewState sends only changed values to the array manager,
 * collecting failures so both the rename and the descriptor update are attempted before errors are
 * reported.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class SmSystemEditDialog extends SmEditBaseDialog {

    private static Logger m_logger = Logger.getLogger(SmSystemEditDialog.class);

    private TPDTextField m_nameField;
    private TPDTextField m_locationField;
    private TPDTextField m_ownerField;
    private TPDTextField m_contactField;
    private TPDTextArea m_commentsField;
    private JLabel m_nameLabel;

    public SmSystemEditDialog(SmGUI gui, String title, boolean modal,
            TPDStorageArray system) {
        // Inputs are filled only when a system is given; with null they stay blank and no document
        // listeners are attached.
        super(gui, title, modal, system);
        if (system != null)
            updateSystemInfo();
    }

    @Override
    protected JPanel createDialogComponent() {
        String[] labels = {
                TPDI18N.getString("common.label.name"),
                TPDI18N.getString("common.label.location"),
                TPDI18N.getString("system.label.owner"),
                TPDI18N.getString("common.label.contact"),
                TPDI18N.getString("common.label.comments") };

        // The object's UID selects the per-object length limits read from TPDConstant below.
        String uid = ((TPDBaseObject) m_userObject).getUID();

        // create all components and place them in array first
        m_nameLabel = new JLabel(labels[0], SwingConstants.LEADING);
        // The name filter combines the NAME pattern with the system-name length limit for this
        // object.
        Pattern namePattern = TPDRegexDocumentFilter.getPattern(
                TPDRegexDocumentFilter.NAME,
                (int) TPDConstant.MAX_SYS_NAME_LEN.getValue(uid));
        m_nameField = new TPDTextField(namePattern);
        m_nameField.setToolTipText(TPDI18N
                .getString("smSystemEditDialog.field.tooltip.name"));

        int descLength = (int) TPDConstant.MAX_OBJDESC_LEN.getValue(uid);
        // One shared pattern, for example .{0,64} when the limit is 64, caps every descriptor
        // input at that many characters; in a Java regex '.' matches no line terminator by
        // default.
        java.util.regex.Pattern pattern = java.util.regex.Pattern
                .compile(".{0," + descLength + "}");
        m_locationField = new TPDTextField(pattern);
        m_ownerField = new TPDTextField(pattern);
        m_contactField = new TPDTextField(pattern);
        // The comments area uses the same pattern and borrows the text field font so all inputs
        // look alike; word wrapping keeps long comments within the scroll pane width.
        m_commentsField = new TPDTextArea(pattern);
        m_commentsField.setFont(m_contactField.getFont());
        m_commentsField.setLineWrap(true);
        m_commentsField.setWrapStyleWord(true);

        // Each row pairs a label with its input; the name label is kept in a field so vetoOK can
        // mark it invalid or valid.
        JComponent components[][] =
                new JComponent[][] {
                { m_nameLabel, m_nameField },
                { new JLabel(labels[1], SwingConstants.LEADING), m_locationField },
                { new JLabel(labels[2], SwingConstants.LEADING), m_ownerField },
                { new JLabel(labels[3], SwingConstants.LEADING), m_contactField },
                { new JLabel(labels[4], SwingConstants.LEADING), new TPDScrollPane(m_commentsField) } };

        JPanel panel = new TPDComponentPanel(components);

        return panel;
    }

    // update system information to the components
    private void updateSystemInfo() {
        // Text fields get their loaded value through setOriginalText, which isTextChanged later
        // compares against. The comments area only gets setText, so its change is found by
        // comparing with the stored descriptor comment instead.
        m_nameField.setOriginalText(((TPDStorageArray) m_userObject).getName());

        TPDArrayDescriptors descriptor = ((TPDStorageArray) m_userObject)
                .getDescriptors();
        // Without descriptors the four descriptor inputs keep their empty text.
        if (descriptor != null) {
            m_locationField.setOriginalText(descriptor.getLocation());
            m_ownerField.setOriginalText(descriptor.getOwner());
            m_contactField.setOriginalText(descriptor.getContact());
            m_commentsField.setText(descriptor.getComment());
        }

        // add document listener to the components
        m_nameField.getDocument().addDocumentListener(this);
        // Like the name listener above, these are attached only after the loaded values are in
        // place, so loading raises no document events.
        m_locationField.getDocument().addDocumentListener(this);
        m_ownerField.getDocument().addDocumentListener(this);
        m_contactField.getDocument().addDocumentListener(this);
        m_commentsField.getDocument().addDocumentListener(this);

    }

    @Override
    protected boolean vetoOK() {
        String newName = m_nameField.getText();
        // Returning true is the veto. An empty name marks the label invalid and shows a
        // fieldRequired error, while a non-empty name clears the mark and returns false.
        if (newName.isEmpty()) {
            setInvalid(m_nameLabel);
            String error = TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.name"));
            TPDMessageDialog dialog = new TPDMessageDialog(this, error,
                    TPDI18N.getString("common.title.inputError"));
            dialog.showErrorDialog();
            return true;
        } else {
            setValid(m_nameLabel);
            return false;
        }
    }

    @Override
    public void applyNewState() {
        TPDArrayManagerIfc m_arrayManager = ((SmGUI) m_parent).getArrayManager();
        // Failures are collected rather than thrown, so a failed rename does not stop the
        // descriptor update and all errors are reported together.
        ArrayList<TPDException> exceptions = new ArrayList<>();
        TPDStorageArray system = (TPDStorageArray) m_userObject;
        if (m_nameField.isTextChanged()) {
            try {
                String newName = m_nameField.getText();
                m_arrayManager.setArrayName(system, newName);
            } catch (TPDException e) {
                exceptions.add(e);
            }
        }

        // A fresh descriptor object carries only the fields that changed. For example, editing
        // just the owner sets only the owner and leads to one setDescriptors call, and editing
        // none of these skips that call.
        TPDArrayDescriptors descriptors = new TPDArrayDescriptors();
        boolean desChanged = false;
        if (m_ownerField.isTextChanged()) {
            descriptors.setOwner(m_ownerField.getText());
            desChanged = true;
        }
        if (m_locationField.isTextChanged()) {
            descriptors.setLocation(m_locationField.getText());
            desChanged = true;
        }
        if (m_contactField.isTextChanged()) {
            descriptors.setContact(m_contactField.getText());
            desChanged = true;
        }
        String comment = m_commentsField.getText();
        TPDArrayDescriptors stored = system.getDescriptors();
        // A missing stored descriptor counts as a null comment in this comparison.
        if (!TPDStringUtil.nullOrEmptyEquals(stored == null ? null : stored.getComment(),
                comment)) {
            descriptors.setComment(comment);
            desChanged = true;
        }

        if (desChanged) {
            try {
                m_arrayManager.setDescriptors(system, descriptors);
            } catch (TPDException e) {
                exceptions.add(e);
            }
        }

        if (exceptions.isEmpty()) {
            ((SmGUI) m_parent).setStatusText(TPDI18N.format("common.message.edited",
                    TPDI18N.format("common.label.systemName", m_objectInfo)));
        } else {
            m_exHandler.handleTPDExceptions(m_logger, exceptions, getTitle());
        }
    }

    @Override
    protected void updateOKButton() {

        // Any changed text field enables OK at once. Otherwise the comment is compared with the
        // stored one, the same test applyNewState uses, so OK is enabled exactly when applying
        // would send something.
        boolean enable = m_nameField.isTextChanged()
                || m_locationField.isTextChanged()
                || m_ownerField.isTextChanged() || m_contactField.isTextChanged();
        if (enable)
            m_okButton.setEnabled(true);
        else {
            TPDArrayDescriptors stored = ((TPDStorageArray) m_userObject).getDescriptors();
            String comment = stored == null ? null : stored.getComment();
            if (!TPDStringUtil.nullOrEmptyEquals(comment,
                    m_commentsField.getText()))
                enable = true;
            m_okButton.setEnabled(enable);
        }

    }

    @Override
    public String getHelpTopic() {
        return "editing_a_storage_server_htm";
    }

}

/*
 * A dialog that changes a power supply's serial number. m_serialField is created in
 * createDialogComponent and configured in the constructor right after super returns. The
 * constructor limits input to a serial-number pattern whose maximum length is looked up for the
 * array UID, loads the current serial as the original text and listens for edits. vetoOK blocks an
 * empty entry, and updateOKButton enables OK only after the text changes. applyNewState sends a
 * changed serial to the array manager and reports the change in the status bar.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.system.SmEditBaseDialog;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The dialog that is displayed in response to an edit request for a power
 * supply.
 */
public class SmPowerSupplyEditDialog extends SmEditBaseDialog {

    private static Logger m_logger = Logger.getLogger(SmPowerSupplyEditDialog.class);

    private static final int COLUMN_LENGTH = 15;

    private TPDTextField m_serialField;
    private JLabel m_serialLabel;

    private String m_arrayUid;

    public SmPowerSupplyEditDialog(SmGUI gui, String title, String arrayUid,
        TPDNodePowerSupply ps) {
        super(gui, title, true, ps);
        // When no power supply is given, m_arrayUid stays null and the field gets no pattern or
        // original text.
        if (m_userObject != null) {
            m_arrayUid = arrayUid;
            TPDNodePowerSupply nodePowerSupply = 
                (TPDNodePowerSupply)m_userObject;
            Pattern pattern = 
                TPDRegexDocumentFilter.getPattern(
                    TPDRegexDocumentFilter.SERIAL_NUMBER, 
                    (int)TPDConstant.MAX_PS_SN_LEN.getValue(m_arrayUid));
            m_serialField.setPattern(pattern);
            // The original text is the baseline for isTextChanged, which decides both whether OK
            // is enabled and whether applyNewState sends anything.
            m_serialField.setOriginalText(nodePowerSupply.getSerialNumber());
            m_serialField.selectAll();
            m_serialField.getDocument().addDocumentListener(this);
        }
    }

    @Override
    protected JPanel createDialogComponent() {
        
        String serialRange = 
            TPDI18N.format("formatter.SN.range", 0, 9, "A", "F"); 
        String serialString = TPDI18N.getString("common.label.serialNumber") + 
            "<br>" + serialRange;

        // The label text contains a <br> and is passed through the HTML formatter, so the range
        // appears on a second line.
        m_serialLabel = new JLabel(TPDI18N.format("formatter.html",serialString), JLabel.LEADING);
        m_serialField = new TPDTextField(null, null, COLUMN_LENGTH);

        JComponent[][] components = {
        { m_serialLabel, m_serialField },
        };

        JPanel panel = new TPDComponentPanel(components);

        return panel;
    }

    @Override
    protected boolean vetoOK() {
        // Returning true vetoes the OK press: an empty serial marks the label invalid and shows a
        // field-required error, while any other value clears the mark and lets OK proceed.
        String newSN = m_serialField.getText();
        if (newSN.isEmpty()) {
            setInvalid(m_serialLabel);
            String error = TPDI18N.format("common.message.fieldRequired",
                TPDI18N.getString("common.label.serialNumber"));
            TPDMessageDialog dialog = new TPDMessageDialog(this, error,
                TPDI18N.getString("common.title.inputError"));
            dialog.showErrorDialog();
            return true;
        }

        setValid(m_serialLabel);
        return false;
    }

    @Override
    public void applyNewState() {
        try {
            // An unchanged serial sends nothing to the array; a failed update is reported through
            // the exception handler under the dialog title.
            if (m_serialField.isTextChanged()) {
                SmGUI smGUI = (SmGUI)m_parent;
                TPDNodePowerSupply nodePowerSupply = 
                    (TPDNodePowerSupply)m_userObject;
                smGUI.getArrayManager().setNodePSSerial(nodePowerSupply, 
                    m_serialField.getText());
                smGUI.setStatusText(TPDI18N.format("common.message.edited",
                    TPDI18N.format("powerSupplies.label.psMessage",
                        nodePowerSupply.getPrimaryNodeID(),
                        nodePowerSupply.getPosition(),
                        m_api.getArrayName(m_arrayUid))));
            }
        } catch (TPDException e) {
            SmExceptionHandler.getInstance().handleTPDException(m_logger, 
                e, getTitle());
        }
    }

    @Override
    protected void updateOKButton() {
        m_okButton.setEnabled(m_serialField.isTextChanged());
    }

    @Override
    public String getHelpTopic() {
        return "editing_a_power_supply_htm";
    }
}

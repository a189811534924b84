/*
 * Modal dialog that lets the user pick one of the read/write virtual copies passed to the
 * constructor. The copies fill a combo with the first one preselected. ok stores the chosen
 * volume, which callers read through getSelectedVolume. The inner renderer asks the provisioning
 * manager for each volume's parent and marks volumes without a parent with a formatted base label.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmPromoteVirtualCopyTargetDialog extends TPDDialog {
    private static Logger m_logger = Logger.getLogger(SmPromoteVirtualCopyTargetDialog.class);

    /**
     * Created in createDialogComponent and set to null by dispose.
     */
    private JComboBox m_rwCombo;

    /**
     * Assigned only in ok(), so it stays null unless OK was pressed.
     */
    private TPDVolume m_selectedVV;

    public SmPromoteVirtualCopyTargetDialog(final List<TPDVolume> rwCopies) {
        super(SmGUI.getInstance(), "smVVPromoteDialog.title.promoteVirtual", true, rwCopies, true);
    }

    @Override
    protected JPanel createDialogComponent() {
        JPanel p = null;
        JPanel m = new JPanel(new BorderLayout());
        JLabel l = new JLabel(TPDI18N.getString("smVVPromoteDialog.label.targetVV"));
        l.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        m.add(l, BorderLayout.NORTH);

        // The list reaches here through the superclass's m_userObject; setSelectedIndex(0) needs
        // at least one element, since JComboBox throws IllegalArgumentException on an empty model.
        List<TPDVolume> rwCopies = (List<TPDVolume>) m_userObject;
        m_rwCombo = new JComboBox(rwCopies.toArray());
        m_rwCombo.setRenderer(new SmVVTargetListCellRenderer());
        m_rwCombo.setSelectedIndex(0);

        p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        p.add(m_rwCombo, BorderLayout.CENTER);
        m.add(p, BorderLayout.CENTER);

        // Focus moves to the OK button each time the window is activated.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowActivated(final WindowEvent e) {
                m_okButton.requestFocus();
            }
        });

        // OK starts enabled because an item is always preselected.
        m_okButton.setEnabled(true);

        return m;
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed at 300x75 regardless of content.
        return SIZE;
    }

    @Override
    protected void ok() {
        // The selection is read before super.ok(), because dispose sets m_rwCombo to null.
        m_selectedVV = (TPDVolume) m_rwCombo.getSelectedItem();
        super.ok();
    }

    public TPDVolume getSelectedVolume() {
        return m_selectedVV;
    }

    @Override
    public void dispose() {
        super.dispose();
        m_rwCombo = null;
    }

    /**
     * Non-static so it can reach the dialog's m_exHandler.
     */
    class SmVVTargetListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof TPDVolume) {
                // A volume whose parent lookup returns null gets the formatted base label, and
                // others show their plain name. If the lookup throws, the handler is called and
                // the label keeps the text the default renderer set.
                TPDProvisioningManagerIfc pm = SmGUI.getInstance().getProvisioningManager();
                TPDVolume vv = (TPDVolume) value;

                try {
                    comp
                            .setText(pm.getParent(vv) == null ? TPDI18N.format("smVVPromoteDialog.label.base", vv.getName()) : vv
                                    .getName());
                } catch (TPDException e) {
                    m_exHandler.handleTPDException(m_logger, e);
                }
            } else {
                // Any non-volume value shows its toString, and null shows an empty string.
                comp.setText(value == null ? "" : value.toString());
            }
            return comp;
        }
    }

    private static final Dimension SIZE = new Dimension(300, 75);

    @Override
    public String getHelpTopic() {
        return "Promoting_a_Virtual_Copy";
    }
}

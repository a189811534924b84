package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Shows a battery's test logs in a sortable table; the battery travels as the user object.
 */
public class SmBatteryTestLogDialog extends TPDDialog
{
    private TPDTable m_logTable = null;

    /**
     * Parameterized constructor.
     * 
     * @param gui
     *            The parent frame.
     * @param title
     *            Window title.
     * @param modal
     *            Indicated if the dialog is Modal or not.
     * @param battery
     *            The battery that contains the log.
     */
    public SmBatteryTestLogDialog(SmGUI gui, String title, boolean modal, TPDBattery battery)
    {
        super(gui, title, modal, battery, false);
        // Enabled at once, since this dialog has no input to validate.
        m_okButton.setEnabled(true);
    }

    @Override
    protected JPanel createDialogComponent()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());

        // Populate table model with test logs from battery.
        List<TPDBaseObject> logs = new ArrayList<TPDBaseObject>();
        // A null battery gives an empty table.
        if (m_userObject != null)
        {
            logs.addAll(((TPDBattery) m_userObject).getLogs());
        }

        m_logTable = new TPDTable(new TPDTableModel(new SmBatteryTestLogTableModel(logs)));
        // Initially sorted by test ID.
        m_logTable.setInitialSortColumn(0);
        m_logTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_logTable.setPopupEnabled(false);

        mainPanel.setBorder(TPDBorderUtil.createBorder());

        mainPanel.add(new TPDScrollPane(m_logTable), BorderLayout.CENTER);

        return mainPanel;
    }

    @Override
    protected JPanel getButtonPanel()
    {
        // Place help button to the left.
        return new TPDButtonPanel(new JButton[] { m_helpButton, m_okButton });
    }

    @Override
    public String getHelpTopic()
    {
        return "displaying_the_battery_test_log_htm";
    }
}

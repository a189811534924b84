/*
 * Concrete panel for active VLUNs: it builds the create actions and a summary table wrapped in a
 * table-actions panel, starts the table empty, and swaps in a fresh SmActiveVLUNsTableModel built
 * from getVLUNs each time the filter is set.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class SmActiveVLUNPanel extends SmAbstractVLUNPanel {

    /**
     * Assigned by createVlunTable during the superclass constructor; having no initializer is what
     * lets that assignment survive.
     */
    private TPDSummaryTable m_activeVlunsTable;

    public SmActiveVLUNPanel(SmManagerPanel manager) {
        super(manager, true);
    }

    public SmActiveVLUNPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        super(manager, filterObject, true);
    }

    @Override
    protected void createVlunTable() {
        List<String> actions = new ArrayList<String>();
        actions.add("provisioning.vlun.create");
        actions.add("provisioning.tree.vlun.create");
        // Both create commands are handled alike by the base panel's tpdActionPerformed.
        m_actions = SmActionFactory.getInstance().createActions(actions, this);

        m_activeVlunsTable = new TPDSummaryTable(
            new TPDTableModel(
                new SmActiveVLUNsTableModel(null)));
        add(new SmTableActionsPanel(m_activeVlunsTable), BorderLayout.CENTER);
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        // Calls arriving before the superclass constructor finishes are ignored, as the table
        // listeners and actions are not yet wired.
        if (m_inited) {
            super.setFilterObject(filterObject);
            // don't clear out the table while only a disconnected filter is set
            if (m_filterObject != null || m_disconnectedFilterObject == null) {
                // With a live filter, or with no filter at all (every active VLUN), the rows are
                // rebuilt; when only a disconnected filter is set, the current rows are kept.
                m_activeVlunsTable.getModel().setDataModel(new SmActiveVLUNsTableModel(getVLUNs()));
            }
            setConditionalActions();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (m_activeVlunsTable != null) {
            m_activeVlunsTable.dispose();
        }
        m_activeVlunsTable = null;
    }

    @Override
    protected TPDTable getVlunTable() {
        return m_activeVlunsTable.getTable();
    }

    @Override
    public String getToolBarName() {
        return "action.tb.provisioning.active.vlun";
    }
}

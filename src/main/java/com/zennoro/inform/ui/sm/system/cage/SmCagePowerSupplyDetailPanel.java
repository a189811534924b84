/*
 * Shows the detail fields for one cage power supply and offers a single action that opens the edit
 * dialog for the cage holding it. The detail list mirrors the power supply table: position, state,
 * model, AC state, and fan state and speed. Fan fields fall back to the invalid marker when no fan
 * object is present. Action availability is recomputed whenever the panel is built or pointed at
 * another power supply.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.env.TPDCageFan;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmCagePowerSupplyDetailPanel extends SmAbstractSystemDetailPanel {

  // Logger
  private static Logger m_logger         = Logger.getLogger(SmCagePowerSupplyDetailPanel.class);
  /**
   * Created at field initialisation, before the constructor body registers this panel as its
   * listener.
   */
  private TPDAction     m_editCageAction = SmActionFactory.getInstance().createAction("cage.edit");

  public SmCagePowerSupplyDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
    super(manager, filterObject, system);

    m_editCageAction.addTPDActionListener(this);
    // The edit-cage action is the only action this panel exposes.
    m_actions = new ArrayList<TPDAction>();
    m_actions.add(m_editCageAction);
    setConditionalActions();
  }

  @Override
  protected List<TPDNameValuePair> getDetailData() {

    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

    TPDCagePowerSupply powerSupply = (TPDCagePowerSupply) m_filterObject;
    nvps.add(new TPDNameValuePair("common.label.id", powerSupply.getPosition()));
    // getState() and getACState() are dereferenced directly, so a power supply here is expected to
    // carry both.
    nvps.add(new TPDNameValuePair("common.label.state", TPDStringUtil.getTPDXlatTypeString(powerSupply.getState().getActual())));
    nvps.add(new TPDNameValuePair("common.label.model", TPDStringUtil.getNonNullString(powerSupply.getModel())));
    nvps.add(new TPDNameValuePair("powerSupplies.label.acState", TPDStringUtil.getTPDXlatTypeString(powerSupply.getACState().getActual())));

    TPDCageFan fan = powerSupply.getFan();
    // A missing fan shows the invalid marker in both fan rows, whereas the table model leaves
    // those cells empty.
    nvps.add(new TPDNameValuePair("powerSupplies.label.fanState", (fan == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(fan.getState().getActual()))));
    nvps.add(new TPDNameValuePair("powerSupplies.label.fanSpeed", (fan == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(fan.getSpeed()))));

    return nvps;
  }

  @Override
  protected synchronized void setConditionalActions() {
    SmUtils.setConditionalActions(m_arrayManager, m_system, m_actions, getPanelName());
  }

  @Override
  public void setFilterObject(TPDBaseObject filterObject, TPDStorageArray system) {
    super.setFilterObject(filterObject, system);
    // Runs after super has switched the object so the action states reflect the new power supply
    // and system.
    setConditionalActions();
  }

  @Override
  public void tpdActionPerformed(ActionEvent event) {

    if ("cage.edit".equals(event.getActionCommand())) {

      try {
        // Open the edit dialog for the cage holding this power supply
        TPDBaseObject cage = m_arrayManager.findParent(m_filterObject);
        if (cage != null) {
          // The title combines the cage position with the storage system's name.
          String objectInfo = TPDI18N.format("SmCageLocateDialog.title", ((TPDDriveCage) cage).getPosition(), m_system.getName());

          SmCageEditDialog editDlg = new SmCageEditDialog(m_gui, objectInfo, true, cage);
          SmCageEditDialog.showDialog(editDlg);
        }
      } catch (TPDException e) {
        // A lookup failure is passed to the shared exception handler with this panel's name; no
        // dialog is shown.
        m_exHandler.handleTPDException(m_logger, e, getPanelName());
      }
    }
  }

}

/*
 * Tabbed detail view for a single volume. The capacity panel is created once and shared by the
 * volume, capacity and alert tabs. Whenever the filter changes, setFilterObject turns the LD tab
 * and the alert tab on or off from the volume's type and thin-provisioning type. If the selected
 * tab becomes disabled, the view returns to the first tab. The panel registers with the
 * provisioning manager for component events and unregisters in dispose. The toolbar's export
 * button is hidden while the layout grid tab is showing.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningChunkletGrid;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsPanel;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVLUNsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;

import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

public class SmVVDetailsPanel extends SmAdvancedTabbedBasePanel
{
   private static Logger m_logger = Logger.getLogger(SmVVDetailsPanel.class);

   /**
    * Tab indexes follow the panel order given to setBasePanels: 0 volume, 1 capacity, 2 alert, 3
    * LDs, 4 VLUNs, 5 copies, 6 layout. Reordering those panels requires changing these constants.
    */
   private static final int ALERT_TAB = 2;

   private static final int LD_TAB = 3;

   private TPDProvisioningManagerIfc m_provisioningManager = null;

   private SmProvisioningChunkletGrid m_layoutPanel = null;

   public SmVVDetailsPanel(SmManagerPanel manager, TPDVolume vv)
   {
      super(manager, vv);

      SmVVCapacityPanel smCapacityPanel = new SmVVCapacityPanel(manager, vv);
      m_layoutPanel = new SmProvisioningChunkletGrid(manager, vv);
      // The same capacity panel instance goes to the volume, capacity and alert tabs, so all three
      // share it.
      setBasePanels(new SmPageIfc[] { new SmVVPanel(manager, vv, smCapacityPanel), smCapacityPanel,
         new SmVVAlertPanel(manager, vv, smCapacityPanel), new SmLDsPanel(manager, vv), new SmVLUNsPanel(manager, vv),
         new SmVVCopiesPanel(manager, vv), m_layoutPanel });
      m_provisioningManager = m_gui.getProvisioningManager();
      m_provisioningManager.addComponentListener(this);
      addArrayNameChangedListener();
   }

   @Override
   public void setFilterObject(TPDBaseObject filterObject)
   {
      super.setFilterObject(filterObject);

      // The superclass call runs during construction, before the tabs exist; this guard skips tab
      // enabling until m_inited is set.
      if (!m_inited)
      {
         return;
      }
      if (filterObject instanceof TPDVolume)
      {
         // Virtual copies get no LD tab.
         boolean isLDEnabled = ((TPDVolume) filterObject).getType() != TPDVolumeType.VIRT_COPY;
         setEnabledAt(LD_TAB, isLDEnabled);

         // A volume whose thin-provisioning type is BASE gets no alert tab.
         boolean isAlertEnabled = ((TPDVolume) filterObject).getTpType() != TPDTpType.BASE;
         setEnabledAt(ALERT_TAB, isAlertEnabled);

         int index = getSelectedIndex();
         // If the selected tab was just disabled, the view moves to tab 0 so that it does not stay
         // on an unusable page.
         if (((!isLDEnabled) && (index == LD_TAB)) || ((!isAlertEnabled) && (index == ALERT_TAB)))
         {
            setSelectedIndex(0);
         }
      }
   }

   @Override
   public boolean isDataAvailable()
   {
      // Data is available only when a filter is set and the provisioning manager still knows its
      // UID.
      return ((m_filterObject != null) && m_provisioningManager.getObject(m_filterObject.getUID()) != null);
   }

   @Override
   public void dispose()
   {
      super.dispose();

      if (m_provisioningManager != null)
      {
         // The listener is removed so that the manager no longer calls back into a disposed panel.
         m_provisioningManager.removeComponentListener(this);
      }
      m_provisioningManager = null;

      if (m_layoutPanel != null)
      {
         // The layout grid is disposed here directly.
         m_layoutPanel.dispose();
      }
      m_layoutPanel = null;
   }

   @Override
   public void stateChanged(ChangeEvent e)
   {
      super.stateChanged(e);

      // The export button is shown for every tab except the layout grid.
      m_manager.getIFrame().getToolBar().setExportVisible(!getSelectedComponent().equals(m_layoutPanel));
   }
}

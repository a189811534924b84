/*
 * Base for tabbed system panels. It unloads the table data of the tab being left, then refreshes
 * the actions and data of the newly selected tab once m_inited is set. loadData re-fetches the
 * array by UID on every call, and subclasses supply tab refreshing through updateTabData.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;

import java.awt.Component;

import javax.swing.event.ChangeEvent;

public abstract class SmSystemDoubleTabbedPanel extends SmTabbedBasePanel{

   /**
    * The array manager
    */
   protected TPDArrayManagerIfc m_arrayManager = null;
   
   /**
    * Constructor
    * 
    * @param manager
    *           The main panel to which this panel belongs
    * @param filterObject
    *           The filter Object to use
    */
   public SmSystemDoubleTabbedPanel(SmManagerPanel manager,
                      TPDBaseObject filterObject) {
      super(manager, filterObject);
      m_arrayManager = m_gui.getArrayManager();
   }
   
   @Override
   public void stateChanged(ChangeEvent e) {
      int selectedIndex = getSelectedIndex();

      // unload the data first
      if (m_prevTabIndex != selectedIndex)    
         unloadData();
      
      if (m_inited) {
         // update the available actions
         updateTabActions();
         updateTabData();
      }

      m_prevTabIndex = selectedIndex;
   }
   
   /**
    * Hook for subclasses to refresh the data of the selected tab; does nothing by default.
    */
   protected void updateTabData() {
   }
   
   @Override
   public void unloadData() {
      // Only SmTableActionsPanel tabs release data; other tab components are left loaded.
      Component comp = getComponentAt(m_prevTabIndex);
      if (comp != null && comp instanceof SmTableActionsPanel)
         ((SmTableActionsPanel) comp).unloadTableData();
   }
   
   @Override
   public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
      // Data is unloaded when forced, or when focus is lost and the panel is hidden. With focus
      // and visible, the menu and manager are refreshed; any other combination does nothing.
      if (forceUnloadedData || (!focusReceived && !isShowing()))
         unloadData();
      else if (focusReceived && isShowing()) {
         m_gui.updateMainMenuActions(getActions());
         updateManager(null);
      }
   }
   
   @Override
   public void loadData(TPDNotification notif) {
      // Unlike a panel that checks the notification's array UID, every notification here triggers
      // a re-fetch.
      if (m_filterObject != null)
         setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_filterObject.getUID()));
      else if (m_disconnectedFilterObject != null)
         setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_disconnectedFilterObject.getUID()));
   }
   
   @Override
   public void dispose() {
      super.dispose();
      m_arrayManager = null;
   }
}

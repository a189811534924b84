/*
 * Builds the tabbed detail view for one storage array. The first tab is a summary of info boxes:
 * general data, controller nodes, descriptors, license and trial licenses. It is followed by tabs
 * for controller nodes, ports, drive cages, physical disks, system fans and version. The
 * constructor builds every tab before setting m_inited and registering with the array manager.
 * loadData re-fetches the array by UID and hands it to setFilterObject, which refreshes only the
 * selected tab. The private helpers turn m_filterObject into name/value rows, used both when the
 * summary is built and when it is refreshed, and dispose releases each child panel and removes the
 * listener.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDLicense;
import com.zennoro.inform.data.array.TPDLicenseFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.cage.SmCagePanel;
import com.zennoro.inform.ui.sm.system.disk.SmPdPanel;
import com.zennoro.inform.ui.sm.system.node.SmControllerNodePanel;
import com.zennoro.inform.ui.sm.system.ports.SmPortPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class SmSystemDetailsPanel extends SmSystemBasePanel {
   private static Logger m_logger = Logger.getLogger(SmSystemDetailsPanel.class);

   /**
    * These indices must match the order in which initComponents adds tabs: the summary is added
    * first (0) and system fans sixth (5). Reordering tabs silently changes which tab
    * setFilterObject refreshes and which tab shows the array actions in updateTabActions.
    */
   private static int SUMMARY_TAB = 0;
   private static int SYSTEM_FAN_TAB = 5;

   private TPDInfoBoxPanel m_generalPanel = null;
   private TPDInfoBoxPanel m_controllerNodePanel = null;
   private TPDInfoBoxPanel m_descriptorPanel = null;
   private TPDInfoBoxPanel m_licensePanel = null;

   private SmControllerNodePanel m_nodesPanel = null;
   private SmPortPanel m_portsPanel = null;
   private SmCagePanel m_cagePanel = null;
   private TPDTable m_systemFansTable = null;
   private TPDPanel m_systemFansPanel = null;
   private TPDArrayManagerIfc m_arrayManager = null;
   private SmPdPanel m_pdPanel;
   private SmSystemVersionPanel m_versionPanel;
   private TPDInfoBoxPanel m_trialLicensePanel;
   private SmSystemFanDetailPanel m_fanDetailPanel;
   private TPDTable m_trialLicenseTable;

   public SmSystemDetailsPanel(// INPUT PARAMETERS
         SmManagerPanel manager, TPDStorageArray system) {
      super(manager, system);

      if (m_logger.isDebugEnabled())
         m_logger.debug("start to create system detail panel ");

      // All tabs exist before m_inited is set, so any setFilterObject call before this point skips
      // the per-tab refresh instead of touching half-built panels.
      initComponents();

      m_inited = true;

      // The listener is registered only after construction finishes, and dispose removes it again.
      m_arrayManager = m_gui.getArrayManager();
      m_arrayManager.addComponentListener(this);

      if (m_logger.isDebugEnabled())
         m_logger.debug("end of creating system detail panel ");

   }

   /**
    * The null checks reuse existing node, port, cage and disk panels if this runs again, while the
    * summary, fans and version tabs are always rebuilt. updatePermissions runs last so it sees
    * every tab.
    */
   protected void initComponents() {

      createSummaryTab();

      if (m_nodesPanel == null)
         m_nodesPanel = new SmControllerNodePanel(m_manager, m_filterObject);
      addTab(TPDI18N.getString("common.label.controllerNodes"), m_nodesPanel);

      if (m_portsPanel == null)
         m_portsPanel = new SmPortPanel(m_manager, m_filterObject);
      addTab(TPDI18N.getString("common.label.ports"), m_portsPanel);

      if (m_cagePanel == null)
         m_cagePanel = new SmCagePanel(m_manager, m_filterObject);
      addTab(TPDI18N.getString("common.label.driveCages"), m_cagePanel);

      if (m_pdPanel == null)
         m_pdPanel = new SmPdPanel(m_manager, m_filterObject);
      addTab(TPDI18N.getString("common.label.physicalDisks"), m_pdPanel);

      createSystemFansTab();

      m_versionPanel = new SmSystemVersionPanel(m_manager, m_filterObject);
      addTab(TPDI18N.getString("common.label.version"), m_versionPanel);

      updatePermissions();
   }

   private void createSummaryTab() {
      TPDPanel panel = null;

      TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

      // Each info box is filled from the filter object as it is at construction; later changes
      // reach it only through setFilterObject while the summary tab is selected.
      m_generalPanel = new TPDInfoBoxPanel(getSystemData(), "common.label.general");
      mainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(0, 0, 1, 2, 1.0, 1.0,
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

      m_controllerNodePanel = new TPDInfoBoxPanel(getNodeData(), "common.label.controllerNodes");
      mainPanel.add(m_controllerNodePanel, TPDLayoutUtil.createGBC(1, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

      // Second column

      m_descriptorPanel = new TPDInfoBoxPanel(getDescriptorData(), "common.label.descriptors");
      mainPanel.add(m_descriptorPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

      // getLicenseData always returns two lists: index 0 holds the name/value rows for the license
      // box and index 1 the trial features for the table.
      List<List> licenseData = getLicenseData();
      m_licensePanel = new TPDInfoBoxPanel(licenseData.get(0), "SmSystemDetailsPanel.label.license");

      mainPanel.add(m_licensePanel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

      List<TPDBaseObject> trialLicense = licenseData.get(1);
      m_trialLicenseTable = new TPDTable(new TPDTableModel(new SmSystemTrialLicenseTableModel(
            trialLicense)));
      m_trialLicenseTable.setAutoResizeMode(3);
      m_trialLicenseTable.setPopupEnabled(false);
      m_trialLicensePanel = new TPDInfoBoxPanel(m_trialLicenseTable,
            "SmSystemDetailsPanel.label.trialLicense");

      mainPanel.add(m_trialLicensePanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

      // The left-aligned FlowLayout keeps the grid at its preferred size in the top-left corner of
      // the scroll pane instead of stretching it across the viewport.
      panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
      panel.add(mainPanel);
      addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
   }

   @Override
   public void loadData(TPDNotification notif) {
      // The refresh is done when there is no notification, the notification carries no array UID,
      // no filter object is set, or the UID matches this array; a notification for another array
      // is ignored. The else binds to the inner if, so the disconnected object's UID is used only
      // when m_filterObject is null.
      if ((notif == null) || (notif.getArrayUID() == null) || (m_filterObject == null)
            || notif.getArrayUID().equals(m_filterObject.getUID()))
         if (m_filterObject != null)
            setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_filterObject.getUID()));
         else if (m_disconnectedFilterObject != null)
            setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_disconnectedFilterObject
                  .getUID()));
   }

   @Override
   public boolean isDataAvailable() {
      // True only while a filter object is set and the array manager still returns an object for
      // its UID.
      return m_filterObject != null
            && m_arrayManager.getObject(m_filterObject.getUID()) != null;
   }

   @Override
   public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
      // forceUnloadedData is not used here. Once initialised, any focus change calls
      // updateManager, but main menu actions are refreshed only when focus is received.
      if (m_inited)
         updateManager(null);

      if (focusReceived && (m_gui != null))
         m_gui.updateMainMenuActions(getActions());

   }

   @Override
   public void dispose() {
      // Each child is disposed and then nulled. The fans panel is only nulled because it wraps
      // m_systemFansTable, which is disposed just before.
      super.dispose();
      if (m_generalPanel != null)
         m_generalPanel.dispose();
      m_generalPanel = null;

      if (m_controllerNodePanel != null)
         m_controllerNodePanel.dispose();
      m_controllerNodePanel = null;

      if (m_descriptorPanel != null)
         m_descriptorPanel.dispose();
      m_descriptorPanel = null;

      if (m_licensePanel != null)
         m_licensePanel.dispose();
      m_licensePanel = null;

      if (m_nodesPanel != null)
         m_nodesPanel.dispose();
      m_nodesPanel = null;

      if (m_portsPanel != null)
         m_portsPanel.dispose();
      m_portsPanel = null;

      if (m_cagePanel != null)
         m_cagePanel.dispose();
      m_cagePanel = null;

      if (m_systemFansTable != null)
         m_systemFansTable.dispose();
      m_systemFansTable = null;
      m_systemFansPanel = null;

      if (m_arrayManager != null)
         m_arrayManager.removeComponentListener(this);
      m_arrayManager = null;
      
      if (m_pdPanel != null)
         m_pdPanel.dispose();
      m_pdPanel = null;
      
      if (m_versionPanel != null)
         m_versionPanel.dispose();
      m_versionPanel = null;
      
      if (m_fanDetailPanel != null)
         m_fanDetailPanel.dispose();
      m_fanDetailPanel = null;
   }

   // -----------------------------------------------------------------------------------------------------------------------
   // helpers
   // -----------------------------------------------------------------------------------------------------------------------

   private List<TPDNameValuePair> getSystemData() {

      List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

      // With no array selected, the general box gets an empty list rather than failing.
      if (m_filterObject == null)
         return nvps;
      TPDStorageArray system = (TPDStorageArray) m_filterObject;
      nvps.add(new TPDNameValuePair("common.label.name", system.getName()));
      nvps.add(new TPDNameValuePair("common.label.model", system.getModel()));
      nvps.add(new TPDNameValuePair("common.label.serialNumber", system
            .getSerialNumber()));
      nvps.add(new TPDNameValuePair("common.label.id", system.getID()));
      nvps.add(new TPDNameValuePair("system.label.version", system.getVersion()
            .toString()));
      List<TPDBaseObject> cages = system.getCages();
      nvps.add(new TPDNameValuePair("common.label.driveCages", cages.size()));
      
      nvps.add(new TPDNameValuePair("common.label.physicalDisks", system.getDiskCount()));
      
      // When the host lookup throws, the exception handler reports it and the hosts row is simply
      // omitted, so the rows after it are still added.
      try {
         List<TPDBaseObject> hosts = m_gui.getHostManager().getHosts(system);
         nvps.add(new TPDNameValuePair("common.label.hosts", hosts.size()));
      } catch (TPDException e) {
         m_exHandler.handleTPDException(m_logger, e, getPanelName());
      }
      nvps.add(new TPDNameValuePair("common.label.ports", system
            .getPortCount()));
      TPDOverallState state = system.getState();

      nvps.add(new TPDNameValuePair("common.label.connectionState",
            SmSystemUtil.getConnectionState(system)));
      nvps.add(new TPDNameValuePair("common.label.state", state.toString()));
      List<String> componentsStatesDescr = system.getComponentsStatesDescr();
      // When no component state descriptions exist, the overall state text is repeated; otherwise
      // the descriptions are joined with getCSVString.
      nvps.add(new TPDNameValuePair("common.label.stateDescription",
            componentsStatesDescr.isEmpty() ? (state.toString()) : TPDStringUtil
                  .getCSVString(componentsStatesDescr)));
      return nvps;
   }

   private List<TPDNameValuePair> getNodeData() {

      // Every row is added even without an array: the count becomes 0, the master node an empty
      // string, and both node lists go through getNodesList with null.
      List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

      TPDStorageArray system = (TPDStorageArray) m_filterObject;

      List<TPDBaseObject> nodes = system == null ? null : system.getNodes();

      nvps.add(new TPDNameValuePair("common.label.controllerNodes", nodes == null ? 0
            : nodes.size()));

      TPDControllerNode masterNode = system == null ? null : system.getMasterNode();
      nvps.add(new TPDNameValuePair("SmSystemDetailsPanel.label.masterNode",
            masterNode == null ? "" : masterNode.getPosition()));

      List<TPDControllerNode> clusterNodes = system == null ? null : system.getClusterNodes();
      nvps.add(new TPDNameValuePair("SmSystemDetailsPanel.label.inClusterNodes",
            getNodesList(clusterNodes)));

      List<TPDControllerNode> onlineNodes = system == null ? null : system.getOnlineNodes();
      nvps.add(new TPDNameValuePair("SmSystemDetailsPanel.label.onlineNodes",
            getNodesList(onlineNodes)));

      return nvps;
   }

   private List<TPDNameValuePair> getDescriptorData() {

      List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

      TPDStorageArray system = (TPDStorageArray) m_filterObject;

      // A missing descriptor set shows TPDI18N.INVALID in all four rows, while a missing single
      // field goes through getNonNullString.
      TPDArrayDescriptors desc = system == null ? null : system.getDescriptors();

      nvps.add(new TPDNameValuePair("common.label.location", desc == null ? TPDI18N.INVALID
            : TPDStringUtil.getNonNullString(desc.getLocation())));
      nvps.add(new TPDNameValuePair("system.label.owner", desc == null ? TPDI18N.INVALID
            : TPDStringUtil.getNonNullString(desc.getOwner())));
      nvps.add(new TPDNameValuePair("common.label.contact", desc == null ? TPDI18N.INVALID
            : TPDStringUtil.getNonNullString(desc.getContact())));
      nvps.add(new TPDNameValuePair("common.label.comments", desc == null ? TPDI18N.INVALID
            : TPDStringUtil.getNonNullString(desc.getComment())));

      return nvps;
   }

   /**
    * Both lists start empty and are returned as they are when there is no array or no license.
    */
   private List<List> getLicenseData() {

      List<List> licenseData = new ArrayList<List>();
      List<TPDNameValuePair> licensedNvps = new ArrayList<TPDNameValuePair>();
      List<TPDBaseObject> trialLicenses = new ArrayList<TPDBaseObject>();

      licenseData.add(licensedNvps);
      licenseData.add(trialLicenses);

      TPDStorageArray system = (TPDStorageArray) m_filterObject;

      TPDLicense license = system == null ? null : system.getLicense();

      if (license == null)
         return licenseData;

      List<TPDBaseObject> features = license.getFeatures();

      List<String> featureNames = new ArrayList<String>();
      // Features without an expiry date count as permanently enabled and only their names are
      // kept. Features with a date go whole into the trial list. For example, two permanent
      // features and one dated one give a two-name enabled row and a one-row trial table.
      for (TPDBaseObject feature : features) {

         Calendar expDate = ((TPDLicenseFeature) feature).getExpDate();
         if (expDate == null)
            featureNames.add(feature.getName());
         else
            trialLicenses.add(feature);
      }

      licensedNvps.add(new TPDNameValuePair("SmSystemDetailsPanel.label.enabledFeatures",
            features == null ? TPDI18N.INVALID : TPDStringUtil.getCSVString(featureNames)));

      // The key generation date is passed with a date-time column type so the box formats it as a
      // date rather than raw text.
      licensedNvps.add(new TPDNameValuePair("SmSystemDetailsPanel.label.keyGenerationDate", license
            .getCalendar(), TPDColumnType.DEFAULT_DATE_TIME));

      return licenseData;
   }

   @Override
   public void setFilterObject(TPDBaseObject filterObject) {
      // The super call runs first so m_filterObject already holds the new object for the refresh
      // below.
      super.setFilterObject(filterObject);

      if (m_inited) {
         Component selectedComponent = getSelectedComponent();

         // A page tab receives the object and refreshes itself. Otherwise only the system fans and
         // summary tabs are rebuilt here, and only when a filter object is set.
         if (selectedComponent instanceof SmPageIfc) {
            SmPageIfc selectedPage = (SmPageIfc) selectedComponent;

            selectedPage.setFilterObject(filterObject);
         } else if (m_filterObject != null)

            try {
               int index = getSelectedIndex();
               // The fans table gets a new model built from the object, replacing the empty model
               // created in createSystemFansTab.
               if (index == SYSTEM_FAN_TAB)
                  m_systemFansTable.setDataModel(new SmSystemFansTableModel(filterObject));

               else if (index == SUMMARY_TAB) {
                  // update the summary data

                  m_generalPanel.updateData(getSystemData());

                  // Second column

                  m_controllerNodePanel.updateData(getNodeData());

                  // Second column

                  m_descriptorPanel.updateData(getDescriptorData());

                  List<List> licenseData = getLicenseData();
                  m_licensePanel.updateData(licenseData.get(0));

                  List<TPDBaseObject> trialLicense = licenseData.get(1);
                  m_trialLicenseTable.setDataModel(new SmSystemTrialLicenseTableModel(trialLicense));

               }
            } catch (NullPointerException nx) {
               // A NullPointerException during the refresh is logged rather than propagated, so
               // the system name and permissions below are still updated.
               m_logger.error("failed to update", nx);
            }

      }

      // The manager's system name is updated only for a non-null object; permissions are updated
      // in every case.
      if (filterObject != null)
         m_manager.updateSystemName();

      updatePermissions();
   }

   @Override
   public void unloadData() {
      // m_prevTabIndex is the tab being left. Page tabs unload themselves, the fans tab drops its
      // table data, and the summary tab keeps its data.
      Component prevComponent = getComponentAt(m_prevTabIndex);
      if (prevComponent == null)
         return;
      if (prevComponent instanceof SmPageIfc) {
         SmPageIfc selectedPage = (SmPageIfc) prevComponent;

         selectedPage.unloadData();
      } else if (prevComponent instanceof SmTableActionsPanel)
         ((SmTableActionsPanel) prevComponent).unloadTableData();
   }

   // ////////////////////////////////////////////////////////////////////////////////////////
   // Table creation functions
   // ////////////////////////////////////////////////////////////////////////////////////////

   protected void createSystemFansTab() {
      // The fans table starts with a model over null and is filled only when setFilterObject runs
      // while the fans tab is selected.
      m_systemFansTable = new TPDTable(new TPDTableModel(new SmSystemFansTableModel(null)));
      m_systemFansTable.setInitialSortColumns(new int[] { 0, 3, 2 });
      m_systemFansTable.addTableListener(new TPDTableAdapter() {
         @Override
         public void showDetails(Object selectedObject) {
            // A single fan detail panel is created on the first request and retargeted on later
            // ones. It is added as a manager page each time, together with the current array.
            if (selectedObject != null) {
               if (m_fanDetailPanel == null) {
                  m_fanDetailPanel = new SmSystemFanDetailPanel(m_manager, (TPDBaseObject)selectedObject, (TPDStorageArray)m_filterObject);
               } else {
                  m_fanDetailPanel.setFilterObject((TPDBaseObject)selectedObject, (TPDStorageArray)m_filterObject);
               }
               m_manager.addPage(m_fanDetailPanel);
            }
         }
      });
      m_systemFansPanel = new SmTableActionsPanel(m_systemFansTable);
      addTab(TPDI18N.getString("controller.tab.systemFans"), m_systemFansPanel);
   }

   /**
    * Collects the controller node positions and passes them to getSortedCSVString; a null list
    * passes an empty list.
    */
   private String getNodesList(List<TPDControllerNode> nodes) {
      ArrayList<Short> nodeList = new ArrayList<Short>();
      if (nodes != null)
         for (TPDControllerNode node : nodes)
            nodeList.add(node.getPosition());

      return TPDStringUtil.getSortedCSVString(nodeList);
   }

   @Override
   public void updateTabActions() {

      // A new list is built on every call. The disconnect, locate and edit actions are offered
      // only on the summary tab, and any other tab gives the manager and the main menu an empty
      // list.
      m_actions = new ArrayList<TPDAction>();

      if (SUMMARY_TAB == getSelectedIndex())
         m_actions.addAll(Arrays.asList(m_disconnectAction, m_locateAction, m_editAction));
      m_manager.addAction(m_actions);
      
      m_gui.updateMainMenuActions(m_actions);
   }
}

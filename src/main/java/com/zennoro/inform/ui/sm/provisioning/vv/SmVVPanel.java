/*
 * Shows the details of one virtual volume as titled boxes of name/value rows in a grid-bag panel,
 * and turns toolbar actions into the matching provisioning wizards, dialogs and utility calls.
 * Each box is filled by a protected getter that reads m_filterObject and returns nothing useful
 * unless it is a TPDVolume. The general, user-space and copy-space boxes are made once and later
 * refreshed in place. The settings and geometry boxes are removed and rebuilt by addDynamicLayout,
 * because which of them exist decides where each one sits. setFilterObject repeats that refresh
 * and rebuild for a newly selected object, and dispose frees every box.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDExportState;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningDetailBasePanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Detail panel for a virtual volume.
 */
public class SmVVPanel extends SmProvisioningDetailBasePanel {

  /**
   * Shared by all instances; it logs removal failures in addDynamicLayout and is passed to the
   * exception handler when the copy count cannot be read.
   */
  private static Logger m_logger = Logger.getLogger(SmVVPanel.class);

  // ---------------------------------------
  // instance variables
  // ---------------------------------------

  /** reference to provisioning manager. */
  private TPDProvisioningManagerIfc m_provisioningManager = null;

  /** general panel. */
  private TPDInfoBoxPanel m_generalPanel = null;

  /** user space allocation panel. */
  private TPDInfoBoxPanel m_userSpacePanel = null;

  /** copy space allocation panel. */
  private TPDInfoBoxPanel m_copySpacePanel = null;

  /** user settings panel. */
  private TPDInfoBoxPanel m_userSettingPanel = null;

  /** copy settings panel. */
  private TPDInfoBoxPanel m_copySettingPanel = null;

  /** admin settings panel. */
  private TPDInfoBoxPanel m_adminSettingPanel = null;

  /** geometry panel. */
  private TPDInfoBoxPanel m_geometryPanel = null;

  /** reference to capacity panel. */
  private SmVVCapacityPanel m_capacityPanel = null;

  /**
   * Four grid positions, used in order: column 1 row 2, column 0 row 3, column 1 row 3, column 0
   * row 4. Each settings box that exists takes the next free slot, and the geometry box always
   * takes the slot after the last one used.
   */
  private GridBagConstraints[] m_layOut = null;

  /**
   * Grid-bag container that holds every info box; it is wrapped in a left-aligned flow panel
   * inside a scroll pane, so boxes are added to and removed from this panel, not from the scroll
   * pane.
   */
  private TPDPanel m_mainPanel = null;

  // ---------------------------------------
  // Constructor(s)
  // ---------------------------------------

  /**
   * Constructor.
   * 
   * @param manager The manager panel
   * @param vv The volume to display
   * @param capacityPanel The capacity panel
   */
  public SmVVPanel(SmManagerPanel manager, TPDBaseObject vv, SmVVCapacityPanel capacityPanel) {
    // create the detail base panel
    super(manager, vv);

    // setup update classes
    m_updateClasses = new Class[] {TPDVolume.class, TPDVlun.class, TPDVlunFC.class,
        TPDVlunISCSI.class};

    // Only used to supply the capacity unit format to the create, create-similar and edit wizards.
    m_capacityPanel = capacityPanel;
    // Must be set before initComponents, because getGeneralData asks this manager for the parent
    // volume, the copy count and the export state.
    m_provisioningManager = m_gui.getProvisioningManager();

    // set the actions on the panel
    setActionsByGroupIDAndListener("provisioning.vv", this);

    // create the components
    initComponents();

    // setup the conditional actions
    setConditionalActions();

    // all objects have been created
    m_inited = true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initComponents() {

    // create the main panel
    m_mainPanel = new TPDPanel(new GridBagLayout());

    // create the dynamic pieces
    m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
    // The general box is the only one spanning more than one grid cell, so the right-hand column
    // can stack the user-space, copy-space and settings boxes beside it.
    m_mainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(0, 0, 1, 3, 0.5, 0.0,
        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

    m_userSpacePanel = new TPDInfoBoxPanel(getUserSpaceData(), "vv.label.userAllocSettings");
    m_mainPanel.add(m_userSpacePanel, TPDLayoutUtil.createGBC(1, 0, 1, 1, 0.5, 0.0,
        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 5), 0, 0));
    
    m_copySpacePanel = new TPDInfoBoxPanel(getCopySpaceData(), "vv.label.copyAllocSettings");
    m_mainPanel.add(m_copySpacePanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.5, 0.0,
        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 5), 0, 0));

    // Filled here, before the first addDynamicLayout call, which indexes into this array.
    m_layOut = new GridBagConstraints[4];
    m_layOut[0] = new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(0, 0, 10, 5), 0, 0);
    m_layOut[1] = new GridBagConstraints(0, 3, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0, 0);
    m_layOut[2] = new GridBagConstraints(1, 3, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(0, 0, 10, 5), 0, 0);
    m_layOut[3] = new GridBagConstraints(0, 4, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(0, 5, 5, 10), 0, 0);

    // On this first call every settings field is still null, so the removal steps do nothing and
    // only the add steps run.
    addDynamicLayout();

    // add scroll pane to prevent compression
    TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
    // FlowLayout gives the main panel its preferred size instead of stretching it to the viewport,
    // so once the window is smaller than that the scroll pane shows scroll bars.
    panel.add(m_mainPanel);
    add(new TPDScrollPane(panel));

  }

  /**
   * add the dynamic layout. (All "Size" dependent things).
   */
  private void addDynamicLayout() {
    // Counts the settings boxes added so far, and so picks the next m_layOut slot; it ends between
    // 0 and 3.
    int index = 0;

    // clean old
    try{
      // Each old box is removed and its field set to null, so a box whose data later comes back
      // null stays null and dispose skips it.
      if (m_userSettingPanel != null){
        m_mainPanel.remove(m_userSettingPanel);
        m_userSettingPanel = null;
      }
    }catch (NullPointerException e){
      // A NullPointerException during removal is only logged with the field's current value, and
      // the rebuild goes on with the next box.
      m_logger.error("m_userSettingPanel = " + m_userSettingPanel);
    }

    try{
      if (m_copySettingPanel != null){
        m_mainPanel.remove(m_copySettingPanel);
        m_copySettingPanel = null;
      }
    }catch (NullPointerException e){
      m_logger.error("m_copySettingPanel = " + m_copySettingPanel);
    }

    try{
      if (m_adminSettingPanel != null){
        m_mainPanel.remove(m_adminSettingPanel);
        m_adminSettingPanel = null;
      }
    }catch (NullPointerException e){
      m_logger.error("m_adminSettingPanel = " + m_adminSettingPanel);
    }

    try{
      if (m_geometryPanel != null){
        m_mainPanel.remove(m_geometryPanel);
        m_geometryPanel = null;
      }
    }catch (NullPointerException e){
      m_logger.error("m_geometryPanel = " + m_geometryPanel);
    }
   
    // add the panels back

    List<TPDNameValuePair> list = getUserSettingData();
    // A null list means the volume has no user LD settings, so no box is made and no slot is used.
    if (list != null) {
      m_userSettingPanel = new TPDInfoBoxPanel(list, "common.label.userSettings");
      m_mainPanel.add(m_userSettingPanel, m_layOut[index++]);
    }

    list = getCopySettingData();
    if (list != null) {
      m_copySettingPanel = new TPDInfoBoxPanel(list, "common.label.sdSettings");
      m_mainPanel.add(m_copySettingPanel, m_layOut[index++]);
    }

    list = getAdminSettingData();
    if (list != null) {
      m_adminSettingPanel = new TPDInfoBoxPanel(list, "common.label.saSettings");
      m_mainPanel.add(m_adminSettingPanel, m_layOut[index++]);
    }

    // getGeometryData never returns null, so the geometry box is always added.
    list = getGeometryData();
    m_geometryPanel = new TPDInfoBoxPanel(list, "common.label.geometry");
    // The slot is not advanced here, because geometry is the last box. For example, with user and
    // admin settings present but no copy settings, user takes slot 0 (column 1, row 2), admin
    // takes slot 1 (column 0, row 3) and geometry takes slot 2 (column 1, row 3).
    m_mainPanel.add(m_geometryPanel, m_layOut[index]);

  }

  /**
   * get the general detail data.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getGeneralData() {
    // Rows are appended to the list from getSystemData, so that list must accept additions; when
    // the object is not a TPDVolume, only those system rows are returned.
    List<TPDNameValuePair> nvps = getSystemData();
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;

      // type
      nvps.add(new TPDNameValuePair("common.label.type", vv.getType().toString()));

      // provision type
      nvps.add(new TPDNameValuePair("common.label.provisioning", SmProvisioningUtil
          .getVolumeTypeString(vv)));

      // wwn
      nvps.add(new TPDNameValuePair("common.label.WWN", vv.getWWN(), TPDColumnType.DEFAULT_WWN));

      // list to add any receive exceptions to
      TPDVolume parentVV = null;
      List<TPDException> errorList = new ArrayList<TPDException>();

      // display copy source name
      try {
        // The parent is the source this volume was copied from; if the lookup fails, the row still
        // appears through the finally block, showing the INVALID marker.
        parentVV = (TPDVolume)m_provisioningManager.getParent(vv);
      } catch (TPDException e) {
        errorList.add(e);
        parentVV = null;
      } finally {
        nvps.add(new TPDNameValuePair("vv.label.copyOf", parentVV == null ? TPDI18N.INVALID
            : parentVV.getName()));
      }

      // display number of copies
      try {
        // Unlike the parent and export rows, a failure here goes to the exception handler and the
        // row shows 0 instead of the INVALID marker.
        nvps.add(new TPDNameValuePair("vv.label.copies", m_provisioningManager.getCopiesCount(vv)));
      } catch (TPDException e) {
        // handle the error
        m_exHandler.handleTPDException(m_logger, e, getPanelName());
        nvps.add(new TPDNameValuePair("vv.label.copies", 0));
      }

      // read write state
      nvps.add(new TPDNameValuePair("common.label.mode", vv.isReadOnly() ? TPDI18N
          .getString("common.data.read") : TPDI18N.getString("common.data.readWrite")));

      // export
      TPDExportState export = null;
      try {
        // Like the parent lookup, a failed export-state query still adds its row, with the INVALID
        // marker, through the finally block.
        export = m_provisioningManager.getExportState(vv);
      } catch (TPDException e) {
        errorList.add(e);
        export = null;
      } finally {
        nvps.add(new TPDNameValuePair("vv.label.exportStatus",
            export == null ? TPDI18N.INVALID : export.toString()));
      }

      // policies
      List<String> policyList = new ArrayList<String>();
      // The system-volume label appears only when that policy is set; the stale and one-host
      // policies always add one of two opposite labels.
      if (vv.isPolSystem()) {
        policyList.add(TPDI18N.getString("vv.label.systemVolume"));
      }
      if (vv.isPolStaleSnapshot()) {
        policyList.add(TPDI18N.getString("vv.label.stale"));
      } else {
        policyList.add(TPDI18N.getString("vv.label.noStale"));
      }
      if (vv.isPolOneHost()) {
        policyList.add(TPDI18N.getString("vv.label.oneHost"));
      } else {
        policyList.add(TPDI18N.getString("vv.label.noOneHost"));
      }
      // Zero-fill only applies to thin types, so a non-system BASE volume lists just two policies,
      // stale or no-stale and one-host or no-one-host.
      if (vv.getTpType().equals(TPDTpType.TPVV_SD1) || vv.getTpType().equals(TPDTpType.TPVV)) {
        if (vv.isPolTPBZero()) {
          policyList.add(TPDI18N.getString("vv.label.zeroFill"));
        } else {
          policyList.add(TPDI18N.getString("vv.label.noZeroFill"));
        }
      }
      // The collected policy labels are shown as one row, joined by TPDStringUtil.getCSVString.
      nvps.add(new TPDNameValuePair("vv.label.policy", TPDStringUtil.getCSVString(policyList)));

      // master / replicant nodes
      nvps.add(new TPDNameValuePair("common.label.master", TPDI18N.format("formatter.slashTriple",
          vv.getMasterNode() == -1 ? TPDI18N.INVALID : vv.getMasterNode(), vv.getReplicantNode() == -1 ? TPDI18N.INVALID
              : vv.getReplicantNode(), vv.getReplicantNode2() == -1 ? TPDI18N.INVALID : vv
              .getReplicantNode2())));

      // create date
      nvps.add(new TPDNameValuePair("vv.label.createdDate", vv.getCreateTime(),
          TPDColumnType.DEFAULT_DATE_TIME));


    }
    // The row for master and replicant nodes above shows -1, meaning no node, as the INVALID
    // marker in each of its three slash-separated positions.
    return nvps;
  }

  /**
   * get the detail data for user space.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getUserSpaceData() {
    // Stays empty for any object that is not a TPDVolume, and setFilterObject then leaves the
    // user-space box unchanged.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;

      // get the volume capabilities
      TPDTpType provisioningType = vv.getTpType();

      // get CPG for user
      TPDCpg userCpg = SmProvisioningUtil.getCPGByVolume(vv, true);


      // display template details
      if (!vv.isFullyProvisioned()
          && (provisioningType.equals(TPDTpType.BASE) || provisioningType.equals(TPDTpType.CPVV))) {
        // A volume that is not fully provisioned and is of type BASE or CPVV gets only this
        // static-allocation row, with no CPG, warning or limit rows.
        nvps.add(new TPDNameValuePair("common.label.allocation", TPDI18N.getString("vv.label.static")));
      }else {

        // user space allocation
        nvps.add(new TPDNameValuePair("cpg.label.cpgShort",
            userCpg == null ? TPDI18N.INVALID : userCpg.getName()));

        // Warning and limit rows exist only for thin types. A value of 0 or below is shown as
        // disabled, so a warning of 0 reads as disabled and a warning of 80 is passed to the
        // percent formatter as 80.
        if (provisioningType.equals(TPDTpType.TPVV) || provisioningType.equals(TPDTpType.TPVV_SD1)) {
          // allocation warning
          nvps.add(new TPDNameValuePair("common.label.allocationWarning", vv
              .getUserAllocWarning() <= 0 ? TPDI18N.getString("common.data.disabledString") : TPDI18N
              .format("formatter.percent", vv.getUserAllocWarning())));

          // allocation limit
          nvps.add(new TPDNameValuePair("vv.label.allocationLimit", vv.getUserAllocLimit() <= 0 ? TPDI18N
              .getString("common.data.disabledString")
              : TPDI18N.format("formatter.percent", vv.getUserAllocLimit())));

        }
      }
    }
    return nvps;
  }

  /**
   * get the detail data for copy space.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getCopySpaceData() {
    // Stays empty for any object that is not a TPDVolume, and setFilterObject then leaves the
    // copy-space box unchanged.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;


      // get the volume capabilities
      TPDTpType provisioningType = vv.getTpType();

      // A BASE volume never shows a copy CPG: it shows static when it is not fully provisioned and
      // has non-zero total snap space, and none otherwise.
      if (provisioningType.equals(TPDTpType.BASE)) {
        nvps.add(new TPDNameValuePair("common.label.allocation",
        // show static only if not fully provisioned and snap space exists
            !vv.isFullyProvisioned() && vv.getSnapSpace().getTotal() != 0 ? TPDI18N
                .getString("vv.label.static")
                : TPDI18N.getString("common.data.none")));

      }else if (provisioningType.equals(TPDTpType.TPVV_SD1)
          || (provisioningType.equals(TPDTpType.TPVV) && !SmProvisioningUtil.is2SD(m_array))) {
        // TPVV_SD1 always shows on-demand allocation; plain TPVV does only when
        // SmProvisioningUtil.is2SD reports false for the current array, and otherwise falls
        // through to the copy CPG lookup.
        nvps.add(new TPDNameValuePair("common.label.allocation", TPDI18N
            .getString("vv.label.onDemand")));
      } else {
        // The false argument asks for the copy CPG, where the user-space lookup passes true.
        TPDCpg copyCpg = SmProvisioningUtil.getCPGByVolume(vv, false);
        if (copyCpg == null) {
          // With no copy CPG the box shows a single none row, so the warning and limit rows appear
          // only when a CPG was found.
          nvps.add(new TPDNameValuePair("common.label.allocation", TPDI18N.getString("common.data.none")));
        } else {
          nvps.add(new TPDNameValuePair("cpg.label.cpgShort", copyCpg.getName()));

          // allocation warning
          nvps.add(new TPDNameValuePair("common.label.allocationWarning", vv
              .getCopyAllocWarning() <= 0 ? TPDI18N.getString("common.data.disabledString") : TPDI18N
              .format("formatter.percent", vv.getCopyAllocWarning())));

          // allocation limit
          nvps.add(new TPDNameValuePair("vv.label.allocationLimit", vv.getCopyAllocLimit() <= 0 ? TPDI18N
              .getString("common.data.disabledString")
              : TPDI18N.format("formatter.percent", vv.getCopyAllocLimit())));
        }

      }
    }
    // Warning and limit rows above follow the same rule as user space: 0 or below is disabled, any
    // positive value is shown as a percent.
    return nvps;
  }

  /**
   * get the detail data for user settings.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getUserSettingData() {
    // Returning null, either for a non-volume or for missing LD settings, tells addDynamicLayout
    // to leave out the user settings box.
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;
      TPDLdData setting = vv.getUserLdSettings();
      if (setting == null) {
        return null;
      } else {
        // The row-building from LD settings is shared with the copy and admin getters through
        // getSettingData.
        return getSettingData(setting);
      }
    }
    return null;
  }

  /**
   * get the detail data for copy settings.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getCopySettingData() {
    // Same null rule as the user settings, but read from the snap LD settings and shown under the
    // copy settings title.
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;
      TPDLdData setting = vv.getSnapLdSettings();
      if (setting == null) {
        return null;
      } else {
        return getSettingData(setting);
      }
    }
    return null;
  }

  /**
   * get the detail data for admin settings.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getAdminSettingData() {
    // Same null rule again, read from the admin LD settings; a null return leaves out the admin
    // box and frees its layout slot for geometry.
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;
      TPDLdData setting = vv.getAdminLdSettings();
      if (setting == null) {
        return null;
      } else {
        return getSettingData(setting);
      }
    }
    return null;
  }

  /**
   * get the detail data for geometry.
   * 
   * @return The List of data
   */
  protected List<TPDNameValuePair> getGeometryData() {
    // Always returns a list, empty for a non-volume, so the geometry box can always be built.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    if (m_filterObject instanceof TPDVolume) {
      TPDVolume vv = (TPDVolume)m_filterObject;
      // Sectors per track and heads per cylinder are shown with the formatted-number column type.
      nvps.add(new TPDNameValuePair("vv.label.spt", vv.getSectorsPerTrack(),
          TPDColumnType.FORMATTED_NUMBER));
      nvps.add(new TPDNameValuePair("vv.label.hpc", vv.getHeadsPerCylinder(),
          TPDColumnType.FORMATTED_NUMBER));

    }
    return nvps;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFilterObject(TPDBaseObject filterObject) {
    // The base class is updated first; every getter below reads m_filterObject.
    super.setFilterObject(filterObject);
    // update the dynamic widgets
    if (filterObject != null) {

      // update the data on these widgets
      List<TPDNameValuePair> nvps = getGeneralData();
      // Boxes are refreshed only when the new list has rows, so for an object that is not a
      // TPDVolume the user-space and copy-space boxes keep the rows from the previous volume.
      if (nvps.size() > 0) {
        m_generalPanel.updateData(nvps);
      }

      nvps = getUserSpaceData();
      if (nvps.size() > 0) {
        m_userSpacePanel.updateData(nvps);
      }

      nvps = getCopySpaceData();
      if (nvps.size() > 0) {
        m_copySpacePanel.updateData(nvps);
      }

      // Settings and geometry boxes are rebuilt rather than refreshed, because the new volume may
      // have a different set of LD settings and so a different layout.
      addDynamicLayout();
      // Needed after adding and removing children so the grid-bag layout is recomputed and the
      // rebuilt boxes are shown.
      m_mainPanel.revalidate();

      // Run last, after the display reflects the new object. With a null filter object nothing in
      // this block runs, and the displayed data and actions stay as they were.
      setConditionalActions();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
    // Each box is disposed only when it exists, because the settings boxes may be null when their
    // data was missing, and each field is then cleared; the base class is disposed last.
    m_provisioningManager = null;
    if (m_generalPanel != null) {
      m_generalPanel.dispose();
    }
    m_generalPanel = null;

    if (m_userSpacePanel != null) {
      m_userSpacePanel.dispose();
    }
    m_userSpacePanel = null;

    if (m_copySpacePanel != null) {
      m_copySpacePanel.dispose();
    }
    m_copySpacePanel = null;

    if (m_userSettingPanel != null) {
      m_userSettingPanel.dispose();
    }
    m_userSettingPanel = null;

    if (m_copySettingPanel != null) {
      m_copySettingPanel.dispose();
    }
    m_copySettingPanel = null;

    if (m_adminSettingPanel != null) {
      m_adminSettingPanel.dispose();
    }
    m_adminSettingPanel = null;

    if (m_geometryPanel != null) {
      m_geometryPanel.dispose();
    }
    m_geometryPanel = null;

    // dispose of the panel
    super.dispose();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void tpdActionPerformed(ActionEvent event) {
    // get the action
    String action = event.getActionCommand();

    // Every branch below works on this one selected volume.
    TPDVolume vv = (TPDVolume)m_filterObject;

    // Create and create-similar open the same config wizard with the current volume and capacity
    // unit format, passing 0 here and 1 for create-similar.
    if ("provisioning.vv.create".equals(action)) {

      // create a vv
      new SmVVConfigWizard(0, vv, m_capacityPanel.getCapacityUnitFormat());

    } else if ("provisioning.vv.edit".equals(action)) {

      // get the type
      TPDVolumeType type = vv.getType();

      // Edit depends on the volume type: a virtual copy opens the virtual-copy dialog with true, a
      // physical copy opens the physical resync dialog, and any other type opens the edit wizard.
      if (TPDVolumeType.VIRT_COPY.equals(type)) {
        // edit the virtual copy
        SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, true);
        dlg.showDialog();
      }else if (TPDVolumeType.PHYS_COPY.equals(type)) {
        // edit the physical copy
        SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, true);
        dlg.showDialog();
      } else {

        // edit the vv
        new SmVVEditWizard(vv, m_capacityPanel.getCapacityUnitFormat());
      }

    } else if ("provisioning.vv.createSimilar".equals(action)) {

      // create a similar vv
      new SmVVConfigWizard(1, vv, m_capacityPanel.getCapacityUnitFormat());

    } else if ("provisioning.vv.createvc".equals(action)) {
      // The virtual-copy dialog is also used for the edit branch, with true there and false here.
      SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, false);
      dlg.showDialog();

    } else if ("provisioning.vv.createpc".equals(action)) {
      // Uses the physical copy dialog, while the resync action and the edit branch for physical
      // copies use its resync subtype.
      SmVVPhysicalCopyDialog dlg = new SmVVPhysicalCopyDialog(vv);
      dlg.showDialog();

    } else if ("provisioning.vv.stoppc".equals(action)) {
      // Stopping a physical copy opens no dialog; it hands the volume straight to
      // SmProvisioningUtil.
      SmProvisioningUtil.stopPhysicalCopy(vv);

    } else if ("provisioning.vv.presync".equals(action)) {
      // The same resync dialog as the edit branch, here given false instead of true.
      SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, false);
      dlg.showDialog();


    } else if ("provisioning.vv.promotevc".equals(action)
        || "provisioning.vv.promotepc".equals(action)) {

      // promote the copy
      SmProvisioningUtil.promoteVV(vv);

    } else if ("provisioning.vv.remove".equals(action)) {

      // remove the VVs
      List<Object[]> data = new ArrayList<Object[]>();
      // Holds the volume name and the long array name found from the volume's parent UID.
      data.add(new Object[] { vv.getName(), m_api.getArrayLongName(vv.getParentUID()) });
      List<Object> vvList = new ArrayList<Object>();
      vvList.add(vv);
      // The removal utility takes a list, so the single volume is wrapped in a one-element list,
      // together with the panel name.
      SmProvisioningUtil.removeVVs(vvList, getPanelName());

    } else if ("provisioning.vv.export".equals(action)
        || "provisioning.tree.vlun.create".equals(action)) {

      // create the export dialog
      SmProvisioningVVExportDialog exportVV = new SmProvisioningVVExportDialog(m_gui, true, vv == null ? null : vv.getParentUID(), vv);
      // Export and VLUN create share this dialog; it gets the volume's parent UID, or null when no
      // volume is selected.
      exportVV.showDialog();

    } else if ("provisioning.vv.saveAsTemplate".equals(action)) {
      // save a vv as a template
      new SmTemplateSaveAs(vv, TPDTemplateType.VV);

    } else if ("provisioning.vv.clrrsv".equals(action)) {
      // clear the reservation
      if (vv == null)
        return;
      // Reached only when a volume is selected, because of the null check just above.
      SmProvisioningUtil.clearReservations(vv);

    }
  }

}

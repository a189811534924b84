/*
 * Builds the first page of a template wizard: a titled template section with system, name and
 * description, and a general section whose rows subclasses supply, usually from the device type,
 * device speed, RAID and set size controls built here. The page listens to its own combos: a new
 * system re-limits name and description length and repopulates the device and RAID lists, a new
 * RAID choice repopulates set size, and a new device type repopulates speeds. initDataMap loads
 * the template on the first call according to the wizard mode, then hands the page data and a new
 * config state to the shared result producer. Later calls re-render from that producer. Validation
 * checks the system, its readiness and the name before handing off to the subclass.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Abstract base for the general page; subclasses decide which general rows appear, how edit data
 * is rendered and validated, and how the config state is filled.
 */
public abstract class SmAbstractTemplateConfigGeneralPage extends SmAbstractTemplateWizardPage implements ActionListener {
   /**
    * Shared by all instances; used for the debug trace of the filter string and passed to the
    * exception handler.
    */
   static Logger m_logger = Logger.getLogger(SmAbstractTemplateConfigGeneralPage.class);
   
   protected JLabel m_arrayLabel = null;
   protected JLabel m_nameLabel = null;
   protected JLabel m_descLabel = null;
   
   /**
    * Template section inputs; m_overrideUnspecified mirrors the inverse of the template's
    * read-only system options flag when editing.
    */
   protected TPDComboBox m_arrayCombo = null;
   protected TPDTextField m_nameField = null;
   protected TPDTextArea m_descField = null;
   protected JCheckBox m_overrideUnspecified = null;
   
   /**
    * Each property uses three controls: a value combo, an include box built by createCheckBox with
    * the combo and override box as its dependents, and an override box.
    */
   protected TPDComboBox m_deviceTypeCombo = null;
   protected JCheckBox m_deviceTypeIncludeCheckBox = null;
   protected JCheckBox m_deviceTypeOverrideCheckBox = null;
   
   protected TPDComboBox m_deviceSpeedCombo = null;
   protected JCheckBox m_deviceSpeedIncludeCheckBox = null;
   protected JCheckBox m_deviceSpeedOverrideCheckBox = null;
   
   // Other member data
   protected TPDArrayManagerIfc m_arrayManager = null;
   protected TPDProvisioningManagerIfc m_provisioningManager = null;
   
   protected TPDComboBox m_raidCombo = null;
   protected JCheckBox m_raidIncludeCheckBox = null;
   protected JCheckBox m_raidOverrideCheckBox = null;
   
   protected TPDComboBox m_setSizeCombo = null;
   protected JCheckBox m_setSizeIncludeCheckBox = null;
   protected JCheckBox m_setSizeOverrideCheckBox = null;
   
   /**
    * Managers are read from m_gui before initComponents because the system combo is built from
    * m_provisioningManager. The abstract getGeneralComponents therefore runs during this
    * constructor, before any subclass field initialisers.
    */
   public SmAbstractTemplateConfigGeneralPage(){      
      m_arrayManager = m_gui.getArrayManager();
      m_provisioningManager = m_gui.getProvisioningManager();
      initComponents();
   }
   
   /**
    * Order matters: the template panel (grid row 0) yields the initially selected array, which the
    * general panel (grid row 1) needs to fill its combos.
    */
   protected void initComponents(){
      // Setup the main panel for the wizard page
      setLayout(new GridBagLayout());   
      
      // Create the Base Template panel
      TPDStorageArray array = createTemplatePanel();
      
      // Create the General panel
      createGeneralPanel(array);
   }
   
   /**
    * Label column gets no extra width; spare width goes 90% to the input column and 10% to the
    * third column.
    */
   protected void createGeneralPanel(TPDStorageArray array) {
      JComponent[][] components = getGeneralComponents(array);
      double[] columnWeightx = { 0.0, 0.9, 0.1 };
      JPanel generalPanel = new TPDComponentPanel(components, columnWeightx, true);
      generalPanel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));
      
      this.add(generalPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5,GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
   }
   
   /**
    * Returns the rows of the general panel; array is null when no system is selected yet, for
    * example when more than one system is offered.
    */
   protected abstract JComponent[][] getGeneralComponents(TPDStorageArray array);
   
   /**
    * Creates the device type, device speed, RAID and set size control groups; every method here
    * that touches those fields depends on this having run. With a null array the combos stay
    * empty.
    */
   protected void createDeviceComponents(TPDStorageArray array) {
      m_deviceTypeCombo = new TPDComboBox();
      m_deviceTypeOverrideCheckBox = new JCheckBox();
      m_deviceTypeIncludeCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.deviceType"),
         false, TPDRegexDocumentFilter.NONE, new JComponent[] { m_deviceTypeCombo, m_deviceTypeOverrideCheckBox });
      
      m_deviceSpeedCombo = new TPDComboBox();
      m_deviceSpeedOverrideCheckBox = new JCheckBox();
      m_deviceSpeedIncludeCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.deviceSpeed"),
         false, TPDRegexDocumentFilter.NONE, new JComponent[] { m_deviceSpeedCombo, m_deviceSpeedOverrideCheckBox });
      
      // Sync checkbox
      SmProvisioningUtil.syncCheckBoxes(m_deviceTypeOverrideCheckBox, m_deviceSpeedOverrideCheckBox);

      // Only the type combo is listened to, so choosing a type repopulates the speed list; speed
      // changes trigger nothing here.
      m_deviceTypeCombo.addActionListener(this);
      m_deviceTypeCombo.setName("deviceType");
      m_deviceSpeedCombo.setName("deviceSpeed");
      m_deviceSpeedIncludeCheckBox.setName("includeDeviceSpeed");
      m_deviceTypeIncludeCheckBox.setName("includedeviceType");
      m_deviceSpeedOverrideCheckBox.setName("overrideDeviceSpeed");
      m_deviceTypeOverrideCheckBox.setName("overrideDeviceType");
      
      m_raidCombo = new TPDComboBox();
      m_raidCombo.setRenderer(new SmLDSettingListRenderer());
      m_raidOverrideCheckBox  = new JCheckBox();
      m_raidIncludeCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.raidType"),
         false, null, new JComponent[] { m_raidCombo, m_raidOverrideCheckBox });
      m_raidCombo.setName("raidType");
      m_raidIncludeCheckBox.setName("includeRaid");
      m_raidOverrideCheckBox.setName("overrideRaid");
      
      
      // Type must be filled first, because the speed list is filtered by whichever type ends up
      // selected.
      if (array != null) {
         SmProvisioningUtil.populateDeviceTypeComboBox(array, m_deviceTypeCombo);
         SmProvisioningUtil.populateDeviceSpeedComboBox(array, m_deviceSpeedCombo, false, false, 
            (TPDDevType)m_deviceTypeCombo.getSelectedItem());
            
         SmProvisioningUtil.populateLDSettingComboBox(array, -1, m_raidCombo, 0);
      }
      // Registered after population and before the set size controls exist, so any action event
      // fired while filling the list cannot reach updateSetSize while those fields are still null.
      m_raidCombo.addActionListener(this);
      
      m_setSizeCombo = new TPDComboBox();
      m_setSizeCombo.setRenderer(new SmLDSettingListRenderer());
      
      m_setSizeOverrideCheckBox = new JCheckBox();
      m_setSizeIncludeCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("ld.label.setSize"), false, null,
         new JComponent[] { m_setSizeCombo, m_setSizeOverrideCheckBox });
      m_setSizeCombo.setName("setSize");
      m_setSizeOverrideCheckBox.setName("overrideSetsize");      
      m_setSizeIncludeCheckBox.setName("includeSetsize");
      
      // Fills set size for the current RAID choice; updateSetSize returns early when the RAID
      // combo has no selection, as with a null array.
      updateSetSize(array, true);
      
      // Set size depends on RAID: including set size forces RAID included and locks its box;
      // excluding it unlocks the box but leaves RAID selected.
      m_setSizeIncludeCheckBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            boolean setSizeIncluded = m_setSizeIncludeCheckBox.isSelected();
            if (setSizeIncluded) {
               m_raidIncludeCheckBox.setSelected(true);
            }
            m_raidIncludeCheckBox.setEnabled(!setSizeIncluded);
            
            // Only recomputes the enabled state, so the null array is harmless here.
            updateSetSize(null,false);
         }
      });
   }
   
   /**
    * Builds the template section and returns the system selected at build time, or null.
    */
   protected TPDStorageArray createTemplatePanel(){
      // Create the components for the page
      m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
      m_nameLabel = new JLabel(TPDI18N.getString("common.label.name"));
      m_descLabel = new JLabel(TPDI18N.getString("common.label.description"));
      
      m_arrayCombo = SmWizardUtil.createSystemCombo(m_provisioningManager, TPDOperation.TEMPLATE_SET);
      // With two or more systems nothing is preselected and the user must choose; with one it
      // stays selected, so array is non-null; with none it is null.
      if (m_arrayCombo.getItemCount() > 1){
         m_arrayCombo.setSelectedIndex(-1);
      }
      TPDStorageArray array = (TPDStorageArray)m_arrayCombo.getSelectedItem();
      
      m_nameField = new TPDTextField();
      m_descField = new TPDTextArea(null, 3, 32);
      // Length limits are per system, so they are only applied once a system is known; until then
      // the fields get no pattern here.
      if (array != null){
         Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME,
            (int)TPDConstant.MAX_TEMPLATE_NAME.getValue(array.getUID()));
         m_nameField.setPattern(pattern);
         
         // Set up the Desc field
         int descLength = (int)TPDConstant.MAX_OBJDESC_LEN.getValue(array.getUID());
         // A limit of 8 gives ".{0,8}", accepting up to 8 characters.
         pattern = Pattern.compile(".{0," + descLength + "}");
         m_descField.setPattern(pattern);
         // Copies the text field's font so both inputs look alike.
         m_descField.setFont(m_nameField.getFont());
      }
      // Later system changes run actionPerformed, which reapplies limits and rebuilds the device
      // and RAID lists.
      m_arrayCombo.addActionListener(this);
      
      m_overrideUnspecified = new JCheckBox(TPDI18N.getString("template.label.systemAllowOverride"));
      
      // Set component names
      m_nameField.setName("name");
      m_arrayCombo.setName("system");
      m_descField.setName("description");
      m_overrideUnspecified.setName("overrideUnspecifiedProperties");
      
      // Create the Base Template panel
      JComponent[][] topComponents = { { m_arrayLabel, m_arrayCombo }, { m_nameLabel, m_nameField },
         { m_descLabel, new TPDScrollPane(m_descField) } };
      JPanel topPanel = new TPDComponentPanel(topComponents, true);
      
      JComponent[][] generalComponents = { { topPanel }, { m_overrideUnspecified } };
      
      JPanel templatePanel = new TPDComponentPanel(generalComponents);
      templatePanel.setBorder(TPDBorderUtil.createTitledBorder("common.data.template"));
      this.add(templatePanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.1,GridBagConstraints.NORTHWEST,
         GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
      
      return array;
   }
   
   /**
    * On the first call, loads data by mode. 0 renders the create panel. 1, 2 and 3, when a
    * template exists, copy its data. The name is copied except in mode 1, name and system are
    * locked only in mode 2, the config state receives the template in modes 2 and 3, and
    * validation runs in modes 1 and 2.
    */
   public void initDataMap() {
      Map map = getAllPagesDataMap();
      
      SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer)getProducer();
      // m_inited separates this one-time load from later visits, which only re-render from
      // producer state.
      if (!m_inited) {
         TPDTemplate template = (TPDTemplate)map.get("object");
         TPDStorageArray system = (TPDStorageArray)map.get(SmAbstractTemplateConfigWizard.DEFAULT_SYSTEM);
         
         // Cleared before rendering, since updateDeviceFields sets it again when an edited
         // template's disk pattern is parsed.
         producer.setSelectedByFilter(false);
         if (template != null) {
            // The template's own system wins over DEFAULT_SYSTEM. Any action event this fires
            // reaches actionPerformed while m_inited is still false, so the filter is not
            // re-rendered there.
            m_arrayCombo.setSelectedItem(m_arrayManager.getStorageArray(template));
         } else if (system != null) {
            m_arrayCombo.setSelectedItem(system);
         }
         
         this.initGeneralComponents(map);
         // The map must hold an Integer under "mode"; a missing entry fails when it is unboxed.
         int mode = ((Integer)map.get("mode")).intValue();
         
         if (mode == 0) {
            renderCreateGeneralPanel();
         } else if (template != null && (mode == 2 
                            || mode == 3
                            || mode == 1)){
            if (mode != 1){
               m_nameField.setText(template.getName());
            }
            m_nameField.setEnabled(mode != 2);
            m_arrayCombo.setEnabled(mode != 2);
            m_descField.setText(template.getDescription());
            // The checkbox shows override permission, the inverse of the read-only flag.
            m_overrideUnspecified.setSelected(!template.isSysOptionsReadOnly());
            
            renderEditGeneralPanel(producer, template, map);
         }
         
         // Re-read after the fields are filled, then given to the producer before the config state
         // is created from it.
         map = getAllPagesDataMap();
         producer.setWizardData(map);
         
         SmTemplateConfigState configState = createConfigState(producer);
         producer.setConfigState(configState);
         if (mode == 2 || mode == 3){
            configState.setTemplate(template);

            this.initConfigState(configState);
         }
         // Set before validateAllPages, and it makes later system changes re-render the filter and
         // later RAID changes refresh the settings page.
         m_inited = true;
         
         if (mode == 2 || mode == 1) {
            validateAllPages();
         }
      } else {
         this.renderingInitedPage(producer, map);
      }
   }
   
   /**
    * Hook so subclasses can supply their own config state type.
    */
   protected SmTemplateConfigState createConfigState(SmTemplateWizardResultProducer producer) {
      return new SmTemplateConfigState(producer);
   }

   protected abstract void initGeneralComponents(Map map);
   
   /**
    * Device type and speed are marked only when included; the filter string is always marked.
    */
   protected void initFilter(SmAbstractProvisioningConfigState configState) {
      if (m_deviceTypeIncludeCheckBox.isSelected()) {
         configState.setInitDeviceType();
      }
      if (m_deviceSpeedIncludeCheckBox.isSelected()) {
         configState.setInitDeviceSpeed();
      }
      configState.setInitFileterString();
   }
   
   /**
    * Restores the device controls when the page is revisited. A filter broader than type and speed
    * is re-parsed from the producer's stored string, and the RAID lock follows the saved
    * "includeSetsize" value, matching the set size listener.
    */
   protected void renderInitedFilter(SmTemplateWizardResultProducer producer, Map map) {
      if (producer.isSelectedByFilter()) {
         // re-initialized filter
         String filterString = producer.getFilterString();
         if (m_logger.isDebugEnabled()) {
            m_logger.debug("filterString = " + filterString);
         }
         updateDeviceFields(producer, filterString, producer.allowOverrideFilter());
      }
      m_deviceTypeOverrideCheckBox.setSelected(producer.allowOverrideFilter());
      
      Boolean included = (Boolean)map.get("includeSetsize");
      if (included != null) {
         if (included) {
            m_raidIncludeCheckBox.setSelected(included);
         }
         m_raidIncludeCheckBox.setEnabled(!included);
      }
   }
   
   /**
    * Copies an edited template's disk pattern, RAID and set size into the controls. A null, absent
    * or INVALID pattern resets both device combos, and a RAID value of -1 is treated like an
    * absent property. Override boxes show the inverse of each property's read-only flag.
    */
   protected void renderEditDevice(SmTemplateWizardResultProducer producer, TPDTemplate template) {
      // Handle the device data
      TPDTemplateValueString diskPatternProp = template.getDiskPatternProp();
      if (diskPatternProp == null || diskPatternProp.getValue() == null
            || diskPatternProp.getValue().equals(TPDI18N.INVALID) ) {

         m_deviceTypeCombo.setToDefaultIndex();
         m_deviceSpeedCombo.setToDefaultIndex();
      }else {
         String filterString = diskPatternProp.getValue();
         boolean readOnly = diskPatternProp.isReadOnly();
         updateDeviceFields(producer, filterString, !readOnly);
      }
      
      TPDTemplateValueNumber raidProp = template.getRaidProp();
      if (raidProp == null || raidProp.getValue() == -1){
         m_raidCombo.setToDefaultIndex();
      }else{
         m_raidIncludeCheckBox.setSelected(true);
         SmProvisioningUtil.setLDSettingComboBox(m_raidCombo, raidProp.getValue());
         m_raidOverrideCheckBox.setSelected(!raidProp.isReadOnly());
      }
      
      // Handle the setSize value
      TPDTemplateValueNumber setSizeProp = template.getSetSizeProp();
      if (setSizeProp == null || setSizeProp.isUnspecified()){
         m_setSizeCombo.setToDefaultIndex();
      }else{
         // Selecting the include box runs the set size listener, which also forces RAID included
         // and locks it.
         m_setSizeIncludeCheckBox.setSelected(true);
         m_setSizeOverrideCheckBox.setSelected(!setSizeProp.isReadOnly());
         SmProvisioningUtil.setLDSettingComboBox(m_setSizeCombo, setSizeProp.getValue());
      }
   }
   
   // Control the device checkboxes
   private void updateDeviceFields(SmTemplateWizardResultProducer producer, String filterString, boolean allowOverride) {
      // get device type and speed
      SmProvisioningUtil.setDeviceTypeWithFilterString(m_deviceTypeCombo, filterString);
      // Both combos are now positioned from whatever type and speed patterns filterString holds.
      SmProvisioningUtil.setDeviceSpeedWithFilterString(m_deviceSpeedCombo, filterString);
      
      // Decides from filterString which device includes apply and whether type and speed alone
      // describe the filter. If not, the device controls are locked and the producer is told the
      // disk selection came from a broader filter.
      TPDDevType deviceType = (TPDDevType)m_deviceTypeCombo.getSelectedItem();
      TPDDevSpeed deviceSpeed = (TPDDevSpeed)m_deviceSpeedCombo.getSelectedItem();
      
      // Type and speed criteria are built separately, so each can be tested for presence in
      // filterString on its own.
      List<TPDFilterCriteria> deviceTypeCriteriaList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria(deviceType, null);
      List<TPDFilterCriteria> deviceSpeedCriteriaList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria(null, deviceSpeed);
      
      try {
         String deviceTypeFilter = SmFilterUtil.getCliFilterString(deviceTypeCriteriaList);
         String deviceSpeedFilter = SmFilterUtil.getCliFilterString(deviceSpeedCriteriaList);

         // Each generated filter is compared without its first three characters, the length of "-p
         // "; a filter no longer than that prefix means not included. For a 10-character filter,
         // its last 7 characters must appear in filterString.
         int cliPatternLength = "-p ".length();
         m_deviceTypeIncludeCheckBox.setSelected(deviceTypeFilter.length() > cliPatternLength 
            && filterString.contains(deviceTypeFilter.substring(cliPatternLength)));
         m_deviceSpeedIncludeCheckBox.setSelected(deviceSpeedFilter.length() > cliPatternLength 
            && filterString.contains(deviceSpeedFilter.substring(cliPatternLength)));
         
         // Device controls own the filter when it is null or empty, or when it holds only type and
         // speed patterns and each include box agrees with whether that pattern appears.
         boolean setByDevice = (filterString == null || filterString.isEmpty()) || (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)
            && m_deviceTypeIncludeCheckBox.isSelected() == filterString.contains(
               SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE.getCliPattern())
            && m_deviceSpeedIncludeCheckBox.isSelected() == filterString.contains(
               SmDiskFilterDialog.TPDDiskFilter.DEVICE_SPEED.getCliPattern()));
         // When the filter is broader, the include boxes are locked so it cannot be partly
         // overwritten.
         m_deviceTypeIncludeCheckBox.setEnabled(setByDevice);
         m_deviceSpeedIncludeCheckBox.setEnabled(setByDevice);
         
         boolean enableDeviceType = m_deviceTypeIncludeCheckBox.isSelected() && setByDevice;
         m_deviceTypeCombo.setEnabled(enableDeviceType);
         m_deviceTypeOverrideCheckBox.setEnabled(enableDeviceType);

         boolean enableDeviceSpeed = m_deviceSpeedIncludeCheckBox.isSelected() && setByDevice;
         m_deviceSpeedCombo.setEnabled(enableDeviceSpeed);
         m_deviceSpeedOverrideCheckBox.setEnabled(enableDeviceSpeed);
         
         // The producer keeps the string and flags, so renderInitedFilter and
         // initDeviceTypeAndSpeed can rebuild this state later.
         producer.setSelectedByFilter(!setByDevice);
         producer.setFilterString(filterString);
         producer.setOverrideFilter(allowOverride);
      } catch (TPDException e) {
         // On failure the producer is left unchanged, but the override boxes below are still set.
         m_exHandler.handleTPDException(m_logger, e);
      }
      m_deviceTypeOverrideCheckBox.setSelected(allowOverride);
      m_deviceSpeedOverrideCheckBox.setSelected(allowOverride);
   }
   
   /**
    * Checks run in order and the first failure message is returned: no system; a visible but empty
    * device type list, reported as the system not ready; empty name; a name already used on that
    * system; then the subclass check. Passing all of them, or an exception, falls through to
    * checkCanGoForward.
    */
   protected String validateContents(Component component, Object event) {
      super.validateContents(component, event);
      String name = m_nameField.getText();
      
      TPDStorageArray selectedSystem = (TPDStorageArray)m_arrayCombo.getSelectedItem();
      try {
         if (selectedSystem == null){
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.system"));
         } else if (m_deviceTypeCombo != null && m_deviceTypeCombo.isVisible() 
                             && m_deviceTypeCombo.getItemCount() == 0){
            return TPDI18N.format("smCPGConfig.message.notReady",
               // Show system name and serial number
               TPDI18N.format("formatter.detailPair", selectedSystem.getName(), 
                  selectedSystem.getSerialNumber()));
         } else if (name.isEmpty()){
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.name"));
         }else if (m_nameField.isEnabled() && m_provisioningManager.isTemplateExists(selectedSystem, name)){
            return TPDI18N.format("smTemplateConfig.message.templateExists", name, selectedSystem.getName());
         }
         String error = validateGeneralData(selectedSystem);
         if (error != null) {
            return error;
         }
      } catch (TPDException e) {
         m_exHandler.handleTPDException(m_logger, e);
      }
      return checkCanGoForward();
   }
   
   protected abstract String validateGeneralData(TPDStorageArray array);
   
   /**
    * Dispatches on the event source; every branch reads the currently selected system, which may
    * be null.
    */
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      TPDStorageArray array = (TPDStorageArray)m_arrayCombo.getSelectedItem();
      
      if (source == m_arrayCombo){
         SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer)getProducer();
         if (array != null){
            // On a system change the name limit comes from MAX_NAME_LEN.
            Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME,
               (int)TPDConstant.MAX_NAME_LEN.getValue(array.getUID()));
            m_nameField.setPattern(pattern);
            
            // Set up the Desc field
            int descLength = (int)TPDConstant.MAX_OBJDESC_LEN.getValue(array.getUID());
            pattern = Pattern.compile(".{0," + descLength + "}");
            m_descField.setPattern(pattern);
            
            initDeviceTypeAndSpeed(array);
            
            // Re-render filter String
            if (m_inited){
               Map map = this.getAllPagesDataMap();
               this.renderInitedFilter(producer, map);
               validateAllPages();
            }
         }
      }else if (source == m_raidCombo){
         // New RAID choice: set size options are rebuilt, and after setup the settings page is
         // refreshed as well.
         updateSetSize(array, true);
         if (m_inited){
            this.refreshWizardPage(SmTemplateConfigSettingsPage.class.getName());
         }
      } else if (source == m_deviceTypeCombo) {
         // Keeps the speed list consistent with the newly chosen device type.
         SmProvisioningUtil.populateDeviceSpeedComboBox(array, m_deviceSpeedCombo, false, false, 
            (TPDDevType)m_deviceTypeCombo.getSelectedItem());
      }
   }
   
   // Initialization of device type and speed (disk filter)
   private void initDeviceTypeAndSpeed(TPDStorageArray array) {
      // Rebuilds device and RAID lists for a newly selected system; a filter broader than type and
      // speed keeps both device combos locked and positioned from the stored string.
      SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer)getProducer();
      
      SmProvisioningUtil.populateDeviceTypeComboBox(array, m_deviceTypeCombo);
      SmProvisioningUtil.populateDeviceSpeedComboBox(array, m_deviceSpeedCombo, false, false, 
         (TPDDevType)m_deviceTypeCombo.getSelectedItem());
      
      if (producer.isSelectedByFilter()){
         // Disk pattern is not only device type and speed
         m_deviceTypeCombo.setEnabled(false);
         m_deviceSpeedCombo.setEnabled(false);
         String filterString = producer.getFilterString();
         SmProvisioningUtil.setDeviceTypeWithFilterString(m_deviceTypeCombo, filterString);
         SmProvisioningUtil.setDeviceSpeedWithFilterString(m_deviceSpeedCombo, filterString);
      }
      
      // Reinit raid type.
      m_raidCombo.removeActionListener(this);
      // Detached while refilling so population does not run the RAID branch of actionPerformed;
      // set size is refreshed once explicitly afterwards.
      SmProvisioningUtil.populateLDSettingComboBox(array, -1, m_raidCombo, 0);
      m_raidCombo.addActionListener(this);
      
      updateSetSize(array, true);
   }
   
   // setSize
   private void updateSetSize(TPDStorageArray array, boolean populateCombo){
      // With no RAID selected nothing changes. Otherwise set size is refilled for that RAID when
      // asked, and enabled only while included and the actual RAID value is not 0; for example,
      // included with actual 0 stays disabled.
      TPDSettingValue raidSetting = (TPDSettingValue)m_raidCombo.getSelectedItem();
      if (raidSetting == null) {
         return;
      }
      int raid = raidSetting.getActual();
      if (populateCombo){
         SmProvisioningUtil.populateLDSettingComboBox(array, raid, m_setSizeCombo, 1, true);
      }
      m_setSizeCombo.setEnabled(m_setSizeIncludeCheckBox.isSelected() && raid != 0);
   }
   
   protected abstract void renderEditGeneralPanel(SmTemplateWizardResultProducer producer,
      TPDTemplate template, Map map);
   
   /**
    * Mode 0 hook; does nothing unless a subclass overrides it.
    */
   protected void renderCreateGeneralPanel() {
   }
   
   protected abstract void renderingInitedPage(SmTemplateWizardResultProducer producer, Map map);

   /**
    * The device type override box alone decides the producer's override flag; the speed box
    * follows it through the sync set up in createDeviceComponents.
    */
   protected void saveCustomData() {
      SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer)getProducer();
      producer.setOverrideFilter(m_deviceTypeOverrideCheckBox.isSelected());
   }
   
   protected abstract void initConfigState(SmTemplateConfigState configState);
   
   /**
    * Without a producer, any checkbox counts as a recap key. With one, the component type is
    * ignored: only names in the producer's recap map and the two device include names count. For
    * example, "overrideRaid" counts only if the map holds it.
    */
   protected boolean isRecapKey(Component component) {
      String compName = component.getName();
      boolean isRecapKey = component instanceof JCheckBox;
      if (m_producer != null) {
         isRecapKey = ((SmTemplateWizardResultProducer)m_producer).getRecapPropertyMap().containsKey(compName) // add or remove
            || compName.equals("includedeviceType")// add or remove device type attribute.
            || compName.equals("includeDeviceSpeed"); // add or remove device speed attribute.
      }
      return isRecapKey;
   }
   
   /**
    * Removes this page as listener from the system and RAID combos before dropping references; the
    * null checks let dispose run even if those combos were never built or were already cleared.
    */
   public void dispose() {
      super.dispose();
      
      m_arrayLabel = null;
      m_nameLabel = null;
      m_descLabel = null;
      if (m_arrayCombo != null) {
         m_arrayCombo.removeActionListener(this);
      }
      m_arrayCombo = null;
      m_nameField = null;
      m_descField = null;
      m_overrideUnspecified = null;
      
      m_deviceTypeCombo = null;
      m_deviceTypeIncludeCheckBox = null;
      m_deviceTypeOverrideCheckBox = null;
      
      m_deviceSpeedCombo = null;
      m_deviceSpeedIncludeCheckBox = null;
      m_deviceSpeedOverrideCheckBox = null;
      
      // Other member data
      m_arrayManager = null;
      m_provisioningManager = null;
      
      if (m_raidCombo != null) {
         m_raidCombo.removeActionListener(this);
      }
      m_raidCombo = null;
      m_raidIncludeCheckBox = null;
      m_raidOverrideCheckBox = null;
      
      m_setSizeCombo = null;
      m_setSizeIncludeCheckBox = null;
      m_setSizeOverrideCheckBox = null;
   }
}

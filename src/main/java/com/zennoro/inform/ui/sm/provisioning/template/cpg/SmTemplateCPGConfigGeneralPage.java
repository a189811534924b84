/*
 * Builds and fills the general page of the CPG template wizard. Each of four CPG settings gets a
 * value field plus an include check box and an override check box. Growth warning and growth limit
 * also get a unit combo, and warning percent, growth warning and growth limit also get an enabled
 * check box. getGeneralComponents must run first, because initGeneralComponents,
 * renderEditGeneralPanel and validateGeneralData all use the fields it creates.
 * renderEditGeneralPanel loads an existing template into the controls, and validateGeneralData
 * checks them in a fixed order and returns the first error. dispose drops every reference, so the
 * page cannot be used again afterwards.
 */
package com.zennoro.inform.ui.sm.provisioning.template.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigGeneralPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.button.SmParentCheckBox;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmTemplateCPGConfigGeneralPage extends SmAbstractTemplateConfigGeneralPage
   implements ActionListener
{
   static Logger m_logger = Logger.getLogger(SmTemplateCPGConfigGeneralPage.class);

   /**
    * For each setting, the include box records whether the template carries it. The override box
    * is loaded as the inverse of the property's read-only flag. The enabled box, where present, is
    * loaded as whether the stored value differs from the system's disabled value.
    */
   private TPDTextField m_warningPercentField;
   private JCheckBox    m_warningPercentIncludeCheckBox;
   private JCheckBox    m_warningPercentOverrideCheckBox;  

   private TPDTextField m_growthIncrementField;
   private JCheckBox    m_growthIncrementIncludeCheckBox;
   private JCheckBox    m_growthIncrementOverrideCheckBox;
   
   private TPDTextField m_growthWarningField;
   private JCheckBox    m_growthWarningIncludeCheckBox;
   private JCheckBox    m_growthWarningOverrideCheckBox;  
   
   private TPDTextField m_growthLimitField;
   private JCheckBox    m_growthLimitIncludeCheckBox;
   private JCheckBox    m_growthLimitOverrideCheckBox;  
   
   /**
    * Unit combos go with the three capacity fields. initGeneralComponents preselects the wizard's
    * default unit in each of them.
    */
   private JComboBox m_growthIncrementUnitCombo;
   private JComboBox m_growthWarningUnitCombo;
   private JComboBox m_growthLimitUnitCombo;

   /**
    * Only warning percent, growth warning and growth limit have an enabled level; growth increment
    * has none, so it is validated whenever it is included.
    */
   private SmParentCheckBox m_warningPercentEnabledCheckBox;   
   private SmParentCheckBox m_growthLimitEnabledCheckBox;
   private SmParentCheckBox m_growthWarningEnabledCheckBox;
   
   public static String getDescription()
   {
      return TPDI18N.getString("common.label.general");
   }   
   
   @Override
   protected JComponent[][] getGeneralComponents(TPDStorageArray array)
   {
      // The base class device controls are created first, because the layout rows at the end of
      // this method use its device type, speed, RAID and set size components.
      createDeviceComponents(array);
      
      m_warningPercentField     = new TPDTextField(TPDRegexDocumentFilter.PERCENT);
      m_warningPercentOverrideCheckBox = new JCheckBox();
      // The enabled box is given the percent field as its child component.
      m_warningPercentEnabledCheckBox  = new SmParentCheckBox(TPDI18N.getString("common.data.enabled"), false, new JComponent[] {m_warningPercentField});
      // The include box gets the enabled and override boxes as children, forming a chain from
      // include to enabled to field.
      m_warningPercentIncludeCheckBox  = 
         SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.allocationWarning"), false,
          TPDRegexDocumentFilter.DISABLED, new JComponent[] {m_warningPercentEnabledCheckBox, m_warningPercentOverrideCheckBox}, false);
      
      m_growthIncrementField        = new TPDTextField(TPDRegexDocumentFilter.DEFAULT_DISABLED_NUMBER);
      m_growthIncrementOverrideCheckBox = new JCheckBox();
      m_growthIncrementUnitCombo    = SmProvisioningUtil.createtUnitComboBox(m_growthIncrementField, TPDRegexDocumentFilter.DEFAULT);

      m_growthWarningField         = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
      m_growthWarningUnitCombo      = SmProvisioningUtil.createtUnitComboBox(m_growthWarningField);
      m_growthWarningOverrideCheckBox = new JCheckBox();
      m_growthWarningEnabledCheckBox  = new SmParentCheckBox(TPDI18N.getString("common.data.enabled"), false, new JComponent[] {m_growthWarningField, m_growthWarningUnitCombo});
      
      m_growthLimitOverrideCheckBox   = new JCheckBox();
      m_growthLimitField         = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
      m_growthLimitUnitCombo        = SmProvisioningUtil.createtUnitComboBox(m_growthLimitField);
      m_growthLimitEnabledCheckBox    = new SmParentCheckBox(TPDI18N.getString("common.data.enabled"), false, new JComponent[] {m_growthLimitField, m_growthLimitUnitCombo});

      // Growth increment's include box is an SmParentCheckBox built directly, with the field, unit
      // combo and override box as its children and no enabled level in between. It is then
      // explicitly deselected.
      m_growthIncrementIncludeCheckBox  = new SmParentCheckBox(TPDI18N.getString("cpg.label.growIncrement"), false, new JComponent[] {m_growthIncrementField, m_growthIncrementUnitCombo, m_growthIncrementOverrideCheckBox}, true, TPDRegexDocumentFilter.DEFAULT, "");
      m_growthIncrementIncludeCheckBox.setSelected(false);
      
      m_growthLimitIncludeCheckBox     = 
         SmProvisioningUtil.createCheckBox(TPDI18N.getString("cpg.label.growthLimit"), false,
          TPDRegexDocumentFilter.NONE, new JComponent[] {m_growthLimitEnabledCheckBox, m_growthLimitOverrideCheckBox}, false);
      
      m_growthWarningIncludeCheckBox   = 
         SmProvisioningUtil.createCheckBox(TPDI18N.getString("cpg.label.growthWarning"), false,
          TPDRegexDocumentFilter.NONE, new JComponent[] {m_growthWarningEnabledCheckBox, m_growthWarningOverrideCheckBox}, false);
      
      // These component names match the keys SmTemplateCPGConfigSummaryPage reads from its wizard
      // map, such as includeGrowthWarning, growthWarningEnabled and growthWarningUnit. Renaming
      // one here means changing the matching key there.
      m_growthIncrementField.setName("size");
      m_growthWarningField.setName("growthWarning");
      m_growthLimitField.setName("growthLimit");
      
      m_growthIncrementUnitCombo.setName("sizeUnit");
      m_growthWarningUnitCombo.setName("growthWarningUnit");
      m_growthLimitUnitCombo.setName("growthLimitUnit");
      
      m_warningPercentField.setName("warningPercent");
      
      m_warningPercentIncludeCheckBox.setName("includePercentWarning");
      m_warningPercentOverrideCheckBox.setName("overridePercentWarning");
      
      m_growthIncrementIncludeCheckBox.setName("includeGrowthIncrement");
      m_growthLimitIncludeCheckBox.setName("includeGrowthLimit");
      m_growthWarningIncludeCheckBox.setName("includeGrowthWarning");
      
      m_growthIncrementOverrideCheckBox.setName("overrideGrowthIncrement");
      m_growthLimitOverrideCheckBox.setName("overrideGrowthLimit");
      m_growthWarningOverrideCheckBox.setName("overrideGrowthWarning");
      
      m_warningPercentEnabledCheckBox.setName("percentWarningEnabled");
      m_growthLimitEnabledCheckBox.setName("growthLimitEnabled");
      m_growthWarningEnabledCheckBox.setName("growthWarningEnabled");
      
      // Each panel groups a value field with its label or unit combo and its enabled box, so it
      // fills one cell of a layout row.
      JPanel warningPanel = SmProvisioningUtil.createEnablableFieldPanel(m_warningPercentField, new JLabel(TPDI18N.getString("common.label.percent")), m_warningPercentEnabledCheckBox);
      JPanel growthWarningPanel = SmProvisioningUtil.createEnablableFieldPanel(m_growthWarningField, m_growthWarningUnitCombo, m_growthWarningEnabledCheckBox);
      JPanel limitPanel         = SmProvisioningUtil.createEnablableFieldPanel(m_growthLimitField, m_growthLimitUnitCombo, m_growthLimitEnabledCheckBox);
      // Layout: a title row, then four CPG rows, then four device rows from the base class. Every
      // row after the title is an include box, a value component and a wrapped override box, in
      // that order.
      JComponent[][] components = new JComponent[][] {
            createTitleComponents(), 
            {
               m_warningPercentIncludeCheckBox, warningPanel, SmProvisioningUtil.wrapCheckBox(m_warningPercentOverrideCheckBox)
            },
            {
               m_growthIncrementIncludeCheckBox, new TPDMajorAndMinorLinePanel(m_growthIncrementField, m_growthIncrementUnitCombo), SmProvisioningUtil.wrapCheckBox(m_growthIncrementOverrideCheckBox)
            },
            {
               m_growthWarningIncludeCheckBox, growthWarningPanel, SmProvisioningUtil.wrapCheckBox(m_growthWarningOverrideCheckBox)
            },
            {
               m_growthLimitIncludeCheckBox, limitPanel, SmProvisioningUtil.wrapCheckBox(m_growthLimitOverrideCheckBox)
            },
            {
               m_deviceTypeIncludeCheckBox, m_deviceTypeCombo, SmProvisioningUtil.wrapCheckBox(m_deviceTypeOverrideCheckBox)
            },
            {
               m_deviceSpeedIncludeCheckBox, m_deviceSpeedCombo, SmProvisioningUtil.wrapCheckBox(m_deviceSpeedOverrideCheckBox)
            },
            {
               m_raidIncludeCheckBox, m_raidCombo, SmProvisioningUtil.wrapCheckBox(m_raidOverrideCheckBox)
            },
            {
               m_setSizeIncludeCheckBox, m_setSizeCombo, SmProvisioningUtil.wrapCheckBox(m_setSizeOverrideCheckBox)
            }
      };
      return components;
   }
   
   @Override
   protected void initConfigState(SmTemplateConfigState configState)
   {
      // The filter is initialised first, then the four CPG settings are marked in the config
      // state.
      initFilter(configState);
      configState.setInitGrowthIncrement();
      configState.setInitGrowthWarning();
      configState.setInitGrowthLimit();
      configState.setInitWarningPercent();
   }
   
   @Override
   protected void initGeneralComponents(Map map)
   {
      // The unit is read from the wizard map as a String and applied to all three unit combos.
      String defaultUnit = (String)map.get("defaultUnit");
      m_growthIncrementUnitCombo.setSelectedItem(defaultUnit);
      m_growthWarningUnitCombo.setSelectedItem(defaultUnit);
      m_growthLimitUnitCombo.setSelectedItem(defaultUnit);
   }
   
   @Override 
   protected void renderEditGeneralPanel(SmTemplateWizardResultProducer producer, TPDTemplate template, Map map)
   {
      // The device rows are filled first, then the CPG rows.
      renderEditDevice(producer, template);
      TPDTemplateCPG cpgTemplate = (TPDTemplateCPG)template;
      String defaultUnit = (String)map.get("defaultUnit");
      // The disabled value depends on the system chosen in the array combo, so a system must be
      // selected before this runs.
      TPDStorageArray system = (TPDStorageArray)m_arrayCombo.getSelectedItem();
      long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(system.getUID());
      
      // A null property means the template does not carry the setting: the include box is cleared
      // and the other controls keep their current state.
      TPDTemplateValueNumber warnAlertProp = cpgTemplate.getWarnAlertProp();
      boolean included = (warnAlertProp != null);
      m_warningPercentIncludeCheckBox.setSelected(included);
      
      if(included)
      {
         // A stored value equal to disabledValue clears the enabled box and empties the field. Any
         // other value, for example 80, checks enabled and shows "80".
         long percWarning = warnAlertProp.getValue();
         m_warningPercentEnabledCheckBox.setSelected(percWarning != disabledValue);
         
         if (percWarning == disabledValue)
         {
            m_warningPercentField.setText("");
         }
         else
         {
            m_warningPercentField.setText(String.valueOf(percWarning));
         }
         // Override is checked exactly when the stored property is not read-only.
         m_warningPercentOverrideCheckBox.setSelected(!warnAlertProp.isReadOnly());
      }
      
      // Growth increment has no enabled box, so a disabled value only empties the field. Any other
      // value is written by the producer's setCapacityFieldValue using the default unit.
      TPDTemplateValueNumber growthIncrProp = cpgTemplate.getGrowthIncrProp();
      included = (growthIncrProp != null);
      m_growthIncrementIncludeCheckBox.setSelected(included);
      
      if(included)
      {
         long increment = growthIncrProp.getValue();
         if (increment == disabledValue)
         {
            m_growthIncrementField.setText("");
         }
         else
         {
            ((SmTemplateWizardResultProducer)m_producer).setCapacityFieldValue(increment, m_growthIncrementField, defaultUnit, "");            
         }
         m_growthIncrementOverrideCheckBox.setSelected(!growthIncrProp.isReadOnly());         
      }      
      
      // Growth warning and growth limit follow the same include, enabled, override pattern through
      // populateCapacityField.
      populateCapacityField(cpgTemplate.getGrowthWarnProp(), m_growthWarningIncludeCheckBox, 
         m_growthWarningEnabledCheckBox, m_growthWarningOverrideCheckBox, m_growthWarningField, disabledValue, defaultUnit);
      populateCapacityField(cpgTemplate.getGrowthLimitProp(), m_growthLimitIncludeCheckBox, 
         m_growthLimitEnabledCheckBox, m_growthLimitOverrideCheckBox, m_growthLimitField, disabledValue, defaultUnit);
   }
   

   @Override
   protected void renderingInitedPage(SmTemplateWizardResultProducer producer, Map map)
   {
      renderInitedFilter(producer, map);
   }
   
   @Override
   protected String validateGeneralData(TPDStorageArray selectedSystem)
   {
      // Checks run in a fixed order: percent, increment, warning, limit, then the warning and
      // limit pair. The first non-null message is returned, and null means every check passed.
      String error = null;
      if(m_warningPercentIncludeCheckBox.isSelected() && m_warningPercentEnabledCheckBox.isSelected())
      {
         // The percent is only checked when it is both included and enabled, and must fall within
         // 0 to 100.
         error = SmUtils.validateNumberField(m_warningPercentField, "cpg.label.enabledWarningPercent", "cpg.label.warningPercent", 0, 100);
      }
      if(error != null)
      {
         return error;
      }
      // Growth increment is validated whenever it is included, because it has no enabled level.
      if(m_growthIncrementIncludeCheckBox.isSelected())
      {
         error = SmProvisioningUtil.validateCpgGrowthIncrSizeField(selectedSystem, m_growthIncrementField.getText(), 
            (String)m_growthIncrementUnitCombo.getSelectedItem(), "cpg.label.growIncrement");      
      }
      if(error != null)
      {
         return error;
      }
      if(m_growthWarningIncludeCheckBox.isSelected() && m_growthWarningEnabledCheckBox.isSelected())
      {
         error = SmProvisioningUtil.validateCpgGrowthWarnSizeField(selectedSystem, m_growthWarningField.getText(), 
            (String)m_growthWarningUnitCombo.getSelectedItem(), "cpg.label.growthWarning");      
      }
      if(error != null)
      {
         return error;
      }
      if(m_growthLimitIncludeCheckBox.isSelected() && m_growthLimitEnabledCheckBox.isSelected())
      {
         error = SmProvisioningUtil.validateCpgGrowthLimitSizeField(selectedSystem, m_growthLimitField.getText(), 
            (String)m_growthLimitUnitCombo.getSelectedItem(), "cpg.label.growthLimit");      
      }
      if(error != null)
      {
         return error;
      }
      // The pair check runs only when both growth warning and growth limit are included and
      // enabled. It passes both values, with their units and labels, to validateSizeField, so each
      // value must already have passed its own check above.
      if(m_growthWarningIncludeCheckBox.isSelected() && m_growthWarningEnabledCheckBox.isSelected() && 
         m_growthLimitIncludeCheckBox.isSelected() && m_growthLimitEnabledCheckBox.isSelected())
      {
         return SmProvisioningUtil.validateSizeField("cpg.label.growthWarning", m_growthWarningField.getText(), (String)m_growthWarningUnitCombo.getSelectedItem(), 
            "cpg.label.growthLimit", m_growthLimitField.getText(), (String)m_growthLimitUnitCombo.getSelectedItem());      
      }
      return null;
   }
   
   /**
    * Shared loader for a capacity setting that has an enabled box. A null property only clears the
    * include box. A value equal to disabledValue clears enabled and empties the field. Any other
    * value is formatted into the field with defaultUnit by the producer. The override box is
    * loaded as the inverse of the read-only flag.
    */
   private void populateCapacityField(TPDTemplateValueNumber prop, JCheckBox includeBox,
      JCheckBox enabledBox, JCheckBox overrideBox, TPDTextField field, long disabledValue, String defaultUnit)
   {
      boolean included = (prop != null);
      includeBox.setSelected(included);
      
      if(included)
      {
         long increment = prop.getValue();
         enabledBox.setSelected(increment != disabledValue);
         if (increment == disabledValue)
         {
            field.setText("");
         }
         else
         {
            ((SmTemplateWizardResultProducer)m_producer).setCapacityFieldValue(increment, field, defaultUnit, "");            
         }
         overrideBox.setSelected(!prop.isReadOnly());         
      }
   }

   @Override
   public String getHelpTopic()
   {
      return "Creating_CPG_Templates_Step1General_CPGTemplate";
   }

   @Override
   public void dispose()
   {
      // The parent's dispose runs first, then this page's controls are released. Any later call
      // that touches them throws NullPointerException.
      super.dispose();
      m_warningPercentField                = null;
      m_warningPercentIncludeCheckBox      = null;
      m_warningPercentOverrideCheckBox     = null;  
      
      m_growthIncrementField               = null;
      m_growthIncrementIncludeCheckBox     = null;
      m_growthIncrementOverrideCheckBox    = null;
      
      m_growthWarningField                 = null;
      m_growthWarningIncludeCheckBox       = null;
      m_growthWarningOverrideCheckBox      = null;  
      
      m_growthLimitField                   = null;
      m_growthLimitIncludeCheckBox         = null;
      m_growthLimitOverrideCheckBox        = null;  
      
      m_growthIncrementUnitCombo           = null;
      m_growthWarningUnitCombo             = null;
      m_growthLimitUnitCombo               = null;
      m_warningPercentEnabledCheckBox      = null;    
      m_growthLimitEnabledCheckBox         = null; 
      m_growthWarningEnabledCheckBox       = null;
   }
}

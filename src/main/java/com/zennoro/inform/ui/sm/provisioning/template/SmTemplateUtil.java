package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.common.TPDLdSettingsUtil;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSetting;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDLdSettingsTemplateIfc;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Utility class of the template package.
 */
public class SmTemplateUtil
  extends SmProvisioningUtil
{
  static Logger m_logger = Logger.getLogger(SmTemplateUtil.class);
  
  /**
   * Return convention for the setter helpers below. They return this value (true) when the
   * template has no property for the field, telling the caller to fall back on the template's
   * sysOptionsReadOnly flag for enabling. They return its negation when the property itself
   * already set the enabled state.
   */
  private static final boolean UNINCLUCED_OPTION = true;
  
  /**
   * Creates a template, called "-NONE-".
   * 
   * @param type the type of template, such as LD, VV, and CPG
   * @return template object
   */
  public static TPDTemplate createTemplateNONE(TPDTemplateType type) {
    // Returns null for any other template type.
    TPDTemplate template = null;
    
    if (type == TPDTemplateType.LD) {
      template = new TPDTemplateLD();
    } else if (type == TPDTemplateType.CPG) {
      template = new TPDTemplateCPG();
    } else if (type == TPDTemplateType.VV) {
      template = new TPDTemplateVolume();
    }
    
    if (template != null) {
      // Name and UID are both "-NONE-"; isTemplateNONE checks the UID. It stays editable, so
      // sysOptionsReadOnly never locks fields.
      template.setName(TPDI18N.NONE);
      template.setUID(TPDI18N.NONE);
      template.setSysOptionsReadOnly(false);
    }
    
    return template;
  }
  
  /**
   * Checks whether specified template has the UID of "-NONE-".
   * 
   * @param template the template to be checked
   * 
   * @return Whether specified template is null or has the UID of "-NONE-".
   */
  public static boolean isTemplateNONE(TPDTemplate template) {
    // A null template counts as "-NONE-".
    return (template == null) ? true : template.getUID().equals(TPDI18N.NONE);
  }
  
  /**
   * Populates combo box with all templates associated to specified array.
   * 
   * @param array the specified array.
   * @param domain the specified domain.
   * @param comboBox the combo box.
   */
  public static void populateVolumeTemplateComboBox(TPDStorageArray array, TPDDomain domain,
      TPDComboBox comboBox) {
    // The combo is cleared first, so a null array leaves it empty, without even the "-NONE-"
    // entry.
    comboBox.removeAllItems();
    if (array == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("Array is null");
      }
      return;
    }
    
    try {
      // "-NONE-" is added before sorting, so it always stays at index 0.
      comboBox.addItem(createTemplateNONE(TPDTemplateType.VV));
      
      List<TPDBaseObject> templateObjs = null;
      
      // An ID of -1 is treated like no domain, and templates come from the array.
      if (domain == null || domain.getID() == -1) {
        // from array.
        templateObjs = m_provisioningManager.getVolumeTemplates(array, true);
      } else {
        // from domain.
        templateObjs = m_provisioningManager.getVolumeTemplates(domain);
      }
      
      if (templateObjs != null && !templateObjs.isEmpty() && templateObjs.size() > 1) {
        Collections.sort(templateObjs, new TPDComparator());
      }
      
      for (TPDBaseObject template : templateObjs) {
        comboBox.addItem(template);
      }
      
    } catch (TPDException e) {
      m_errorHandler.handleTPDException(m_logger, e);
    }
  }
  
  /**
   * Populates combo box with all templates associated to specified array, except templates whose
   * type is Logical Disk.
   * 
   * @param array the specified array.
   * @param comboBox the combo box.
   */
  public static void populateNoneLDTemplateComboBox(TPDStorageArray array, TPDComboBox comboBox) {
    comboBox.removeAllItems();
    if (array == null) {
      m_logger.debug("Array is null");
      return;
    }
    
    try {
      // No "-NONE-" entry here; templates with a null type and LD templates are left out.
      List<TPDBaseObject> templateObjs = m_provisioningManager.getTemplates(array);
      
      if (templateObjs != null && !templateObjs.isEmpty() && templateObjs.size() > 1) {
        Collections.sort(templateObjs, new TPDComparator());
      }
      
      for (TPDBaseObject template : templateObjs) {
        TPDTemplateType type = ((TPDTemplate) template).getType();
        
        if (type != null && type != TPDTemplateType.LD) {
          comboBox.addItem(template);
        }
        
        // select the first item on list
        if (comboBox.getItemCount() > 0) {
          comboBox.setSelectedIndex(0);
        }
      }
    } catch (TPDException e) {
      m_errorHandler.handleTPDException(m_logger, e);
    }
  }
  
  /**
   * Populates combo box with all templates associated to specified array.
   * 
   * @param array the specified array.
   * @param domain the specified domain.
   * @param comboBox the combo box.
   * @param templateType the type of templates to list.
   */
  public static void populateTemplateComboBox(TPDStorageArray array, TPDDomain domain,
      TPDComboBox comboBox, TPDTemplateType templateType) {
    comboBox.removeAllItems();
    if (array == null) {
      m_logger.debug("Array is null");
      return;
    }
    
    try {
      // "-NONE-" is added first, so the index-0 selection below picks "-NONE-".
      comboBox.addItem(createTemplateNONE(templateType));
      
      List<TPDBaseObject> templateObjs = null;
      if (templateType == TPDTemplateType.VV) {
        if (domain == null || domain.getID() == -1) {
          // from array.
          templateObjs = m_provisioningManager.getVolumeTemplates(array);
        } else {
          // from domain.
          templateObjs = m_provisioningManager.getVolumeTemplates(domain);
        }
      } else if (templateType == TPDTemplateType.CPG) {
        templateObjs = m_provisioningManager.getCpgTemplates(array);
      } else if (templateType == TPDTemplateType.LD) {
        templateObjs = m_provisioningManager.getLdTemplates(array);
      }
      
      // A null list leaves just the "-NONE-" entry, without setting a selection.
      if (templateObjs == null) {
        if (m_logger.isDebugEnabled()) {
          m_logger.debug("Got empty template list of template type: " + templateType);
        }
      } else {
        
        if (!templateObjs.isEmpty() && templateObjs.size() > 1) {
          Collections.sort(templateObjs, new TPDComparator());
        }
        
        for (TPDBaseObject template : templateObjs) {
          comboBox.addItem(template);
        }
        
        // select the first item on list.
        if (comboBox.getItemCount() > 0) {
          comboBox.setSelectedIndex(0);
        }
      }
    } catch (TPDException e) {
      m_errorHandler.handleTPDException(m_logger, e);
    }
  }
  
  /**
   * Sets the specified text field value with the template propery value correspondingly, according
   * to specified setting key.
   * 
   * @param template the specified template.
   * @param textField the text field to be set.
   * @param unitCombo the combo box which specifies the size unit.
   * @param id the key to specify the template property
   */
  public static void populateSettingTextFieldWithTemplateData(TPDTemplate template,
      JTextField textField, TPDComboBox unitCombo, int id) {
    if (textField == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("ERROR: Text Field is null.");
      }
      return;
    }
    
    if (template == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("ERROR: Template is null.");
      }
      return;
    }
    
    boolean unIncludedOption = UNINCLUCED_OPTION;
    // Each id implies a template class, and the cast throws ClassCastException on a mismatch: 13
    // needs a volume template, 12 an LD template, 7, 8, 9 and 11 a CPG template; 5 works on any
    // template. An unknown id leaves the field untouched and only applies the read-only fallback.
    if (id == 13) {
      unIncludedOption = setTemplateSizeToTextField(((TPDTemplateVolume) template)
          .getUserSizeProp(), unitCombo, textField, "");
      
      // keep the size editable if the template leaves it open.
      if (unIncludedOption || textField.getText().equals("")) {
        textField.setEnabled(true);
        unitCombo.setEnabled(true);
        return;
      }
    } else if (id == 12) {
      unIncludedOption = setTemplateSizeToTextField(((TPDTemplateLD) template).getSizeProp(),
          unitCombo, textField, "");
      
      // keep the size editable if the template leaves it open.
      if (unIncludedOption || textField.getText().equals("")) {
        textField.setEnabled(true);
        unitCombo.setEnabled(true);
        return;
      }
    } else if (id == 5) {
      unIncludedOption = setTemplatePercentToTextField(template.getRowSizeProp(), textField, "");
    } else if (id == 7) {
      unIncludedOption = setTemplateSizeToTextField(((TPDTemplateCPG) template).getGrowthIncrProp(),
          unitCombo, textField, TPDRegexDocumentFilter.DEFAULT);
    } else if (id == 8) {
      unIncludedOption = setTemplateSizeToTextField(((TPDTemplateCPG) template)
          .getGrowthLimitProp(), unitCombo, textField, TPDRegexDocumentFilter.NONE);
    } else if (id == 9) {
      unIncludedOption = setTemplateSizeToTextField(((TPDTemplateCPG) template)
          .getGrowthWarnProp(), unitCombo, textField, TPDRegexDocumentFilter.NONE);
    } else if (id == 11) {
      unIncludedOption = setTemplatePercentToTextField(((TPDTemplateCPG) template)
          .getWarnAlertProp(), textField, TPDRegexDocumentFilter.DISABLED);
    }
    
    // Reached only when the property was absent or the id is unknown; enabling then follows the
    // template-wide read-only flag.
    if (unIncludedOption) {
      if (template != null) {
        boolean sysOptionReadOnly = false;
        if (template instanceof TPDTemplateLD) {
          sysOptionReadOnly = ((TPDTemplateLD) template).isSysOptionsReadOnly();
        } else if (template instanceof TPDTemplateCPG) {
          sysOptionReadOnly = ((TPDTemplateCPG) template).isSysOptionsReadOnly();
        } else if (template instanceof TPDTemplateVolume) {
          sysOptionReadOnly = ((TPDTemplateVolume) template).isSysOptionsReadOnly();
        }
        
        if (textField != null) {
          textField.setEnabled(!sysOptionReadOnly);
        }
        if (unitCombo != null) {
          unitCombo.setEnabled(!sysOptionReadOnly);
        }
      }
    }
  }
  
  /**
   * Sets the specified textfield with the longval data part of template value, according to
   * specified capacity unit.
   * <p>
   * If the user specified capacity unit is "%", then use the template to take value from.
   * </p>
   * <p>
   * The reading-only and enable properties are also inherited.
   * </p>
   * 
   * @param template the source template.
   * @param cpgObject the user specified CPG object.
   * @param textField the text field to be set.
   * @param unitCombo the unit combo box.
   * @param id the key to indicates the specific setting value.
   */
  public static void setSettingTextField(TPDTemplate template, TPDCreateCpg cpgObject,
      JTextField textField, TPDComboBox unitCombo, int id) {
    boolean unIncludedOption = UNINCLUCED_OPTION;
    if (textField == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("ERROR: Text Field is null.");
      }
      return;
    }
    
    // Either source is enough: cpgObject supplies the value and template supplies editability.
    // Only id 5 (row size) is populated; any other id just applies the read-only fallback.
    if (template == null && cpgObject == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("ERROR: Template= or CPG object is null.");
      }
      return;
    }
    
    if (id == 5) {
      unIncludedOption = setTemplatePercentToTextField(
          (cpgObject == null) ? null : cpgObject.getRowSize(),
          (template == null) ? null : template.getRowSizeProp(), textField, "");
    }
    
    if (unIncludedOption) {
      if (template != null) {
        boolean sysOptionReadOnly = false;
        if (template instanceof TPDTemplateLD) {
          sysOptionReadOnly = ((TPDTemplateLD) template).isSysOptionsReadOnly();
        } else if (template instanceof TPDTemplateCPG) {
          sysOptionReadOnly = ((TPDTemplateCPG) template).isSysOptionsReadOnly();
        } else if (template instanceof TPDTemplateVolume) {
          sysOptionReadOnly = ((TPDTemplateVolume) template).isSysOptionsReadOnly();
        }
        
        if (textField != null) {
          textField.setEnabled(!sysOptionReadOnly);
        }
        if (unitCombo != null) {
          unitCombo.setEnabled(!sysOptionReadOnly);
        }
      }
    }
  }
  
  /**
   * Converts the size value in templateValue to text field. The first parameter should be the
   * object of <code>TPDTempalteValueNumber</code> type.
   * 
   * @param templateValue - The source object.
   * @param unitCombo - the combo box which specifies the size unit.
   * @param textField - destination to set the converted value.
   */
  public static boolean setTemplateSizeToTextField(TPDTemplateValueNumber templateValue,
      TPDComboBox unitCombo, JTextField textField, String defaultValue) {
    String unit = null;
    // The selected unit item is cast to String, so unitCombo must hold String items. Without a
    // combo, the value is shown in MB.
    if (unitCombo != null) {
      unit = (String) unitCombo.getSelectedItem();
    } else {
      unit = TPDI18N.CAPACITY_MB;
    }
    
    // capacity format.
    TPDCapacityFormat capacityFormat = new TPDCapacityFormat(unit);
    
    if (templateValue == null) {
      textField.setText(defaultValue);
      return UNINCLUCED_OPTION;
    }
    
    if (!templateValue.isUnspecified()) {
      // Template sizes are held in bytes and converted to the selected unit. Example: 1073741824
      // with "GB" selected is shown as about 1 in the chosen format. A negative value means no
      // size and shows defaultValue.
      long val = templateValue.getValue();
      
      if (val < 0) {
        textField.setText(defaultValue);
      } else {
        // format the value here.
        String valueStr = capacityFormat.getConvertedStringValue(val, TPDCapacityUnit.B);
        textField.setText(valueStr);
      }
    } else {
      textField.setText(defaultValue);
    }
    
    // Reached only when the property exists. A read-only property locks both the field and its
    // unit, whatever it holds.
    textField.setEnabled(!templateValue.isReadOnly());
    if (unitCombo != null) {
      unitCombo.setEnabled(!templateValue.isReadOnly());
    }
    
    return !UNINCLUCED_OPTION;
  }
  
  /**
   * Converts the percenting value to text field. The first attribute used in this entry is a
   * TPDTempalteValueNumber.
   * 
   * @param templateValue - The source TemplateValue.
   * @param textField - the destination JTextField.
   */
  public static boolean setTemplatePercentToTextField(TPDTemplateValueNumber templateValue,
      JTextField textField, String defaultValue) {
    if (templateValue == null) {
      if (defaultValue != null) {
        textField.setText(defaultValue);
      } else {
        textField.setText("");
      }
      textField.setEnabled(false);
      return UNINCLUCED_OPTION;
    }
    
    // Unlike the size variant, isUnspecified is not consulted; a value of zero or less stands for
    // "no value" and shows defaultValue, which may be null here.
    long value = templateValue.getValue();
    if (value <= 0L) {
      textField.setText(defaultValue);
    } else {
      textField.setText(String.valueOf(value));
    }
    textField.setEnabled(!templateValue.isReadOnly());
    return !UNINCLUCED_OPTION;
  }
  
  /**
   * Sets the text field from the setting value if there is one, otherwise from the template value.
   * 
   * @param settings - The source setting value.
   * @param templateValue - The template value.
   * @param textField - to be set.
   */
  public static boolean setTemplatePercentToTextField(TPDSettingValue settings,
      TPDTemplateValueNumber templateValue, JTextField textField, String defaultValue) {
    // A non-null setting's actual value wins over the template value; the template only decides
    // editability. A missing template property disables the field.
    if (settings != null) {
      int actualValue = settings.getActual();
      if (actualValue <= 0) {
        textField.setText(defaultValue);
      } else {
        textField.setText(String.valueOf(actualValue));
      }
      if (templateValue == null) {
        textField.setEnabled(false);
        return UNINCLUCED_OPTION;
      }
      textField.setEnabled(!templateValue.isReadOnly());
      return !UNINCLUCED_OPTION;
    }
    return setTemplatePercentToTextField(templateValue, textField, defaultValue);
  }
  
  /**
   * Populates combo box with all settings of one key, such as Raid Type, and SetSize.
   * 
   * @param array the specified array.
   * @param template the specified template.
   * @param comboBox the specified combo box.
   * @param id the key the identify the specified setting
   */
  public static void populateSettingComboWithTemplateData(TPDStorageArray array,
      TPDTemplate template, TPDComboBox comboBox, int id) {
    if (array == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("Array is null");
      }
      return;
    }
    
    if (template == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("Template is null");
      }
      return;
    }
    
    // Starts as false so an unknown id changes nothing, not even the combo's enabled state.
    boolean unIncludedOption = !UNINCLUCED_OPTION;
    // Id codes: 0 RAID, 1 set size, 2 availability, 3 step size, 4 preferred chunklets. array is
    // checked for null but not otherwise used.
    if (id == 0) { // Raid
      unIncludedOption = setSelectedTemplateNumberValue(template.getRaidProp(), comboBox);
    } else if (id == 1) { // set size
      unIncludedOption = setSelectedTemplateNumberValue(template.getSetSizeProp(), comboBox);
    } else if (id == 3) { // step size
      unIncludedOption = setSelectedTemplateNumberValue(template.getStepSizeProp(), comboBox);
    } else if (id == 2) { // availability
      unIncludedOption = setSelectedTemplateXlatValue(template.getAvailabilityProp(), comboBox);
    } else if (id == 4) { // preferred chunklets
      unIncludedOption = setSelectedTemplateXlatValue(template.getPrefChunkletsProp(), comboBox);
    }
    
    if (unIncludedOption) {
      if (comboBox != null) {
        comboBox.setEnabled(!template.isSysOptionsReadOnly());
      }
    }
  }
  
  /**
   * Populates combo box with all settings of one key, such as Raid Type, and SetSize. The later
   * parameter tpdObject specifies the setting value.
   * 
   * @param array the specified array.
   * @param template the specified template.
   * @param tpdObject the object, TPDCreateCpg or ModifyCPG
   * @param comboBox the specified combo box
   * @param id the key the identify the specified setting
   */
  public static void setSelectedLdSettingComboItem(TPDStorageArray array, TPDTemplate template,
      Object tpdObject, TPDComboBox comboBox, int id) {
    if (array == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("Array is null");
      }
      return;
    }
    
    if (template == null && tpdObject == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("Template is null");
      }
      return;
    }
    
    boolean unIncludedOption = !UNINCLUCED_OPTION;
    TPDSettingValue settingValue = null;
    // Id 0 (RAID) is not handled here. Only a TPDCreateCpg supplies setting values; any other
    // tpdObject falls back to the template values alone.
    if (id == 1) {
      if (tpdObject instanceof TPDCreateCpg) {
        settingValue = ((TPDCreateCpg) tpdObject).getSetSize();
      }
      unIncludedOption = setSelectedTemplateNumberValue(settingValue, (template == null) ? null
          : template.getSetSizeProp(), comboBox);
    } else if (id == 3) {
      if (tpdObject instanceof TPDCreateCpg) {
        settingValue = ((TPDCreateCpg) tpdObject).getStepSize();
      }
      unIncludedOption = setSelectedTemplateNumberValue(settingValue,
          (template == null) ? null : template.getStepSizeProp(), comboBox);
    } else if (id == 2) {
      if (tpdObject instanceof TPDCreateCpg) {
        settingValue = ((TPDCreateCpg) tpdObject).getAvail();
      }
      unIncludedOption = setSelectedTemplateXlatValue(settingValue, (template == null) ? null
          : template.getAvailabilityProp(), comboBox);
    } else if (id == 4) {
      if (tpdObject instanceof TPDCreateCpg) {
        settingValue = ((TPDCreateCpg) tpdObject).getPrefCh();
      }
      unIncludedOption = setSelectedTemplateXlatValue(settingValue, (template == null) ? null
          : template.getPrefChunkletsProp(), comboBox);
    }
    
    // Without a template there is no sysOptionsReadOnly flag to fall back on, so the combo's
    // enabled state is left as the helper set it.
    if (unIncludedOption) {
      if (comboBox != null && template != null) {
        comboBox.setEnabled(!template.isSysOptionsReadOnly());
      }
    }
  }
  
  /**
   * Sets the combo box selected item as the default item.
   * 
   * @param comboBox the combo box to set.
   */
  public static void setComboToDefaultSelectedIndex(TPDComboBox comboBox) {
    if (comboBox != null) {
      if (comboBox.getItemCount() > 0) {
        comboBox.setToDefaultIndex();
      } else {
        // On an empty combo, -1 clears the selection, since there is no default item to select.
        comboBox.setSelectedIndex(-1);
      }
    }
  }
  
  /**
   * Sets the selected item according to the specified template value, which is to wrap the
   * <code>TPDXlatType</code> data object.
   * 
   * @param xlatProp wraps the <code>TPDXlatType</code> property which represents the selected item
   *        of value of <code>TPDXlatType</code> type.
   * @param comboBox the combo box whose selected item to be set with the specified template value.
   */
  public static boolean setSelectedTemplateXlatValue(TPDTemplateValueXlat xlatProp,
      TPDComboBox comboBox) {
    if (xlatProp == null) {
      setComboToDefaultSelectedIndex(comboBox);
      // comboBox must not be null on this path, although setComboToDefaultSelectedIndex tolerates
      // null.
      comboBox.setEnabled(false);
      
      return UNINCLUCED_OPTION;
    }
    
    // whether is unspecified value.
    if (xlatProp.isUnspecified()) {
      setComboToDefaultSelectedIndex(comboBox);
      return !UNINCLUCED_OPTION;
    }
    
    TPDXlatType type = xlatProp.getValue();
    if (type != null) {
      SmProvisioningUtil.setLDSettingComboBox(comboBox, type.getID());
    }
    
    comboBox.setEnabled(!xlatProp.isReadOnly());
    return !UNINCLUCED_OPTION;
  }
  
  /**
   * Sets the selected item according to the specified setting value if there is one, otherwise
   * according to the template value, which is to wrap the <code>TPDXlatType</code> data object.
   * 
   * @param settings the setting value, may be null.
   * @param xlatProp wraps the <code>TPDXlatType</code> property which represents the selected item
   *        of value of <code>TPDXlatType</code> type.
   * @param comboBox the combo box whose selected item to be set with the specified template value.
   */
  public static boolean setSelectedTemplateXlatValue(TPDSettingValue settings,
      TPDTemplateValueXlat xlatProp, TPDComboBox comboBox) {
    if (settings != null) {
      int actualValue = settings.getActual();
      // -1 marks a setting with no actual value, so the combo shows its default item.
      if (actualValue == -1) {
        setComboToDefaultSelectedIndex(comboBox);
      } else {
        SmProvisioningUtil.setLDSettingComboBox(comboBox, settings.getActual());
      }
      
      if (xlatProp == null) {
        comboBox.setEnabled(false);
        return UNINCLUCED_OPTION;
      }
      
      comboBox.setEnabled(!xlatProp.isReadOnly());
      return !UNINCLUCED_OPTION;
    }
    
    return setSelectedTemplateXlatValue(xlatProp, comboBox);
  }
  
  /**
   * Sets the selected item according to the specified template value, whose value is of long value.
   * 
   * @param templateValue represents the specified template value.
   * @param comboBox the combo box whose selected item to be set with the specified template value.
   */
  public static boolean setSelectedTemplateNumberValue(TPDTemplateValueNumber templateValue,
      TPDComboBox comboBox) {
    if (templateValue == null) {
      setComboToDefaultSelectedIndex(comboBox);
      comboBox.setEnabled(false);
      return UNINCLUCED_OPTION;
    }
    
    // The long value is passed on as is; setLDSettingComboBox picks the matching item.
    if (!templateValue.isUnspecified()) {
      SmProvisioningUtil.setLDSettingComboBox(comboBox, templateValue.getValue());
    } else {
      setComboToDefaultSelectedIndex(comboBox);
    }
    comboBox.setEnabled(!templateValue.isReadOnly());
    return !UNINCLUCED_OPTION;
  }
  
  /**
   * Sets the selected item according to the specified setting value if there is one, otherwise
   * according to the template value, whose value is of long value.
   * 
   * @param settings the setting value, may be null.
   * @param templateValue represents the specified template value.
   * @param comboBox the combo box whose selected item to be set with the specified template value.
   */
  public static boolean setSelectedTemplateNumberValue(TPDSettingValue settings,
      TPDTemplateValueNumber templateValue, TPDComboBox comboBox) {
    if (settings != null) {
      int actualValue = settings.getActual();
      if (actualValue == -1) {
        setComboToDefaultSelectedIndex(comboBox);
      } else {
        SmProvisioningUtil.setLDSettingComboBox(comboBox, settings.getActual());
      }
      if (templateValue == null) {
        comboBox.setEnabled(false);
        return UNINCLUCED_OPTION;
      }
      comboBox.setEnabled(!templateValue.isReadOnly());
      return !UNINCLUCED_OPTION;
    }
    return setSelectedTemplateNumberValue(templateValue, comboBox);
  }
  
  /**
   * Sets the provisioning combo box from the volume template.
   * 
   * @param template TPDTemplateVolume
   * @param provisioningCombo JComboBox
   * @param array TPDStorageArray
   * @return int the provisioning type
   */
  public static int setProvisioningCombo(TPDTemplateVolume template, JComboBox provisioningCombo,
      TPDStorageArray array) {
    // pType codes used here and by isAdvancedVolumeTemplate: 0 base VV, 1 fpCpvv, 2 fpCpvv with
    // copy CPG info, 3 base VV with copy CPG info, 4 TPVV, 5 TPVV on a 2SD array. Example: a
    // template with no TpType, the combo on "fpCpvv" and a CPG property set gives 2.
    int pType;
    
    TPDTemplateValueEnum type = template.getTpTypeProp();
    // With no usable TpType, the type comes from the combo's current selection, which must not be
    // null. Any selection other than base VV or fpCpvv is treated as TPVV.
    if (type == null || type.isUnspecified()) {
      String proType = provisioningCombo.getSelectedItem().toString();
      if (TPDI18N.getString("vv.type.baseVV").equals(proType)) {
        if (hasCopyCpgInfo(template)) {
          pType = 3;
        } else {
          pType = 0;
        }
      } else if (TPDI18N.getString("vv.type.fpCpvv").equals(proType)) {
        if (hasCopyCpgInfo(template)) {
          pType = 2;
        } else {
          pType = 1;
        }
      } else {
        if (is2SD(array)) {
          pType = 5;
        } else {
          pType = 4;
        }
      }
    } else {
      // A template TpType overrides the user's choice and moves the combo to match. CPVV always
      // maps to 3, even without copy CPG info.
      Enum provisioningType = type.getValue();
      if (provisioningType.equals(TPDTpType.TPVV)) {
        if (is2SD(array)) {
          pType = 5;
        } else {
          pType = 4;
        }
        provisioningCombo.setSelectedItem(TPDI18N.getString("vv.type.tpvv"));
      } else if (provisioningType.equals(TPDTpType.CPVV)) {
        pType = 3;
        provisioningCombo.setSelectedItem(TPDI18N.getString("vv.type.baseVV"));
      } else {
        pType = 0;
        provisioningCombo.setSelectedItem(TPDI18N.getString("vv.type.baseVV"));
      }
    }
    
    // without a provisioning type in the template the combo stays editable.
    if (type == null) {
      provisioningCombo.setEnabled(true);
    } else {
      provisioningCombo.setEnabled(!type.isReadOnly());
    }
    
    return pType;
  }
  
  /**
   * Sets Device Type and Drive Speed combo boxes from the template.
   * 
   * @param template TPDTemplate
   * @param deviceTypeCombo JComboBox
   * @param deviceSpeedCombo JComboBox
   * @return String filter pattern, or <code>null</code> if the template has none.
   */
  public static String setDevTypeDriveSpeedComboItem(TPDTemplate template,
      TPDComboBox deviceTypeCombo, TPDComboBox deviceSpeedCombo) {
    return setDevTypeDriveSpeedComboItem(template, deviceTypeCombo, deviceSpeedCombo, null, true);
  }
  
  /**
   * Sets Device Type and Drive Speed combo boxes from the template.
   * 
   * @param template TPDTemplate
   * @param deviceTypeCombo JComboBox
   * @param deviceSpeedCombo JComboBox
   * @param advancedBox JCheckBox
   * @return String filter pattern, or <code>null</code> if the template has none.
   */
  public static String setDevTypeDriveSpeedComboItem(TPDTemplate template,
      TPDComboBox deviceTypeCombo, TPDComboBox deviceSpeedCombo, JCheckBox advancedBox) {
    return setDevTypeDriveSpeedComboItem(template, deviceTypeCombo, deviceSpeedCombo, advancedBox,
        true);
  }
  
  /**
   * Sets Device Type and Drive Speed combo boxes from the template.
   * 
   * @param array TPDStorageArray
   * @param template TPDTemplate
   * @param deviceTypeCombo JComboBox
   * @param deviceSpeedCombo JComboBox
   * @param advancedBox JCheckBox
   * @return String filter pattern.
   */
  public static String setDevTypeDriveSpeedComboItem(TPDStorageArray array,
      TPDTemplate template, TPDComboBox deviceTypeCombo, TPDComboBox deviceSpeedCombo,
      JCheckBox advancedBox) {
    return setDevTypeDriveSpeedComboItem(array, template, deviceTypeCombo,
        deviceSpeedCombo, advancedBox, true);
  }
  /**
   * Sets Device Type and Drive Speed combo boxes from the template.
   * 
   * @param template TPDTemplate
   * @param deviceTypeCombo JComboBox
   * @param deviceSpeedCombo JComboBox
   * @param advancedBox JCheckBox
   * @param reset whether to reset read-only combos to their default items
   * @return String filter pattern, or <code>null</code> if the template has none.
   */
  public static String setDevTypeDriveSpeedComboItem(TPDTemplate template,
      TPDComboBox deviceTypeCombo, TPDComboBox deviceSpeedCombo, JCheckBox advancedBox, boolean reset) {
    return setDevTypeDriveSpeedComboItem(null, template, deviceTypeCombo, 
        deviceSpeedCombo, advancedBox, reset);
  }
  
  /**
   * Sets Device Type and Drive Speed combo boxes from the template.
   * 
   * @param array TPDStorageArray
   * @param template TPDTemplate
   * @param deviceTypeCombo JComboBox
   * @param deviceSpeedCombo JComboBox
   * @param advancedBox JCheckBox
   * @param reset whether to reset read-only combos to their default items
   * @return String filter pattern.
   */
  public static String setDevTypeDriveSpeedComboItem(TPDStorageArray array,
      TPDTemplate template, TPDComboBox deviceTypeCombo,
      TPDComboBox deviceSpeedCombo, JCheckBox advancedBox, boolean reset) {
    String filterString;
    boolean isSimple = true;
    // Read before any null check, so template must not be null.
    boolean readOnly = template.isSysOptionsReadOnly();
    
    TPDTemplateValueString diskPatternProp = template.getDiskPatternProp();
    // INVALID is treated the same as no pattern.
    if (diskPatternProp == null || diskPatternProp.isUnspecified()
        || diskPatternProp.getValue() == null
        || diskPatternProp.getValue().equals(TPDI18N.INVALID)) {
    
      // Read-only combos are reset to their defaults only when reset is true; the overloads
      // without a reset argument pass true.
      if (reset && readOnly) {
        deviceTypeCombo.setToDefaultIndex();
        deviceSpeedCombo.setToDefaultIndex();
      }
    
      // In this branch a combo is only ever disabled, never re-enabled; a combo already disabled
      // stays so.
      if (deviceTypeCombo.isEnabled()) {
        deviceTypeCombo.setEnabled(!readOnly);
      }
      if (deviceSpeedCombo.isEnabled()) {
        deviceSpeedCombo.setEnabled(!readOnly);
      }
      return null;
    }
    
    // diskPatternProp not null.
    filterString = diskPatternProp.getValue();
    isSimple = SmProvisioningUtil.setDeviceTypeWithFilterString(array, deviceTypeCombo,
        deviceSpeedCombo, filterString);
    
    isSimple &= SmProvisioningUtil.setDeviceSpeedWithFilterString(deviceSpeedCombo, filterString);
    
    // The combos stay editable only when the pattern uses nothing but device type and speed and
    // the property is not read-only. Any richer pattern leaves both disabled.
    boolean enabled = SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)
        && !diskPatternProp.isReadOnly();
    
    deviceTypeCombo.setEnabled(enabled);
    deviceSpeedCombo.setEnabled(enabled);
    
    return filterString;
  }
  
  /**
   * Does nothing.
   * 
   * @param advancedBox the check box.
   */
  public static void dialogToTurnOnAdvancedMode(JCheckBox advancedBox) {
  }
  
  /**
   * Sets the checkbox into the selected state to show "Advanced" area, with a information message
   * shows up.
   * 
   * @param advancedBox the check box to be set.
   * @param titleResKey
   * @param messageResKey
   * @param values
   */
  public static void dialogToTurnOnAdvancedMode(JCheckBox advancedBox, String titleResKey,
      String messageResKey, Object... values) {
    if (advancedBox == null) {
      return;
    }
    
    // Confirm result 0 selects the box. A visible box that is already selected gets no dialog. A
    // hidden box is never changed; the user is only informed.
    if (advancedBox.isVisible() && !advancedBox.isSelected()) {
      TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), titleResKey, messageResKey,
          values);
      if (dlg.showConfirmDialog() == 0) {
        advancedBox.setSelected(true);
      }
    } else if (!advancedBox.isVisible()) {
      TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), titleResKey, messageResKey,
          values);
      dlg.showInformationDialog();
    }
  }
  
  /**
   * Handles the advanced template.
   * 
   * @param template the specified TPDTemplate object.
   * @param advancedBox the check box to represent "advanced" state.
   * @return Whether the advance check box is selected.
   */
  public static boolean handleAdvancedTemplate(TPDTemplate template, JCheckBox advancedBox) {
    return handleAdvancedTemplate(template, advancedBox, -1);
  }
  
  /**
   * Handles the advanced template.
   * 
   * @param template the specified TPDTemplate object.
   * @param advancedBox the check box to represent "advanced" state.
   * @param pType the provisioning type.
   * @return Whether the advance check box is selected.
   */
  public static boolean handleAdvancedTemplate(TPDTemplate template, JCheckBox advancedBox,
      int pType) {
    // Starts true, so a null box or a template that is neither VV nor CPG (LD, or null) reports
    // advanced without any dialog.
    boolean advanced = true;
    
    if (advancedBox == null) {
      return advanced;
    }
    // An already selected box short-circuits: no dialog and no template inspection.
    if (advancedBox.isSelected()) {
      return advancedBox.isSelected();
    }
    
    // VV
    if (template instanceof TPDTemplateVolume) {
      advanced = isAdvancedVolumeTemplate((TPDTemplateVolume) template, pType);
      
      if (advanced) {
        if (advancedBox.isVisible()) {
          // The message key depends on whether the advanced box is visible; the dialog helper
          // confirms for a visible box and only informs for a hidden one.
          dialogToTurnOnAdvancedMode(advancedBox, "template.label.applyTemplateTitle",
              "provisioning.message.advanceForTemplate", TPDI18N
                  .getString("common.label.virtualVolume"));
        } else {
          dialogToTurnOnAdvancedMode(advancedBox, "template.label.applyTemplateTitle",
              "common.message.turnOnAdvanceStep", TPDI18N.getString("common.label.virtualVolume"));
        }
      }
    } else if (template instanceof TPDTemplateCPG) {
      // CPG
      advanced = isAdvancedCpgTemplate((TPDTemplateCPG) template);
      
      if (advanced) {
        if (advancedBox.isVisible()) {
          dialogToTurnOnAdvancedMode(advancedBox, "template.label.applyTemplateTitle",
              "provisioning.message.advanceForTemplate", TPDI18N.getString("cpg.label.cpgShort"));
        } else {
          dialogToTurnOnAdvancedMode(advancedBox, "template.label.applyTemplateTitle",
              "common.message.turnOnAdvanceStep", TPDI18N.getString("cpg.label.cpgShort"));
        }
      }
    }
    
    // Reports whether the template needs advanced mode, not whether the box ended up selected;
    // declining the dialog still returns true.
    return advanced;
  }
  
  /**
   * Checks whether the device filter pattern in template is simple.
   * 
   * @param template the specified template, which was a TPDTemplateCPG or TPDTemplateVolume.
   * 
   * @return Whether the device filter pattern in is simple: true if the pattern is like
   *         "Type.Speed", for example, "FC.10k","FC.*", "*.10K", otherwise the pattern is
   *         considered as not simple, then returns <code>false</code>.
   */
  public static boolean isSimpleDiskFilter(TPDTemplate template) {
    // A null template counts as a simple filter.
    if (template == null) {
      return true;
    }
    
    boolean simplePattern = true;
    TPDTemplateValueString diskpattern = template.getDiskPatternProp();
    simplePattern = SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(diskpattern == null ? null
        : diskpattern.getValue());
    
    return simplePattern;
  }
  
  /**
   * Checks whether to show the advanced section to represent CPG template with advanced property
   * values.
   * 
   * @param template the specified CPG template
   * @return Whether to show the advanced section.
   */
  public static boolean isAdvancedCpgTemplate(TPDTemplateCPG template) {
    // The "-NONE-" entry never counts as advanced.
    if (template == null || isTemplateNONE(template)) {
      return false;
    }
    
    // Presence alone counts here, even when the growth increment is unspecified; the other checks
    // require a specified value.
    if (template.getGrowthIncrProp() != null) {
      return true;
    }
    
    // LD template.
    return isAdvancedLdTemplate(template) || !isSimpleDiskFilter(template);
  }
  
  /**
   * Checks whether to show the advancd section to represent LD template with advanced property
   * values.
   * 
   * @param template the specified LD tempate.
   * @return Whether to show the advanced section.
   */
  public static boolean isAdvancedLdTemplate(TPDTemplate template) {
    // RAID and set size are not advanced settings; only specified availability, step size and
    // preferred chunklets are. template must not be null.
    TPDTemplateValueXlat availProp = template.getAvailabilityProp();
    if (availProp != null && !availProp.isUnspecified()) {
      return true;
    }
    
    TPDTemplateValueNumber stepSizeProp = template.getStepSizeProp();
    if (stepSizeProp != null && !stepSizeProp.isUnspecified()) {
      return true;
    }
    
    TPDTemplateValueXlat prefChProp = template.getPrefChunkletsProp();
    if (prefChProp != null && !prefChProp.isUnspecified()) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Checks whether to show the advancd section to represent VV template with advanced property
   * values.
   * 
   * @param template the specified Volume tempate.
   * @param pType the provisioning type.
   * @return Whether to show the advanced section.
   */
  public static boolean isAdvancedVolumeTemplate(TPDTemplateVolume template, int pType) {
    TPDTemplateValueBool staleProp = template.getPolStaleSnapshotProp();
    if (staleProp != null && !staleProp.isUnspecified()) {
      return true;
    }
    
    TPDTemplateValueBool oneHostProp = template.getPolOneHostProp();
    if (oneHostProp != null && !oneHostProp.isUnspecified()) {
      return true;
    }
    
    TPDTemplateValueNumber sptProp = template.getSectorsPerTrackProp();
    if (sptProp != null && !sptProp.isUnspecified()) {
      return true;
    }
    
    TPDTemplateValueNumber hpcProp = template.getHeadsPerCylinderProp();
    if (hpcProp != null && !hpcProp.isUnspecified()) {
      return true;
    }
    
    // show advanced area if LD template values are advanced.
    if (pType == 0 || pType == 3) {
      return isAdvancedLdTemplate(template)
          || !isSimpleDiskFilter(template);
    } else if (pType == 4 || pType == 5) {
      TPDTemplateValueBool zeroFillProp = template.getPolTPBZeroProp();
      if (zeroFillProp != null && !zeroFillProp.isUnspecified()) {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * Selects the combo item whose name matches the specified name.
   * 
   * @param comboBox combo box whose selected item will be set
   * @param name the name of the combo box item
   */
  private static void setComboSelectedItem(TPDComboBox comboBox, String name) {
    int size = comboBox.getItemCount();
    
    // Both sides are trimmed before comparing; name must not be null, and every item must be a
    // TPDBaseObject with a name. The first match wins, and no match leaves the selection
    // unchanged.
    name = name.trim();
    for (int i = 0; i < size; i++) {
      // get each entry from combo box.
      TPDBaseObject settingValue = (TPDBaseObject) comboBox.getItemAt(i);
      
      // the object name is the string to be displayed.
      if (settingValue.getName().trim().equals(name)) {
        comboBox.setSelectedItem(settingValue);
        break;
      }
    }
  }
  
  /**
   * Sets the selected item according to the specified template value, whose value is of string
   * value.
   * 
   * @param stringProp represents the specified template value.
   * @param comboBox the combo box whose selected item to be set with the specified template value.
   */
  public static boolean setSelectedTemplateStringValue(TPDTemplateValueString stringProp,
      TPDComboBox comboBox) {
    if (stringProp == null) {
      setComboToDefaultSelectedIndex(comboBox);
      comboBox.setEnabled(false);
      
      return UNINCLUCED_OPTION;
    }
    
    if (!stringProp.isUnspecified()) {
      setComboSelectedItem(comboBox, stringProp.getValue());
    } else {
      setComboToDefaultSelectedIndex(comboBox);
    }
    
    comboBox.setEnabled(!stringProp.isReadOnly());
    return !UNINCLUCED_OPTION;
  }
  
  /**
   * Loads the values of LD settings with an LD template objects, including "Set Size", "Step
   * size","Availability" etc.
   * 
   * @param array TPDStorageArray object
   * @param template TPDTemplate object with LD template type
   * @param modifiedTemplate TPDLdSettingsTemplateIfc object to be filled
   * @throws TPDException
   */
  public static void loadLDTemplateValues(TPDStorageArray array, TPDTemplate template,
      TPDLdSettingsTemplateIfc modifiedTemplate) throws TPDException {
    // Fetches the array's LD settings on every call. A null template property yields a null
    // setting, see createLDTemplateValueSetting.
    TPDLdSettings settings = m_provisioningManager.getLdSettings(array);
    
    // Get TPDTemplateValue setting and prop
    modifiedTemplate.setRaid(createLDTemplateValueSetting(settings.getRaid(), template
        .getRaidProp()));
    modifiedTemplate.setSetSize(createLDTemplateValueSetting(settings.getSetSize(), template
        .getSetSizeProp()));
    modifiedTemplate.setAvail(createLDTemplateValueSetting(settings.getAvailability(), template
        .getAvailabilityProp()));
    modifiedTemplate.setStepSize(createLDTemplateValueSetting(settings.getStepSize(), template
        .getStepSizeProp()));
    modifiedTemplate.setPrefCh(createLDTemplateValueSetting(settings.getPrefChunklets(), template
        .getPrefChunkletsProp()));
    // Row size is converted through TPDLdSettingsUtil rather than createLDTemplateValueSetting.
    modifiedTemplate.setRowSize(TPDLdSettingsUtil.convertRowSize(settings, template.getRowSizeProp()));
  }
  
  /**
   * Creates a Value Setting object according value in prop
   * 
   * @param settings setting values of type TPDSetting
   * @param prop TPDTemplateValue object
   * @return TPDTemplateValueSetting Created TPDTemplateValue Setting object
   */
  
  public static TPDTemplateValueSetting createLDTemplateValueSetting(TPDSetting settings,
      TPDTemplateValue prop) {
    TPDTemplateValueSetting setting = null;
    // A null prop yields null, not an empty setting.
    if (prop != null) {
      setting = new TPDTemplateValueSetting();
      if (prop instanceof TPDTemplateValueNumber) {
        // The long template value is narrowed to int by the cast; values outside the int range
        // wrap.
        setting.setValue(SmProvisioningUtil.getTPDSettingValue(settings, (int) ((TPDTemplateValueNumber) prop)
            .getValue()));
      } else if (prop instanceof TPDTemplateValueXlat) {
        TPDXlatType value = ((TPDTemplateValueXlat) prop).getValue();
        // An Xlat prop without a value, or a prop of any other value type, still gets a setting
        // carrying its read-only and unspecified flags.
        if (value != null) {
          setting.setValue(SmProvisioningUtil.getTPDSettingValue(settings, (int) value.getID()));
        }
      }
      setting.setReadOnly(prop.isReadOnly());
      setting.setUnspecified(prop.isUnspecified());
    }
    return setting;
  }
  
  /**
   * Creates combo box for a system selection, with templates available
   * 
   * @return combo box with a system selection
   */
  public static TPDComboBox createSystemComboForCopyTemplate(TPDOperation operation) {
    // Fields used here and not declared in this class, such as m_gui, m_api and
    // m_provisioningManager, are inherited from SmProvisioningUtil.
    TPDComboBox comboBox = new TPDComboBox();
    comboBox.setRenderer(new SmSystemNameListRenderer());
    
    try {
      // Get all systems/arrays from ArrayManager
      List<TPDBaseObject> storageArrays = m_gui.getArrayManager().getAllArrays();
      
      if (storageArrays != null && !storageArrays.isEmpty() && storageArrays.size() > 1) {
        Collections.sort(storageArrays, new TPDComparator());
      }
      
      for (TPDBaseObject array : storageArrays) {
        List<TPDBaseObject> templates = m_provisioningManager
            .getTemplates((TPDStorageArray) array);
        
        if (templates != null && !templates.isEmpty()) {
          // Add array if has templates
          if (operation == null || m_api.isOperationAllowed(array.getUID(), operation)) {
            comboBox.addItem((TPDStorageArray) array);
          }
        }
      }
    }
    
    catch (TPDException e) {
      // On failure the combo keeps the arrays added so far.
      m_gui.getExceptionHandler().handleTPDException(m_logger, e);
    }
    return comboBox;
  }
  
  /**
   * Populates a JComboBox with CPGs associated to a specific system and keeps the selected item if
   * possible
   * 
   * @param comboBox combo box to be populated
   * @param system TPDStorageArray object representing a system
   */
  public static void populateCPGComboBox(TPDComboBox comboBox, TPDStorageArray system) {
    if (comboBox == null) {
      if (m_logger.isDebugEnabled()) {
        m_logger.debug("comboBox is null");
      }
      return;
    }
    
    // get old selected item
    Object selectedItem = comboBox.getSelectedItem();
    boolean containsSelectedItem = false;
    
    comboBox.removeAllItems();
    
    try {
      List<TPDBaseObject> cpgs = null;
      
      cpgs = m_provisioningManager.getCpgs(system);
      
      if (cpgs != null && !cpgs.isEmpty() && cpgs.size() > 1) {
        Collections.sort(cpgs, new TPDComparator());
      }
      
      for (TPDBaseObject cpg : cpgs) {
        comboBox.addItem(cpg);
        // The old item is matched by UID, so a freshly loaded object with the same UID still
        // counts as present.
        if (selectedItem != null && cpg.getUID().equals(((TPDBaseObject) selectedItem).getUID())) {
          containsSelectedItem = true;
        }
      }
    } catch (TPDException e) {
      // On failure the selection rules below still run on whatever items were added.
      m_errorHandler.handleTPDException(m_logger, e);
    }
    
    // select old selected item if possible
    if (selectedItem != null && containsSelectedItem) {
      comboBox.setSelectedItem(selectedItem);
    }
    // clear the selection if more than one item
    else if (comboBox.getItemCount() > 1) {
      comboBox.setSelectedIndex(-1);
    }
    // select first item
    else if (comboBox.getItemCount() > 0) {
      comboBox.setSelectedIndex(0);
    }
  }
  
  /**
   * Sets the selected combo item for CPG combo boxes.
   * 
   * @param comboxBox combo box whose selected item will be set
   * @param name the name of the combo box item
   */
  public static void setCPGComboBox(TPDComboBox comboxBox, String name) {
    int size = comboxBox.getItemCount();
    
    for (int i = 0; i < size; i++) {
      // get each entry from combo box
      Object item = comboxBox.getItemAt(i);
      
      if (item instanceof TPDCpg) {
        // the object name is the string to be displayed
        TPDCpg cpg = (TPDCpg) item;
        
        // Exact, untrimmed name match, and only TPDCpg items are considered; no match clears the
        // selection.
        if (cpg.getName().equals(name)) {
          comboxBox.setSelectedIndex(i);
          return;
        }
      }
    }
    // reset the selection to -1
    comboxBox.setSelectedIndex(-1);
  }
  
  /**
   * Get copy CPG property, base CPG settings will be used if the copy CPG property does not
   * exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueString
   */
  public static TPDTemplateValueString getCopyCpgProperty(TPDTemplateVolume vvTemplate,
      boolean is2SDEnabled) {
    TPDTemplateValueString cpgProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // For TPVV only the copy CPG property is used, with no fallback, so this may return null.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      cpgProp = vvTemplate.getCopyCpgProp();
    } else {
      // only 2SD enabled array could has 'copyCPG' properties
      if (is2SDEnabled) {
        // vv base 2SD system
        cpgProp = vvTemplate.getCopyCpgProp();
      }
      if (cpgProp == null) {
        // vv base 3par system
        cpgProp = vvTemplate.getCpgProp();
      }
    }
    return cpgProp;
  }
  
  /**
   * Get copy CPG allocation warning property, base CPG settings will be used if the copy CPG
   * property does not exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueNumber
   */
  public static TPDTemplateValueNumber getCopyAllocationWarningProperty(
      TPDTemplateVolume vvTemplate, boolean is2SDEnabled) {
    TPDTemplateValueNumber allocWarnProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // Same selection rule as getCopyCpgProperty, applied to the allocation warning.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      allocWarnProp = vvTemplate.getCopyAllocWarnProp();
    } else {
      // only 2SD enabled array could has "copy CPG" properties
      if (is2SDEnabled) {
        // vv base 2SD system
        allocWarnProp = vvTemplate.getCopyAllocWarnProp();
      }
      if (allocWarnProp == null) {
        // vv base 3par system
        allocWarnProp = vvTemplate.getAllocWarnProp();
      }
    }
    return allocWarnProp;
  }
  
  /**
   * Get copy CPG allocation limit property, base CPG settings will be used if the copy CPG
   * property does not exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueNumber
   */
  public static TPDTemplateValueNumber getCopyAllocationLimitProperty(
      TPDTemplateVolume vvTemplate, boolean is2SDEnabled) {
    TPDTemplateValueNumber allocLimitProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // Same selection rule as getCopyCpgProperty, applied to the allocation limit.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      allocLimitProp = vvTemplate.getCopyAllocLimitProp();
    } else {
      // only 2SD enabled array could has "copy CPG" properties
      if (is2SDEnabled) {
        // vv base 2SD system
        allocLimitProp = vvTemplate.getCopyAllocLimitProp();
      }
      if (allocLimitProp == null) {
        // vv base 3par system
        allocLimitProp = vvTemplate.getAllocLimitProp();
      }
    }
    return allocLimitProp;
  }
  
  /**
   * Get user CPG property, Base CPG information will be used if <code>TPDTemplateValueString</code>
   * object does not exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueString
   */
  public static TPDTemplateValueString getUserCpgProperty(TPDTemplateVolume vvTemplate,
      boolean is2SDEnabled) {
    TPDTemplateValueString cpgProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // User CPG properties apply only to TPVV; any other or missing TpType returns null.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      // only 2SD enabled array could has "user CPG" properties
      if (is2SDEnabled) {
        // vv base 2SD system
        cpgProp = vvTemplate.getUserCpgProp();
      }
      if (cpgProp == null) {
        // vv base 3par system
        cpgProp = vvTemplate.getCpgProp();
      }
    }
    
    return cpgProp;
  }
  
  /**
   * Get user CPG allocation warning property, base CPG settings will be used if
   * <code>TPDTemplateValueNumber</code> object does not exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueNumber
   */
  public static TPDTemplateValueNumber getUserAllocationWarningProperty(
      TPDTemplateVolume vvTemplate, boolean is2SDEnabled) {
    TPDTemplateValueNumber allocWarnProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // Same rule as getUserCpgProperty: TPVV only, user property on 2SD, else the plain property.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      // only 2SD enabled array could has "user CPG" properties
      if (is2SDEnabled) {
        // vv base 2SD system
        allocWarnProp = vvTemplate.getUserAllocWarnProp();
      }
      if (allocWarnProp == null) {
        // vv base 3par system
        allocWarnProp = vvTemplate.getAllocWarnProp();
      }
    }
    
    return allocWarnProp;
  }
  
  /**
   * Get user CPG allocation limit property, base CPG settings will be used if
   * <code>TPDTemplateValueNumber</code> object does not exist.
   * 
   * @param vvTemplate volume template
   * @param is2SDEnabled system has 2SD enabled or not
   * @return TPDTemplateValueNumber
   */
  public static TPDTemplateValueNumber getUserAllocationLimitProperty(
      TPDTemplateVolume vvTemplate, boolean is2SDEnabled) {
    TPDTemplateValueNumber allocLimitProp = null;
    TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
    
    // Same rule as getUserCpgProperty, applied to the allocation limit.
    if (tpTypeProp != null && tpTypeProp.getValue() == TPDTpType.TPVV) {
      // only 2SD enabled array could has "user CPG" properties
      if (is2SDEnabled) {
        // vv base 2SD system
        allocLimitProp = vvTemplate.getUserAllocLimitProp();
      }
      if (allocLimitProp == null) {
        // vv base 3par system
        allocLimitProp = vvTemplate.getAllocLimitProp();
      }
    }
    
    return allocLimitProp;
  }
  
  /**
   * Checks whether the template has copy CPG or CPG allocation properties.
   * 
   * @param vvtemplate volume template
   * @return boolean
   */
  public static boolean hasCopyCpgInfo(TPDTemplateVolume vvtemplate) {
    // Any one of these six makes the template count as having copy CPG info, including the plain
    // CPG, allocation warning and allocation limit properties. setProvisioningCombo uses this to
    // pick 3 over 0 and 2 over 1.
    return (vvtemplate.getCopyCpgProp() != null)
        || (vvtemplate.getCopyAllocLimitProp() != null)
        || (vvtemplate.getCopyAllocWarnProp() != null)
        || (vvtemplate.getAllocLimitProp() != null)
        || (vvtemplate.getAllocWarnProp() != null)
        || (vvtemplate.getCpgProp() != null);
  }
}

/*
 * Adds LD size controls to the shared general-page components: a label, a numeric text field and a
 * unit combo. The controls are driven by the selected LD template. The constructor runs the init
 * steps in a fixed order, because the unit combo is bound to the size field when it is created.
 * The template methods set the size text and enable or lock the size controls according to the
 * template's size property.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.common.SmGeneralViewComponentOp;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * LD General Page Specific components operation
 * 
 *
 */
public class SmLDGeneralViewComponentOp extends SmGeneralViewComponentOp
{
    static Logger m_logger = Logger.getLogger(SmLDGeneralViewComponentOp.class);
    
    protected TPDTextField m_sizeField = null;
    protected JLabel m_sizeLabel = null;
    protected TPDComboBox m_sizeUnitCombo = null;
    
    public SmLDGeneralViewComponentOp(TPDOperation operation)
    {
        super();
        // Text fields are created before initSizeUnitComboBox, which needs m_sizeField to exist.
        initLabelsComponents();
        initComboBoxComponents(operation);
        initTextFieldComponents();
        initSizeUnitComboBox();
        initCheckBoxComponents();
    }
    
    @Override
    public void initLabelsComponents()
    {
        super.initLabelsComponents();
        m_sizeLabel = new JLabel(TPDI18N.getString("common.label.size"));
    }
    
    @Override
    public void initTextFieldComponents()
    {
        super.initTextFieldComponents();
        // The size field accepts only ANY_NUMBER input and is registered under the key size.
        m_sizeField = createTextField(TPDRegexDocumentFilter.ANY_NUMBER,
                "size", 
                true, "");
    }
    
    public void initSizeUnitComboBox()
    {
        // The combo is created with the size field already built; called before
        // initTextFieldComponents, it would receive null.
        m_sizeUnitCombo = createUnitCombo("sizeUnit", m_sizeField);
    }
    
    //--------------------------------------
    // Getters
    //--------------------------------------
    
    public JLabel getSizeLabel()
    {
        return m_sizeLabel;
    }
    
    public TPDTextField getSizeField()
    {
        return m_sizeField;
    }
    
    public TPDComboBox getSizeUnitCombo()
    {
        return m_sizeUnitCombo;
    }

  //--------------------------------------
    // Operation method
    //--------------------------------------
   
    public void setAllUnitComboSelected(String unit)
    {
        m_sizeUnitCombo.setSelectedItem(unit);
    }
    
    public void setSizeText(final TPDTemplateLD template) {
	// A null template leaves the field unchanged.
	if(template==null) {
	    return;
	}
	long value = 0;
	TPDTemplateValueNumber templateValue = template.getSizeProp();
	// The value starts at 0. A template with no size property becomes -1 only when its system
	// options are read-only. Otherwise the property's value is used: a size property of 100 is
	// written as 100 in the currently selected unit.
	if (templateValue == null) {
	    if(template.isSysOptionsReadOnly()) {
		value = -1;
	    }
	} else {
	    value = templateValue.getValue();
	}
	setSettingText(m_sizeField, value, "", (String) m_sizeUnitCombo.getSelectedItem());
    }

    public void setSizeText(final long value) {
	// The text is formatted in whatever unit the combo currently shows.
	setSettingText(m_sizeField, value, "", (String) m_sizeUnitCombo.getSelectedItem());
    }


    public void setSizeEnabledBaseOnTemplate(){
          if(m_templateCombo !=null){
             TPDTemplateLD template = (TPDTemplateLD)getSelectedTemplate();
             // No template, or the NONE template, leaves size editable. A real template locks size
             // only when it carries a read-only size property; with no property, size stays
             // editable.
             if(template == null || SmTemplateUtil.isTemplateNONE(template)){
                 m_sizeField.setEnabled(true);
                 m_sizeUnitCombo.setEnabled(true);
             }else{
                  TPDTemplateValueNumber value = template.getSizeProp();
                  boolean enable = value == null ? true: value.isReadOnly() == false;
                  m_sizeField.setEnabled(enable);
                  m_sizeUnitCombo.setEnabled(enable);
                 }
             }else{
                 // Without a template combo, the enabled state is left unchanged and the case is
                 // only logged.
                 m_logger.debug("ERROR: template combo box is NULL.");
             }
  }
    
    @Override
    public void setEnableAll(boolean enabled)
    {
          // update common components
          super.setEnableAll(enabled);
          // update specific components
          m_sizeField.setEnabled(enabled);
          // The size controls follow the same enabled state as the common components.
          m_sizeUnitCombo.setEnabled(enabled);
    }
    /**
     * update Text field text content with template data;
     */
    public void updateSizeTextFieldWithTemplateData(){
      if(m_templateCombo !=null){
            TPDTemplate template = getSelectedTemplate();   
            // Only a template that is not NONE and is a TPDTemplateLD writes its size into the
            // field. Without a template combo, nothing happens.
            if(SmTemplateUtil.isTemplateNONE(template))
                return;
            if(template instanceof TPDTemplateLD == false)
                return;
            TPDTemplateLD tld = (TPDTemplateLD)template;
            setSizeText(tld);
            
     }
    }
    
    
    
}

/*
 * Builds the general page of the LD template wizard. The page has a size row (value, unit and
 * override box behind an include check box) above the device type, device speed, RAID and set size
 * rows. The control names double as the wizard data keys that the summary page and the result
 * producer read. When editing, the rows are filled from the template, and the stored size is shown
 * in the default unit; a new template only gets its unit preset. Size is validated only when
 * included, and dispose drops the page's own size controls after the base cleanup.
 */
package com.zennoro.inform.ui.sm.provisioning.template.ld;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigGeneralPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The general page of the template configuration/creation wizard
 */
public class SmTemplateLDConfigGeneralPage extends
		SmAbstractTemplateConfigGeneralPage {

	protected TPDTextField m_sizeField;
	protected JCheckBox m_sizeIncludeCheckBox;
	protected JCheckBox m_sizeOverrideCheckBox;
	protected TPDComboBox m_unitCombo;

    @Override
	protected JComponent[][] getGeneralComponents(TPDStorageArray system) {
		// Runs before the rows are assembled, because those rows use the device, RAID and set size
		// controls.
		createDeviceComponents(system);
		// The field takes numbers only, through its document filter, and the unit combo is created
		// tied to this field.
		m_sizeField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
		m_unitCombo = SmProvisioningUtil.createtUnitComboBox(m_sizeField);
		m_sizeOverrideCheckBox = new JCheckBox();
		// The include box is given the size field, the unit combo and the override box as its
		// dependent controls.
		m_sizeIncludeCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.size"), false,
				TPDRegexDocumentFilter.DEFAULT, new JComponent[] {m_sizeField,m_unitCombo,m_sizeOverrideCheckBox}, false);
	
		//name the controls for the Recap property map
		m_sizeField.setName("size");
		// These names are also wizard data keys. includeSize and overrideSize are read by the
		// summary page; size, sizeUnit, includeSize and overrideSize are read by the result
		// producer. Renaming one breaks those reads.
		m_unitCombo.setName("sizeUnit");
		m_sizeIncludeCheckBox.setName("includeSize");
		m_sizeOverrideCheckBox.setName("overrideSize");
		
		// Each row is an include box, a value control and a wrapped override box. The first row
		// holds the title components.
		return new JComponent[][] {
				createTitleComponents(),
				{m_sizeIncludeCheckBox,new TPDMajorAndMinorLinePanel(m_sizeField,m_unitCombo),SmProvisioningUtil.wrapCheckBox(m_sizeOverrideCheckBox)},
				{m_deviceTypeIncludeCheckBox, m_deviceTypeCombo,SmProvisioningUtil.wrapCheckBox(m_deviceTypeOverrideCheckBox)},
				{m_deviceSpeedIncludeCheckBox, m_deviceSpeedCombo,SmProvisioningUtil.wrapCheckBox(m_deviceSpeedOverrideCheckBox)},
			    {m_raidIncludeCheckBox,m_raidCombo,SmProvisioningUtil.wrapCheckBox(m_raidOverrideCheckBox)},
			    {m_setSizeIncludeCheckBox, m_setSizeCombo,SmProvisioningUtil.wrapCheckBox(m_setSizeOverrideCheckBox)}
			    };
	}

    @Override
    protected String validateGeneralData(TPDStorageArray system) {
        // When size is not included, the field is not checked at all and null is returned,
        // whatever the field holds.
        if(!m_sizeIncludeCheckBox.isSelected()) return null;
        String text = m_sizeField.getText();
        // The raw text and the currently selected unit are checked together against the system.
        return SmProvisioningUtil.validateLDSizeField(system, text, (String)m_unitCombo.getSelectedItem());
    }

	@Override
	protected void initConfigState(SmTemplateConfigState configState) {
	    initFilter(configState);
         configState.setInitSize();
    }

    @Override
    protected void renderingInitedPage(
            SmTemplateWizardResultProducer resultProducer, Map wizardData) {
        renderInitedFilter(resultProducer, wizardData);
    }

    @Override
    protected void renderEditGeneralPanel(SmTemplateWizardResultProducer resultProducer, TPDTemplate template, Map wizardData) {
        renderEditDevice(resultProducer, template);
        String defaultUnit = (String)wizardData.get("defaultUnit");
        // The unit is selected before the stored size is converted, so the text appears in that
        // same default unit.
        m_unitCombo.setSelectedItem(defaultUnit);
        TPDTemplateValueNumber userSpacePorperty = getSizePorperty(template);
        // A null size property means the template has no size. The include box is then cleared,
        // and the field and override box are left untouched.
        boolean included = userSpacePorperty!=null;
        m_sizeIncludeCheckBox.setSelected(included);
        if(included) {
        	long value = userSpacePorperty.getValue();
        	m_sizeField.setText(resultProducer.convertInitialSize(value, defaultUnit));
        	// Override is checked only when the property is not read-only. For example, a
        	// read-only size shows the override box unchecked.
        	m_sizeOverrideCheckBox.setSelected(!userSpacePorperty.isReadOnly());
        }
    }

    protected TPDTemplateValueNumber getSizePorperty(TPDTemplate template) {
        // The cast requires an LD template; any other TPDTemplate subtype throws
        // ClassCastException here.
        TPDTemplateValueNumber userSpacePorperty = ((TPDTemplateLD)template).getSizeProp();
        return userSpacePorperty;
    }
    
    public static String getDescription() {
        return TPDI18N.getString("common.label.general");
    }

    @Override
    protected void initGeneralComponents(Map wizardData) {
        // For a new template only the unit is preset, taken from the defaultUnit entry.
        String defaultUnit = (String)wizardData.get("defaultUnit");
        m_unitCombo.setSelectedItem(defaultUnit);
    }

    @Override
    public String getHelpTopic() {
        return "Tempwiz_LD";
    }

    @Override
    public void dispose() {
        // The base page is disposed first, then the size controls are dropped. Any later call that
        // uses them would hit null fields.
        super.dispose();
        m_sizeField = null;
        m_sizeIncludeCheckBox = null;
        m_sizeOverrideCheckBox = null;
        m_unitCombo = null;
    }


}

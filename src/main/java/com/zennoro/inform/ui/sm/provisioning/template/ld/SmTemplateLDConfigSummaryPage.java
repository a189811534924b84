package com.zennoro.inform.ui.sm.provisioning.template.ld;

import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigSummaryPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class SmTemplateLDConfigSummaryPage extends SmAbstractTemplateConfigSummaryPage {

	private TPDLabelField m_size = new TPDLabelField();
	
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	
	/**
	 * Get the template properties for the specific template type (to be overridden by heirs)
	 * @param wizardData the data saved in the wizard
	 * @param configState the template configuration context
	 * @param template the template object
	 * @return two dimensional JComponent array of the extra template components
	 */
	@Override
	protected JComponent[][] getGeneralComponents(Map wizardData, SmTemplateConfigState configState, TPDTemplate template) {
		TPDTemplateLD ldTemplate = (TPDTemplateLD)template;
		List<JComponent[]> generalCopmList = new ArrayList<JComponent[]>();
		// Both values are unboxed, so missing "includeSize" or "overrideSize" entries throw
		// NullPointerException.
		Boolean includeProperty = (Boolean)wizardData.get("includeSize");
		boolean allowOverride = (Boolean)wizardData.get("overrideSize");
		int editState = 0;
		// The edit state is only computed in mode 2 with an existing template. Otherwise it stays
		// 0 and the size row appears only when size is included.
		if(m_mode == 2 && ldTemplate!=null) {
			TPDTemplateValueNumber ldSizeProp = ldTemplate.getSizeProp();
			editState = getEditState(ldSizeProp, includeProperty, allowOverride);
		}
		// A non-zero edit state shows the size row even when size is no longer included.
		if(includeProperty || editState!= 0){
			// In create mode there is no template, so there is no existing size property to pass.
			configState.setLDSize(m_size, ldTemplate==null?null:ldTemplate.getSizeProp());
			addComponent(m_size, "common.label.size", allowOverride, generalCopmList, wizardData, editState);
		}
		addRaidProperty(wizardData, configState, template, generalCopmList);
		addSetSizeProperty(wizardData, configState, template, generalCopmList);
		// Rows come out in the order size, RAID, set size.
		return generalCopmList.toArray(new JComponent[0][]);
	}
	
	@Override
	public String getHelpTopic() {
	    return "Tempwiz_LD4";
	}
	
	@Override
	public void dispose() {
	    super.dispose();
	    m_size = null;
	}

}

/*
 * Defines the CPG template wizard, which runs the general, settings, filter and summary pages in
 * that order and hands the result to a CPG result producer. It also holds the ordered recap map
 * that labels and formats each CPG property on the recap. The result producer copies that map when
 * it is built, and the map's keys match the names of the include controls read from the wizard
 * data. The constructor passes everything to the base wizard. A starting template of another type
 * is dropped, and its storage array is kept as the default system; the wizard is then shown and
 * disposed.
 */
package com.zennoro.inform.ui.sm.provisioning.template.cpg;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigFilterPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigSettingsPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDiskPattern;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledPercent;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledSize;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSize;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The CPG template configuration wizard. 
 *
 */

public class SmTemplateCPGConfigWizard extends SmAbstractTemplateConfigWizard {

	static Logger m_logger = Logger.getLogger(SmTemplateCPGConfigWizard.class);
	
	/**
	 * This LinkedHashMap keeps insertion order, which sets the recap row order. Each key is the
	 * include control name the recap checks. Each value pairs a label key with either a recap
	 * formatter or a property name. It is a single static, mutable instance shared by every reader
	 * of this class.
	 */
	public static final Map<String,TPDNameValuePair> CPG_TEMPLATE_RECAP_MAP = new LinkedHashMap<String,TPDNameValuePair>() ;
	static {
		//handle each property accordingly
		CPG_TEMPLATE_RECAP_MAP.put("includePercentWarning",new TPDNameValuePair("common.label.allocationWarning",new SmRecapEnabledPercent ("warningPercent", "percentWarningEnabled"),TPDColumnType.TEXT));
		// The growth increment recap reads the size and sizeUnit keys, and it passes extra false
		// and DEFAULT arguments that the LD size entry does not. The growth warning and growth
		// limit entries below each name a value key, a unit key and an enabled key.
		CPG_TEMPLATE_RECAP_MAP.put("includeGrowthIncrement",new TPDNameValuePair("cpg.label.growIncrement",new SmRecapSize("size", "sizeUnit",false,TPDRegexDocumentFilter.DEFAULT),TPDColumnType.TEXT));
		CPG_TEMPLATE_RECAP_MAP.put("includeGrowthWarning",new TPDNameValuePair("cpg.label.growthWarning",new SmRecapEnabledSize ("growthWarning", "growthWarningUnit","growthWarningEnabled"),TPDColumnType.TEXT));
		CPG_TEMPLATE_RECAP_MAP.put("includeGrowthLimit",new TPDNameValuePair("cpg.label.growthLimit",new SmRecapEnabledSize("growthLimit", "growthLimitUnit" ,"growthLimitEnabled"),TPDColumnType.TEXT));
		CPG_TEMPLATE_RECAP_MAP.put("includeDiskPattern",new TPDNameValuePair("diskFilter.label.pattern",new SmRecapDiskPattern (),TPDColumnType.TEXT));
		// This entry and the set size entry give a plain property name instead of a formatter
		// object.
		CPG_TEMPLATE_RECAP_MAP.put("includeRaid",new TPDNameValuePair("common.label.raidType","raidType",TPDColumnType.TEXT));
		CPG_TEMPLATE_RECAP_MAP.put("includeSetsize",new TPDNameValuePair("ld.label.setSize","setSize",TPDColumnType.TEXT));
		// The allocation settings are added last. A key that is already present would keep its
		// position and take the new value, which is how LinkedHashMap handles re-insertion.
		CPG_TEMPLATE_RECAP_MAP.putAll(ALLOCATION_SETTING_RECAP_MAP);
	}
	
	/**
	 * @param mode
	 *            - The create/modify mode
	 * @param object
	 *            {TPDBaseObject} An object to be filled into the Wizard as
	 *            default. This can be <code>null</code>
	 * @param defaultUnit
	 *            The initial size unit the size should be shown at.
	 */

	public SmTemplateCPGConfigWizard(int mode, TPDBaseObject object,String defaultUnit) {		
	  
		// The array sets the page order. The title key is the same one the result producer passes
		// to its error handlers.
		super("smCPGTemplateConfig.title",mode,defaultUnit,object,new SmWizardPage[]{ new SmTemplateCPGConfigGeneralPage(),new SmTemplateConfigSettingsPage(),new SmTemplateConfigFilterPage(),new SmTemplateCPGConfigSummaryPage()}
		,new SmTemplateCPGWizardResultProducer(){});
	      
        // A starting object that is not a CPG template is not edited here. It is cleared, and its
        // storage array becomes the default system. For example, passing an LD template starts a
        // new CPG template on that LD template's array.
        Object obj = m_initProps.get("object");
        if (obj != null && ((TPDTemplate) obj).getType() != TPDTemplateType.CPG) {
            m_initProps.put("object", null);
            m_initProps.put(DEFAULT_SYSTEM, m_arrayManager.getStorageArray((TPDTemplate) obj));
        }
		// dispose runs directly after show returns.
		show(750, 620);
		dispose();
	}

	
}

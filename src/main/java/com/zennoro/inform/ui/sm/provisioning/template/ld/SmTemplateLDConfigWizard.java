/*
 * Defines the LD template wizard, which runs the general, settings, filter and summary pages and
 * uses an LD result producer. It also holds the ordered recap map for LD properties. The result
 * producer copies that map when it is built, and the map's keys match the control names set on the
 * LD general page. The constructor clears a starting template that is not an LD template, keeping
 * that template's storage array as the default system. It then shows the wizard and disposes it.
 */
package com.zennoro.inform.ui.sm.provisioning.template.ld;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigFilterPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigSettingsPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDiskPattern;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSize;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The LD template configuration wizard. 
 *
 */

public class SmTemplateLDConfigWizard extends SmAbstractTemplateConfigWizard {

	static Logger m_logger = Logger.getLogger(SmTemplateLDConfigWizard.class);

	/**
	 * Entry order is the recap row order: size, disk pattern, RAID, set size, then the shared
	 * allocation settings. Keys are include control names, such as includeSize on the general
	 * page.
	 */
	public static final Map<String,TPDNameValuePair> LD_TEMPLATE_RECAP_MAP = new LinkedHashMap<String,TPDNameValuePair>() ;
	static {
		// Size uses the two-argument formatter over the size and sizeUnit keys.
		LD_TEMPLATE_RECAP_MAP.put("includeSize",new TPDNameValuePair("common.label.size",new SmRecapSize ("size", "sizeUnit"),TPDColumnType.TEXT));
		LD_TEMPLATE_RECAP_MAP.put("includeDiskPattern",new TPDNameValuePair("diskFilter.label.pattern",new SmRecapDiskPattern (),TPDColumnType.TEXT));
		LD_TEMPLATE_RECAP_MAP.put("includeRaid",new TPDNameValuePair("common.label.raidType","raidType",TPDColumnType.TEXT));
		LD_TEMPLATE_RECAP_MAP.put("includeSetsize",new TPDNameValuePair("ld.label.setSize","setSize",TPDColumnType.TEXT));
		LD_TEMPLATE_RECAP_MAP.putAll(ALLOCATION_SETTING_RECAP_MAP);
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

	public SmTemplateLDConfigWizard(int mode, TPDBaseObject object,String defaultUnit) {		
		// Pages appear in array order. The title key is the same one the result producer passes to
		// its error handlers.
		super("smLDTemplateConfig.title",mode,defaultUnit,object,new SmWizardPage[]{ new SmTemplateLDConfigGeneralPage(),new SmTemplateConfigSettingsPage(),new SmTemplateConfigFilterPage(),new SmTemplateLDConfigSummaryPage()}
			,new SmTemplateLDWizardResultProducer());
		// A template of any other type is not edited here. For example, passing a CPG template
		// opens a new LD template on that CPG template's array.
		Object obj = m_initProps.get("object");
        if (obj != null && ((TPDTemplate) obj).getType() != TPDTemplateType.LD) {
            m_initProps.put("object", null);
            m_initProps.put(DEFAULT_SYSTEM, m_arrayManager.getStorageArray((TPDTemplate) obj));
        }
		// dispose follows directly after show returns.
		show(650, 550);
		dispose();
	}

}

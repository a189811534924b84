/*
 * The disk filter step of the advanced CPG edit wizard. Once the page is initialised, validation
 * marks the producer as selected by filter when the filter string differs from its initial value.
 * It then passes the producer the data of all pages and sets forward navigation from the
 * producer's finishable state.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.common.SmConfigFilterPage;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmCPGEditFilterPage extends SmConfigFilterPage {
	static Logger m_logger = Logger.getLogger(SmCPGEditFilterPage.class);
	
	/**
	 * Never returns a message, so it never blocks the page. Mode 3 is set only when the page is
	 * initialised and the producer's config state is finishable; every other path sets mode 1. The
	 * comparison is null-aware, so a null filter string against a null initial one does not count
	 * as a change.
	 */
	protected String validateContents(Component comp, Object event) {
		if (m_inited) {
			Map dataMap = 	getAllPagesDataMap();
			
			SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
			String newfilterString = (String)dataMap.get("filterString");

			producer.setSelectedByFilter(
				!TPDStringUtil.nullEquals(newfilterString, m_initFilterString)
			);
		        
			producer.setWizardData(dataMap);
			if (producer.getConfigState().isFinishable()) {
				setForwardNavigationMode(3);
				return null;
			}	 
		}

		setForwardNavigationMode(1);
		return null;
	}

	public String getHelpTopic() {
		return "Editing_an_Advanced_CPG_Step3DiskFilter_EditingAdvancedCPG";
	}

	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.filter");
	}
}

/*
 * Allocation settings step of the CPG edit wizard: after the parent renders, the first display
 * with a CPG in the wizard data records that CPG's availability, step size and preferred chunklets
 * as initial values in the producer's config state, and leaving the page saves by populating the
 * object.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;

public class SmCPGEditSettingsPage extends SmCPGConfigSettingsPage {
    static Logger m_logger = Logger.getLogger(SmCPGEditSettingsPage.class);
    private boolean m_initialized = false;

    @Override
    public void renderingPage() {
        super.renderingPage();

        Map map = getWizardDataMap();

        if (!m_initialized) {
            TPDCpg cpg = (TPDCpg) map.get("object");

            if (null != cpg) {
                m_cpgProducer.setWizardData(map);

                // The config state must already exist here; the general page's handleSystemChanged
                // creates it when the producer has none.
                SmCPGConfigState configState = (SmCPGConfigState) m_cpgProducer.getConfigState();

                configState.setInitAvailability();
                configState.setInitStepSize();
                configState.setInitPrefChunklets();
            }
        }

        // Set even when the map holds no CPG, so the initial values are read at most on the first
        // display.
        m_initialized = true;
    }

    @Override
    protected void saveCustomData() {
        populateNewObject();
    }

    @Override
    public String getHelpTopic() {
        return "Editing_an_Advanced_CPG_Step2AllocationSettings_EditingAdvancedCPG";
    }

    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.setting");
    }
}

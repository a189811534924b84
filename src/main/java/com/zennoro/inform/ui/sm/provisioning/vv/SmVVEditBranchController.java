/*
 * Picks the page sequence for editing a virtual volume from the "system", "provisioningType" and
 * "advanced" entries in the settings map, and caches one wizard per sequence. getWizardForStep
 * first passes those values to the result producer, then builds a cache key and returns the stored
 * wizard if one exists. Otherwise it assembles the pages through lazy getters and stores the new
 * wizard. Page instances are shared: a single CPG settings or policy geometry page object can
 * appear in both a basic and an advanced wizard. dispose releases the cache and every page that
 * was created.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigBranchController;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.util.TPDI18N;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class SmVVEditBranchController extends SmConfigBranchController {
	
	static Logger m_logger = Logger.getLogger(SmVVEditBranchController.class);
	/**
	 * Keyed by provisioning type plus the advanced flag, with "2SD" appended for tpvv on 2SD
	 * arrays; a type string "T" gives keys such as "Tfalse", "Ttrue" or "Tfalse2SD".
	 * getWizardForStep must not run after dispose, which sets this map to null.
	 */
	private Map<String, Wizard> m_wizardMap = new HashMap<String, Wizard>();
	
	/**
	 * Each page field stays null until its getter first builds it. The same instance is then
	 * reused by every wizard whose page list includes it, and dispose releases it once.
	 */
	private SmWizardPage m_policyGeometryPage = null;
	private SmWizardPage m_tpvvPolicyGeometryPage = null;
	private SmWizardPage m_cpvvCPGSettingsPage = null;
	private SmWizardPage m_fpvvCopyCPGSettingsPage = null;
	private SmWizardPage m_tpvv2SDCPGSettingsPage = null;
	private SmWizardPage m_cpvvSummaryPage = null;
	private SmWizardPage m_advancedCpvvSummaryPage = null;
	private SmWizardPage m_fpvvSummaryPage = null;
	private SmWizardPage m_advancedFpvvSummaryPage = null;
	private SmWizardPage m_tpvvSummaryPage = null;
	private SmWizardPage m_advancedTpvvSummaryPage = null;


	public SmVVEditBranchController(SmWizardPage wizardPage,
			SmAbstractWizardResultProducer resultProducer) {
		super(wizardPage, resultProducer);
	}
	
	/**
	 * Shared by the advanced baseVV and fpCpvv sequences, so both wizards hold the same page
	 * object.
	 */
	private SmWizardPage getPolicyGeometryPage() {
		if (m_policyGeometryPage == null) {
			m_policyGeometryPage = new SmVVEditCPVVPolicyGeometryPage(m_resultProducer);
		}
		return m_policyGeometryPage;
	}
	
	private SmWizardPage getTPVVPolicyGeometryPage() {
		if (m_tpvvPolicyGeometryPage == null) {
			m_tpvvPolicyGeometryPage = new SmVVEditTPVVPolicyGeometryPage(m_resultProducer);
		}
		return m_tpvvPolicyGeometryPage;
	}

	private SmWizardPage getCPVVCPGSettingsPage() {
		if (m_cpvvCPGSettingsPage == null) {
			m_cpvvCPGSettingsPage = new SmVVEditCPVVCPGSettingsPage(m_resultProducer);
		}
		return m_cpvvCPGSettingsPage;
	}

	private SmWizardPage getFPVVCopyCPGSettingsPage() {
		if (m_fpvvCopyCPGSettingsPage == null) {
			m_fpvvCopyCPGSettingsPage = new SmVVEditFPVVCopyCPGSettingsPage(m_resultProducer);
		}
		return m_fpvvCopyCPGSettingsPage;
	}

	private SmWizardPage getTPVV2SDCPGSettingsPage() {
		if (m_tpvv2SDCPGSettingsPage == null) {
			m_tpvv2SDCPGSettingsPage = new SmVVEditTPVV2SDCPGSettingsPage(m_resultProducer);
		}
		return m_tpvv2SDCPGSettingsPage;
	}
	
	/**
	 * The summary pages need the concrete SmVVConfigWizardResultProducer, so the cast throws
	 * ClassCastException if the constructor received another producer type.
	 */
	private SmWizardPage getCpvvSummaryPage() {
		if (m_cpvvSummaryPage == null) {
			m_cpvvSummaryPage = new SmVVEditCPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_cpvvSummaryPage;
	}
	
	private SmWizardPage getAdvancedCpvvSummaryPage() {
		if (m_advancedCpvvSummaryPage == null) {
			m_advancedCpvvSummaryPage = new SmVVEditAdvancedCPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_advancedCpvvSummaryPage;
	}
	
	private SmWizardPage getFpvvSummaryPage() {
		if (m_fpvvSummaryPage == null) {
			m_fpvvSummaryPage = new SmVVEditFPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_fpvvSummaryPage;
	}
	
	private SmWizardPage getAdvancedFpvvSummaryPage() {
		if (m_advancedFpvvSummaryPage == null) {
			m_advancedFpvvSummaryPage = new SmVVEditAdvancedFPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_advancedFpvvSummaryPage;
	}
	
	private SmWizardPage getTpvvSummaryPage() {
		if (m_tpvvSummaryPage == null) {
			m_tpvvSummaryPage = new SmVVEditTPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_tpvvSummaryPage;
	}
	
	private SmWizardPage getAdvancedTpvvSummaryPage() {
		if (m_advancedTpvvSummaryPage == null) {
			m_advancedTpvvSummaryPage = new SmVVEditAdvancedTPVVSummaryPage((SmVVConfigWizardResultProducer)m_resultProducer);
		}
		return m_advancedTpvvSummaryPage;
	}

	/**
	 * Get the corresponding wizard for the provided step. If the wizard
	 * doesn't exist this method will create it. Otherwise it will return the
	 * wizard.
	 * 
	 * @param step
	 *            The step.
	 * @param settings
	 *            The settings Map created by the WizardPage.
	 * @return The wizard for the requested step or null, if no provisioning
	 *         type is set or the volume parameters are rejected.
	 */
	@Override
	protected Wizard getWizardForStep(String step, Map settings) {
		TPDStorageArray array = (TPDStorageArray)settings.get("system");
		String pType = (String)settings.get("provisioningType");
		// Unboxing throws NullPointerException when "advanced" is absent. This runs before the
		// null check on the provisioning type.
		boolean advanced = (Boolean)settings.get("advanced");
		
		if (pType == null) {
			return null;
		}
		
		// set the volume parameters in the result producer
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer)m_resultProducer;
		// Runs on every call, including calls that return a cached wizard, so the producer always
		// holds the current type, flag and array; a rejection returns null and builds nothing.
		if (!producer.setVolumeParameters(pType, advanced, array)) {
			return null;
		}
		
		// fetch the wizard from the wizard map if it exists
		String provisioning = null;
		// Only tpvv depends on whether the array is 2SD, so only tpvv gets the extra suffix. This
		// keeps the 2SD and non-2SD page lists in separate cache entries.
		if (pType.equals(TPDI18N.getString("vv.type.tpvv")) && SmProvisioningUtil.is2SD(array)) {
			provisioning = pType + advanced + "2SD";
		} else {
			provisioning = pType + advanced;
		}
		
		Wizard wizard = m_wizardMap.get(provisioning);
		
		if (wizard != null) {
			return wizard;
		}

		// create the pages for the wizard
		SmWizardPage[] wizardPages = null;

		// Each type has a basic list ending in its summary page, and an advanced list that inserts
		// a policy geometry page and ends in the advanced summary.
		if (pType.equals(TPDI18N.getString("vv.type.baseVV"))) {
			if (!advanced) {
				wizardPages = new SmWizardPage[] {
					getCPVVCPGSettingsPage(), 
					getCpvvSummaryPage()
				};
			} else {
				wizardPages = new SmWizardPage[] {
					getCPVVCPGSettingsPage(), 
					getPolicyGeometryPage(),
					getAdvancedCpvvSummaryPage()
				};
			}
		} else if (pType.equals(TPDI18N.getString("vv.type.fpCpvv"))) {
			if (!advanced) {
				wizardPages = new SmWizardPage[] {
					getFPVVCopyCPGSettingsPage(),
					getFpvvSummaryPage()
				};
			} else {
				wizardPages = new SmWizardPage[] {
					getFPVVCopyCPGSettingsPage(),
					getPolicyGeometryPage(),
					getAdvancedFpvvSummaryPage()
				};
			}
		} else if (pType.equals(TPDI18N.getString("vv.type.tpvv"))) {
			// On 2SD arrays a tpvv edit starts with the 2SD CPG settings page; otherwise tpvv has
			// no settings page, and the basic path is the summary alone.
			if (SmProvisioningUtil.is2SD(array)) { //do 2SD
				if (!advanced) {
					wizardPages = new SmWizardPage[] {
						getTPVV2SDCPGSettingsPage(),
						getTpvvSummaryPage()
					};
				} else {
					wizardPages = new SmWizardPage[] {
						getTPVV2SDCPGSettingsPage(),
						getTPVVPolicyGeometryPage(),
						getAdvancedTpvvSummaryPage()
					};
				}
				
			} else {
				if (!advanced) {
					wizardPages = new SmWizardPage[] {
						getTpvvSummaryPage()
					};
				} else {
					wizardPages = new SmWizardPage[] {
						getTPVVPolicyGeometryPage(),
						getAdvancedTpvvSummaryPage()
					};
				}
				
			}
		}

        // The cache key also serves as the new wizard's identifier, and the shared result producer
        // finishes it.
        wizard = WizardPage.createWizard(provisioning, wizardPages, m_resultProducer);

		
		// store the wizard in the map
		m_wizardMap.put(provisioning, wizard);
		
		// Every page is pointed at the wizard of the controller's own page, not at the sub-wizard
		// just built. Because pages are shared, a page reused by a later wizard receives the same
		// value again.
		for (SmWizardPage page : wizardPages) {
			page.setWizard(m_wizardPage.getWizard());
		}

		return wizard;
	}

	
	@Override
	public void dispose() {
		// The superclass is disposed first, then the cache is dropped. Each page is then disposed
		// through its own field, so a page that appears in several cached wizards is disposed only
		// once.
		super.dispose();
		
		if (m_wizardMap != null) {
			m_wizardMap.clear();
		}
		
		m_wizardMap = null;
		
		// Every field is disposed only if its getter ever built it, then set to null so a disposed
		// page cannot be handed out again.
		if (m_policyGeometryPage != null) {
			m_policyGeometryPage.dispose();
		}
		
		m_policyGeometryPage = null;
		
		if (m_tpvvPolicyGeometryPage != null) {
			m_tpvvPolicyGeometryPage.dispose();
		}
		
		m_tpvvPolicyGeometryPage = null;
		
		if (m_cpvvCPGSettingsPage != null) {
			m_cpvvCPGSettingsPage.dispose();
		}
		
		m_cpvvCPGSettingsPage = null;
		
		if (m_fpvvCopyCPGSettingsPage != null) {
			m_fpvvCopyCPGSettingsPage.dispose();
		}
		
		m_fpvvCopyCPGSettingsPage = null;
		
		if (m_tpvv2SDCPGSettingsPage != null) {
			m_tpvv2SDCPGSettingsPage.dispose();
		}
		
		m_tpvv2SDCPGSettingsPage = null;
		
		if (m_cpvvSummaryPage != null ) {
			m_cpvvSummaryPage.dispose();
		}
		
		m_cpvvSummaryPage = null;
		
		if (m_advancedCpvvSummaryPage != null) {
			m_advancedCpvvSummaryPage.dispose();
		}
		
		m_advancedCpvvSummaryPage = null;
		
		if (m_fpvvSummaryPage != null ) {
			m_fpvvSummaryPage.dispose();
		}
		
		m_fpvvSummaryPage = null;
		
		if (m_advancedFpvvSummaryPage != null) {
			m_advancedFpvvSummaryPage.dispose();
		}
		
		m_advancedFpvvSummaryPage = null;
		
		if (m_tpvvSummaryPage != null ) {
			m_tpvvSummaryPage.dispose();
		}
		
		m_tpvvSummaryPage = null;
		
		if (m_advancedTpvvSummaryPage != null ) {
			m_advancedTpvvSummaryPage.dispose();
		}
		
		m_advancedTpvvSummaryPage = null;
	}
}

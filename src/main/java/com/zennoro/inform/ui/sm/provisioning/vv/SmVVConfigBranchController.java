/*
 * Builds and caches the sub-wizard of advanced or basic settings pages shown for the chosen volume
 * type. getWizardForStep reads the array, provisioning type and advanced flag from the settings
 * map and asks the producer to accept them. It then picks a page sequence from the type, the
 * advanced flag and, for TPVV only, whether the array is 2SD. Pages are created lazily once and
 * shared between sequences; the policy/geometry page appears in four of them. Each built wizard is
 * cached under a key made from the type and flag, and dispose clears the cache and disposes every
 * page created.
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

/**
 * The SmVVConfigBranchController controls the VV settings wizard it displays for each provisioning an advanced mode. 
 */
public class SmVVConfigBranchController extends SmConfigBranchController {
    static Logger m_logger = Logger.getLogger(SmVVConfigBranchController.class);
    /**
     * Caches one wizard per key. A type string T with advanced false gives the key Tfalse, and a
     * 2SD TPVV array with advanced true gives Ttrue2SD.
     */
    private Map<String, Wizard> m_wizardMap = new HashMap<String, Wizard>();

	// Settings pages
	private SmWizardPage m_ldSettingsPage = null;
	/**
	 * Each page field stays null until its getter first runs. Later calls return the same
	 * instance, so a page shared by several cached wizards keeps its state across them.
	 */
	private SmWizardPage m_ldFilterPage = null;
	private SmWizardPage m_policyGeometryPage = null;
	private SmWizardPage m_cpvvCPGSettingsPage = null;
	private SmWizardPage m_fpvvCopyCPGSettingsPage = null;
	private SmWizardPage m_tpvv2SDCPGSettingsPage = null;
	
	// Summary
	private SmWizardPage m_cpvvSummaryPage = null;
	private SmWizardPage m_advancedCpvvSummaryPage = null;
	
	private SmWizardPage m_fpvvSummaryPage = null;
	private SmWizardPage m_fpvvCopySummaryPage = null;
	private SmWizardPage m_advancedFpvvCopySummaryPage = null;
	
	private SmWizardPage m_tpvvSummaryPage = null;
	private SmWizardPage m_advancedTpvvSummaryPage = null;
	
	public SmVVConfigBranchController(SmWizardPage wizardPage, SmAbstractWizardResultProducer abstractWizardResultProducer) {
		super(wizardPage, abstractWizardResultProducer);
	}
	
	/**
	 * Creates the page on first use and returns that same instance on every later call; the
	 * getters below follow the same pattern.
	 */
	private SmWizardPage getLDSettingsPage() {
		if (m_ldSettingsPage == null) {
			m_ldSettingsPage = new SmVVConfigBaseLDSettingsPage(m_resultProducer);
		}
		return m_ldSettingsPage;
	}

	private SmWizardPage getLDFilterPage() {
		if (m_ldFilterPage == null) {
			m_ldFilterPage = new SmVVConfigBaseFilterPage(m_resultProducer);
		}
		return m_ldFilterPage;
	}

	private SmWizardPage getPolicyGeometryPage() {
		if (m_policyGeometryPage == null) {
			m_policyGeometryPage = new SmVVConfigBasePolicyGeometryPage(m_resultProducer);
		}
		return m_policyGeometryPage;
	}
	
	private SmWizardPage getCPVVCPGSettingsPage() {
		if (m_cpvvCPGSettingsPage == null) {
			m_cpvvCPGSettingsPage = new SmVVConfigCPVVCPGSettingsPage(m_resultProducer);
		}
		return m_cpvvCPGSettingsPage;
	}

	private SmWizardPage getFPVVCopyCPGSettingsPage() {
		if (m_fpvvCopyCPGSettingsPage == null) {
			m_fpvvCopyCPGSettingsPage = new SmVVConfigFPVVCopyCPGSettingsPage(m_resultProducer);
		}
		return m_fpvvCopyCPGSettingsPage;
	}

	private SmWizardPage getTPVV2SDCPGSettingsPage() {
		if (m_tpvv2SDCPGSettingsPage == null) {
			m_tpvv2SDCPGSettingsPage = new SmVVConfigTPVV2SDCPGSettingsPage(m_resultProducer);
		}
		return m_tpvv2SDCPGSettingsPage;
	}
	
	private SmWizardPage getCpvvSummaryPage(){
	    if( m_cpvvSummaryPage == null ){
	        m_cpvvSummaryPage = new SmVVConfigCPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
	    }
	    return m_cpvvSummaryPage;
	}
	
	private SmWizardPage getAdvancedCpvvSummaryPage(){
	    if( m_advancedCpvvSummaryPage == null ){
	        m_advancedCpvvSummaryPage = new SmVVConfigAdvancedCPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
	    }
	    return m_advancedCpvvSummaryPage;
	}
	
	private SmWizardPage getFpvvSummaryPage() {
		if (m_fpvvSummaryPage == null) {
			m_fpvvSummaryPage = new SmVVConfigFPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
		}
		return m_fpvvSummaryPage;
	}
	
	/**
	 * Builds the same summary class as getFpvvSummaryPage, but as a separate instance held in its
	 * own field.
	 */
	private SmWizardPage getFpvvCopySummaryPage() {
		if (m_fpvvCopySummaryPage == null) {
			m_fpvvCopySummaryPage = new SmVVConfigFPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
		}
		return m_fpvvCopySummaryPage;
	}
	
	private SmWizardPage getAdvancedFpvvCopySummaryPage() {
		if (m_advancedFpvvCopySummaryPage == null) {
			m_advancedFpvvCopySummaryPage = new SmVVConfigAdvancedFPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
		}
		return m_advancedFpvvCopySummaryPage;
	}
	
	private SmWizardPage getTpvvSummaryPage() {
		if (m_tpvvSummaryPage == null) {
			m_tpvvSummaryPage = new SmVVConfigTPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
		}
		return m_tpvvSummaryPage;
	}
	
	private SmWizardPage getAdvancedTpvvSummaryPage() {
		if (m_advancedTpvvSummaryPage == null) {
			m_advancedTpvvSummaryPage = new SmVVConfigAdvancedTPVVSummaryPage((SmVVConfigWizardResultProducer) m_resultProducer);
		}
		return m_advancedTpvvSummaryPage;
	}

    /**
     * Returns null when the producer is not ready, the settings lack a provisioning type, or the
     * producer rejects the parameters; otherwise it returns a cached or newly built wizard.
     */
    protected Wizard getWizardForStep(String id, Map settings) {
        if( !m_resultProducer.isReady() ){
            return null;
        }
        TPDStorageArray array = (TPDStorageArray) settings.get("system");
        String volumeType = (String) settings.get("provisioningType");
        
        // The settings must hold a Boolean under "advanced"; a missing value fails when it is
        // unboxed.
        boolean advanced = (Boolean)(settings.get("advanced"));
        if( volumeType == null ){
        	return null;
        }
        SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_resultProducer;
        // This runs before the cache lookup, so the producer is updated with the current type,
        // flag and array even when a cached wizard is returned.
        if( !producer.setVolumeParameters(volumeType, advanced, array) ){
            return null;
        }
        
        String wizardMapKey = null;
        // Only TPVV gets the 2SD suffix, because only its page list depends on whether the array
        // is 2SD.
        if (volumeType.equals(TPDI18N.getString("vv.type.tpvv")) && SmProvisioningUtil.is2SD(array)) {
        	wizardMapKey = volumeType+advanced+"2SD";
        } else {
        	wizardMapKey = volumeType+advanced;
        }
        Wizard wizard = m_wizardMap.get(wizardMapKey);
        if( wizard != null ){
            return wizard;
        }
        
        SmWizardPage[] wizardPages = null;
        // Advanced base volumes add the LD settings, LD filter and policy/geometry pages between
        // the CPG settings page and the advanced summary.
        if( volumeType.equals(TPDI18N.getString("vv.type.baseVV")) ){
            if( !advanced ){
                wizardPages = new SmWizardPage[]{ getCPVVCPGSettingsPage(), getCpvvSummaryPage() };
            }else{
                wizardPages = new SmWizardPage[]{ getCPVVCPGSettingsPage(), getLDSettingsPage(), getLDFilterPage(), getPolicyGeometryPage(), getAdvancedCpvvSummaryPage() };
            }
        }else if( volumeType.equals(TPDI18N.getString("vv.type.fpCpvv")) ){
            if( !advanced ){
                wizardPages = new SmWizardPage[]{ getFPVVCopyCPGSettingsPage(), getFpvvCopySummaryPage() };
            }else{
                wizardPages = new SmWizardPage[]{ getFPVVCopyCPGSettingsPage(), getPolicyGeometryPage(), getAdvancedFpvvCopySummaryPage() };
            }
        }else if( volumeType.equals(TPDI18N.getString("vv.type.tpvv")) ){
            if (SmProvisioningUtil.is2SD(array)) {
	            if( !advanced ){
	                wizardPages = new SmWizardPage[]{ getTPVV2SDCPGSettingsPage(), getTpvvSummaryPage() };
	            }else{
	                wizardPages = new SmWizardPage[]{ getTPVV2SDCPGSettingsPage(), getPolicyGeometryPage(), getAdvancedTpvvSummaryPage() };
	            }
	        }else{
	            // A basic TPVV on a non-2SD array has no settings page, only the summary.
	            if( !advanced ){
	                wizardPages = new SmWizardPage[]{ getTpvvSummaryPage() };
	            }else{
	                wizardPages = new SmWizardPage[]{ getPolicyGeometryPage(), getAdvancedTpvvSummaryPage() };
	            }
	        }
        }
        // The new wizard is stored so a later call with the same key returns this same object
        // without rebuilding it.
        wizard = WizardPage.createWizard(wizardMapKey, wizardPages, m_resultProducer);
        m_wizardMap.put(wizardMapKey, wizard);
        // Each page is pointed at the wizard that owns the branch page, not at the sub-wizard just
        // created. A shared page is re-pointed each time a new sequence is built.
        for( SmWizardPage wizardPage : wizardPages ){
            wizardPage.setWizard(m_wizardPage.getWizard());
        }
        return wizard;
    }

    @Override
    public void dispose() {
        super.dispose();
        
        if(m_wizardMap != null){
            m_wizardMap.clear();
        }
        m_wizardMap = null;
        
        if(m_ldSettingsPage!=null){
            m_ldSettingsPage.dispose();
        }
        m_ldSettingsPage = null;
        
        if(m_ldFilterPage!=null){
            m_ldFilterPage.dispose();
        }
        m_ldFilterPage = null;
        
        if(m_policyGeometryPage!=null){
            m_policyGeometryPage.dispose();
        }
        m_policyGeometryPage = null;
        
        if(m_cpvvCPGSettingsPage!=null){
            m_cpvvCPGSettingsPage.dispose();
        }
        m_cpvvCPGSettingsPage = null;
        
        if(m_fpvvCopyCPGSettingsPage!=null){
            m_fpvvCopyCPGSettingsPage.dispose();
        }
        m_fpvvCopyCPGSettingsPage = null;
        
        if(m_tpvv2SDCPGSettingsPage!=null){
            m_tpvv2SDCPGSettingsPage.dispose();
        }
        m_tpvv2SDCPGSettingsPage = null;
        
        if(m_cpvvSummaryPage!=null){
            m_cpvvSummaryPage.dispose();
        }
        m_cpvvSummaryPage = null;
        
        if(m_advancedCpvvSummaryPage!=null){
            m_advancedCpvvSummaryPage.dispose();
        }
        m_advancedCpvvSummaryPage = null;
        
        if(m_fpvvSummaryPage!=null){
            m_fpvvSummaryPage.dispose();
        }
        m_fpvvSummaryPage = null;
        
        if(m_fpvvCopySummaryPage!=null){
            m_fpvvCopySummaryPage.dispose();
        }
        m_fpvvCopySummaryPage = null;
        
        if(m_advancedFpvvCopySummaryPage!=null){
            m_advancedFpvvCopySummaryPage.dispose();
        }
        m_advancedFpvvCopySummaryPage = null;
        
        if(m_tpvvSummaryPage!=null){
            m_tpvvSummaryPage.dispose();
        }
        m_tpvvSummaryPage = null;
        
        if(m_advancedTpvvSummaryPage!=null){
            m_advancedTpvvSummaryPage.dispose();
        }
        m_advancedTpvvSummaryPage = null;
    }
}

/*
 * Chooses and caches the sub-wizard that follows the volume template branch step, based on the
 * provisioning type and storage system in the wizard's settings map. getWizardForStep normalises
 * the type to BASE, TPVV or TPVV_SD1, tells the result producer the template type, and builds a
 * wizard from pages owned by this controller the first time a type is seen. The page instances are
 * shared between the cached wizards, so each lookup refreshes the type-dependent pages before
 * returning. dispose clears the cache and releases the pages.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigFilterPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigSettingsPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigBranchController;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class SmTemplateVVConfigBranchController extends
    SmConfigBranchController {

  static Logger m_logger = Logger
                             .getLogger(SmTemplateVVConfigBranchController.class);

  /**
   * One wizard per normalised type, created lazily and reused on later lookups.
   */
  private Map<TPDTpType, Wizard>          m_wizardMap             = new HashMap<TPDTpType, Wizard>();
  /**
   * Each page instance is created once per controller and can appear in several cached wizards.
   */
  private SmTemplateConfigFilterPage      m_filterPage         = new SmTemplateConfigFilterPage();
  private SmTemplateConfigSettingsPage    m_configSettingsPage = new SmTemplateConfigSettingsPage();
  private SmTemplateTPVVConfigPolicyGeometryPage m_policyGeometryPage = new SmTemplateTPVVConfigPolicyGeometryPage();
  private SmTemplateVVConfigCPGSettingsPage m_cpgSettingsPage     = new SmTemplateVVConfigCPGSettingsPage();
  private SmTemplateVVConfigBaseSummaryPage m_baseSummaryPage     = new SmTemplateVVConfigBaseSummaryPage();
  private SmTemplateCPVVConfigSummaryPage m_cpvvSummaryPage     = new SmTemplateCPVVConfigSummaryPage();
  private SmTemplateTPVVConfigSummaryPage m_tpvvSummaryPage     = new SmTemplateTPVVConfigSummaryPage();

  public SmTemplateVVConfigBranchController(SmWizardPage page,
                                            SmAbstractWizardResultProducer producer) {
    super(page, producer);
  }

  protected Wizard getWizardForStep(String step, Map map) {
    // The include flag is unboxed directly, so the map must hold it; when not included, a missing,
    // UNKNOWN, BASE or CPVV type collapses to BASE.
    boolean isProvisioningIncluded = (Boolean) map.get("includeprovisioningType");
    TPDTpType type = (TPDTpType) map.get("provisioningType");
    final SmTemplateVVWizardResultProducer producer = (SmTemplateVVWizardResultProducer) m_resultProducer;
    final TPDStorageArray system = (TPDStorageArray) map.get("system");
    if (!isProvisioningIncluded || type == null || type == TPDTpType.UNKNOWN
        || type == TPDTpType.BASE || type == TPDTpType.CPVV){
      type = TPDTpType.BASE;
    }
    // The producer is told the type before the substitution below, so for TPVV it records TPVV
    // even when the wizard key becomes TPVV_SD1.
    producer.setTemplateType(type);
    // For example, include true, type TPVV and is2SD false for the system give the key TPVV_SD1,
    // whose wizard drops the CPG settings page and shows only the policy/geometry and TPVV summary
    // pages.
    if (isProvisioningIncluded && type == TPDTpType.TPVV
        && !SmProvisioningUtil.is2SD(system)){
      type = TPDTpType.TPVV_SD1;
    }


    Wizard wiz = m_wizardMap.get(type);
    // A cached wizard is returned as is, but its shared pages are refreshed first, because
    // building or returning another type may have reconfigured them.
    if (wiz != null) {
      updateWizardPagesForType(type);
      return wiz;
    }

    SmWizardPage[] wizardPages = null;

    // BASE also covers CPVV, so it ends with the CPVV summary page.
    if (type == TPDTpType.BASE) {
      wizardPages = new SmWizardPage[] {
          m_cpgSettingsPage, m_configSettingsPage, m_filterPage, 
          m_policyGeometryPage, m_cpvvSummaryPage };
    } else if (type == TPDTpType.TPVV) {
      wizardPages = new SmWizardPage[] { m_cpgSettingsPage,  
          m_policyGeometryPage, m_tpvvSummaryPage };
    } else if (type == TPDTpType.TPVV_SD1){
      wizardPages = new SmWizardPage[] {  
          m_policyGeometryPage, m_tpvvSummaryPage };
    }

    wiz = WizardPage.createWizard(type.toString(),
                                  wizardPages,
                                  producer);
    m_wizardMap.put(type, wiz);
    // Each page is tied to the wizard of the enclosing branch step and to this producer, which is
    // the same for every type.
    for (SmWizardPage p : wizardPages) {
      p.setWizard(m_wizardPage.getWizard());
      p.setProducer(producer);
    }
    updateWizardPagesForType(type);
    return wiz;

  }

  /**
   * The policy/geometry page is refreshed for every type, the CPG page only outside BASE.
   */
  private void updateWizardPagesForType(TPDTpType type) {
    m_policyGeometryPage.updateViewForType();
    if (type != TPDTpType.BASE) {
      m_cpgSettingsPage.updateViewForType();
    }
  }

  @Override
  public void dispose() {
    // The null checks make a second dispose call do nothing.
    if (m_wizardMap != null) {
      m_wizardMap.clear();
    }
    m_wizardMap = null;
    if (m_filterPage != null) {
      m_filterPage.dispose();
    }
    m_filterPage = null;
    if (m_configSettingsPage != null) {
      m_configSettingsPage.dispose();
    }
    m_configSettingsPage = null;
    if (m_policyGeometryPage != null) {
      m_policyGeometryPage.dispose();
    }
    m_policyGeometryPage = null;
    if (m_cpgSettingsPage != null) {
      m_cpgSettingsPage.dispose();
    }
    m_cpgSettingsPage = null;
    if (m_baseSummaryPage != null) {
      m_baseSummaryPage.dispose();
    }
    m_baseSummaryPage = null;
    if (m_cpvvSummaryPage != null) {
      m_cpvvSummaryPage.dispose();
    }
    m_cpvvSummaryPage = null;
    if (m_tpvvSummaryPage != null) {
      m_tpvvSummaryPage.dispose();
    }
    m_tpvvSummaryPage = null;
  }
}

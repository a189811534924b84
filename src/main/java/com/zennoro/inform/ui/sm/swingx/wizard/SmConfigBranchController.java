/*
 * Base for branching wizards that start from one SmWizardPage. The constructor gives the page the
 * same result producer the controller keeps, so both refer to one producer, and dispose drops the
 * controller's references to each.
 */
package com.zennoro.inform.ui.sm.swingx.wizard;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardBranchController;

public abstract class SmConfigBranchController extends WizardBranchController {
    private static Logger m_logger = Logger.getLogger(SmConfigBranchController.class);

    protected SmAbstractWizardResultProducer m_resultProducer = null;

    protected SmWizardPage m_wizardPage = null;

    public SmConfigBranchController(SmWizardPage wizardPage, SmAbstractWizardResultProducer resultProducer) {
        super(wizardPage);
        m_wizardPage = wizardPage;
        m_wizardPage.setProducer(resultProducer);
        m_resultProducer = resultProducer;
    }

    public SmWizardPage getWizardPage() {
        return m_wizardPage;
    }

    public SmAbstractWizardResultProducer getResultProducer() {
        return m_resultProducer;
    }

    /**
     * Only clears these two references; the page itself is not disposed here.
     */
    public void dispose() {
        m_resultProducer = null;
        m_wizardPage = null;
    }

}

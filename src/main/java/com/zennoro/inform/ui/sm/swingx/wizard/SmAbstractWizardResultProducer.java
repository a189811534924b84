package com.zennoro.inform.ui.sm.swingx.wizard;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * Base result producer shared by the configuration wizards. It holds the wizard, its data map and
 * the recap name/value pairs, and offers helpers for rewinding the merge map.
 */
public abstract class SmAbstractWizardResultProducer implements WizardPage.WizardResultProducer {

    private static Logger m_logger = Logger.getLogger(SmAbstractWizardResultProducer.class);

    // Holds a copy of the wizard for convenience
    private Wizard m_wizard = null;

    /**
     * Defaults to ready; only setReadyState changes it.
     */
    private boolean m_isReady = true;

    protected SmGUI m_gui = SmGUI.getInstance();

    protected SmExceptionHandler m_errorHandler = m_gui.getExceptionHandler();

    protected Map m_wizardData = null;

    /*
     * Name value pairs for the wizard recap panel.
     */
    protected List<TPDNameValuePair> m_recapProperties = null;

    public SmAbstractWizardResultProducer() {

    }

    public SmAbstractWizardResultProducer(Wizard wizard) {
        m_wizard = wizard;
    }

    public void setWizard(Wizard wizard) {
        m_wizard = wizard;
    }

    public Wizard getWizard() {
        return m_wizard;
    }

    public void setWizardData(Map wizardData) {
        m_wizardData = wizardData;
    }

    public Map getWizardData() {
        return m_wizardData;
    }

    /**
     * Pushes all the steps following the current step onto the wizard merge map, so that the panels which were not
     * visited are part of the data as well.
     * 
     * @see org.netbeans.spi.wizard.WizardPage.WizardResultProducer#finish(java.util.Map)
     */
    public Object finish(Map wizardData) throws WizardException {
        // Kept so the getters below read the same map once the wizard finishes.
        m_wizardData = wizardData;

        String[] steps = m_wizard.getAllSteps();
        // The cast requires the wizard to pass its MergeMap as the data map.
        MergeMap map = (MergeMap) wizardData;
        String currentStep = map.currID();
        // If the current step is not found, start stays 0 and every step is pushed.
        int start = 0;

        // Example: steps {a, b, c, d} with current step b gives start 2, so c and d are pushed.
        for (int i = 0; i < steps.length; i++) {
            if (currentStep.equals(steps[i])) {
                start = i + 1;
                break;
            }
        }

        for (int i = start; i < steps.length; i++) {
            map.push(steps[i]);
        }

        // The base result is null.
        return null;
    }

    /**
     * Navigates through all the remaining wizard pages and initializes the data map of each of them.
     * 
     * @param wizardData
     *            - the wizard data.
     */
    public void stepThroughTheRestOfPages(Map wizardData) {
        // Ends only when getNextStep returns null. Each navigatingTo call moves the wizard on, so
        // the loop visits every remaining page once.
        while (true) {
            m_logger.debug("Wizard step=" + getWizard().getCurrentStep());
            String nextStep = getWizard().getNextStep();
            // getMode is only evaluated when debug logging is on.
            if (m_logger.isDebugEnabled()) {
                int mode = getMode();
                m_logger.debug("Wizard step=" + nextStep + " Mode=" + mode);
            }
            if (nextStep == null) {
                break;
            } else {
                JComponent comp = getWizard().navigatingTo(nextStep, wizardData);
                // Only SmWizardPage panels get their data map initialized; other components are
                // skipped.
                if (comp instanceof SmWizardPage) {
                    ((SmWizardPage) comp).initDataMap();
                }
            }
        }
    }

    /**
     * The scenario is that the user goes in the back direction and alters the data that was loaded earlier. Use this
     * utility to reset the data map to the mid portion of the wizard. A dummy end state is added to the stack.
     * 
     * @param wizardData
     *            - current wizard data.
     * @param id
     *            - The panel id to reset the map to.
     */
    public void resetMap(Map wizardData, String id) {
        resetMap(wizardData, id, true);
    }

    /**
     * The scenario is that the user goes in the back direction and alters the data that was loaded earlier. Use this
     * utility to reset the data map to the mid portion of the wizard.
     * 
     * @param wizardData
     *            - The current wizard's data.
     * @param id
     *            - The panel id to reset the map to.
     * @param addDummyEnd
     *            - Whether or not to add the dummy end state to the end of the stack.
     */
    public void resetMap(Map wizardData, String id, boolean addDummyEnd) {
        m_wizardData = wizardData;

        String[] steps = m_wizard.getAllSteps();
        // Assumes the wizard has at least one step.
        String lastStep = steps[steps.length - 1];
        MergeMap map = (MergeMap) wizardData;
        // When id is the last step, nothing is popped and id is not pushed again; only the dummy
        // end may be added.
        if (!lastStep.equals(id)) {
            String currentStep = map.currID();
            // pop states off the stack until we get to passed in state.
            while (id != null && !id.equals(currentStep)) {
                // The loop stops once popAndCalve returns id.
                currentStep = map.popAndCalve();
            }
            // id is pushed back so it is again the top state.
            map.push(id);
        }
        if (addDummyEnd) {
            map.push("_dummyend_");
        }
    }

    /**
     * Called when the wizard is cancelled; always allows the cancellation.
     * 
     * @see org.netbeans.spi.wizard.WizardPage.WizardResultProducer#cancel(java.util.Map)
     */
    public boolean cancel(Map wizardData) {
        return true;
    }

    public Object getObject() {
        Object object = null;

        if (m_wizardData != null) {
            object = m_wizardData.get(SmConfigWizard.OBJECT);
            m_logger.debug("object = " + object);
        }
        return object;
    }

    public String getName() {
        String name = (String) m_wizardData.get(SmConfigWizard.NAME);
        m_logger.debug("name = " + name);
        return name;
    }

    public TPDStorageArray getSystem() {
        TPDStorageArray array = (TPDStorageArray) m_wizardData.get(SmConfigWizard.SYSTEM);
        m_logger.debug("array = " + array);
        return array;
    }

    public String getDomain() {
        TPDDomain domain = (TPDDomain) m_wizardData.get(SmConfigWizard.DOMAIN);
        if (domain == null) {
            return null;
        }
        String domainName = domain.getName();
        m_logger.debug("domain = " + domainName);
        // The localized NONE domain name is treated as no domain.
        return TPDI18N.NONE.equals(domainName) ? null : domain.getName();
    }

    public int getMode() {
        if (m_wizardData != null) {
            Integer mode = (Integer) m_wizardData.get(SmConfigWizard.MODE);
            // -1 means no data or no mode set; the modes defined in SmConfigWizard run from CREATE
            // (0) to SAVE_AS (3).
            return mode == null ? -1 : mode.intValue();
        }
        return -1;
    }

    /**
     * This handles a tpd exception that occurred from within a wizard page
     * 
     * It assumes that we want to stay on the current panel currentStep.
     * 
     * If we do not want to stay on the same panel, it is the responsibility of the calling class to navigate to the
     * desired step.
     * 
     * @param logger
     *            - the logging category to post the message to.
     * @param e
     *            - the TPDException.
     * @param titleKey
     *            - the title for the error message pop up.
     * @param wizardData
     * 
     * @param currentStep
     *            The current wizard step
     * @throws WizardException
     */
    public void handleTPDException(Logger logger, TPDException e, String titleKey, Map wizardData, String currentStep)
            throws WizardException {
        // The wizard data will have accumulated some steps that have not been
        // processed yet. Reset the wizardData map to the current state
        resetMap(wizardData, currentStep);

        // Show the error and stay on the current step.
        m_errorHandler.handleTPDException(logger, e, titleKey);
        // Returns the wizard to the current step using the rewound data.
        m_wizard.navigatingTo(currentStep, wizardData);

        // Always thrown, so the wizard stays on currentStep; callers that want another step must
        // navigate there themselves.
        throw new WizardException(e.getMessage(), currentStep);
    }

    /**
     * This handles a TPDException that occurred from within a wizard page
     * 
     * It assumes that we want to stay on the current panel currentStep.
     * 
     * It does not set the next step.
     * 
     * Note - this is similar to the above method, but no error message is displayed here.
     * 
     * @param logger
     * @param e
     * @param wizardData
     * @param currentStep
     * @throws WizardException
     */
    public void handleTPDException(Logger logger, TPDException e, Map wizardData, String currentStep)
            throws WizardException {
        // The wizard data will have accumulated some steps that have not been
        // processed yet. Reset the wizardData map to the current state
        resetMap(wizardData, currentStep);

        // Stay on the current step.
        m_wizard.navigatingTo(currentStep, wizardData);

        // Always thrown, with no dialog shown; the wizard stays on currentStep.
        throw new WizardException(e.getMessage(), currentStep);
    }

    public void setReadyState(boolean isReady) {
        m_isReady = isReady;
    }

    public boolean isReady() {
        return m_isReady;
    }

    public void setRecapProperties(List<TPDNameValuePair> properties) {
        m_recapProperties = properties;
    }

    public List<TPDNameValuePair> getRecapProperties() {
        return m_recapProperties;
    }

    public void removeRecapProperty(TPDNameValuePair prop) {
        // A null property is ignored.
        if (prop == null) {
            return;
        }

        TPDNameValuePair matchNVP = null;
        // Matches by name only; if several entries share the name, the last one is removed.
        for (TPDNameValuePair nvp : m_recapProperties) {
            if (nvp.getName().equals(prop.getName())) {
                matchNVP = nvp;
            }
        }
        
        if (matchNVP != null) {
            m_recapProperties.remove(matchNVP);
        }
    }

}

package com.zennoro.inform.ui.sm.swingx.wizard;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.help.SmJavaHelp;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

/**
 * Wraps a wizard built either from a fixed page array or from a branch controller, together with
 * the initial properties (mode and optional object) passed when it is shown.
 */
public abstract class SmConfigWizard {

    private static Logger m_logger = Logger.getLogger(SmConfigWizard.class);

    // Hash map keys:
    public static final String NAME = "name";

    public static final String SYSTEM = "system";

    public static final String DOMAIN = "domain";

    public static final String OBJECT = "object";

    public static final String MODE = "mode";

    /**
     * The mode values which are passed into a wizard to indicate an operation.
     */
    public static final int CREATE = 0;

    public static final int CREATE_SIMILAR = 1;

    public static final int EDIT = 2;

    public static final int SAVE_AS = 3;

    protected static SmGUI m_gui = SmGUI.getInstance();

    protected static TPDApi m_api = m_gui.getTPDApi();

    /**
     * The result of the operation specified by the wizard.
     */
    protected Object m_result = null;

    /**
     * The mode hash map for the wizard.
     */
    protected HashMap<String, Object> m_initProps = null;

    /**
     * The wizard used by this
     */
    protected Wizard m_wizard = null;

    /**
     * The title key for this wizard.
     */
    protected String m_titleKey = null;

    /**
     * Note: m_wizardPages is only set by the constructor without a branch controller.
     */
    private SmWizardPage m_firstWizardPage = null;

    private SmWizardPage[] m_wizardPages = null;

    protected SmConfigBranchController m_branchController = null;

    protected SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();

    // This is the wizard constructor without a branch controller
    public SmConfigWizard(String titleKey, int mode, TPDBaseObject filterObject, SmWizardPage[] wizardPages,
            SmAbstractWizardResultProducer resultProducer) {
        // The title key is resolved through TPDI18N here, while m_titleKey keeps the raw key.
        m_wizard = WizardPage.createWizard(TPDI18N.getString(titleKey), wizardPages, resultProducer);
        m_titleKey = titleKey;
        resultProducer.setWizard(m_wizard);

        // Pass the wizard instance and SmConfigWizard instance to each wizard
        // panel
        for (SmWizardPage page : wizardPages) {
            page.setWizard(m_wizard);
            page.setConfigWizard(this);
            page.setProducer(resultProducer);
        }

        if (wizardPages != null && wizardPages.length > 0) {
            m_firstWizardPage = wizardPages[0];
        }

        // Only this constructor sets m_wizardPages, so dispose reaches pages beyond the first only
        // for wizards built this way.
        m_wizardPages = wizardPages;

        init(mode, filterObject);
    }

    // This is the wizard constructor with a branch controller defined
    public SmConfigWizard(String titleKey, int mode, TPDBaseObject filterObject,
            SmConfigBranchController branchController) {
        m_branchController = branchController;
        m_wizard = m_branchController.createWizard(TPDI18N.getString(titleKey));
        m_titleKey = titleKey;
        
        m_firstWizardPage = branchController.getWizardPage();
        m_firstWizardPage.setWizard(m_wizard);
        m_firstWizardPage.setConfigWizard(this);
        // In this path only the first page is wired here; its producer was already set by the
        // branch controller constructor.
        m_branchController.getResultProducer().setWizard(m_wizard);

        init(mode, filterObject);
    }

    private void init(int mode, TPDBaseObject filterObject) {
        m_initProps = new HashMap<String, Object>();
        // Stored as an Integer, which getMode in the result producer casts back.
        m_initProps.put(MODE, mode);
        // OBJECT is absent rather than null when there is no filter object.
        if (filterObject != null) {
            m_initProps.put(OBJECT, filterObject);
        }

    }

    public void show(int width, int height) {
        AbstractAction action = null;
        // Without a first page, no help action is passed to the displayer.
        if (m_firstWizardPage != null) {
            action = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Window parent = SwingUtilities.getWindowAncestor(m_firstWizardPage);
                    // The topic is looked up at click time, so it follows the page currently
                    // shown.
                    String helpTopic = getHelpTopic();
                    SmJavaHelp.showHelp(parent, helpTopic);
                }
            };
        }
        // displays the wizard...
        m_result = WizardDisplayer.showWizard(m_wizard, new Rectangle(width, height), action, m_initProps);
    }

    public Object getReturnValue() {
        return m_result;
    }

    public String getTitleKey() {
        return m_titleKey;
    }

    public void dispose() {
        // dispose result
        m_result = null;

        // dispose init props
        if (m_initProps != null) {
            m_initProps.clear();
        }

        m_initProps = null;

        // dispose wizard
        m_wizard = null;

        m_titleKey = null;

        // Dispose all wizard pages
        if (m_wizardPages != null) {
            for (SmWizardPage page : m_wizardPages) {
                if (page != null) {
                    page.dispose();
                }
                page = null;
            }
        }

        m_wizardPages = null;

        // With the array constructor this page is also element 0 of m_wizardPages, so its dispose
        // runs twice and must tolerate that.
        if (m_firstWizardPage != null) {
            m_firstWizardPage.dispose();
        }
        m_firstWizardPage = null;

        if (m_branchController != null) {
            m_branchController.dispose();
        }

        m_branchController = null;
        
        m_exHandler = null;
    }

    /**
     * This method is to get the help topic for the current wizard panel being displayed.
     * 
     * @return - The help topic text.
     */
    public String getHelpTopic() {
        String current = m_wizard.getCurrentStep();
        SmWizardPage page = (SmWizardPage) m_wizard.getPanel(current);
        if (page != null) {
            return page.getHelpTopic();
        }
        // Fallback topic when the current step has no panel.
        return "welcome_htm";
    }

}

/*
 * Shows a read-only summary of the virtual volume edit before the wizard finishes: general details
 * plus the copy-space CPG, warning and limit. The constructor builds two expandable panels of
 * label/value rows inside a scroll pane. When the page is rendered, renderingPage pushes every
 * page's data into the producer and hands each value field to the config state. validateContents
 * then lets the wizard finish only after that rendering has happened and the state reports itself
 * finishable.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Summary page of the wizard.
 */
@SuppressWarnings("serial")
public class SmVVEditCPVVSummaryPage extends SmWizardPage {

    static Logger m_logger = Logger
            .getLogger(SmVVEditCPVVSummaryPage.class);

    private TPDLabelField m_system = new TPDLabelField();

    private TPDLabelField m_name = new TPDLabelField();

    private TPDLabelField m_domain = new TPDLabelField();

    private TPDLabelField m_pType = new TPDLabelField();

    private TPDLabelField m_size = new TPDLabelField();

    private TPDLabelField m_copyCPG = new TPDLabelField();

    private TPDLabelField m_copyWarning = new TPDLabelField();

    private TPDLabelField m_copyLimit = new TPDLabelField();

    /**
     * The copy-space captions are kept as fields, unlike the other captions, because renderingPage
     * passes them to the state together with their value fields.
     */
    private TPDLabel m_copyWarningLabel = new TPDLabel(
            "common.label.allocationWarning");

    private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

    /**
     * Stays false until renderingPage has run, so validateContents can refuse to finish before the
     * summary has been filled.
     */
    private boolean m_inited = false;

    /**
     * The fields are created at declaration, so they already exist when initComponents places them
     * in the panels.
     */
    public SmVVEditCPVVSummaryPage(final SmVVConfigWizardResultProducer producer) {
        super(producer);
        initComponents();
    }

    /**
     * Initialize the UI.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        JPanel panel = null;
        JPanel topPanel = new JPanel(new GridBagLayout());
        // Each inner array is one row: a caption label followed by the field that renderingPage
        // fills.
        panel = new TPDExpandablePanel("common.label.general",
                new JComponent[][] {
                        { new TPDLabel("common.label.system"), m_system },
                        { new TPDLabel("common.label.name"), m_name },
                        { new TPDLabel("common.label.domain"), m_domain },
                        { new TPDLabel("common.label.provisioning"), m_pType },
                        { new TPDLabel("common.label.size"), m_size } });
        // The general panel sits in row 0 with no vertical weight, so it keeps its preferred
        // height.
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, 0), 0, 0));
        panel = new TPDExpandablePanel("vv.label.copySpace", new JComponent[][] {
                { new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
                { m_copyWarningLabel, m_copyWarning },
                { m_copyLimitLabel, m_copyLimit }, });
        // The copy-space panel sits in row 1 with weight .9, so it takes the spare height and
        // keeps both panels packed at the top; the top inset of 10 separates it from the general
        // panel.
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0, .9,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 10, 0), 0, 0));

        // The whole panel stack goes inside a scroll pane that fills the page in both directions,
        // so long values stay reachable.
        this.add(new TPDScrollPane(topPanel), TPDLayoutUtil.createGBC(1, 1, 1,
                1, 1, 0.75, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
    }

    /**
     * Fills the summary fields from the current wizard data.
     */
    @Override
    protected void renderingPage() {
        super.renderingPage();
        // Data is gathered from all pages, not just this one, because the summary reflects choices
        // made earlier in the wizard.
        Map map = getAllPagesDataMap();
        SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) this
                .getProducer();
        // The wizard data is set before the config state is fetched, so the state is read only
        // after the producer holds the current data.
        prod.setWizardData(map);
        SmVVConfigState state = (SmVVConfigState) prod.getConfigState();
        state.setSystem(m_system);
        state.setDomain(m_domain);
        state.setName(m_name);
        state.setProvisioningType(m_pType);
        state.setSize(m_size);
        // The caption labels are passed along with the value fields, so the state receives both
        // sides of each copy-space row.
        state.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit,
                m_copyWarningLabel, m_copyLimitLabel);
        // Set last, so validateContents sees true only after every field has been handed to the
        // state.
        m_inited = true;
    }

    /**
     * Checks whether the wizard can finish with the current data.
     */
    @Override
    protected String validateContents(Component component, Object event) {
        String msg = null;
        // Once rendered, the current data is pushed again before checking, so the answer reflects
        // any edits since rendering; a null result means the wizard may finish, otherwise the
        // no-change message is returned.
        if (m_inited) {
            Map map = getAllPagesDataMap();
            SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) this
                    .getProducer();
            prod.setWizardData(map);
            if (!(prod.getConfigState().isFinishable())) {
                msg = TPDI18N.getString("common.message.noChange");
            } else {
                // Reached only when the state is finishable; the navigation mode value 2 is passed
                // through unchanged.
                this.setForwardNavigationMode(2);
            }
            return msg;
        } else {
            // no action taken
            msg = TPDI18N.getString("common.message.noChange");
        }
        // Before the first rendering this always returns the no-change message, so finishing is
        // blocked until the summary has been shown.
        return msg;
    }

    /**
     * Get page name.
     * 
     * @return the name of the page
     */
    public static String getDescription() {
        return TPDI18N.getString("common.label.summary");
    }

    /**
     * Marks this page as the summary page.
     */
    @Override
    public boolean isSummaryPage() {
        // Returning true marks this page as the wizard's summary page.
        return true;
    }

    /**
     * Releases the page's fields.
     */
    @Override
    public void dispose() {
        // The value fields are cleared after the superclass has disposed the page, so a later
        // renderingPage would hand null fields to the state.
        super.dispose();
        m_system = null;
        m_name = null;
        m_domain = null;
        m_pType = null;
        m_size = null;
        m_copyCPG = null;
        m_copyWarning = null;
        m_copyLimit = null;
    }
    
    @Override
    public String getHelpTopic() {
        return "Editing_a_Base_Volume_Step3Summary_Editing_BV";
    }
}

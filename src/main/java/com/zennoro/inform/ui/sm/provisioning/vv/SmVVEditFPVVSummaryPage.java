/*
 * Shows a read-only summary of a volume edit, with general details, user space and, optionally,
 * copy space. Which rows exist is fixed in the constructor from the producer's isFPVV and
 * isCopySpaceShown flags. renderingPage pushes every page's data into the producer and hands each
 * shown value field to the config state, checking isTPVV and isCopySpaceShown. validateContents
 * allows finishing only after rendering has run and the state is finishable.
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
public class SmVVEditFPVVSummaryPage extends SmWizardPage {

    static Logger m_logger = Logger
            .getLogger(SmVVEditFPVVSummaryPage.class);

    private TPDLabelField m_system = new TPDLabelField();

    private TPDLabelField m_name = new TPDLabelField();

    private TPDLabelField m_domain = new TPDLabelField();

    private TPDLabelField m_pType = new TPDLabelField();

    private TPDLabelField m_size = new TPDLabelField();

    private TPDLabelField m_userCPG = new TPDLabelField();

    private TPDLabelField m_userWarning = new TPDLabelField();

    private TPDLabelField m_userLimit = new TPDLabelField();

    private TPDLabelField m_copyCPG = new TPDLabelField();

    private TPDLabelField m_copyWarning = new TPDLabelField();

    /**
     * The copy-space caption labels are fields because renderingPage passes them to the state
     * along with their value fields.
     */
    private TPDLabelField m_copyLimit = new TPDLabelField();

    private TPDLabel m_copyWarningLabel = new TPDLabel(
            "common.label.allocationWarning");

    private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

    /**
     * Stays false until renderingPage has run, so validateContents blocks finishing before the
     * summary is filled.
     */
    private boolean m_inited = false;

    /**
     * The fields exist before initComponents runs, because they are created at declaration.
     */
    public SmVVEditFPVVSummaryPage(final SmVVConfigWizardResultProducer producer) {
        super(producer);
        initComponents();
    }

    /**
     * Initialize the UI.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        // The producer is read here, in the constructor path, so the panel layout is fixed by the
        // flags it reports at construction time.
        final SmVVConfigWizardResultProducer prod = (SmVVConfigWizardResultProducer) m_producer;
        JPanel panel = null;
        JPanel topPanel = new JPanel(new GridBagLayout());
        panel = new TPDExpandablePanel("common.label.general",
                new JComponent[][] {
                        { new TPDLabel("common.label.system"), m_system },
                        { new TPDLabel("common.label.name"), m_name },
                        { new TPDLabel("common.label.domain"), m_domain },
                        { new TPDLabel("common.label.provisioning"), m_pType },
                        { new TPDLabel("common.label.size"), m_size } });
        // The general panel has a small vertical weight of .01, so almost all spare height goes to
        // the last panel.
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1, .01,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 10, 0, 10), 0, 0));
        // For an FPVV only the user CPG row is built; otherwise the warning and limit rows are
        // added as well.
        if (prod.isFPVV()) {
            panel = new TPDExpandablePanel("vv.label.userSpace",
                    new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"),
                            m_userCPG }, });
        } else {
            panel = new TPDExpandablePanel("vv.label.userSpace",
                    new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"),
                            m_userCPG },
                            { new TPDLabel("common.label.allocationWarning"),
                                    m_userWarning },
                            { new TPDLabel("vv.label.allocationLimit"),
                                    m_userLimit }, });
        }
        // The user-space panel gets weight .9 when it is the last panel, with copy space hidden,
        // and .01 when copy space follows, so the bottom panel always absorbs the spare height.
        topPanel.add(panel,
                TPDLayoutUtil.createGBC(0, 1, 1, 1, 1, (prod.isCopySpaceShown()) ? .01 : .9, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10),
                        0, 0));
        // Next free row in topPanel; rows 0 and 1 are taken by the general and user-space panels.
        int yAxis = 2;
        if (prod.isCopySpaceShown()) {
            panel = new TPDExpandablePanel("vv.label.copySpace",
                    new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"),
                            m_copyCPG },
                            { m_copyWarningLabel, m_copyWarning },
                            { m_copyLimitLabel, m_copyLimit }, });
            // Copy space takes row 2 with weight .9, so the stack stays packed at the top.
            topPanel.add(panel, TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0, .9,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 0, 10), 0, 0));
        }
        // The panel stack fills the page inside a scroll pane with no insets.
        add(new TPDScrollPane(topPanel),
                TPDLayoutUtil.createGBC(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Fills the summary fields from the current wizard data.
     */
    @Override
    protected void renderingPage() {
        super.renderingPage();
        // All pages' data is gathered, because the summary shows choices made on earlier steps.
        Map map = getAllPagesDataMap();
        final SmVVConfigWizardResultProducer prod = (SmVVConfigWizardResultProducer) this
                .getProducer();
        // The data is set before the state is fetched, so the state is read only after the
        // producer is current.
        prod.setWizardData(map);
        final SmVVConfigState state = (SmVVConfigState) prod.getConfigState();
        state.setSystem(m_system);
        state.setDomain(m_domain);
        state.setName(m_name);
        state.setProvisioningType(m_pType);
        state.setSize(m_size);
        // The user CPG field is always handed to the state, whichever user-space rows were built.
        state.setUserCPG(m_userCPG);
        // The warning and limit fields are handed over only when the producer reports a TPVV.
        if (prod.isTPVV()) {
            state.setUserWarning(m_userWarning);
            state.setUserLimit(m_userLimit);
        }
        // Copy-space fields are handed over only under the same flag that decided whether their
        // panel was built.
        if (prod.isCopySpaceShown()) {
            state.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit,
                    m_copyWarningLabel, m_copyLimitLabel);
        }
        // Set last, so validateContents sees true only after all handed-over fields reached the
        // state.
        m_inited = true;
    }

    /**
     * Checks whether the wizard can finish with the current data.
     */
    @Override
    protected String validateContents(Component component, Object event) {
        String msg = null;
        // After rendering, the data is pushed again so later edits count; null lets the wizard
        // finish, while an unfinishable state returns the no-change message.
        if (m_inited) {
            Map map = getAllPagesDataMap();
            SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) this
                    .getProducer();
            prod.setWizardData(map);
            if (!(prod.getConfigState().isFinishable())) {
                msg = TPDI18N.getString("common.message.noChange");
            } else {
                // Reached only when the state is finishable; the mode value 2 is passed through
                // unchanged.
                this.setForwardNavigationMode(2);
            }
            return msg;
        } else {
            // no action taken
            msg = TPDI18N.getString("common.message.noChange");
        }
        // Before the first rendering, finishing is always blocked with the no-change message.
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
        // Every field and caption label is cleared after the superclass disposes the page;
        // rendering again afterwards would pass nulls to the state.
        super.dispose();
        m_system = null;
        m_name = null;
        m_domain = null;
        m_pType = null;
        m_size = null;
        m_userCPG = null;
        m_userWarning = null;
        m_userLimit = null;
        m_copyCPG = null;
        m_copyWarning = null;
        m_copyLimit = null;
        m_copyWarningLabel = null;
        m_copyLimitLabel = null;
    }
    
    @Override
    public String getHelpTopic() {
        // The help topic is one fixed key, the same one the CPVV summary page returns.
        return "Editing_a_Base_Volume_Step3Summary_Editing_BV";
    }
}

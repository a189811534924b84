/*
 * Shows a read-only summary of the volume being configured, in general, user space and copy space
 * sections. initDataMap pushes every page's data into the producer and then lets the producer's
 * SmVVConfigState fill the label fields, mostly by passing each field to it. Once that has run,
 * validateContents refreshes the same data and refuses to finish when the config state is not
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

public class SmVVConfigCPVVSummaryPage extends SmWizardPage {
    static Logger m_logger = Logger.getLogger(SmVVConfigCPVVSummaryPage.class);

    private TPDLabelField m_system = new TPDLabelField();
    private TPDLabelField m_name = new TPDLabelField();
    private TPDLabelField m_domain = new TPDLabelField();
    private TPDLabelField m_template = new TPDLabelField();
    private TPDLabelField m_pType = new TPDLabelField();
    private TPDLabelField m_size = new TPDLabelField();
    private TPDLabelField m_count = new TPDLabelField();

    private TPDLabelField m_deviceType = new TPDLabelField();
    private TPDLabelField m_deviceSpeed = new TPDLabelField();
    private TPDLabelField m_copyCPG = new TPDLabelField();
    private TPDLabelField m_copyWarning = new TPDLabelField();
    private TPDLabelField m_copyLimit = new TPDLabelField();
    private TPDLabelField m_raidType = new TPDLabelField();

    /**
     * Unlike the other row labels, these two are kept as fields because initDataMap passes them to
     * the config state along with the copy values.
     */
    private TPDLabel m_copyWarningLabel = new TPDLabel(
    "common.label.allocationWarning");
    private TPDLabel m_copyLimitLabel = new TPDLabel(
    "vv.label.allocationLimit");
    /**
     * Holds off the finishable check in validateContents until initDataMap has filled the page
     * once.
     */
    private boolean m_inited = false;

    public SmVVConfigCPVVSummaryPage(SmVVConfigWizardResultProducer producer) {
        super(producer);
        initComponents();
    }

    /**
     * Three expandable sections are stacked in one column of topPanel; the copy space section
     * takes the 0.9 vertical weight, and the whole column sits in a scroll pane.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        JPanel panel = null;

        JPanel topPanel = new JPanel(new GridBagLayout());
        panel = new TPDExpandablePanel(
                "common.label.general",
                new JComponent[][]{
                        {new TPDLabel("common.label.system"), m_system},
                        {new TPDLabel("common.label.name"), m_name},
                        {new TPDLabel("common.label.domain"), m_domain},
                        {new TPDLabel("common.data.template"), m_template},
                        {new TPDLabel("common.label.provisioning"), m_pType},
                        {new TPDLabel("common.label.size"), m_size},
                        {new TPDLabel("common.label.count"), m_count},});
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(2, 10, 0, 0), 0, 0));

        panel = new TPDExpandablePanel(
                "vv.label.userSpace",
                new JComponent[][]{
                        {new TPDLabel("common.label.deviceType"), m_deviceType},
                        {new TPDLabel("common.label.deviceSpeed"), m_deviceSpeed},
                        {new TPDLabel("common.label.raidType"), m_raidType},});
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));

        panel = new TPDExpandablePanel("vv.label.copySpace",
                new JComponent[][]{
                        {new TPDLabel("cpg.label.cpgShort"), m_copyCPG},
                        {m_copyWarningLabel, m_copyWarning},
                        {m_copyLimitLabel, m_copyLimit},});
        topPanel.add(panel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 0, 0.9,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));

        add(new TPDScrollPane(topPanel), TPDLayoutUtil.createGBC(1, 1, 1, 1,
                1, 0.75, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#initDataMap()
     */
    @Override
    public void initDataMap() {
        Map map = getAllPagesDataMap();
        // The producer is cast here to the provisioning base type and in validateContents to
        // SmVVConfigWizardResultProducer, so it must be both.
        SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
        producer.setWizardData(map);

        SmVVConfigState configState = (SmVVConfigState) producer.getConfigState();

        configState.setSystem(m_system);
        configState.setDomain(m_domain);
        // The template name is the only value set directly as text; the other fields are handed to
        // the config state to fill.
        m_template.setText(configState.getTemplateName());
        configState.setName(m_name);
        configState.setProvisioningType(m_pType);
        configState.setSize(m_size);
        configState.setCount(m_count);
        configState.setDeviceType(m_deviceType);
        configState.setDeviceSpeed(m_deviceSpeed);
        configState.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit,
                m_copyWarningLabel, m_copyLimitLabel);
        configState.setRaid(m_raidType);

        m_inited = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java
     * .awt.Component, java.lang.Object)
     */
    @Override
    protected String validateContents(Component component, Object event) {
        // Before the first initDataMap no check runs and the page passes; afterwards the data map
        // is pushed again so edits made on earlier pages are seen, and a config state that is not
        // finishable gives the no-change message.
        if (m_inited) {
            Map map = getAllPagesDataMap();
            SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
            producer.setWizardData(map);
            if (!producer.getConfigState().isFinishable()) {
                return TPDI18N.getString("common.message.noChange");
            }
        }

        // Reached only when the page is valid.
        setForwardNavigationMode(2);

        return null;
    }

    public static String getDescription() {
        return TPDI18N.getString("common.label.summary");
    }

    @Override
    public boolean isSummaryPage() {
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "Creating_a_Base_Volume_Direct_from_PDs_Step3Summary_BV_from_PDs";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
     */
    @Override
    public void dispose() {
        // Releases the value field references once the base class has disposed of the page.
        super.dispose();

        m_system = null;
        m_name = null;
        m_domain = null;
        m_template = null;
        m_pType = null;
        m_size = null;
        m_count = null;

        m_deviceType = null;
        m_deviceSpeed = null;
        m_copyCPG = null;
        m_copyWarning = null;
        m_copyLimit = null;
        m_raidType = null;
    }
}

/*
 * Panel for editing the user CPG of an existing volume, plus, for TPVVs, the user allocation
 * warning and limit. initData fills the CPG combo whenever the system or domain in the producer's
 * wizard data changes. On its first call it also loads the volume's CPG, warning and limit.
 * setInitState marks those three values as initial in the config state, and validateData checks
 * the selection and the sizes while the panel is visible.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Panel for user CPG settings.
 */
public class SmVVEditUserCPGSettingsPanel extends SmAbstractVVUserCPGSettingsPanel
{
    
    /**
     * Logger instance.
     */
    private static Logger m_logger = Logger.getLogger(SmVVConfigUserCPGSettingsPanel.class);

    /**
     * Creates a new instance of <code>SmVVEditUserCPGSettingsPanel</code>
     * 
     * @param producer The result producer.
     */
    public SmVVEditUserCPGSettingsPanel(SmVVConfigWizardResultProducer producer)
    {
        super(producer);
    }

    /**
     * 
     * @see com.zennoro.inform.ui.sm.provisioning.vv.SmAbstractVVUserCPGSettingsPanel#initData()
     */
    @Override
    public void initData()
    {
        // Visibility is decided first; a hidden panel or a missing producer skips all loading,
        // including setting m_inited.
        setPanelVisible();

        if (isVisible() && m_producer != null)
        {
            SmVVConfigWizardResultProducer producer = m_producer;
            Map<String, Object> dataMap = m_producer.getWizardData();

            // System
            TPDStorageArray system = (TPDStorageArray) dataMap.get("system");

            // VV
            TPDVolume vv = (TPDVolume) dataMap.get("object");

            // Domain
            TPDDomain domain = (TPDDomain) dataMap.get("domain");

            // Compared by reference: the combo is rebuilt only for a different system or domain
            // object, filtered by the RAID type derived from the volume's CPG and preselecting its
            // user CPG ID.
            if (system != m_system || domain != m_domain)
            {
                SmProvisioningUtil.populateCPGComboBox(m_userCPGCombo, system, domain, false, SmProvisioningUtil.getRaidFromCpg(vv, true), vv.getUserCpgID(), false);
                m_system = system;
                m_domain = domain;
            }

            // The volume's values are loaded only once, so later calls do not overwrite the user's
            // edits.
            if (!m_inited)
            {
                if (vv != null)
                {
                    SmProvisioningUtil.setCPGComboBox(m_userCPGCombo, vv.getUserCpgID());
                    // For a TPVV the user CPG combo is shown but disabled; other volumes can pick
                    // a different CPG.
                    m_userCPGCombo.setEnabled(!m_producer.isTPVV());
                    if (m_producer.isTPVV())
                    {
                        // A value above zero means a warning is set, so it is shown and its
                        // checkbox is ticked; zero or less clears the field and unticks it.
                        if (vv.getUserAllocWarning() > 0)
                        {
                            m_userWarningField.setFormattedValue(vv.getUserAllocWarning());
                            m_userWarningCheckBox.setSelected(true);
                        }
                        else
                        {
                            m_userWarningField.clear();
                            m_userWarningCheckBox.setSelected(false);
                        }
                        // Same rule for the limit: a positive value is shown and checked,
                        // otherwise the field is cleared and unchecked.
                        if (vv.getUserAllocLimit() > 0)
                        {
                            m_userLimitField.setFormattedValue(vv.getUserAllocLimit());
                            m_userLimitCheckBox.setSelected(true);
                        }
                        else
                        {
                            m_userLimitField.clear();
                            m_userLimitCheckBox.setSelected(false);
                        }

                    }
                }

                m_inited = true;
            }
        }
    }

    /**
     * Mark the user CPG, warning and limit values as initialized.
     */
    public void setInitState()
    {
        // Records the current CPG, warning and limit as baseline values in the producer's config
        // state.
        SmVVConfigState configState = (SmVVConfigState) m_producer.getConfigState();
        configState.setInitUserCPG();
        configState.setInitUserWarning();
        configState.setInitUserLimit();
    }

    /**
     * 
     * @see com.zennoro.inform.ui.sm.provisioning.vv.SmAbstractVVUserCPGSettingsPanel#validateData()
     */
    @Override
    public String validateData()
    {
        // A hidden panel always passes validation.
        if (isVisible())
        {
            TPDCpg cpg = (TPDCpg) m_userCPGCombo.getSelectedItem();
            if (cpg == null)
                return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("cpg.label.userCPG"));
            
            // -1 means that no warning size applies, which keeps it out of the cross-check below.
            long userWarnSize = -1;
            if (m_userWarningCheckBox.isVisible() && m_userWarningCheckBox.isSelected())
            {
                try
                {
                    // A ticked checkbox requires a value; zero returns the "greater than 0"
                    // message and unparsable text returns the invalid-integer message.
                    if (m_userWarningField.isEmpty())
                        return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("vv.label.userAllocWarning"));
                    
                    userWarnSize = m_userWarningField.getLongValue();
                    if (userWarnSize == 0)
                        return TPDI18N.format("provisioning.message.greatThan", TPDI18N.getString("vv.label.userAllocWarning"), 0);
                }
                catch (NumberFormatException nfe)
                {
                    return TPDI18N.format("provisioning.message.invalidInt", TPDI18N.getString("vv.label.userAllocWarning"));
                }
            }
            
            // The limit uses the same sentinel and rules as the warning.
            long userLimitSize = -1;
            if (m_userLimitCheckBox.isVisible() && m_userLimitCheckBox.isSelected())
            {
                try
                {
                    if (m_userLimitField.isEmpty())
                        return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("vv.label.userAllocLimit"));
                    
                    userLimitSize = m_userLimitField.getLongValue();
                    if (userLimitSize == 0)
                        return TPDI18N.format("provisioning.message.greatThan", TPDI18N.getString("vv.label.userAllocLimit"), 0);
                }
                catch (NumberFormatException nfe)
                {
                    return TPDI18N.format("provisioning.message.invalidInt", TPDI18N.getString("vv.label.userAllocLimit"));
                }
            }
            
            // The cross-check applies only when both sizes are set; for example, a warning of 80
            // with a limit of 60 fails, while 60 with 80, or 80 with no limit, passes.
            if (userWarnSize > 0 && userLimitSize > 0 && userWarnSize > userLimitSize)
                return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("vv.label.userAllocWarning"), TPDI18N.getString("vv.label.userAllocLimit"));
        }
        // Null means that every check passed.
        return null;
    }

}

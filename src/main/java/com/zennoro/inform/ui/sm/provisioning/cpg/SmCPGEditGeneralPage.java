/*
 * Runs the general step of the wizard that modifies an existing CPG, filling the view from the
 * wizard data map and keeping the name and filter rules in line with the CPG being edited.
 * renderingPage runs on each display of the page. Its first pass reads the default unit, the mode
 * and the CPG from the map and selects that CPG's array. Later passes only re-read device info,
 * and only while the advanced check box is on. handleSystemChanged refills the combos and, once
 * per page, copies the CPG's current values into the producer's SmCPGConfigState so the later
 * steps start from them. updateDeviceInfo derives the filter from the CPG's data growth parameters
 * before initialization and from the wizard's filterString afterwards, and enables the simple
 * device controls only for a device type and speed pattern.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapGrow;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class SmCPGEditGeneralPage extends SmCPGSimilarGeneralPage {
    /**
     * Used only to write the filter string as debug output in updateDeviceInfo.
     */
    static Logger m_logger = Logger.getLogger(SmCPGEditGeneralPage.class);
    /**
     * False until the last step of the first renderingPage call; renderingPage, updateDeviceInfo
     * and validateContents use it to tell the first display from later ones.
     */
    private boolean m_initialized = false;

    public SmCPGEditGeneralPage() {
        super(TPDOperation.CPG_MODIFY);
    }

    @Override
    protected void renderingPage() {

        Map map = getAllPagesDataMap();
        // The producer must be an SmCpgConfigWizardResultProducer or this cast throws; it is
        // handed the full map of all pages on every display so its data follows the other steps.
        m_cpgProducer = (SmCpgConfigWizardResultProducer) getProducer();
        m_cpgProducer.setWizardData(map);

        if (!m_initialized) {
            String defaultUnit = (String) map.get("defaultUnit");
            Object modeObj = map.get("mode");

            // The instanceof test already rules out null, so a missing or non-Integer mode leaves
            // the current mode unchanged.
            if (null != modeObj && (modeObj instanceof Integer)) {
                mode = ((Integer) modeObj).intValue();
            }

            if (null != defaultUnit) {
                m_defaultUnit = defaultUnit;
            }

            // Applies the unit from the map, or the existing default when the map has none, to all
            // unit combos.
            cpgView.setAllUnitComboSelected(m_defaultUnit);
            m_cpg = (TPDCpg) map.get("object");

            // With no CPG in the map the array combo is cleared with index -1 and m_array is left
            // as it was.
            if (null != m_cpg) {
                cpgView.getArrayCombo().setSelectedItem(m_arrayManager.getStorageArray(m_cpg));
                m_array = cpgView.getSelectedArray();
            } else {
                cpgView.getArrayCombo().setSelectedIndex(-1);
            }

            m_inited = true;
        }

        // The first display skips this refresh; later displays take the filter from the wizard
        // map, but only in advanced mode.
        if (m_initialized && cpgView.getAdvanceCheckBox().isSelected()) {
            updateDeviceInfo(map);
        }

        updateMoreInfo();
        updateTitle();
        // Set last, so every step of the first pass above still sees the page as uninitialized.
        m_initialized = true;
    }

    /*
     * populate controls by system.
     *
     * @see com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGSimilarGeneralPage#handleSystemChanged()
     */
    @Override
    protected void handleSystemChanged() {
        Map map;

        map = getAllPagesDataMap();
        cpgView.populateDomainCombo();
        cpgView.populateTemplateCombo(TPDTemplateType.CPG);

        populateRaidCombo(-1);

        Object obj = cpgView.getRaidCombo().getSelectedItem();

        // Set size choices depend on the RAID value, so they are rebuilt only when the RAID combo
        // holds a TPDSettingValue.
        if (obj instanceof TPDSettingValue) {
            int raid = ((TPDSettingValue) obj).getActual();
            cpgView.populateSetSizeCombo(cpgView.getSelectedArray(), raid, false);
            cpgView.setSetSizeEnabled();
        }

        // Filter flags are cleared here; on the first pass updateDeviceInfo sets the
        // selected-by-filter flag again from the CPG's own filter.
        m_cpgProducer.clearSelectedByFilterFlags();
        initDeviceTypeAndSpeed();
        cpgView.setNameFieldPattern(TPDConstant.MAX_CPG_NAME_LEN);

        if (null != m_array) {
            super.setVisibleBaseOnRule(m_array);
        }

        // Editing uses no template, which matches hiding the template controls further down.
        m_cpgProducer.setTemplate(TEMPLATE_NONE);
        updateDeviceInfo(map);

        if ((null != m_cpg)) {
            cpgView.setNameFieldText(m_cpg.getName());
        }

        // m_populateCpg lets the CPG's settings and the initial config state be loaded only once,
        // even if the system changes again.
        if (!m_populateCpg) {
            populateCpgSettings();

            // Re-read after populateCpgSettings so the producer gets the current page data instead
            // of the map read at the top of this method.
            map = getAllPagesDataMap();
            m_cpgProducer.setWizardData(map);

            SmCPGConfigState configState = (SmCPGConfigState) m_cpgProducer.getConfigState();

            if (null == configState) {
                configState = new SmCPGConfigState(m_cpgProducer); // create the
                // configState
                // if its null
                m_cpgProducer.setConfigState(configState);
            }

            m_cpgProducer.setWizardData(map);
            // Records each initial value for later comparison; the filter passed last is null when
            // updateDeviceInfo found only a device type and speed pattern.
            configState.setName();
            configState.setInitRaidType();
            configState.setInitDeviceType();
            configState.setInitDeviceSpeed();
            configState.setInitGrowthIncrement();
            configState.setInitGrowthWarning();
            configState.setInitGrowthWarningEnabled();
            configState.setInitGrowthLimit();
            configState.setInitGrowthLimitEnabled();
            configState.setInitWarningPercent();
            configState.setInitWarningPercentEnabled();
            configState.setInitAvailability();
            configState.setInitSetSize();
            configState.setInitStepSize();
            configState.setInitPrefChunklets();
            configState.setInitFileterString(m_complicatedFilter);

            // A remaining complex filter can only be shown in advanced mode, so that mode is
            // switched on.
            if (null != m_complicatedFilter) {
                cpgView.getAdvanceCheckBox().setSelected(true);
            }

            m_populateCpg = true;
        }

        // An existing CPG cannot move to another array or domain, so both combos are locked and
        // the name field follows the array's rule.
        cpgView.setTemplateVisible(false);
        cpgView.setNameFieldEnabledBaseOnRule(m_array);
        cpgView.getArrayCombo().setEnabled(false);
        cpgView.getDomainCombo().setEnabled(false);
        m_cpgProducer.setWizardData(getAllPagesDataMap());
    }

    @Override
    protected String validateCpgName(TPDStorageArray selectedSystem, String name) {
        // Compares the field text, not the name argument; the CPG's own name, ignoring spaces
        // around it, passes without the parent's checks, e.g. " cpg1 " for a CPG named cpg1
        // returns null. m_cpg must not be null here.
        String currentName = cpgView.getNameField().getText();

        if (!currentName.trim().equals(m_cpg.getName())) {
            return super.validateCpgName(selectedSystem, name);
        }

        return null;
    }

    @Override
    protected String validateContents(Component component, Object event) {
        String errorMsg = super.validateContents(component, event);

        if (null != errorMsg) {
            return errorMsg;
        }

        if (null != m_cpg) {
            String name = cpgView.getNameField().getText();

            if (!name.trim().equals(m_cpg.getName())) {
                // A changed name sets forward navigation mode 3 even when the config state is not
                // finishable.
                setForwardNavigationMode(3);
            }
        }

        // Both outcomes return null; a finishable config state after the first display also sets
        // navigation mode 3.
        if (m_initialized && m_cpgProducer.getConfigState().isFinishable()) {
            setForwardNavigationMode(3);
            return null;
        }

        return null;
    }

    @Override
    protected void populateNewObject() {
        super.populateNewObject();
    }

    public static String getDescription() {
        return TPDI18N.getString("common.label.general");
    }

    @Override
    public String getHelpTopic() {
        JCheckBox advanceCheckBox = cpgView.getAdvanceCheckBox();

        if (advanceCheckBox.isVisible() && advanceCheckBox.isSelected()) {
            return "Editing_an_Advanced_CPG_Step1General_Editing_AdvCPG";
        } else {
            return "Editing_a_CPG_Step1General_Editing_CPG";
        }
    }

    /**
     * update controls in section Filtering base on filterString.
     *
     *
     * @param map parameter passed by wizard system
     */
    @Override
    protected void updateDeviceInfo(Map map) {
        String filterString = null;

        // Before initialization the filter comes from the CPG's data growth parameters; after that
        // it comes from the filterString the wizard stored.
        if (m_initialized) {
            filterString = (String) map.get("filterString");
        } else {
            TPDCpgSnapGrow growData = m_cpg.getSnapGrowData();
            List<TPDFilterCriteria> criteriaList = SmFilterUtil.getFilterCriteriaList(growData.getParams());

            try {
                filterString = SmFilterUtil.getCliFilterString(criteriaList);
            } catch (TPDException te) {
                filterString = null;
            }

            m_complicatedFilter = filterString;
            // Marks the CPG's own filter as selected so the next branch decides how to show it.
            m_cpgProducer.setSelectedByFilter(true);
        }

        if (m_cpgProducer.isSelectedByFilter()) {
            // A filter limited to device type and speed fits the simple device controls, so the
            // complex filter is dropped and the flags cleared; any other filter disables those
            // controls.
            if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)) {
                m_complicatedFilter = null;
                cpgView.setDevicesEnable(true);
                m_cpgProducer.clearSelectedByFilterFlags();
            } else {
                cpgView.setDevicesEnable(false);
            }

            if (m_logger.isDebugEnabled()) {
                m_logger.debug("filterString = " + filterString);
            }
        } else if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)) {
            m_complicatedFilter = null;
            cpgView.setDevicesEnable(true);
        }

        // Runs on every path, including when the filter string is null.
        cpgView.setDeviceWithFilterString(filterString);
    }
}

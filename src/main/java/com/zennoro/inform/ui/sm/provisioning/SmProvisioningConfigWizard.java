package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigBranchController;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Abstract base for provisioning wizards
 * </p>
 * 
 */
public abstract class SmProvisioningConfigWizard extends SmConfigWizard {

    /**
     * Logger
     */
    private static Logger m_logger = Logger.getLogger(SmProvisioningConfigWizard.class);

    // provisioning configuration related property names
    /**
     * advanced property name
     */
    public static final String ADVANCED = "advanced";
    /**
     * template property name
     */
    public static final String TEMPLATE = "template";
    /**
     * size property name
     */
    public static final String SIZE = "size";
    /**
     * defaultUnit property name
     */
    public static final String DEFAULT_UNIT = "defaultUnit";
    /**
     * sizeUnit property name
     */
    public static final String SIZE_UNIT = "sizeUnit";
    /**
     * deviceType property name
     */
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * deviceSpeed property name
     */
    public static final String DEVICE_SPEED = "deviceSpeed";
    /**
     * raidType property name
     */
    public static final String RAID_TYPE = "raidType";
    /**
     * setSize property name
     */
    public static final String SET_SIZE = "setSize";
    /**
     * availability property name
     */
    public static final String AVAILABLILITY = "availability";
    /**
     * stepSize property name
     */
    public static final String STEP_SIZE = "stepSize";
    /**
     * rowSize property name
     */
    public static final String ROW_SIZE = "rowSize";
    /**
     * prefChunklets property name
     */
    public static final String PREF_CHUNCKLETS = "prefChunklets";
    /**
     * adminSpace property name
     */
    public static final String ADMIN_SPACE = "adminSpace";
    /**
     * filterString property name
     */
    public static final String FILTER_STRING = "filterString";

    /**
     * reference to the provisioning manager
     */
    public static TPDProvisioningManagerIfc m_provisioningManager = m_gui.getProvisioningManager();

    /**
     * reference to the array manager
     */
    protected TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

    /**
     * <p>
     * Some common recap properties.
     * </p>
     */
    public static List<TPDNameValuePair> PROVISIONING_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            new TPDNameValuePair("common.label.system", "system", TPDColumnType.TEXT),
            new TPDNameValuePair("common.label.name", "name", TPDColumnType.TEXT),
            new TPDNameValuePair("common.label.domain", "domain", TPDColumnType.TEXT) });

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param titleKey
     * @param mode
     * @param displayUnit
     * @param filterObject
     * @param wizardPages
     * @param resultProducer
     */
    public SmProvisioningConfigWizard(String titleKey, int mode, String displayUnit, TPDBaseObject filterObject,
            SmWizardPage[] wizardPages, SmAbstractWizardResultProducer resultProducer) {
        // Uses a fixed page array. The other constructor takes a branch controller instead, and
        // both then record the same display unit.
        super(titleKey, mode, filterObject, wizardPages, resultProducer);
        // This must come after super, because the base constructor is what prepares m_initProps.
        // Pages read the display unit under the DEFAULT_UNIT key.
        m_initProps.put(DEFAULT_UNIT, displayUnit);
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param titleKey
     * @param mode
     * @param displayUnit
     * @param filterObject
     * @param branchController
     */
    public SmProvisioningConfigWizard(String titleKey, int mode, String displayUnit, TPDBaseObject filterObject,
            SmConfigBranchController branchController) {
        super(titleKey, mode, filterObject, branchController);
        // Same as the page-array constructor: the display unit is stored under DEFAULT_UNIT once
        // the base has been set up.
        m_initProps.put(DEFAULT_UNIT, displayUnit);
    }

}

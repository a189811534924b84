/*
 * Defines the volume configuration wizard: string keys for the wizard's properties, and static
 * recap sections built from those keys, grouped into lists for each volume kind. There is a create
 * list and an edit list for each kind, in both a basic and an advanced form. Each section is a
 * titled TPDNameValuePair whose rows pair a label key with either a plain property key or a recap
 * object that formats one or more properties. The constructor hands the title, mode, display unit
 * and volume to the provisioning superclass, together with a branch controller built from the
 * general page and a result producer. It then calls show and dispose in that order.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapBoolean;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapCPG;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDeviceType;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDiskPattern;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledPercent;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSize;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Adds no instance state of its own; everything beyond the constructor is static, so all instances
 * share the same section and list objects.
 */
public class SmVVConfigWizard extends SmProvisioningConfigWizard {

    private static Logger m_logger = Logger.getLogger(SmVVConfigWizard.class);

    /**
     * Property key shown by the provisioning row of every general section below.
     */
    public static final String PROVISIONING_TYPE = "provisioningType";
    
    /**
     * The count row in _GENERAL_WITH_TEMPLATE_COUNT uses the literal "count" rather than this
     * constant, so the two must keep the same text for that row to find the value.
     */
    public static final String COUNT = "count";
    
    /**
     * User-space keys; each percent key is read together with its matching _ENABLED key by one
     * SmRecapEnabledPercent row in _USER_SPACE_WITH_ALLOC, and USER_CPG feeds the CPG row in both
     * user-space sections.
     */
    public static final String USER_CPG = "userCPG";
    public static final String USER_ALLOCATION_WARNING = "userAllocationWarning";
    public static final String USER_ALLOCATION_WARNING_ENABLED = "userAllocationWarningEnabled";
    public static final String USER_ALLOCATION_LIMIT = "userAllocationLimit";
    public static final String USER_ALLOCATION_LIMIT_ENABLED = "userAllocationLimitEnabled";

    /**
     * Copy-space counterparts of the user-space keys, read in the same warning/limit pairs by
     * _COPY_SPACE.
     */
    public static final String COPY_CPG = "copyCPG";
    public static final String COPY_ALLOCATION_WARNING = "copyAllocationWarning";
    public static final String COPY_ALLOCATION_WARNING_ENABLED = "copyAllocationWarningEnabled";
    public static final String COPY_ALLOCATION_LIMIT = "copyAllocationLimit";
    public static final String COPY_ALLOCATION_LIMIT_ENABLED = "copyAllocationLimitEnabled";

    /**
     * Size values travel as value/unit key pairs: COPY_SIZE with COPY_SIZE_UNIT and ADMIN_SIZE
     * with ADMIN_SIZE_UNIT are each passed together to one SmRecapSize.
     */
    public static final String COPY_SIZE = "copySize";
    public static final String COPY_SIZE_UNIT = "copySizeUnit";
    public static final String COPY_SIZE_PERCENT = "copySizePercent";
    public static final String COPY_SIZE_BUTTON = "copySizeButton";
    public static final String ADMIN_SIZE = "adminSize";
    public static final String ADMIN_SIZE_UNIT = "adminSizeUnit";

    /**
     * Read by the first row of _GEOMETRY.
     */
    public static final String SPT = "sectorPerTrack";

    /**
     * Read by the second row of _GEOMETRY.
     */
    public static final String HPC = "headPerCylinder";

    // policies
    public static final String STALE_SNAPSHOTS = "staleSnapshots";
    /**
     * Each policy key is rendered by an SmRecapBoolean, which takes the key plus the label keys
     * for the true and false texts.
     */
    public static final String ONE_HOST = "oneHost";
    /**
     * Appears only in _POLICIES_WITH_ZERO_FILL, which is used only by the advanced TPVV lists.
     */
    public static final String ZERO_FILL = "zeroFill";

    /**
     * Rows are system, name, domain, provisioning type and size; size and its unit come from two
     * separate keys joined by SmRecapSize. Every edit list starts with this section.
     */
    public static TPDNameValuePair _GENERAL = new TPDNameValuePair("common.label.general", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("common.label.system", "system", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.name", "name", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.domain", "domain", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.provisioning", PROVISIONING_TYPE, TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.size", new SmRecapSize("size", "sizeUnit"), TPDColumnType.TEXT)}));

    /**
     * Same rows as _GENERAL, with a template row inserted between domain and provisioning.
     */
    public static TPDNameValuePair _GENERAL_WITH_TEMPLATE = new TPDNameValuePair("common.label.general", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("common.label.system", "system", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.name", "name", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.domain", "domain", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.data.template", "template", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.provisioning", PROVISIONING_TYPE, TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.size", new SmRecapSize("size", "sizeUnit"), TPDColumnType.TEXT)}));
    
    /**
     * Adds a count row after size to the template variant; every create list, basic or advanced,
     * starts with this section.
     */
    public static TPDNameValuePair _GENERAL_WITH_TEMPLATE_COUNT = new TPDNameValuePair("common.label.general", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("common.label.system", "system", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.name", "name", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.domain", "domain", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.data.template", "template", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.provisioning", PROVISIONING_TYPE, TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.size", new SmRecapSize("size", "sizeUnit"), TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.count", "count", TPDColumnType.TEXT)}));

    /**
     * Shares its title key with _PATTERN and the user-space sections. The basic base and copy
     * create lists show the chosen device type and speed here, while their advanced forms use
     * _PATTERN instead.
     */
    public static TPDNameValuePair _DEVICE = new TPDNameValuePair("vv.label.userSpace", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("common.label.deviceType", new SmRecapDeviceType("deviceType"),
                            TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.deviceSpeed", "deviceSpeed", TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.raidType", "raidType", TPDColumnType.TEXT),
                    new TPDNameValuePair("ld.label.setSize", "setSize", TPDColumnType.TEXT)}));

    /**
     * Replaces the device type and speed rows of _DEVICE with one disk-pattern row, keeping the
     * RAID type and set size rows.
     */
    public static TPDNameValuePair _PATTERN = new TPDNameValuePair("vv.label.userSpace", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("diskFilter.label.pattern", new SmRecapDiskPattern(), TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.raidType", "raidType", TPDColumnType.TEXT),
                    new TPDNameValuePair("ld.label.setSize", "setSize", TPDColumnType.TEXT)}));

    /**
     * Used by the base-volume create lists; the third SmRecapSize argument is true here and in the
     * admin-size row alike.
     */
    public static TPDNameValuePair _COPY_SETTINGS = new TPDNameValuePair("smVVConfig.wizardStep.copy", Arrays
            .asList(new TPDNameValuePair[] {new TPDNameValuePair("common.label.copySize",
                    new SmRecapSize(COPY_SIZE, COPY_SIZE_UNIT, true), TPDColumnType.TEXT)}));

    /**
     * Edit-mode counterpart of _COPY_SETTINGS with an extra admin-size row; only the base-volume
     * edit lists use it.
     */
    public static TPDNameValuePair _COPY_SETTINGS_WITH_ADMIN = new TPDNameValuePair("smVVConfig.wizardStep.copy", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("common.label.copySize", new SmRecapSize(COPY_SIZE, COPY_SIZE_UNIT, true), TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.adminSize", new SmRecapSize(ADMIN_SIZE, ADMIN_SIZE_UNIT, true), TPDColumnType.TEXT)}));

    /**
     * Appears only in ADVANCED_BASEVV_RECAP_PROPS and ADVANCED_CPVV_RECAP_PROPS; no edit list
     * shows these settings.
     */
    public static TPDNameValuePair _ALLOCATION_SETTINGS = new TPDNameValuePair("common.label.ldSettings", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("ld.label.availability", "availability", TPDColumnType.TEXT),
                    new TPDNameValuePair("ld.label.stepSize", "stepSize", TPDColumnType.TEXT),
                    new TPDNameValuePair("ld.label.preferredChunklets", "prefChunklets", TPDColumnType.TEXT)}));

    // ------------
    // cpvv
    // ------------

    public static TPDNameValuePair _COPY_SPACE = new TPDNameValuePair("vv.label.copySpace", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("cpg.label.cpgShort", new SmRecapCPG(COPY_CPG), TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(
                            COPY_ALLOCATION_WARNING, COPY_ALLOCATION_WARNING_ENABLED), TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.allocationLimit", new SmRecapEnabledPercent(COPY_ALLOCATION_LIMIT,
                            COPY_ALLOCATION_LIMIT_ENABLED), TPDColumnType.TEXT)}));

    // ------------
    // fpbase
    // ------------

    public static TPDNameValuePair _USER_SPACE = new TPDNameValuePair("vv.label.userSpace", Arrays
            .asList(new TPDNameValuePair[] {new TPDNameValuePair("cpg.label.cpgShort", new SmRecapCPG(USER_CPG),
                    TPDColumnType.TEXT)}));

    // ------------
    // tpvv 1sd
    // ------------

    public static TPDNameValuePair _USER_SPACE_WITH_ALLOC = new TPDNameValuePair("vv.label.userSpace", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("cpg.label.cpgShort", new SmRecapCPG(USER_CPG), TPDColumnType.TEXT),
                    new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(
                            USER_ALLOCATION_WARNING, USER_ALLOCATION_WARNING_ENABLED), TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.allocationLimit", new SmRecapEnabledPercent(USER_ALLOCATION_LIMIT,
                            USER_ALLOCATION_LIMIT_ENABLED), TPDColumnType.TEXT)}));

    // ------------
    // policies
    // ------------

    public static TPDNameValuePair _POLICIES = new TPDNameValuePair("common.label.policies", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("vv.label.stale", new SmRecapBoolean(STALE_SNAPSHOTS, "common.data.yes",
                            "common.data.no"), TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.oneHost", new SmRecapBoolean(ONE_HOST, "common.data.yes",
                            "common.data.no"), TPDColumnType.TEXT)}));

    /**
     * Repeats the two rows of _POLICIES and adds zero fill as a third row.
     */
    public static TPDNameValuePair _POLICIES_WITH_ZERO_FILL = new TPDNameValuePair("common.label.policies", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("vv.label.stale", new SmRecapBoolean(STALE_SNAPSHOTS, "common.data.yes",
                            "common.data.no"), TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.oneHost", new SmRecapBoolean(ONE_HOST, "common.data.yes",
                            "common.data.no"), TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.zeroFill", new SmRecapBoolean(ZERO_FILL, "common.data.yes",
                            "common.data.no"), TPDColumnType.TEXT)}));

    /**
     * Closes every advanced list, create and edit alike.
     */
    public static TPDNameValuePair _GEOMETRY = new TPDNameValuePair("common.label.geometry", Arrays
            .asList(new TPDNameValuePair[] {
                    new TPDNameValuePair("vv.label.spt", SPT, TPDColumnType.TEXT),
                    new TPDNameValuePair("vv.label.hpc", HPC, TPDColumnType.TEXT)}));

    /**
     * Lists built with Arrays.asList are fixed-size, so adding or removing a section throws
     * UnsupportedOperationException; the fields themselves are non-final and can be reassigned.
     * Section objects are shared between lists, so any change to one section appears in every list
     * that holds it.
     */
    public static List<TPDNameValuePair> BASEVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL_WITH_TEMPLATE_COUNT, _DEVICE,
            _COPY_SETTINGS});

    /**
     * Edit form of the basic base list: the plain general section, then copy settings with admin
     * size; the device section is dropped.
     */
    public static List<TPDNameValuePair> EDIT_BASEVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _COPY_SETTINGS_WITH_ADMIN});

    /**
     * The basic copy create list swaps _COPY_SETTINGS for _COPY_SPACE, so the copy CPG, warning
     * and limit appear instead of a copy size.
     */
    public static List<TPDNameValuePair> CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL_WITH_TEMPLATE_COUNT, _DEVICE,
            _COPY_SPACE});

    public static List<TPDNameValuePair> EDIT_CPVV_RECAP_PROPS = Arrays
            .asList(new TPDNameValuePair[] {_GENERAL, _COPY_SPACE});

    /**
     * The fully provisioned base create list shows only the user CPG after the general section,
     * with no device section.
     */
    public static List<TPDNameValuePair> FP_BASE_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE});

    public static List<TPDNameValuePair> EDIT_FP_BASE_RECAP_PROPS = Arrays
            .asList(new TPDNameValuePair[] {_GENERAL, _USER_SPACE});

    /**
     * Order matters for display: user space comes before copy space, matching the TPVV 2SD lists.
     */
    public static List<TPDNameValuePair> FP_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL_WITH_TEMPLATE_COUNT,
            _USER_SPACE, _COPY_SPACE});

    public static List<TPDNameValuePair> EDIT_FP_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL, _USER_SPACE,
            _COPY_SPACE});

    /**
     * The thin 1SD lists use the user-space section with warning and limit rows and carry no copy
     * space; the 2SD lists add _COPY_SPACE after it.
     */
    public static List<TPDNameValuePair> TPVV_1SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE_WITH_ALLOC});

    public static List<TPDNameValuePair> EDIT_TPVV_1SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE_WITH_ALLOC});

    /**
     * For example, this list shows four sections: general with template and count, user CPG with
     * warning and limit, then copy CPG with warning and limit.
     */
    public static List<TPDNameValuePair> TPVV_2SD_RECAP_PROPS = Arrays
            .asList(new TPDNameValuePair[] {_GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE_WITH_ALLOC, _COPY_SPACE});

    public static List<TPDNameValuePair> EDIT_TPVV_2SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE_WITH_ALLOC, _COPY_SPACE});

    /**
     * The advanced create form of the base list replaces _DEVICE with _PATTERN and inserts
     * allocation settings, policies and geometry after the copy settings.
     */
    public static List<TPDNameValuePair> ADVANCED_BASEVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _PATTERN, _COPY_SETTINGS, _ALLOCATION_SETTINGS, _POLICIES, _GEOMETRY});

    /**
     * The advanced edit form keeps policies and geometry but, like every edit list, drops the
     * pattern and allocation settings.
     */
    public static List<TPDNameValuePair> ADVANCED_EDIT_BASEVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _COPY_SETTINGS_WITH_ADMIN, _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _PATTERN, _COPY_SPACE, _ALLOCATION_SETTINGS, _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_EDIT_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL, _COPY_SPACE,
            _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_FP_BASE_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE, _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_EDIT_FP_BASE_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE, _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_FP_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE, _COPY_SPACE, _POLICIES, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_EDIT_FP_CPVV_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE, _COPY_SPACE, _POLICIES, _GEOMETRY});

    /**
     * From here on the TPVV advanced lists use _POLICIES_WITH_ZERO_FILL, so zero fill is shown
     * only for thin volumes.
     */
    public static List<TPDNameValuePair> ADVANCED_TPVV_1SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE_WITH_ALLOC, _POLICIES_WITH_ZERO_FILL, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_EDIT_TPVV_1SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE_WITH_ALLOC, _POLICIES_WITH_ZERO_FILL, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_TPVV_2SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {
            _GENERAL_WITH_TEMPLATE_COUNT, _USER_SPACE_WITH_ALLOC, _COPY_SPACE, _POLICIES_WITH_ZERO_FILL, _GEOMETRY});

    public static List<TPDNameValuePair> ADVANCED_EDIT_TPVV_2SD_RECAP_PROPS = Arrays.asList(new TPDNameValuePair[] {_GENERAL,
            _USER_SPACE_WITH_ALLOC, _COPY_SPACE, _POLICIES_WITH_ZERO_FILL, _GEOMETRY});

    
    /**
     * mode is passed to the superclass, the general page and the result producer, and vv to both
     * the superclass and the result producer, so all of them work from the same mode and volume.
     */
    public SmVVConfigWizard(int mode, TPDVolume vv, String displayUnit) {
        // The branch controller receives the general page as its starting page and the result
        // producer that builds the wizard's outcome from vv and mode.
        super("smVVConfig.title", mode, displayUnit, vv, 
        		new SmVVConfigBranchController(new SmVVConfigGeneralPage(mode), new SmVVConfigWizardResultProducer(vv, mode)));

        // The dialog is opened at a fixed 650 by 540 size from inside the constructor, so callers
        // only construct the wizard and never call show themselves.
        show(650, 540);

        // dispose runs directly after show returns, so the whole dialog lifecycle happens within
        // this constructor.
        dispose();
    }

}

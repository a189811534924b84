/*
 * Turns the data gathered by a volume-template wizard into a create or modify request for a
 * template on a storage array. finish() runs the superclass finish first, then reads the name,
 * description, override flag and optional provisioning type. It then picks one of three branches:
 * CPVV, base, or TPVV. Each branch fills the shared value fields, builds the matching
 * TPDCreateSetTemplateVolume operation and hands it to the provisioning manager. Modes 0, 1 and 3
 * create a template and the rest modify one. m_templateType, set through setTemplateType, decides
 * whether isCPVV can ever be true.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeTPVV;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardException;

/**
 * Value fields are per-run state: finish and its helpers assign them, and the process methods read
 * them. They are not cleared between runs, so a field a branch skips keeps its earlier value.
 */
public class SmTemplateVVWizardResultProducer extends SmTemplateWizardResultProducer {
    /**
     * Handed to handleTPDException when the create or modify call fails.
     */
    private static Logger m_logger = Logger.getLogger(SmTemplateVVWizardResultProducer.class);

    /**
     * Size, sectors per track and heads per cylinder. Size is set in finish for every branch, and
     * geometry is set in getPolicyGeometryValues.
     */
    private TPDTemplateValueNumber m_size;
    private TPDTemplateValueNumber m_spt;
    private TPDTemplateValueNumber m_hpc;

    /**
     * Zero fill is assigned only in the TPVV branch and only read by processTPVVTemplate.
     */
    private TPDTemplateValueBool m_oneHost;
    private TPDTemplateValueBool m_vcPolicy;
    private TPDTemplateValueBool m_zeroFill;
    /**
     * Filled by getCopyCPGValues. In the TPVV branch that call runs only when the TWO_SD feature
     * is enabled for the array.
     */
    private TPDTemplateValueString m_cpg;
    private TPDTemplateValueNumber m_allocationWarning;
    private TPDTemplateValueNumber m_allocationLimit;
    /**
     * Read by isTPVV and isCPVV but not by finish directly. It stays null until setTemplateType is
     * called, and while null isCPVV returns false.
     */
    private TPDTpType m_templateType;

    /**
     * Seeds the recap map with the base entries so a recap shown before setRecapPropertyMap runs
     * has something to show.
     */
    public SmTemplateVVWizardResultProducer() {
        m_recapPropertyMap.putAll(SmTemplateVVConfigWizard.BASE_TEMPLATE_RECAP_MAP);
    }

    /**
     * Returns null on every path shown. Failures are reported through status text and the
     * exception handlers, not through the return value.
     */
    @Override
    public Object finish(final Map wizardData) throws WizardException {
        int mode = getMode();
        // Modes 0, 1 and 3 create a new template, the others modify one
        boolean isCreate = ((mode == 0)
                || (mode == 1)
                || (mode == 3));

        // Collect the common name/description data
        super.finish(wizardData);

        TPDStorageArray array = getSystem();
        String name = getName();
        // An empty description is turned into null, so a blank field and a missing one reach the
        // operation the same way.
        String desc = (String) m_wizardData.get("description");
        if ((desc != null) && desc.equals(""))
            desc = null;

        // Unboxed directly, so the key must be present in the wizard data. The operations receive
        // its negation.
        boolean overrideUnspecified = ((Boolean) m_wizardData.get("overrideUnspecifiedProperties")).booleanValue();
        // Null when the provisioning type page was not included; later checks treat null like a
        // base type.
        TPDTemplateValueEnum provisioingType = getType();

        TPDTemplateVolume vvTemplate = (TPDTemplateVolume) getObject();

        // LD values are collected for every type except TPVV, including a null type, before any
        // array call is made.
        if ((provisioingType == null) || (provisioingType.getValue() != TPDTpType.TPVV)) {
            try {
                // Collect vv values which require LD
                getLDTemplateValues(array, vvTemplate, mode);
            } catch (TPDException e) {
                // It is ok to do this here as we haven't made any StorageArray
                // calls
                handleEditException(m_wizardData, vvTemplate, e, "smVVTemplateConfig.title");
                // Leaving here skips the size and the create/modify step entirely.
                return null;
            }
        }

        // Size value - common to both TPVV and base VV templates
        m_size = getSizeNumber("includeSize", "overrideSize", "size", "sizeUnit");

        // isCPVV is tested before the provisioning type, so it wins. Example: m_templateType BASE
        // with includeCPG true takes the CPVV branch whatever provisioningType holds.
        try {
            if (isCPVV()) {
                getPolicyGeometryValues(mode, vvTemplate, false, array);
                processCPVVTemplate(mode, array, name, desc, overrideUnspecified, provisioingType, vvTemplate);
            } else if ((provisioingType == null) || (provisioingType.getValue() == TPDTpType.BASE)
                    || (provisioingType.getValue() == TPDTpType.UNKNOWN)) {
                getPolicyGeometryValues(mode, vvTemplate, false, array);
                processBaseTemplate(mode, array, name, desc, overrideUnspecified, provisioingType, vvTemplate);
            } else if (provisioingType.getValue() == TPDTpType.TPVV) {
                // Policy and geometry values plus zero fill, which is only
                // valid for TPVV type
                getPolicyGeometryValues(mode, vvTemplate, true, array);
                processTPVVTemplate(mode, array, name, desc, overrideUnspecified, provisioingType, vvTemplate);
            }
            // Update the users with some info about what we just did
            if (isCreate) {
                // Create and edit use different message keys, with the template name and array
                // name filled in.
                m_gui.setStatusText(TPDI18N.format("common.created.status.message",
                        TPDI18N.getString("common.data.template"), name, array.getName()));
            } else {
                m_gui.setStatusText(TPDI18N.format("common.edited.status.message",
                        TPDI18N.getString("common.data.template"), name, array.getName()));
            }
        } catch (TPDException e) {
            // Update the users with some info about what we just failed at
            if (isCreate) {
                m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.messag",
                        TPDI18N.getString("common.data.template"), name, array.getName()));
            } else {
                m_gui.setStatusText(TPDI18N.format("common.failedEdit.status.message",
                        TPDI18N.getString("common.data.template"), name, array.getName()));
            }
            // The current wizard step is passed so the handler can relate the error to where the
            // user is.
            handleTPDException(m_logger, e, "smVVTemplateConfig.title", wizardData, getWizard().getCurrentStep());
        }
        return null;
    }

    /**
     * Defaults come from per-array constants looked up by the array UID, so different arrays can
     * have different defaults.
     */
    private void getPolicyGeometryValues(int mode, TPDTemplateVolume vvTemplate, boolean isTPVV, TPDStorageArray array) {
        // SectorPerTrack template value
        long defaultValue = TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(array.getUID());
        m_spt = getNumber("includeSPT", "overrideSPT", "sectorPerTrack", defaultValue);

        // HeadPerCylinder template value
        defaultValue = TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(array.getUID());
        m_hpc = getNumber("includeHPC", "overrideHPC", "headPerCylinder", defaultValue);

        // VV policies
        m_oneHost = getBoolean("includeOneHost", "overrideOneHost", "oneHost");
        m_vcPolicy = getBoolean("includeVcCopy", "overrideVcCopy", "staleSnapshots");

        // Not supported by CPVV templates, so only get them in this case.
        if (isTPVV) {
            // Skipped for non-TPVV branches, which leaves m_zeroFill unchanged; those branches
            // never pass it on.
            m_zeroFill = getBoolean("includeZeroFill", "overrideZeroFill", "zeroFill");
        }
    }

    private void processTPVVTemplate(int mode, TPDStorageArray array, String name, String desc,
            boolean overrideUnspecified, TPDTemplateValueEnum provisioingType, TPDTemplateVolume vvTemplate)
            throws TPDException {
        if (TPDFeature.TWO_SD.isEnabled(array.getUID()))
            getCopyCPGValues(mode, vvTemplate, array);
        // The template is built with the shared fields first. User CPG values are added afterwards
        // by getUserCPGValues, before it is submitted.
        TPDCreateSetTemplateVolumeTPVV tpvvTemplate = new TPDCreateSetTemplateVolumeTPVV(name, desc,
                !overrideUnspecified, provisioingType, null, null, null, m_cpg, m_allocationWarning, m_allocationLimit,
                m_size, m_vcPolicy, m_oneHost, m_zeroFill, m_spt, m_hpc);

        getUserCPGValues(tpvvTemplate, mode, vvTemplate, array);
        // Same mode split as finish: 0, 1 and 3 create against the array, and the others modify
        // the existing template object.
        if ((mode == 0)
                || (mode == 1)
                || (mode == 3))
            m_provisioningManager.createVolumeTemplate(array, tpvvTemplate);
        else
            m_provisioningManager.modifyVolumeTemplate(vvTemplate, tpvvTemplate);
    }

    /**
     * Example: in mode 2 with no includeCPG entry, the CPG and allocation values are copied from
     * the existing template. Mode 0 always reads the wizard keys, even when includeCPG is absent.
     */
    private void getCopyCPGValues(int mode, TPDTemplateVolume vvTemplate, TPDStorageArray array) {
        Object included = m_wizardData.get("includeCPG");
        boolean isCPGInited = (included != null);

        // If cpg was not set we keep the original value
        if (((mode == 2)
                || (mode == 1)
                || (mode == 3)) && !isCPGInited) {
            m_cpg = vvTemplate.getCpgProp();
            m_allocationLimit = vvTemplate.getAllocLimitProp();
            m_allocationWarning = vvTemplate.getAllocWarnProp();
        } else {
            // Storage Group values
            m_cpg = getCPG("includeCPG", "overrideCPG", "CPG");
            // The same default is used for both the warning and the limit.
            long defaultValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
            m_allocationWarning = getTemplateValueNumber("includeAllocationWarning", "overrideWarning",
                    "copyAllocationWarningEnabled", "allocationWarning", defaultValue);
            m_allocationLimit = getTemplateValueNumber("includeAllocationLimit", "overrideAllocationLimit",
                    "copyAllocationLimitEnabled", "allocationLimit", defaultValue);
        }
    }

    /**
     * Mirrors getCopyCPGValues but is keyed on "includeUserCPG". When keeping the original, it
     * copies the template's user CPG and allocation properties into the user settings.
     */
    private void getUserCPGValues(TPDCreateSetTemplateVolumeTPVV tpvvTemplate, int mode, TPDTemplateVolume vvTemplate,
            TPDStorageArray array) {
        // Only the presence of the key matters here, not its Boolean value.
        Object included = m_wizardData.get("includeUserCPG");
        boolean isCPGInited = (included != null);

        // If ucpg was not set we keep the original value
        if (((mode == 2)
                || (mode == 1)
                || (mode == 3)) && !isCPGInited) {
            // Storage Group values
            boolean is2SD = TPDFeature.TWO_SD.isEnabled(array.getUID());
            tpvvTemplate.setUserCpg(SmTemplateUtil.getUserCpgProperty(vvTemplate, is2SD));
            tpvvTemplate.setUserLimit(SmTemplateUtil.getUserAllocationLimitProperty(vvTemplate, is2SD));
            tpvvTemplate.setUserWarn(SmTemplateUtil.getUserAllocationWarningProperty(vvTemplate, is2SD));
        } else {
            tpvvTemplate.setUserCpg(getCPG("includeUserCPG", "overrideUserCPG", "userCPG"));
            long defaultValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
            tpvvTemplate.setUserWarn(
                    getTemplateValueNumber("includeUserAllocationWarning", "overrideUserWarning",
                            "userAllocationWarningEnabled", "userAllocationWarning", defaultValue));
            tpvvTemplate.setUserLimit(getTemplateValueNumber("includeUserAllocationLimit",
                    "overrideUserAllocationLimit", "userAllocationLimitEnabled", "userAllocationLimit", defaultValue));
        }
    }

    /**
     * The shared CPG and allocation values are always collected here, unlike in the TPVV branch.
     */
    private void processCPVVTemplate(int mode, TPDStorageArray array, String name, String desc,
            boolean overrideUnspecified, TPDTemplateValueEnum provisioingType, TPDTemplateVolume vvTemplate)
            throws TPDException {
        // Storage Group values
        getCopyCPGValues(mode, vvTemplate, array);

        // LD filter
        TPDTemplateValueString filter = getFilterValue();

        // Overwrites the value on the enum object built by getType, so the request carries CPVV
        // even if the user chose base. A null type stays null.
        if (provisioingType != null) {
            provisioingType.setValue(TPDTpType.CPVV);
        }
        // m_raid, m_availability, m_setSize, m_stepSize, m_preChunklets and m_rowSize are not
        // declared in this class; they are passed as the superclass currently holds them.
        TPDCreateSetTemplateVolumeCPVV cpvvTempalte = new TPDCreateSetTemplateVolumeCPVV(name, desc,
                !overrideUnspecified, provisioingType, m_cpg, m_allocationWarning, m_allocationLimit, m_size, m_raid,
                m_availability, m_setSize, m_stepSize, m_preChunklets, m_rowSize, m_vcPolicy, m_oneHost, filter, m_spt,
                m_hpc);

        if ((mode == 0)
                || (mode == 1)
                || (mode == 3)) {
            m_provisioningManager.createVolumeTemplate(array, cpvvTempalte);
        } else {
            m_provisioningManager.modifyVolumeTemplate(vvTemplate, cpvvTempalte);
        }
    }

    private void processBaseTemplate(int mode, TPDStorageArray array, String name, String desc,
            boolean overrideUnspecified, TPDTemplateValueEnum provisioingType, TPDTemplateVolume vvTemplate)
            throws TPDException {
        // Copy values - copy size and copy size % - only valid for base
        // templates
        TPDTemplateValueNumber copySize = null;
        TPDTemplateValueNumber copyPercent = null;

        // Modes 1, 2 and 3 reuse the copy size and copy percent of the existing template. Mode 0
        // sends both as null.
        if ((mode == 2)
                || (mode == 1)
                || (mode == 3)) {
            // They should only be absent if the vvTemplate is null
            if (vvTemplate != null) {
                // These might actually be absent in which case we should leave
                // them null
                copySize = vvTemplate.getCopySizeProp();
                copyPercent = vvTemplate.getCopySizePctProp();
            }
        }

        // LD filter
        TPDTemplateValueString filter = getFilterValue();

        TPDCreateSetTemplateVolumeBase baseTemplate = new TPDCreateSetTemplateVolumeBase(name, desc,
                !overrideUnspecified, provisioingType, m_size, copySize, copyPercent, m_raid, m_availability, m_setSize,
                m_stepSize, m_preChunklets, m_rowSize, m_vcPolicy, m_oneHost, filter, m_spt, m_hpc);

        if ((mode == 0)
                || (mode == 1)
                || (mode == 3)) {
            m_provisioningManager.createVolumeTemplate(array, baseTemplate);
        } else {
            m_provisioningManager.modifyVolumeTemplate(vvTemplate, baseTemplate);
        }
    }

    /**
     * Returns a display string, not the enum. Example: included with CPVV or any other type
     * besides UNKNOWN, BASE and TPVV yields TPDI18N.INVALID.
     */
    public String getProvisioningType() {
        Object included = m_wizardData.get("includeprovisioningType");
        if ((included == null) || !((Boolean) included).booleanValue()) {
            return TPDI18N.getString("vv.type.baseVV"); // return the default
                                                        // type when it is not
                                                        // included
        }
        // Only read once inclusion is confirmed, so the cast applies to a value the type page
        // stored.
        TPDTpType type = (TPDTpType) m_wizardData.get("provisioningType");
        if ((type == TPDTpType.UNKNOWN) || (type == TPDTpType.BASE)) {
            return TPDI18N.getString("vv.type.baseVV");
        } else if (type == TPDTpType.TPVV) {
            return TPDI18N.getString("vv.type.tpvv");
        } else {
            return TPDI18N.INVALID;
        }
    }

    /**
     * Helper to get the type wizard data collected.
     *
     * @return Returns the type template number or <code>null</code> if nothing
     *         was included
     */
    public TPDTemplateValueEnum getType() {
        // Check - this will either be missing or false
        Object included = m_wizardData.get("includeprovisioningType");
        // A missing key and an explicit false both mean the type page was not included.
        if ((included == null) || !((Boolean) included).booleanValue()) {
            return null;
        }
        TPDTemplateValueEnum setting = new TPDTemplateValueEnum();

        // Common to all
        Boolean allowOverride = (Boolean) m_wizardData.get("overrideProvisioningType");
        setting.setReadOnly(!allowOverride.booleanValue());
        TPDTpType type = (TPDTpType) m_wizardData.get("provisioningType");
        setting.setValue(type);

        return setting;
    }

    public TPDTpType getTemplateType() {
        return m_templateType;
    }

    public void setTemplateType(TPDTpType type) {
        m_templateType = type;
    }

    /**
     * TPVV_SD1 also counts as thin provisioned here.
     */
    public boolean isTPVV() {
        return ((TPDTpType.TPVV == m_templateType) || (TPDTpType.TPVV_SD1 == m_templateType));
    }

    /**
     * True only for a BASE template type where at least one of the CPG, allocation warning or
     * allocation limit keys is true. Example: BASE with includeAllocationLimit true and the others
     * absent gives true.
     */
    public boolean isCPVV() {
        Object cpgIncluded = m_wizardData.get("includeCPG");
        Object allocationWarningIncluded = m_wizardData.get("includeAllocationWarning");
        Object allocationLimitIncluded = m_wizardData.get("includeAllocationLimit");
        return ((TPDTpType.BASE == m_templateType)
                && ((cpgIncluded != null && ((Boolean) cpgIncluded).booleanValue())
                        || (allocationWarningIncluded != null && ((Boolean) allocationWarningIncluded).booleanValue())
                        || (allocationLimitIncluded != null && ((Boolean) allocationLimitIncluded).booleanValue())));
    }

    /**
     * Rebuilds both recap collections from scratch. Only an exact TPVV gets the TPVV map; every
     * other type, TPVV_SD1 included, gets the base map.
     */
    public void setRecapPropertyMap(TPDTpType vvTemplateType) {
        m_recapProperties.clear();
        m_recapProperties.addAll(SmAbstractTemplateConfigWizard.COMMON_TEMPLATE_RECAP_PROPS);
        m_recapPropertyMap.clear();
        if (vvTemplateType == TPDTpType.TPVV) {
            m_recapPropertyMap.putAll(SmTemplateVVConfigWizard.TPVV_TEMPLATE_RECAP_MAP);
        } else {
            m_recapPropertyMap.putAll(SmTemplateVVConfigWizard.BASE_TEMPLATE_RECAP_MAP);
        }
    }
}

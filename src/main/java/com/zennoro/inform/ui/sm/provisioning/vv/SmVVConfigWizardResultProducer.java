package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDPartialException;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDVolumeSpaceSet;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.util.TPDI18N;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

/**
 * Collects the volume wizard's choices and, on finish, either creates volumes or edits the volume
 * held in m_vv. Mode 2 is the edit mode: both finish and the recap selection treat every other
 * mode as a create. The type constants must stay contiguous from BASE to TPVV_2SD, because setType
 * checks its range using only those two ends.
 */
public class SmVVConfigWizardResultProducer extends SmAbstractProvisioningWizardResultProducer
{
    /** The logger. */
    private static Logger m_logger = Logger.getLogger(SmVVConfigWizardResultProducer.class);

    // different VV types
    /** Base VV.  */
    public static final int BASE = 0;
    /** FP Base VV.  */
    public static final int FP_BASE = 1;
    /** Fully Provisioned Copy.  */
    public static final int FP_CPVV = 2;
    /** Copy of VV.   */
    public static final int CPVV = 3;
    /** Thin provisioned virtual volume with 1 snapshot data.  */
    public static final int TPVV_1SD = 4;
    /** Thin provisioned virtual volume with 2 snapshot data.  */
    public static final int TPVV_2SD = 5;

    /** This variable is used to represent different VV types.  */
    private int m_type = FP_BASE;

    /** If the boolean is true, use advanced options.  If the boolean
     * is false, use basic options.  */
    private boolean m_isAdvanced = false;

    /** This boolean is used to determine if the UserSpace detail panel
     * is shown.  */
    private boolean m_isUserSpaceShown = false;

    /** This boolean is used to determine if the CopySpace detail panel
     * is shown.  */
    private boolean m_isCopySpaceShown = false;

    /** This object has all the settings from template.  */
    private TPDTemplateVolume m_template = null;

    /** This class is used to store the old VV for editing volume.  */
    private TPDVolume m_vv = null;

    /** This map stores, per field key, whether the field is read/write.  */
    private Map<String, Boolean> m_readWriteMap = null;

    /** The mode can be create VV, create template, edit VV.  */
    private int m_mode = -1;

    /** Creates the result producer for the given volume and wizard mode.
     */
    public SmVVConfigWizardResultProducer(final TPDVolume vv, final int mode)
    {
        super();
        m_vv = vv;
        m_mode = mode;
        m_readWriteMap = new HashMap<String, Boolean>();
    }

    /** This method returns the enabled flag for a given component key.
     * A false flag means the component is read-only.  If the key is
     * undefined, true is returned.  */
    public boolean isEnabled(final String key)
    {
        // A key that no one has set reads as enabled. After clearReadWriteMap, or before any
        // template lookup, every field is therefore editable.
        final Boolean rw = m_readWriteMap.get(key);
        if (rw == null)
        {
            // undefined
            return true;
        }
        return rw.booleanValue();
    }

    /** This method is used to add a read/write item in the lookup map.  */
    public void setReadWriteMap(final String key, final boolean value)
    {
        m_readWriteMap.put(key, Boolean.valueOf(value));
    }

    /** This method is used to clear the read/write map.  */
    public void clearReadWriteMap()
    {
        m_readWriteMap.clear();
    }

    /** This method is called when finish is clicked in the wizard
     * and it creates an updated volume detail object and sends it
     * to the model to creates or modify the volume.
     */
    @Override
    public Object finish(final Map wizardData) throws WizardException
    {
        Wizard wizard = getWizard();
        SmWizardPage page = (SmWizardPage) wizard.getPanel(wizard.getCurrentStep());
        super.finish(wizardData);
        final TPDStorageArray array = getSystem();
        // Only mode 2 edits an existing volume. The default -1 and every other mode fall through
        // to the create branch.
        if (getMode() == 2)
        {
            try
            {
                page.callSetBusy(true);
                // try to modify the volume
                modifyVolume(array);
                m_gui.setStatusText(
                    TPDI18N.format("common.edited.status.message",
                    TPDI18N.getString("common.label.virtualVolume"),
                    getName(), array.getName()));
            }
            catch (TPDPartialException e)
            {
                m_gui.setStatusText(
                    TPDI18N.format("common.pEdited.status.message",
                    TPDI18N.getString("common.label.virtualVolume"),
                    getName(), array.getName()));
                // reset the state object to reflect the actual changes
                getConfigState().reInitialize(m_vv);
                handleTPDException(m_logger, e, "smVVConfig.title", wizardData, getWizard().getCurrentStep());
            }
            catch (final TPDException e)
            {
                m_gui.setStatusText(
                    TPDI18N.format("common.failedEdit.status.message",
                    TPDI18N.getString("common.label.virtualVolume"),
                    getName(), array.getName()));
                handleTPDException(m_logger, e, "smVVConfig.title", wizardData, getWizard().getCurrentStep());
                return null;
            }
            finally
            {
                // The busy flag is cleared on every path, including failures, so the page never
                // stays locked.
                page.callSetBusy(false);
            }
        }
        else
        {
            try
            {
                page.callSetBusy(true);
                // try to create the volume
                createVolume(array);
                // On success this message replaces the one set at the end of createVolume.
                m_gui.setStatusText(
                    TPDI18N.format("common.created.status.message",
                        TPDI18N.getString("common.label.virtualVolume"),
                        getDetailName(), array.getName()));
            }
            catch (final TPDException e)
            {
                m_gui.setStatusText(
                    TPDI18N.format("common.failedCreate.status.message",
                    TPDI18N.getString("common.label.virtualVolume"),
                    getDetailName(), array.getName()));
                handleTPDException(m_logger, e, "smVVConfig.title", wizardData, getWizard().getCurrentStep());
                return null;
            }
            finally
            {
                page.callSetBusy(false);
            }
        }
        return null;
    }

    /** This method creates the VV detail name.  */
    private String getDetailName()
    {
        // A single volume shows its plain name, and a batch shows a wildcard. For example, name
        // "vol" with count 3 gives "vol.*", while count 0 or 1 gives "vol".
        return getNumber("count") <= 1 ? getName() : getName() + ".*";
    }

    /**
     * @param array the storage array which the modified volume is sent to
     * @throws TPDException if the volume cannot be successfully modified
     *         in the storage system
     */
    private void modifyVolume(final TPDStorageArray array) throws TPDException
    {
        // Each argument is sent only when the state marks its field as changed. Otherwise it is
        // passed as -1 for numbers or null for objects, so the array leaves that setting alone.
        SmVVConfigState state = (SmVVConfigState) getConfigState();
        if (isBase())
        {
            // modify base volume
            String copyCPG = getCPGName("copyCPG");
            // A base volume that has a copy CPG selected, other than NONE, is edited through the
            // CPVV operation so that copy-space changes can be carried. Without a copy CPG, the
            // plain base operation is used and no copy space is sent.
            if ((copyCPG != null && !copyCPG.equals(TPDI18N.NONE)))
            {
                // Size is sent as a growth delta, not an absolute size. For example, a volume with
                // 100 of user space set to 150 sends 50. When the size is unchanged, -1 is sent.
                m_provisioningManager.modifyVolume(m_vv, new TPDSetVolumeCPVV(m_vv.getName(),
                    (state.isNameChanged() ? getName() : null),
                    (state.isSizeChanged() ? (getSize() - m_vv.getUserSpace().getTotal()) : -1),
                    (getNewCopySpace(state)), (state.isVirtualCopyChanged() ? Boolean.valueOf(getBoolean("staleSnapshots")) : null),
                    (state.isOneHostChanged() ? Boolean.valueOf(getBoolean("oneHost")) : null),
                    (state.isSPTChanged() ? (int) getNumber("sectorPerTrack") : -1),
                    (state.isHPCChanged() ? (int) getNumber("headPerCylinder") : -1)));
            }
            else
            {
                m_provisioningManager.modifyVolume(m_vv, new TPDSetVolumeBase(m_vv.getName(),
                    (state.isNameChanged() ? getName() : null),
                    (state.isSizeChanged() ? (getSize() - m_vv.getUserSpace().getTotal()) : -1),
                    -1, -1, (state.isVirtualCopyChanged() ? Boolean.valueOf(getBoolean("staleSnapshots")) : null),
                    (state.isOneHostChanged() ? Boolean.valueOf(getBoolean("oneHost")) : null),
                    (state.isSPTChanged() ? (int) getNumber("sectorPerTrack") : -1),
                    (state.isHPCChanged() ? (int) getNumber("headPerCylinder") : -1)));
            }
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("modifyVolume Base VV is successful");
            }
        }
        else if (isFPVV())
        {
            // FP_BASE and FP_CPVV both land here, because isFPVV accepts either one. The user CPG
            // is only passed when it was changed.
            m_provisioningManager.modifyVolume(m_vv, new TPDSetVolumeFP(m_vv.getName(),
                (state.isNameChanged() ? getName() : null),
                (state.isSizeChanged() ? (getSize() - m_vv.getUserSpace().getTotal()) : -1),
                (getNewCopySpace(state)), (state.isUserCPGChanged() ? getCPGName("userCPG") : null),
                (state.isVirtualCopyChanged() ? Boolean.valueOf(getBoolean("staleSnapshots")) : null),
                (state.isOneHostChanged() ? Boolean.valueOf(getBoolean("oneHost")) : null),
                (state.isSPTChanged() ? (int) getNumber("sectorPerTrack") : -1),
                (state.isHPCChanged() ? (int) getNumber("headPerCylinder") : -1)));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("modifyVolume FPVV is successful");
            }
        }
        else if (isTPVV_1SD())
        {
            // modify thin provisioned virtual volume
            m_provisioningManager.modifyVolume(m_vv, new TPDSetVolumeTPVV(m_vv.getName(),
                (state.isNameChanged() ? getName() : null),
                (state.isSizeChanged() ? (getSize() - m_vv.getUserSpace().getTotal()) : -1),
                (state.isUserWarningChanged() ? getEnabledPercent("userAllocationWarning", "userAllocationWarningEnabled", 0) : -1),
                (state.isUserLimitChanged() ? getEnabledPercent("userAllocationLimit", "userAllocationLimitEnabled", 0) : -1),
                (state.isVirtualCopyChanged() ? Boolean.valueOf(getBoolean("staleSnapshots")) : null),
                (state.isOneHostChanged() ? Boolean.valueOf(getBoolean("oneHost")) : null),
                (state.isZeroFillChanged() ? Boolean.valueOf(getBoolean("zeroFill")) : null),
                (state.isSPTChanged() ? (int) getNumber("sectorPerTrack") : -1),
                (state.isHPCChanged() ? (int) getNumber("headPerCylinder") : -1)));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("modifyVolume TPVV is successful");
            }
        }
        else if (isTPVV_2SD())
        {
            // modify tpvv with 2 space detail objects
            m_provisioningManager.modifyVolume(m_vv, new TPDSetVolumeTPVV(m_vv.getName(),
                (state.isNameChanged() ? getName() : null),
                (state.isSizeChanged() ? (getSize() - m_vv.getUserSpace().getTotal()) : -1),
                (state.isUserWarningChanged() ? getEnabledPercent("userAllocationWarning", "userAllocationWarningEnabled", 0) : -1),
                (state.isUserLimitChanged() ? getEnabledPercent("userAllocationLimit", "userAllocationLimitEnabled", 0) : -1),
                (getNewCopySpace(state)), (state.isVirtualCopyChanged() ? Boolean.valueOf(getBoolean("staleSnapshots")) : null),
                (state.isOneHostChanged() ? Boolean.valueOf(getBoolean("oneHost")) : null),
                (state.isZeroFillChanged() ? Boolean.valueOf(getBoolean("zeroFill")) : null),
                (state.isSPTChanged() ? (int) getNumber("sectorPerTrack") : -1),
                (state.isHPCChanged() ? (int) getNumber("headPerCylinder") : -1)));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("modifyVolume TPVV is successful");
            }
        }
        else
        {
            // A type that matches none of the branches is only logged. No exception reaches
            // finish, so finish still reports the edit as done.
            m_logger.error("Unsupported type:" + m_type);
        }
    }

    /** This method returns the copy space.  */
    private TPDVolumeSpaceSet getNewCopySpace(SmVVConfigState state)
    {
        // A null result means the copy space is unchanged. It is returned only when none of copy
        // CPG, copy warning or copy limit changed.
        if (!(state.isCopyCPGChanged() || state.isCopyWarningChanged()
            || state.isCopyLimitChanged()))
        {
            // nothing changes, return null
            return null;
        }
        String copyCPG = null;
        // The copy CPG is read only while the copy-space panel is shown. When the panel is hidden,
        // the value stays null.
        if (isCopySpaceShown())
        {
            copyCPG = getCPGName("copyCPG");
        }
        // A changed copy CPG that is now absent or NONE becomes a detach request: an empty name
        // with 0 warning and 0 limit. This includes the case where the panel is hidden and the CPG
        // reads as null.
        if (state.isCopyCPGChanged() && (copyCPG == null || copyCPG.equals(TPDI18N.NONE)))
        {
            // need to detach the CPG
            return new TPDVolumeSpaceSet("", 0, 0);
        }
        // something changes, therefore build a new copy space object
        return new TPDVolumeSpaceSet(
            (state.isCopyCPGChanged() ? copyCPG : null),
            (state.isCopyWarningChanged() ? getEnabledPercent("copyAllocationWarning", "copyAllocationWarningEnabled", 0) : -1L),
            (state.isCopyLimitChanged() ? getEnabledPercent("copyAllocationLimit", "copyAllocationLimitEnabled", 0) : -1L));
    }

    /**
     * @param array the storage array which the VV is sent to
     * @throws TPDException if the volume cannot be successfully created
     *         in the storage system
     */
    private void createVolume(final TPDStorageArray array) throws TPDException
    {
        // The wizard must have built an SmVolumeObject. Anything else, including null, throws
        // here, and finish reports that as a failed create.
        if (!(m_newObject instanceof SmVolumeObject))
        {
            throw new TPDException("The new object is undefined: " + m_newObject);
        }
        SmVolumeObject object = (SmVolumeObject) m_newObject;
        if (isBase())
        {
            // create base volume
            if (object.getCopyCPG() != null && object.getCopyCPG().getID() != -1)
            {
                m_provisioningManager.createVolume(array, new TPDCreateVolumeCPVV(
                    object.getName(), object.getCount(), object.getCopyCPGSpace(),
                    object.getUserSize(), object.getRaidValue(), object.getAvailValue(),
                    object.getSetSizeValue(), object.getStepSizeValue(), object.getPrefChunkletValue(),
                    null, Boolean.valueOf(object.isStaleSnapshot()), Boolean.valueOf(object.isOneHost()),
                    object.getDiskPattern(), object.getSPT(), object.getHPC(), object.getDomainName()));
            }
            else
            {
                m_provisioningManager.createVolume(array, new TPDCreateVolumeBase(
                    object.getName(), object.getCount(), object.getUserSize(),
                    0, -1, object.getRaidValue(), object.getAvailValue(),
                    object.getSetSizeValue(), object.getStepSizeValue(), object.getPrefChunkletValue(), null,
                    Boolean.valueOf(object.isStaleSnapshot()), Boolean.valueOf(object.isOneHost()),
                    object.getDomainName(), object.getDiskPattern(), object.getSPT(), object.getHPC()));
            }
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("Base VV is created");
            }
        }
        else if (isFPVV())
        {
            // create fully provision virtual volume
            m_provisioningManager.createVolume(array, new TPDCreateVolumeFP(
                object.getName(), object.getCount(), object.getUserCPGSpace(),
                object.getCopyCPGSpace(), object.getUserSize(), Boolean.valueOf(object.isStaleSnapshot()),
                Boolean.valueOf(object.isOneHost()), object.getSPT(),
                object.getHPC()));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("Fully provisioned VV is created");
            }
        }
        else if (isTPVV_1SD())
        {
            m_provisioningManager.createVolume(array, new TPDCreateVolumeTPVV(
                object.getName(), object.getCount(), object.getUserCPGSpace(),
                object.getUserSize(), Boolean.valueOf(object.isStaleSnapshot()), Boolean.valueOf(object.isOneHost()),
                Boolean.valueOf(object.isZeroFill()), object.getSPT(), object.getHPC()));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("TPVV is created");
            }
        }
        else if (isTPVV_2SD())
        {
            // create tpvv with 2 space detail objects
            m_provisioningManager.createVolume(array, new TPDCreateVolumeTPVV(
                object.getName(), object.getCount(), object.getUserCPGSpace(), object.getCopyCPGSpace(),
                object.getUserSize(), Boolean.valueOf(object.isStaleSnapshot()), Boolean.valueOf(object.isOneHost()),
                Boolean.valueOf(object.isZeroFill()), object.getSPT(), object.getHPC()));
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("TPVV is created");
            }
        }
        // This runs even when the type matched none of the branches above, in which case no create
        // call was made.
        m_gui.setStatusText(TPDI18N.format("smVVConfig.message.created", getName(), array.getName()));
    }

    /** This method is used to set parameters controlling substantial aspects
     * of the wizard state based on wizard gui parameters.  */
    private void setParameters(final int type, final boolean isAdvanced, final boolean isUserSpaceShown, final boolean isCopySpaceShown)
    {
        m_isAdvanced = isAdvanced;
        // The advanced flag has to be stored before setType runs, because setType calls
        // setRecapProperties, which reads m_isAdvanced to pick the property set. The space-shown
        // flags are only updated when the type is accepted, so an invalid type leaves the earlier
        // flags and type in place.
        if (setType(type))
        {
            m_isUserSpaceShown = isUserSpaceShown;
            m_isCopySpaceShown = isCopySpaceShown;
        }
    }

    /** This method is used to set the volume type.  */
    public boolean setType(final int type)
    {
        // This range check depends on the six type constants running without gaps from 0 to 5. A
        // new type needs a value inside that run, or this bound must move with it.
        if (type < BASE || type > TPVV_2SD)
        {
            // error type
            m_logger.error("Unknown type: " + type);
            return false;
        }
        m_type = type;
        setRecapProperties();
        return true;
    }

    /** This method sets the recap panel properties according to the
     * mode and the type.  */
    private void setRecapProperties()
    {
        // Mode 2 selects the edit property sets. Within each mode, the advanced flag picks between
        // the two sets.
        if (m_mode != 2)
        {
            if (m_isAdvanced)
            {
                setAdvancedCreateRecapProperties();
            }
            else
            {
                setCreateRecapProperties();
            }
        }
        else
        {
            if (m_isAdvanced)
            {
                setAdvancedEditRecapProperties();
            }
            else
            {
                setEditRecapProperties();
            }
        }
    }

    /** This method is used to set the create mode recap panel properties.
     * This is used for the basic options.  */
    private void setCreateRecapProperties()
    {
        // BASE shares the CPVV property set in basic create mode.
        if(m_type == BASE)
        {
            setRecapProperties(SmVVConfigWizard.CPVV_RECAP_PROPS);
        }
        else if(m_type == FP_BASE)
        {
            setRecapProperties(SmVVConfigWizard.FP_BASE_RECAP_PROPS);
        }
        else if(m_type == FP_CPVV)
        {
            setRecapProperties(SmVVConfigWizard.FP_CPVV_RECAP_PROPS);
        }
        else if (m_type == CPVV)
        {
            setRecapProperties(SmVVConfigWizard.CPVV_RECAP_PROPS);
        }
        else if (m_type == TPVV_1SD)
        {
           setRecapProperties(SmVVConfigWizard.TPVV_1SD_RECAP_PROPS);
        }
        else if (m_type == TPVV_2SD)
        {
           setRecapProperties(SmVVConfigWizard.TPVV_2SD_RECAP_PROPS);
        }
    }

    /** This method is used to set the edit mode recap panel properties.
     * This is used for the basic options.  */
    private void setEditRecapProperties()
    {
        if(m_type == BASE)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_CPVV_RECAP_PROPS);
        }
        else if(m_type == FP_BASE)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_FP_BASE_RECAP_PROPS);
        }
        else if(m_type == FP_CPVV)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_FP_CPVV_RECAP_PROPS);
        }
        else if (m_type == CPVV)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_CPVV_RECAP_PROPS);
        }
        else if (m_type == TPVV_1SD)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_TPVV_1SD_RECAP_PROPS);
        }
        else if (m_type == TPVV_2SD)
        {
            setRecapProperties(SmVVConfigWizard.EDIT_TPVV_2SD_RECAP_PROPS);
        }
    }

    /** This method is used to set advanced create mode recap panel properties.
     * This is used for the advanced options.  */
    private void setAdvancedCreateRecapProperties()
    {
        // BASE shares the CPVV property set in advanced create mode too.
        if(m_type == BASE)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_CPVV_RECAP_PROPS);
        }
        else if(m_type == FP_BASE)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_FP_BASE_RECAP_PROPS);
        }
        else if(m_type == FP_CPVV)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_FP_CPVV_RECAP_PROPS);
        }
        else if (m_type == CPVV)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_CPVV_RECAP_PROPS);
        }
        else if (m_type == TPVV_1SD)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_TPVV_1SD_RECAP_PROPS);
        }
        else if (m_type == TPVV_2SD)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_TPVV_2SD_RECAP_PROPS);
        }
    }

    /** This method is used to set advanced edit mode recap panel properties.
     * This is used for the advanced options.  */
    private void setAdvancedEditRecapProperties()
    {
        if(m_type == BASE)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_FP_CPVV_RECAP_PROPS);
        }
        else if(m_type == FP_BASE)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_FP_BASE_RECAP_PROPS);
        }
        else if(m_type == FP_CPVV)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_FP_CPVV_RECAP_PROPS);
        }
        else if (m_type == CPVV)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_CPVV_RECAP_PROPS);
        }
        else if (m_type == TPVV_1SD)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_TPVV_1SD_RECAP_PROPS);
        }
        else if (m_type == TPVV_2SD)
        {
            setRecapProperties(SmVVConfigWizard.ADVANCED_EDIT_TPVV_2SD_RECAP_PROPS);
        }
    }

    /** This method returns the is UserSpaceShown flag.  */
    public boolean isUserSpaceShown()
    {
        return m_isUserSpaceShown;
    }

    /** This method returns the is CopySpace Shown flag.  */
    public boolean isCopySpaceShown()
    {
        return m_isCopySpaceShown;
    }

    /** This method returns true if the volume is a base VV.  */
    public boolean isBase()
    {
        return (m_type == BASE);
    }

    /** This method returns true if the volume is a CPVV.  */
    public boolean isCPVV()
    {
        return m_type == CPVV;
    }

    /** This method returns true if the volume is a FP VV.  */
    public boolean isFPVV()
    {
        // This is true for both FP_BASE and FP_CPVV. The create and modify branches for fully
        // provisioned volumes rely on this.
        return (m_type == FP_BASE) || (m_type == FP_CPVV);
    }

    /** This method returns true if the volume is a TPVV
     * with one snapshot data storage space.  */
    public boolean isTPVV_1SD()
    {
        return (m_type == TPVV_1SD);
    }

    /** This method returns true if the volume is a TPVV
     * with two snapshot data storage spaces.  */
    public boolean isTPVV_2SD()
    {
        return (m_type == TPVV_2SD);
    }

    /** This method returns true if the volume is a TPVV.  */
    public boolean isTPVV()
    {
        // This covers both TPVV variants. Use isTPVV_1SD or isTPVV_2SD where the two must be told
        // apart.
        return (m_type == TPVV_1SD) || (m_type == TPVV_2SD);
    }

    /** Method returns the VV type.  */
    public int getType()
    {
        return m_type;
    }

    /** Method is used to set the template.  */
    public void setTemplate(final TPDTemplateVolume template)
    {
        this.m_template = template;
    }

    /** This method returns the current template if it was set up.
     * Return null if the template is undefined.  */
    @Override
    public TPDTemplateVolume getTemplate()
    {
        return m_template;
    }

    /** This method is used for the edit wizard and returns the
     * original VV.  Return null for other wizards.  */
    public TPDVolume getVolume()
    {
        return m_vv;
    }

    /** This method overrides the parents to get diskPattern from
     * SmVolumeObject or from the disk pattern panel.  */
    @Override
    public String getFilterString()
    {
        // This falls back to the parent's filter string when the new object is not a volume
        // object. Otherwise m_isSelectedByFilter picks between the object's stored disk pattern
        // and the combo-box selection.
        if (! (m_newObject instanceof SmVolumeObject))
        {
            m_logger.error("Wrong type object: " + m_newObject);
            return super.getFilterString();
        }
        String filterString = null;
        if (m_isSelectedByFilter)
        {
            filterString = ((SmVolumeObject) m_newObject).getDiskPattern();
        }
        else
        {
            filterString = getFilterStringFromComboBoxes();
        }
        if (m_logger.isDebugEnabled())
        {
            m_logger.debug("Filter String = " + filterString);
        }
        return filterString;
    }

    /** This method returns the selected user CPG.
     * @param pType the volume type
     * @return the selected user CPG.  If the value is unspecified,
     *         returns null
     */
    public String getUserTemplateCPG(final int pType)
    {
        // All template lookups follow the same rules. With no template, or a template named NONE,
        // the field is left editable and the "unset" value is returned. A value from the
        // field-specific property wins over the general one, and the field's read/write flag
        // follows whichever property supplied the value.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("userCPG", true);
            return null;
        }
        TPDTemplateValueString cpgProp = m_template.getCpgProp();
        TPDTemplateValueString userCpgProp = m_template.getUserCpgProp();
        if (userCpgProp != null && !userCpgProp.isUnspecified())
        {
            m_readWriteMap.put("userCPG", !userCpgProp.isReadOnly());
            return userCpgProp.getValue();
        }
        else if (cpgProp != null && !cpgProp.isUnspecified())
        {
            m_readWriteMap.put("userCPG", !cpgProp.isReadOnly());
            return cpgProp.getValue();
        }
        // gui must set the value
        m_readWriteMap.put("userCPG", true);
        return null;
    }

    /** This method returns the selected snapshot CPG.
     * @return the selected copy CPG.  If the value is unspecified,
     *         returns null
     */
    public String getCopyTemplateCPG(final int pType)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("copyCPG", true);
            return null;
        }
        TPDTemplateValueString cpgProp = m_template.getCpgProp();
        TPDTemplateValueString copyCpgProp = m_template.getCopyCpgProp();
        if (copyCpgProp != null && !copyCpgProp.isUnspecified())
        {
            m_readWriteMap.put("copyCPG", !copyCpgProp.isReadOnly());
            return copyCpgProp.getValue();
        }
        else if (cpgProp != null && !cpgProp.isUnspecified())
        {
            m_readWriteMap.put("copyCPG", !cpgProp.isReadOnly());
            return cpgProp.getValue();
        }
        // With no CPG in the template, the field is locked whenever the system options are
        // read-only. In that case NONE is returned, so no copy CPG can be picked. Otherwise null
        // leaves the choice to the page.
        m_readWriteMap.put("copyCPG", !m_template.isSysOptionsReadOnly());
        if (m_template.isSysOptionsReadOnly())
        {
            return TPDI18N.NONE;
        }
        // gui must set the value
        return null;
    }

    /** This method returns the selected user warning.
     * @return the warning percent.  The value -1 indicates that
     *    no warning alert is generated.  Therefore, return a warning
     *    percent value (0 through 100) or -1 to disable the alert.
     */
    public long getUserTemplateWarning(final int pType)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("userAllocationWarning", true);
            return -1;
        }
        // The general allocation-warning property is the fallback for both the user and copy
        // warnings.
        TPDTemplateValueNumber warningProp = m_template.getAllocWarnProp();
        TPDTemplateValueNumber userWarningProp = m_template.getUserAllocWarnProp();
        if (userWarningProp != null && !userWarningProp.isUnspecified())
        {
            m_readWriteMap.put("userAllocationWarning", !userWarningProp.isReadOnly());
            return userWarningProp.getValue();
        }
        else if (warningProp != null && !warningProp.isUnspecified())
        {
            m_readWriteMap.put("userAllocationWarning", !warningProp.isReadOnly());
            return warningProp.getValue();
        }
        // Nothing is set in the template, so the result is -1 (no warning alert), and the field is
        // editable unless the system options are read-only.
        m_readWriteMap.put("userAllocationWarning", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the selected copy warning.
     * @return the warning percent.  The value -1 indicates that
     *    no warning alert is generated.  Therefore, return a warning
     *    percent value (0 through 100) or -1 to disable the alert.
     */
    public long getCopyTemplateWarning(final int pType)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("copyAllocationWarning", true);
            return -1;
        }
        // The general allocation-warning property is shared with the user warning lookup.
        TPDTemplateValueNumber copyProp = m_template.getAllocWarnProp();
        TPDTemplateValueNumber copyWarningProp = m_template.getCopyAllocWarnProp();
        if (copyWarningProp != null && !copyWarningProp.isUnspecified())
        {
            m_readWriteMap.put("copyAllocationWarning", !copyWarningProp.isReadOnly());
            return copyWarningProp.getValue();
        }
        else if (copyProp != null && !copyProp.isUnspecified())
        {
            m_readWriteMap.put("copyAllocationWarning", !copyProp.isReadOnly());
            return copyProp.getValue();
        }
        m_readWriteMap.put("copyAllocationWarning", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the selected user limit.
     * @return the limit percent.  The value -1 indicates that no
     *    limit alert is generated.  Therefore, return a limit percent
     *    value (0 through 100) or -1 to disable the alert.
     */
    public long getUserTemplateLimit(final int pType)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("userAllocationLimit", true);
            return -1;
        }
        // The general allocation-limit property is the fallback for both the user and copy limits.
        TPDTemplateValueNumber limitProp = m_template.getAllocLimitProp();
        TPDTemplateValueNumber userLimitProp = m_template.getUserAllocLimitProp();
        if (userLimitProp != null && !userLimitProp.isUnspecified())
        {
            m_readWriteMap.put("userAllocationLimit", !userLimitProp.isReadOnly());
            return userLimitProp.getValue();
        }
        else if (limitProp != null && !limitProp.isUnspecified())
        {
            m_readWriteMap.put("userAllocationLimit", !limitProp.isReadOnly());
            return limitProp.getValue();
        }
        m_readWriteMap.put("userAllocationLimit", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the selected copy limit.
     * @return the limit percent.  The value -1 indicates that no
     *    limit alert is generated.  Therefore, return a limit percent
     *    value (0 through 100) or -1 to disable the alert.
     */
    public long getCopyTemplateLimit(final int pType)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("copyAllocationLimit", true);
            return -1;
        }
        TPDTemplateValueNumber limitProp = m_template.getAllocLimitProp();
        TPDTemplateValueNumber copyLimitProp = m_template.getCopyAllocLimitProp();
        if (copyLimitProp != null && !copyLimitProp.isUnspecified())
        {
            m_readWriteMap.put("copyAllocationLimit", !copyLimitProp.isReadOnly());
            return copyLimitProp.getValue();
        }
        else if (limitProp != null && !limitProp.isUnspecified())
        {
            m_readWriteMap.put("copyAllocationLimit", !limitProp.isReadOnly());
            return limitProp.getValue();
        }
        m_readWriteMap.put("copyAllocationLimit", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the size of the snapshot space.  */
    public long getTemplateCopySize()
    {
        // Only an absolute copy size is returned from here. A percent size in the template only
        // decides whether the field is editable, and this still returns -1. The percent itself
        // comes from getTemplateCopyPercentSize.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("copySize", true);
            return -1;
        }
        TPDTemplateValueNumber copyProp = m_template.getCopySizeProp();
        TPDTemplateValueNumber copyPctProp = m_template.getCopySizePctProp();
        if (copyProp != null && !copyProp.isUnspecified())
        {
            m_readWriteMap.put("copySize", !copyProp.isReadOnly());
            return copyProp.getValue();
        }
        else if (copyPctProp != null && !copyPctProp.isUnspecified())
        {
            m_readWriteMap.put("copySize", !copyPctProp.isReadOnly());
        }
        else
        {
            m_readWriteMap.put("copySize", !m_template.isSysOptionsReadOnly());
        }
        return -1;
    }

    /** This method returns the size of the snapshot space as a percent.  */
    public int getTemplateCopyPercentSize()
    {
        // This only reads the percent and never touches the read/write map. The "copySize" flag is
        // set by getTemplateCopySize instead.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            return -1;
        }
        TPDTemplateValueNumber copyPctProp = m_template.getCopySizePctProp();
        if (copyPctProp != null && !copyPctProp.isUnspecified())
        {
            return (int) copyPctProp.getValue();
        }
        return -1;
    }

    /** This method returns the RAID to use for under provisioned volumes.
     * @param array the storage array of the RAID type
     * @return RAID type
     */
    public int getTemplateRaid(final TPDStorageArray array)
    {
        // A RAID value from the template is narrowed to int. -1 means the template does not set
        // it.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("raidType", true);
            return -1;
        }
        TPDTemplateValueNumber raidProp = m_template.getRaidProp();
        if (raidProp != null && !raidProp.isUnspecified())
        {
            m_readWriteMap.put("raidType", !raidProp.isReadOnly());
            return (int) raidProp.getValue();
        }
        m_readWriteMap.put("raidType", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns an availability to use for under provisioned volumes.  */
    public long getTemplateAvailablity(final TPDStorageArray array)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("availability", true);
            return -1;
        }
        // A specified availability whose value is null is also reported as -1, the same as an
        // unspecified one.
        TPDTemplateValueXlat availablilityProp = m_template.getAvailabilityProp();
        if (availablilityProp != null && !availablilityProp.isUnspecified())
        {
            m_readWriteMap.put("availability", !availablilityProp.isReadOnly());
            return (availablilityProp.getValue() == null ? -1 : availablilityProp.getValue().getID());
        }
        m_readWriteMap.put("availability", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the set size for under provisioned volumes
     * from the template.
     * @param array the storage array of the set size
     */
    public int getTemplateSetSize(final TPDStorageArray array)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("setSize", true);
            return -1;
        }
        TPDTemplateValueNumber setSizeProp = m_template.getSetSizeProp();
        if (setSizeProp != null && !setSizeProp.isUnspecified())
        {
            m_readWriteMap.put("setSize", !setSizeProp.isReadOnly());
            return (int) setSizeProp.getValue();
        }
        m_readWriteMap.put("setSize", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the step size from the template.
     * @param array the storage array of the step size
     */
    public long getTemplateStepSize(final TPDStorageArray array)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("stepSize", true);
            return -1;
        }
        TPDTemplateValueNumber stepSizeProp = m_template.getStepSizeProp();
        if (stepSizeProp != null && !stepSizeProp.isUnspecified())
        {
            m_readWriteMap.put("stepSize", !stepSizeProp.isReadOnly());
            return stepSizeProp.getValue();
        }
        m_readWriteMap.put("stepSize", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns a pref chunklets value for under provisioned volumes.  */
    public long getTemplatePrefChunklets(final TPDStorageArray array)
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("prefChunklets", true);
            return -1;
        }
        // This follows the same rule as availability: a null value gives -1, otherwise the value's
        // ID is returned.
        TPDTemplateValueXlat prefChunkletsProp = m_template.getPrefChunkletsProp();
        if (prefChunkletsProp != null && !prefChunkletsProp.isUnspecified())
        {
            m_readWriteMap.put("prefChunklets", !prefChunkletsProp.isReadOnly());
            return (prefChunkletsProp.getValue() == null ? -1 : prefChunkletsProp.getValue().getID());
        }
        m_readWriteMap.put("prefChunklets", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method is used to get the stale snapshot selection from the template.
     * @return true if snapshots should be failed if the VV user space grows
     * larger than it was when the snapshot was created else false
     */
    public boolean getTemplateStaleSnapshot()
    {
        // With no template the default is true, and the same true is returned when the template
        // leaves it unspecified.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("staleSnapshots", true);
            return true;
        }
        TPDTemplateValueBool staleProp = m_template.getPolStaleSnapshotProp();
        if (staleProp != null && !staleProp.isUnspecified())
        {
            m_readWriteMap.put("staleSnapshots", !staleProp.isReadOnly());
            return staleProp.getValue();
        }
        m_readWriteMap.put("staleSnapshots", !m_template.isSysOptionsReadOnly());
        return true;
    }

    /** This method is used to get the oneHost selection from the template.
     * @return true if the VV should be exported to only one host else false
     */
    public boolean getTemplateOneHost()
    {
        // With no template, or an unspecified value, the default is false.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("oneHost", true);
            return false;
        }
        TPDTemplateValueBool oneHostProp = m_template.getPolOneHostProp();
        if (oneHostProp != null && !oneHostProp.isUnspecified())
        {
            m_readWriteMap.put("oneHost", !oneHostProp.isReadOnly());
            return oneHostProp.getValue();
        }
        m_readWriteMap.put("oneHost", !m_template.isSysOptionsReadOnly());
        return false;
    }

    /** This method is used to get the zeroFill selection from the template.
     * This is only used for TPVVs.
     * @return true if the VV should be zeroed out before use else false
     */
    public boolean getTemplateZeroFill()
    {
        // With no template, or an unspecified value, the default is true.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("zeroFill", true);
            return true;
        }
        TPDTemplateValueBool zeroFillProp = m_template.getPolTPBZeroProp();
        if (zeroFillProp != null && !zeroFillProp.isUnspecified())
        {
            m_readWriteMap.put("zeroFill", !zeroFillProp.isReadOnly());
            return zeroFillProp.getValue();
        }
        m_readWriteMap.put("zeroFill", !m_template.isSysOptionsReadOnly());
        return true;
    }

    /** This method returns the number of sectors per track.
     * @return the number of sectors per track.  If the value is unspecified,
     *         return -1.
     */
    public int getTemplateSPT()
    {
        // The template's number is narrowed to int. Unset gives -1, the same value the edit path
        // sends for an unchanged field.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("sectorPerTrack", true);
            return -1;
        }
        TPDTemplateValueNumber sptProp = m_template.getSectorsPerTrackProp();
        if (sptProp != null && !sptProp.isUnspecified())
        {
            m_readWriteMap.put("sectorPerTrack", !sptProp.isReadOnly());
            return (int) sptProp.getValue();
        }
        m_readWriteMap.put("sectorPerTrack", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method returns the number of heads per cylinder.
     * @return the number of heads per cylinder.  If the value is unspecified,
     *         return -1.
     */
    public int getTemplateHPC()
    {
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("headPerCylinder", true);
            return -1;
        }
        TPDTemplateValueNumber hpcProp = m_template.getHeadsPerCylinderProp();
        if (hpcProp != null && !hpcProp.isUnspecified())
        {
            m_readWriteMap.put("headPerCylinder", !hpcProp.isReadOnly());
            return (int) hpcProp.getValue();
        }
        m_readWriteMap.put("headPerCylinder", !m_template.isSysOptionsReadOnly());
        return -1;
    }

    /** This method is used for disabling the disk pattern combo box
     * and text field based on the "disk pattern mode" property in
     * the template.  */
    public void setDiskPatternEnabledFlag()
    {
        // This sets only the read/write flag for "filterString" and returns no value. The pattern
        // itself is read through getFilterString.
        if (m_template == null || m_template.getName().equals(TPDI18N.NONE))
        {
            m_readWriteMap.put("filterString", true);
            return;
        }
        TPDTemplateValueString diskProp = m_template.getDiskPatternProp();
        if (diskProp != null && !diskProp.isUnspecified())
        {
            m_readWriteMap.put("filterString", !diskProp.isReadOnly());
        }
        else
        {
            m_readWriteMap.put("filterString", !m_template.isSysOptionsReadOnly());
        }
    }

    /**
     * Returns the wizard mode.
     */
    @Override
    public int getMode()
    {
        return m_mode;
    }

    /**
     * Set the type of the volume and handle unsupported types.
     *
     * @param provisioningType the type of the template
     * @param isAdvanced if true, use advanced options else use basic options
     * @param array the storage array of the template
     * @return true if the type is set successfully else false
     */
    public boolean setVolumeParameters(final String provisioningType, final boolean isAdvanced, final TPDStorageArray array)
    {
        // A null or unrecognised type returns false and leaves the current type, advanced flag and
        // panel flags as they were.
        if (provisioningType == null)
        {
            return false;
        }
        // The type is matched against localized labels, so the caller must pass the text as shown
        // in the current locale.
        if (provisioningType.equals(TPDI18N.getString("vv.type.baseVV")))
        {
            setParameters(BASE, isAdvanced, true, true);
        }
        else if (provisioningType.equals(TPDI18N.getString("vv.type.fpCpvv")))
        {
            setParameters(FP_CPVV, isAdvanced, true, true);
        }
        else if (provisioningType.equals(TPDI18N.getString("vv.type.tpvv")))
        {
            // A TPVV gets two space details only when an array is given and reports 2SD support.
            // Otherwise it is a 1SD volume, and its copy-space panel is hidden.
            if (array != null && SmProvisioningUtil.is2SD(array))
            {
                setParameters(TPVV_2SD, isAdvanced, true, true);
            }
            else
            {
                setParameters(TPVV_1SD, isAdvanced, true, false);
            }
        }
        else
        {
            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("Undefined provisioningType: " + provisioningType);
            }
            return false;
        }
        return true;
    }

    /**
     * If the boolean is true, use advanced options.  If the
     * boolean is false, use basic options.
     *
     * @return true if the advanced option has been selected or not
     */
    public boolean isAdvanced()
    {
        return m_isAdvanced;
    }
}

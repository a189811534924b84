package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;

/**
 * The TPDTemplateVolume class holds the information about the volume creation template.
 *
 */
public class TPDTemplateVolume extends TPDTemplate {

    /**
     * Every property starts null, which means the template carries no entry for it. The getters
     * return the stored objects themselves, so a caller that changes one changes this template.
     */
    private TPDTemplateValueString m_cpgProp = null;
    private TPDTemplateValueNumber m_allocLimitProp = null;
    private TPDTemplateValueNumber m_allocWarnProp = null;
    private TPDTemplateValueNumber m_sectorsPerTrackProp = null;
    private TPDTemplateValueNumber m_headsPerCylinderProp = null;
    private TPDTemplateValueBool m_polStaleSnapshotProp = null;
    private TPDTemplateValueBool m_polOneHostProp = null;
    private TPDTemplateValueBool m_polTPBZeroProp = null;
    private TPDTemplateValueNumber m_copySizeProp = null;
    private TPDTemplateValueNumber m_copySizePctProp = null;
    private TPDTemplateValueNumber m_userSizeProp = null;
    /**
     * The TP type has no field of its own. It is held in this pair of flags, written by
     * setTpTypeProp and read back by getTpTypeProp.
     */
    private TPDTemplateValueBool m_baseTPProp = null;
    private TPDTemplateValueBool m_snapDynamicProp = null;
    private TPDTemplateValueString m_userCpgProp = null;
    private TPDTemplateValueNumber m_userAllocLimitProp = null;
    private TPDTemplateValueNumber m_userAllocWarnProp = null;
    private TPDTemplateValueString m_copyCpgProp = null;
    private TPDTemplateValueNumber m_copyAllocLimitProp = null;
    private TPDTemplateValueNumber m_copyAllocWarnProp = null;

    /**
     * Constructs an empty TPDTemplateVolume.
     */
    public TPDTemplateVolume() {
        super();
    }

    /**
     * Constructs a TPDTemplateVolume with the specified ID and parent ID.
     * 
     * @param UID
     *            The unique ID for the template.
     * @param parentUID
     *            The unique ID of the parent.
     */
    public TPDTemplateVolume(String UID, String parentUID) {
        super(UID, parentUID);
    }

    /**
     * Sets the CPG property of the template
     * 
     * @param cpgProp
     *            The CPG property
     */
    public void setCpgProp(TPDTemplateValueString cpgProp) {
        m_cpgProp = cpgProp;
    }

    /**
     * Sets the allocation limit property
     * 
     * @param allocLimitProp
     *            The allocation limit property
     */
    public void setAllocLimitProp(TPDTemplateValueNumber allocLimitProp) {
        m_allocLimitProp = allocLimitProp;
    }

    /**
     * Sets the allocation warning property
     * 
     * @param allocWarnProp
     *            The allocation warning property
     */
    public void setAllocWarnProp(TPDTemplateValueNumber allocWarnProp) {
        m_allocWarnProp = allocWarnProp;
    }

    /**
     * Sets the sectors per track property
     * 
     * @param sectorsPerTrackProp
     *            The sectors per track property
     */
    public void setSectorsPerTrackProp(TPDTemplateValueNumber sectorsPerTrackProp) {
        m_sectorsPerTrackProp = sectorsPerTrackProp;
    }

    /**
     * Sets the heads per cylinder property
     * 
     * @param headsPerCylinderProp
     *            The heads per cylinder property
     */
    public void setHeadsPerCylinderProp(TPDTemplateValueNumber headsPerCylinderProp) {
        m_headsPerCylinderProp = headsPerCylinderProp;
    }

    /**
     * Sets the stale snapshot property
     * 
     * @param polStaleSnapshotProp
     *            The stale snapshot property
     */
    public void setPolStaleSnapshotProp(TPDTemplateValueBool polStaleSnapshotProp) {
        m_polStaleSnapshotProp = polStaleSnapshotProp;
    }

    /**
     * Sets the One Host policy property
     * 
     * @param polOneHostProp
     *            The One Host policy property
     */
    public void setPolOneHostProp(TPDTemplateValueBool polOneHostProp) {
        m_polOneHostProp = polOneHostProp;
    }

    /**
     * Sets the TPB bits to zero policy property
     * 
     * @param polTPBZeroProp
     *            The TPB bits to zero policy property
     */
    public void setPolTPBZeroProp(TPDTemplateValueBool polTPBZeroProp) {
        m_polTPBZeroProp = polTPBZeroProp;
    }

    /**
     * Sets the default size for snapshots among the base and user volumes.
     * 
     * @param copySizeProp
     *            Default size used in creating snapshots among the base and user volumes.
     *            The value is specified in mebibytes (MiB).
     */
    public void setCopySizeProp(TPDTemplateValueNumber copySizeProp) {
        m_copySizeProp = copySizeProp;
    }

    /**
     * Specifies the default size for snapshots among the base and user volumes as a percentage of the base volume size.
     * 
     * @param copySizePctProp
     *            The value must be a valid percentage (>0%) and represents the default size for snapshots among the
     *            base and user volumes.
     */
    public void setCopySizePctProp(TPDTemplateValueNumber copySizePctProp) {
        m_copySizePctProp = copySizePctProp;
    }

    /**
     * Specifies the default logical disk size for user volumes.
     * 
     * @param userSizeProp
     *            Size of the default logical disk created for the user volumes. The value is specified in mebibytes
     *            (MiB).
     */
    public void setUserSizeProp(TPDTemplateValueNumber userSizeProp) {
        m_userSizeProp = userSizeProp;
    }

    /**
     * Sets the base TPVV property
     * 
     * @param baseTPProp
     *            The base TPVV property
     */
    public void setBaseTPProp(TPDTemplateValueBool baseTPProp) {
        m_baseTPProp = baseTPProp;
    }

    /**
     * Sets the snap-dynamic property.
     * 
     * @param snapDynamicProp
     *            The dynamic property for snapshots.
     */
    public void setSnapDynamicProp(TPDTemplateValueBool snapDynamicProp) {
        m_snapDynamicProp = snapDynamicProp;
    }

    /**
     * Sets the TPD virtual volume type, based on the base TP and snap-dynamic flags.
     * 
     * @param tpTypeProp
     *            The TP property type
     */
    public void setTpTypeProp(TPDTemplateValueEnum tpTypeProp) {
        // A null type clears both flags, after which getTpTypeProp returns null.
        if (tpTypeProp == null) {
            m_baseTPProp = null;
            m_snapDynamicProp = null;
            return;
        }

        // The TP type is stored as the separate base TP and snap-dynamic flags.
        boolean readOnly = tpTypeProp.isReadOnly();
        // Both new flags take the read-only and unspecified state of the given property, because
        // getTpTypeProp rebuilds that state from them.
        boolean unspecified = tpTypeProp.isUnspecified();

        // Fresh objects replace any flags held before, so earlier references to the old flags no
        // longer affect this template.
        m_baseTPProp = new TPDTemplateValueBool();
        m_snapDynamicProp = new TPDTemplateValueBool();
        m_baseTPProp.setReadOnly(readOnly);
        m_snapDynamicProp.setReadOnly(readOnly);
        m_baseTPProp.setUnspecified(unspecified);
        m_snapDynamicProp.setUnspecified(unspecified);

        // The stored value must be a TPDTpType or null. Any other enum throws ClassCastException
        // here.
        TPDTpType tpType = (TPDTpType) tpTypeProp.getValue();
        // TPVV sets both flags and CPVV sets only snap-dynamic. Any other type, including BASE,
        // UNKNOWN, TPVV_SD1, FP or a null value, leaves both false, which getTpTypeProp reads back
        // as BASE.
        if (tpType == TPDTpType.TPVV) {
            m_baseTPProp.setValue(true);
            m_snapDynamicProp.setValue(true);
        } else if (tpType == TPDTpType.CPVV) {
            m_snapDynamicProp.setValue(true);
        }
    }

    /**
     * Set a property to specify user CPG
     * 
     * @param userCpgProp
     *            The user CPG property
     */
    public void setUserCpgProp(TPDTemplateValueString userCpgProp) {
        m_userCpgProp = userCpgProp;
    }

    /**
     * Set a property that specifies the user allocation limit
     * 
     * @param userAllocLimitProp
     *            The user allocation limit property
     */
    public void setUserAllocLimitProp(TPDTemplateValueNumber userAllocLimitProp) {
        m_userAllocLimitProp = userAllocLimitProp;
    }

    /**
     * Set a property that specifies the user allocation warning
     * 
     * @param userAllocWarnProp
     *            The user allocation warning property
     */
    public void setUserAllocWarnProp(TPDTemplateValueNumber userAllocWarnProp) {
        m_userAllocWarnProp = userAllocWarnProp;
    }

    /**
     * Set a property that specifies the copy CPG
     * 
     * @param copyCpgProp
     *            The copy CPG property
     */
    public void setCopyCpgProp(TPDTemplateValueString copyCpgProp) {
        m_copyCpgProp = copyCpgProp;
    }

    /**
     * Set a property that specifies the copy allocation limit
     * 
     * @param copyAllocLimitProp
     *            The copy allocation limit
     */
    public void setCopyAllocLimitProp(TPDTemplateValueNumber copyAllocLimitProp) {
        m_copyAllocLimitProp = copyAllocLimitProp;
    }

    /**
     * Set a property that specifies the copy allocation warning
     * 
     * @param copyAllocWarnProp
     *            The copy allocation warning
     */
    public void setCopyAllocWarnProp(TPDTemplateValueNumber copyAllocWarnProp) {
        m_copyAllocWarnProp = copyAllocWarnProp;
    }

    /**
     * Retrieves a property to specify the CPG
     * 
     * @return TPDTemplateValueString, A property to specify the CPG
     */
    public TPDTemplateValueString getCpgProp() {
        return m_cpgProp;
    }

    /**
     * Retrieves a property that specifies the allocation limit
     * 
     * @return TPDTemplateValueNumber, A property that specifies the allocation limit
     */
    public TPDTemplateValueNumber getAllocLimitProp() {
        return m_allocLimitProp;
    }

    /**
     * Retrieves a property that specifies the allocation warning
     * 
     * @return TPDTemplateValueNumber, A property that specifies the allocation warning
     */
    public TPDTemplateValueNumber getAllocWarnProp() {
        return m_allocWarnProp;
    }

    /**
     * Retrieves a property that specifies the sectors per track
     * 
     * @return TPDTemplateValueNumber, A property that specifies the sectors per track
     */
    public TPDTemplateValueNumber getSectorsPerTrackProp() {
        return m_sectorsPerTrackProp;
    }

    /**
     * Retrieves a property that specifies the heads per cylinder
     * 
     * @return TPDTemplateValueNumber, A property that specifies the heads per cylinder
     */
    public TPDTemplateValueNumber getHeadsPerCylinderProp() {
        return m_headsPerCylinderProp;
    }

    /**
     * Retrieves a property to set the stale snapshot policy
     * 
     * @return TPDTemplateValueBool, A property to set the stale snapshot policy (true = do not allow, false = allow)
     */
    public TPDTemplateValueBool getPolStaleSnapshotProp() {
        return m_polStaleSnapshotProp;
    }

    /**
     * Retrieves a property to set one host policy
     * 
     * @return TPDTemplateValueBool, A property to set one host policy (true = give preference to the first exported
     *         host, false = do not give
     *         preference)
     */
    public TPDTemplateValueBool getPolOneHostProp() {
        return m_polOneHostProp;
    }

    /**
     * Retrieves a property to specify the TPB zero policy
     * 
     * @return TPDTemplateValueBool, A property to specify the TP Bits to zero policy (true = do not allow, false =
     *         allow)
     */
    public TPDTemplateValueBool getPolTPBZeroProp() {
        return m_polTPBZeroProp;
    }

    /**
     * Retrieves a property that specifies the default size for snapshots
     * 
     * @return TPDTemplateValueNumber, A property that specifies the default size for snapshots among the base and user
     *         volumes, in mebibytes
     *         (MiB)
     */
    public TPDTemplateValueNumber getCopySizeProp() {
        return m_copySizeProp;
    }

    /**
     * Retrieves a property that specifies the default size for snapshots as a percentage of the base volume size.
     * 
     * @return TPDTemplateValueNumber, A property that specifies the default size for snapshots as a percentage of the
     *         base volume size. The
     *         value must be a valid percentage (>0%) and represents the default size for snapshots among the base and
     *         user volumes
     */
    public TPDTemplateValueNumber getCopySizePctProp() {
        return m_copySizePctProp;
    }

    /**
     * Retrieves a property that specifies the default logical disk size for user volumes.
     * 
     * @return TPDTemplateValueNumber, A property that specifies the default logical disk size for user volumes in
     *         mebibytes (MiB)
     */
    public TPDTemplateValueNumber getUserSizeProp() {
        return m_userSizeProp;
    }

    /**
     * Retrieves the TPD provisioned volume type
     * 
     * @return TPDTemplateValueEnum, The TPD provisioned volume type (BASE, TPVV, CPVV), or null if not set.
     */
    public TPDTemplateValueEnum getTpTypeProp() {
        // Returns null unless both flags are present, even if one of them was set on its own
        // through its setter.
        if (m_baseTPProp == null || m_snapDynamicProp == null)
            return null;
        // A new object is built on each call. Changing it does not touch the flags, so use
        // setTpTypeProp to store a type.
        TPDTemplateValueEnum tpType = new TPDTemplateValueEnum();
        // Read-only and unspecified come from the base TP flag alone. setTpTypeProp keeps both
        // flags alike, but the separate setters can make them differ.
        tpType.setReadOnly(m_baseTPProp.isReadOnly());
        tpType.setUnspecified(m_baseTPProp.isUnspecified());

        // Derive the TP type from the separate base TP and snap-dynamic flags.
        TPDTpType type = TPDTpType.UNKNOWN;
        // Worked mapping: base true and snap true gives TPVV; base false and snap true gives CPVV;
        // snap false gives BASE whatever base is. UNKNOWN is therefore never returned.
        if (m_baseTPProp.getValue() && m_snapDynamicProp.getValue())
            type = TPDTpType.TPVV;
        else if (m_snapDynamicProp.getValue())
            type = TPDTpType.CPVV;
        else
            type = TPDTpType.BASE;
        tpType.setValue(type);
        return tpType;
    }

    /**
     * Retrieves a property that can be used to specify the user CPG
     * 
     * @return TPDTemplateValueString, A property that can be used to specify the user CPG
     */
    public TPDTemplateValueString getUserCpgProp() {
        return m_userCpgProp;
    }

    /**
     * Retrieves a property that specifies the user allocation limit
     * 
     * @return TPDTemplateValueNumber, A property that specifies the user allocation limit
     */
    public TPDTemplateValueNumber getUserAllocLimitProp() {
        return m_userAllocLimitProp;
    }

    /**
     * Retrieves a property that specifies the user allocation warning
     * 
     * @return TPDTemplateValueNumber, A property that specifies the user allocation warning
     */
    public TPDTemplateValueNumber getUserAllocWarnProp() {
        return m_userAllocWarnProp;
    }

    /**
     * Retrieves a property that can be used to specify the copy CPG
     * 
     * @return TPDTemplateValueString, A property that specifies the copy CPG
     */
    public TPDTemplateValueString getCopyCpgProp() {
        return m_copyCpgProp;
    }

    /**
     * Retrieves a property that specifies the copy allocation limit
     * 
     * @return TPDTemplateValueNumber, A property that specifies the copy allocation limit
     */
    public TPDTemplateValueNumber getCopyAllocLimitProp() {
        return m_copyAllocLimitProp;
    }

    /**
     * Retrieves a property that specifies the copy allocation warning
     * 
     * @return TPDTemplateValueNumber, A property that specifies the copy allocation warning
     */
    public TPDTemplateValueNumber getCopyAllocWarnProp() {
        return m_copyAllocWarnProp;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        // The type is checked before super.update, so a wrong type throws with nothing changed
        // yet.
        if (!(obj instanceof TPDTemplateVolume))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        super.update(obj);

        TPDTemplateVolume tVal = (TPDTemplateVolume) obj;
        // The same rule applies to every property below. When both sides hold one, the existing
        // object is updated in place, so references handed out by the getters see the new value.
        // Otherwise this template takes the source's object. A null there clears the property
        // here, and a non-null one is then shared by both templates, so later in-place updates on
        // either show in both.
        if (m_cpgProp != null && tVal.m_cpgProp != null)
            m_cpgProp.update(tVal.m_cpgProp);
        else
            m_cpgProp = tVal.m_cpgProp;

        if (m_allocLimitProp != null && tVal.m_allocLimitProp != null)
            m_allocLimitProp.update(tVal.m_allocLimitProp);
        else
            m_allocLimitProp = tVal.m_allocLimitProp;

        if (m_allocWarnProp != null && tVal.m_allocWarnProp != null)
            m_allocWarnProp.update(tVal.m_allocWarnProp);
        else
            m_allocWarnProp = tVal.m_allocWarnProp;

        if (m_sectorsPerTrackProp != null && tVal.m_sectorsPerTrackProp != null)
            m_sectorsPerTrackProp.update(tVal.m_sectorsPerTrackProp);
        else
            m_sectorsPerTrackProp = tVal.m_sectorsPerTrackProp;

        if (m_headsPerCylinderProp != null && tVal.m_headsPerCylinderProp != null)
            m_headsPerCylinderProp.update(tVal.m_headsPerCylinderProp);
        else
            m_headsPerCylinderProp = tVal.m_headsPerCylinderProp;

        if (m_polStaleSnapshotProp != null && tVal.m_polStaleSnapshotProp != null)
            m_polStaleSnapshotProp.update(tVal.m_polStaleSnapshotProp);
        else
            m_polStaleSnapshotProp = tVal.m_polStaleSnapshotProp;

        if (m_polOneHostProp != null && tVal.m_polOneHostProp != null)
            m_polOneHostProp.update(tVal.m_polOneHostProp);
        else
            m_polOneHostProp = tVal.m_polOneHostProp;

        if (m_polTPBZeroProp != null && tVal.m_polTPBZeroProp != null)
            m_polTPBZeroProp.update(tVal.m_polTPBZeroProp);
        else
            m_polTPBZeroProp = tVal.m_polTPBZeroProp;

        if (m_copySizeProp != null && tVal.m_copySizeProp != null)
            m_copySizeProp.update(tVal.m_copySizeProp);
        else
            m_copySizeProp = tVal.m_copySizeProp;

        if (m_copySizePctProp != null && tVal.m_copySizePctProp != null)
            m_copySizePctProp.update(tVal.m_copySizePctProp);
        else
            m_copySizePctProp = tVal.m_copySizePctProp;

        if (m_userSizeProp != null && tVal.m_userSizeProp != null)
            m_userSizeProp.update(tVal.m_userSizeProp);
        else
            m_userSizeProp = tVal.m_userSizeProp;

        // The two TP flags are merged independently, so the derived TP type follows the source's
        // flags after this step.
        if (m_baseTPProp != null && tVal.m_baseTPProp != null)
            m_baseTPProp.update(tVal.m_baseTPProp);
        else
            m_baseTPProp = tVal.m_baseTPProp;

        if (m_snapDynamicProp != null && tVal.m_snapDynamicProp != null)
            m_snapDynamicProp.update(tVal.m_snapDynamicProp);
        else
            m_snapDynamicProp = tVal.m_snapDynamicProp;

        if (m_userCpgProp != null && tVal.m_userCpgProp != null)
            m_userCpgProp.update(tVal.m_userCpgProp);
        else
            m_userCpgProp = tVal.m_userCpgProp;

        if (m_userAllocLimitProp != null && tVal.m_userAllocLimitProp != null)
            m_userAllocLimitProp.update(tVal.m_userAllocLimitProp);
        else
            m_userAllocLimitProp = tVal.m_userAllocLimitProp;

        if (m_userAllocWarnProp != null && tVal.m_userAllocWarnProp != null)
            m_userAllocWarnProp.update(tVal.m_userAllocWarnProp);
        else
            m_userAllocWarnProp = tVal.m_userAllocWarnProp;

        if (m_copyCpgProp != null && tVal.m_copyCpgProp != null)
            m_copyCpgProp.update(tVal.m_copyCpgProp);
        else
            m_copyCpgProp = tVal.m_copyCpgProp;

        if (m_copyAllocLimitProp != null && tVal.m_copyAllocLimitProp != null)
            m_copyAllocLimitProp.update(tVal.m_copyAllocLimitProp);
        else
            m_copyAllocLimitProp = tVal.m_copyAllocLimitProp;

        if (m_copyAllocWarnProp != null && tVal.m_copyAllocWarnProp != null)
            m_copyAllocWarnProp.update(tVal.m_copyAllocWarnProp);
        else
            m_copyAllocWarnProp = tVal.m_copyAllocWarnProp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateVolume))
            return false;

        // The inherited state must match before any property is compared.
        if (!super.equals(obj))
            return false;

        TPDTemplateVolume tVal = (TPDTemplateVolume) obj;
        // Any property may be null on either side, so each one goes through TPDBaseUtil.equals.
        // The TP type is compared through its two flags.
        if (!TPDBaseUtil.equals(m_cpgProp, tVal.m_cpgProp))
            return false;
        if (!TPDBaseUtil.equals(m_allocLimitProp, tVal.m_allocLimitProp))
            return false;
        if (!TPDBaseUtil.equals(m_allocWarnProp, tVal.m_allocWarnProp))
            return false;
        if (!TPDBaseUtil.equals(m_sectorsPerTrackProp, tVal.m_sectorsPerTrackProp))
            return false;
        if (!TPDBaseUtil.equals(m_headsPerCylinderProp, tVal.m_headsPerCylinderProp))
            return false;
        if (!TPDBaseUtil.equals(m_polStaleSnapshotProp, tVal.m_polStaleSnapshotProp))
            return false;
        if (!TPDBaseUtil.equals(m_polOneHostProp, tVal.m_polOneHostProp))
            return false;
        if (!TPDBaseUtil.equals(m_polTPBZeroProp, tVal.m_polTPBZeroProp))
            return false;
        if (!TPDBaseUtil.equals(m_copySizeProp, tVal.m_copySizeProp))
            return false;
        if (!TPDBaseUtil.equals(m_copySizePctProp, tVal.m_copySizePctProp))
            return false;
        if (!TPDBaseUtil.equals(m_userSizeProp, tVal.m_userSizeProp))
            return false;
        if (!TPDBaseUtil.equals(m_baseTPProp, tVal.m_baseTPProp))
            return false;
        if (!TPDBaseUtil.equals(m_snapDynamicProp, tVal.m_snapDynamicProp))
            return false;
        if (!TPDBaseUtil.equals(m_userCpgProp, tVal.m_userCpgProp))
            return false;
        if (!TPDBaseUtil.equals(m_userAllocLimitProp, tVal.m_userAllocLimitProp))
            return false;
        if (!TPDBaseUtil.equals(m_userAllocWarnProp, tVal.m_userAllocWarnProp))
            return false;
        if (!TPDBaseUtil.equals(m_copyCpgProp, tVal.m_copyCpgProp))
            return false;
        if (!TPDBaseUtil.equals(m_copyAllocLimitProp, tVal.m_copyAllocLimitProp))
            return false;
        if (!TPDBaseUtil.equals(m_copyAllocWarnProp, tVal.m_copyAllocWarnProp))
            return false;

        return true;
    }

}

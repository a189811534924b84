/*
 * Models one storage volume as a mutable record that callers fill through setters and read back
 * raw or as derived values. getTpType classifies the volume from the baseTP, snapDynamic,
 * supports2sd, multiSpace and snapDisabled flags, and getCpgID, the user and copy allocation
 * getters and isFullyProvisioned all branch on that result, so changing one flag can change
 * several getters at once. getType classifies the volume by which parent IDs are set. update pulls
 * another volume's state into this one, merging nested space, LD and alert objects in place where
 * both sides hold one, and equals compares every field after the superclass check.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;

import java.math.BigInteger;
import java.util.Calendar;

public class TPDVolume extends TPDProvisioningObject {

    /**
     * Node numbers start at -1 and keep it until a setter or update replaces them; no range check
     * is made on values passed in.
     */
    private short m_masterNode = -1;
    private short m_replicantNode = -1;
    private short m_replicantNode2 = -1;
    private boolean m_readOnly = false;
    /**
     * These four flags, together with m_supports2sd, are the only inputs to getTpType; multiSpace
     * and snapDisabled start true, so a volume with baseTP and snapDynamic set reads as TPVV even
     * with 2sd support on, until both of them are cleared.
     */
    private boolean m_baseTP = false;
    private boolean m_snapDynamic = false;
    private boolean m_multiSpace = true;
    private boolean m_snapDisabled = true;
    /**
     * getType reads only these two IDs: both -1 gives BASE, only m_parentID at -1 gives PHYS_COPY,
     * and any other m_parentID gives VIRT_COPY.
     */
    private int m_parentID = -1;
    private int m_physParentID = -1;
    private int m_roChildID = -1;
    private int m_rwChildID = -1;
    private int m_copyOfID = -1;
    /**
     * Setters store the object they are given, and update may change these objects in place, so a
     * caller that keeps a reference to one sees later updates.
     */
    private TPDVolumeSpace m_adminSpace = null;
    private TPDVolumeSpace m_snapSpace = null;
    private TPDVolumeSpace m_userSpace = null;
    private TPDSpace m_virtualSpace = null;
    /**
     * Compared in equals through TPDBaseUtil.equals, like the other object fields, rather than by
     * reference.
     */
    private BigInteger m_wwn = null;
    private boolean m_polStaleSnapshot = false;
    private boolean m_polOneHost = false;
    private boolean m_polSystem = false;
    private boolean m_polTPBZero = false;
    private int m_cpgID = -1;
    private int m_userCpgID = -1;
    /**
     * The first threshold pair is read as the user threshold for TPVV or TPVV_SD1 volumes and,
     * without 2sd support, as the copy threshold for CPVV volumes; which meaning applies depends
     * on getTpType.
     */
    private long m_allocWarning = -1;
    private long m_allocLimit = -1;
    private long m_allocWarning2 = -1; // 2sd only
    private long m_allocLimit2 = -1; // 2sd only
    /**
     * Copied by reference in update and compared through TPDBaseUtil.equals.
     */
    private Calendar m_createTime = null;
    private TPDLdData m_userLdSettings = null;
    private TPDLdData m_snapLdSettings = null;
    private TPDLdData m_adminLdSettings = null;
    /**
     * Geometry values, copied and compared like the other ints; no getter here derives anything
     * from them.
     */
    private int m_sectorsPerTrack = -1;
    private int m_headsPerCylinder = -1;
    private TPDSpaceAlerts m_userSpaceAlerts = null;
    private TPDSpaceAlerts m_snapSpaceAlerts = null;
    private TPDSpaceAlerts m_adminSpaceAlerts = null;
    private boolean m_physCopyInProgress = false;
    /**
     * Changes both the getTpType result for thin volumes and which threshold pair the copy
     * allocation getters read.
     */
    private boolean m_supports2sd = false;

    public TPDVolume() {
    }

    /**
     * Passes both IDs to the superclass; every volume field keeps its declared default.
     */
    public TPDVolume(final String UID, final String parentUID) {
        super(UID, parentUID);
    }

    public void setMasterNode(final short masterNode) {
        this.m_masterNode = masterNode;
    }

    public void setReplicantNode(final short replicantNode) {
        this.m_replicantNode = replicantNode;
    }

    public void setReplicantNode2(final short replicantNode2) {
        this.m_replicantNode2 = replicantNode2;
    }

    public void setReadOnly(final boolean readOnly) {
        this.m_readOnly = readOnly;
    }

    public void setBaseTP(final boolean baseTP) {
        this.m_baseTP = baseTP;
    }

    public void setSnapDynamic(final boolean snapDynamic) {
        this.m_snapDynamic = snapDynamic;
    }

    public void setMultiSpace(final boolean multiSpace) {
        this.m_multiSpace = multiSpace;
    }

    public void setSnapDisabled(final boolean snapDisabled) {
        this.m_snapDisabled = snapDisabled;
    }

    public void setParentID(final int parentID) {
        this.m_parentID = parentID;
    }

    public void setPhysParentID(final int physParentID) {
        this.m_physParentID = physParentID;
    }

    public void setRoChildID(final int roChildID) {
        this.m_roChildID = roChildID;
    }

    public void setRwChildID(final int rwChildID) {
        this.m_rwChildID = rwChildID;
    }

    public void setCopyOfID(final int copyOfID) {
        this.m_copyOfID = copyOfID;
    }

    public void setAdminSpace(final TPDVolumeSpace adminSpace) {
        this.m_adminSpace = adminSpace;
    }

    public void setSnapSpace(final TPDVolumeSpace snapSpace) {
        this.m_snapSpace = snapSpace;
    }

    public void setUserSpace(final TPDVolumeSpace userSpace) {
        this.m_userSpace = userSpace;
    }

    public void setVirtualSpace(final TPDSpace virtualSpace) {
        this.m_virtualSpace = virtualSpace;
    }

    public void setWWN(final BigInteger wwn) {
        this.m_wwn = wwn;
    }

    public void setPolStaleSnapshot(final boolean polStaleSnapshot) {
        this.m_polStaleSnapshot = polStaleSnapshot;
    }

    public void setPolOneHost(final boolean polOneHost) {
        this.m_polOneHost = polOneHost;
    }

    public void setPolSystem(final boolean polSystem) {
        this.m_polSystem = polSystem;
    }

    public void setPolTPBZero(final boolean polTPBZero) {
        this.m_polTPBZero = polTPBZero;
    }

    public void setCpgID(final int cpgID) {
        this.m_cpgID = cpgID;
    }

    public void setUserCpgID(final int userCpgID) {
        this.m_userCpgID = userCpgID;
    }

    public void setAllocWarning(final long allocWarning) {
        this.m_allocWarning = allocWarning;
    }

    public void setAllocLimit(final long allocLimit) {
        this.m_allocLimit = allocLimit;
    }

    public void setAllocWarning2(final long allocWarning2) {
        this.m_allocWarning2 = allocWarning2;
    }

    public void setAllocLimit2(final long allocLimit2) {
        this.m_allocLimit2 = allocLimit2;
    }

    public void setCreateTime(final Calendar createTime) {
        this.m_createTime = createTime;
    }

    public void setUserLdSettings(final TPDLdData userLdSettings) {
        this.m_userLdSettings = userLdSettings;
    }

    public void setSnapLdSettings(final TPDLdData snapLdSettings) {
        this.m_snapLdSettings = snapLdSettings;
    }

    public void setAdminLdSettings(final TPDLdData adminLdSettings) {
        this.m_adminLdSettings = adminLdSettings;
    }

    public void setSectorsPerTrack(final int sectorsPerTrack) {
        this.m_sectorsPerTrack = sectorsPerTrack;
    }

    public void setHeadsPerCylinder(final int headsPerCylinder) {
        this.m_headsPerCylinder = headsPerCylinder;
    }

    public void setUserSpaceAlerts(final TPDSpaceAlerts userSpaceAlerts) {
        this.m_userSpaceAlerts = userSpaceAlerts;
    }

    public void setSnapSpaceAlerts(final TPDSpaceAlerts snapSpaceAlerts) {
        this.m_snapSpaceAlerts = snapSpaceAlerts;
    }

    public void setAdminSpaceAlerts(final TPDSpaceAlerts adminSpaceAlerts) {
        this.m_adminSpaceAlerts = adminSpaceAlerts;
    }

    public void setPhysCopyInProgress(final boolean physCopyInProgress) {
        this.m_physCopyInProgress = physCopyInProgress;
    }

    public void setSupports2SD(final boolean supports2sd) {
        this.m_supports2sd = supports2sd;
    }

    public short getMasterNode() {
        return this.m_masterNode;
    }

    public short getReplicantNode() {
        return this.m_replicantNode;
    }

    public short getReplicantNode2() {
        return this.m_replicantNode2;
    }

    public boolean isReadOnly() {
        return this.m_readOnly;
    }

    public boolean isBaseTP() {
        return this.m_baseTP;
    }

    public boolean isSnapDynamic() {
        return this.m_snapDynamic;
    }

    public boolean isMultiSpace() {
        return this.m_multiSpace;
    }

    public boolean isSnapDisabled() {
        return this.m_snapDisabled;
    }

    public int getParentID() {
        return this.m_parentID;
    }

    public int getPhysParentID() {
        return this.m_physParentID;
    }

    public int getRoChildID() {
        return this.m_roChildID;
    }

    public int getRwChildID() {
        return this.m_rwChildID;
    }

    public int getCopyOfID() {
        return this.m_copyOfID;
    }

    public TPDVolumeSpace getAdminSpace() {
        return this.m_adminSpace;
    }

    public TPDVolumeSpace getSnapSpace() {
        return this.m_snapSpace;
    }

    public TPDVolumeSpace getUserSpace() {
        return this.m_userSpace;
    }

    public TPDSpace getVirtualSpace() {
        return this.m_virtualSpace;
    }

    public BigInteger getWWN() {
        return this.m_wwn;
    }

    public boolean isPolStaleSnapshot() {
        return this.m_polStaleSnapshot;
    }

    public boolean isPolOneHost() {
        return this.m_polOneHost;
    }

    public boolean isPolSystem() {
        return this.m_polSystem;
    }

    public boolean isPolTPBZero() {
        return this.m_polTPBZero;
    }

    /**
     * Ignores the stored value for BASE volumes: with snapDynamic false, setCpgID(5) still reads
     * back as -1, while every other type returns the stored ID.
     */
    public int getCpgID() {
        if (this.getTpType() == TPDTpType.BASE) {
            return -1;
        }
        return this.m_cpgID;
    }

    public int getUserCpgID() {
        return this.m_userCpgID;
    }

    /**
     * Only TPVV and TPVV_SD1 volumes expose a user threshold; for example a volume with
     * snapDynamic set but baseTP clear is CPVV and gets -1 here whatever m_allocWarning holds.
     */
    public long getUserAllocWarning() {
        final TPDTpType tpType = this.getTpType();
        if (tpType == TPDTpType.TPVV || tpType == TPDTpType.TPVV_SD1) {
            return this.m_allocWarning;
        }
        return -1;
    }

    /**
     * Same type gate as getUserAllocWarning, applied to m_allocLimit.
     */
    public long getUserAllocLimit() {
        final TPDTpType tpType = this.getTpType();
        if (tpType == TPDTpType.TPVV || tpType == TPDTpType.TPVV_SD1) {
            return this.m_allocLimit;
        }
        return -1;
    }

    /**
     * With 2sd support, TPVV and CPVV volumes read the second warning field; without it only CPVV
     * reads m_allocWarning, the same field TPVV uses for its user threshold. Example: supports2sd
     * false, snapDynamic true, baseTP false gives CPVV, so m_allocWarning is returned; setting
     * baseTP as well gives TPVV and -1. TPVV_SD1 and BASE get -1 in both branches.
     */
    public long getCopyAllocWarning() {
        final TPDTpType tpType = this.getTpType();
        if (this.m_supports2sd) {
            if (tpType == TPDTpType.TPVV || tpType == TPDTpType.CPVV) {
                return this.m_allocWarning2;
            }
        } else {
            if (tpType == TPDTpType.CPVV) {
                return this.m_allocWarning;
            }
        }
        return -1;
    }

    /**
     * Mirrors getCopyAllocWarning branch for branch, reading m_allocLimit2 or m_allocLimit
     * instead.
     */
    public long getCopyAllocLimit() {
        final TPDTpType tpType = this.getTpType();
        if (this.m_supports2sd) {
            if (tpType == TPDTpType.TPVV || tpType == TPDTpType.CPVV) {
                return this.m_allocLimit2;
            }
        } else {
            if (tpType == TPDTpType.CPVV) {
                return this.m_allocLimit;
            }
        }
        return -1;
    }

    public Calendar getCreateTime() {
        return this.m_createTime;
    }

    /**
     * m_parentID is tested first, so a volume with parent 3 and physical parent 7 is VIRT_COPY,
     * while parent -1 with physical parent 7 is PHYS_COPY; UNKNOWN is never returned.
     */
    public TPDVolumeType getType() {
        if (this.m_parentID == -1 && this.m_physParentID == -1) {
            return TPDVolumeType.BASE;
        } else if (this.m_parentID == -1) {
            return TPDVolumeType.PHYS_COPY;
        } else {
            return TPDVolumeType.VIRT_COPY;
        }
    }

    /**
     * Thin types need both baseTP and snapDynamic, and without 2sd support that pair is always
     * TPVV. With 2sd support, TPVV_SD1 comes back only when multiSpace and snapDisabled are both
     * false, e.g. baseTP, snapDynamic and supports2sd true with the other two false. snapDynamic
     * alone gives CPVV, and baseTP alone falls through to BASE.
     */
    public TPDTpType getTpType() {
        if (this.m_baseTP && this.m_snapDynamic) {
            if (this.m_supports2sd) {
                if (this.m_multiSpace) {
                    return TPDTpType.TPVV;
                } else if (this.m_snapDisabled) {
                    return TPDTpType.TPVV;
                }
                return TPDTpType.TPVV_SD1;
            }
            return TPDTpType.TPVV;
        } else if (this.m_snapDynamic) {
            return TPDTpType.CPVV;
        } else {
            return TPDTpType.BASE;
        }
    }

    /**
     * True only for BASE or CPVV volumes whose user CPG ID is not -1; TPVV and TPVV_SD1 volumes
     * never qualify, and neither does a BASE volume whose m_userCpgID is still -1.
     */
    public boolean isFullyProvisioned() {
        final TPDTpType tpType = this.getTpType();
        if ((tpType == TPDTpType.BASE || tpType == TPDTpType.CPVV) && this.m_userCpgID != -1) {
            return true;
        }
        return false;
    }

    public TPDLdData getUserLdSettings() {
        return this.m_userLdSettings;
    }

    public TPDLdData getSnapLdSettings() {
        return this.m_snapLdSettings;
    }

    public TPDLdData getAdminLdSettings() {
        return this.m_adminLdSettings;
    }

    public int getSectorsPerTrack() {
        return this.m_sectorsPerTrack;
    }

    public int getHeadsPerCylinder() {
        return this.m_headsPerCylinder;
    }

    public TPDSpaceAlerts getUserSpaceAlerts() {
        return this.m_userSpaceAlerts;
    }

    public TPDSpaceAlerts getSnapSpaceAlerts() {
        return this.m_snapSpaceAlerts;
    }

    public TPDSpaceAlerts getAdminSpaceAlerts() {
        return this.m_adminSpaceAlerts;
    }

    public boolean isPhysCopyInProgress() {
        return this.m_physCopyInProgress;
    }

    /**
     * A null argument leaves the volume unchanged, and an object that is not a TPDVolume throws
     * IllegalArgumentException before anything is written.
     */
    @Override
    public void update(final Object obj) {
        if (obj == null) {
            return;
        }

        if (!(obj instanceof TPDVolume)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Superclass state is applied first, so if it throws, none of this class's fields have
        // changed yet.
        super.update(obj);

        final TPDVolume volume = (TPDVolume) obj;

        // Fields are read straight from the other instance, which private access allows within the
        // same class.
        this.m_masterNode = volume.m_masterNode;
        this.m_replicantNode = volume.m_replicantNode;
        this.m_replicantNode2 = volume.m_replicantNode2;
        this.m_readOnly = volume.m_readOnly;
        this.m_baseTP = volume.m_baseTP;
        this.m_snapDynamic = volume.m_snapDynamic;
        this.m_multiSpace = volume.m_multiSpace;
        this.m_snapDisabled = volume.m_snapDisabled;
        this.m_parentID = volume.m_parentID;
        this.m_physParentID = volume.m_physParentID;
        this.m_roChildID = volume.m_roChildID;
        this.m_rwChildID = volume.m_rwChildID;
        this.m_copyOfID = volume.m_copyOfID;
        // Where both sides hold a space object it is updated in place, keeping the reference other
        // code may hold; otherwise the source's reference is taken, so a null on obj clears the
        // field, and a null here adopts obj's object, which the two volumes then share.
        if (this.m_adminSpace != null && volume.m_adminSpace != null) {
            this.m_adminSpace.update(volume.m_adminSpace);
        } else {
            this.m_adminSpace = volume.m_adminSpace;
        }
        if (this.m_snapSpace != null && volume.m_snapSpace != null) {
            this.m_snapSpace.update(volume.m_snapSpace);
        } else {
            this.m_snapSpace = volume.m_snapSpace;
        }
        if (this.m_userSpace != null && volume.m_userSpace != null) {
            this.m_userSpace.update(volume.m_userSpace);
        } else {
            this.m_userSpace = volume.m_userSpace;
        }
        if (this.m_virtualSpace != null && volume.m_virtualSpace != null) {
            this.m_virtualSpace.update(volume.m_virtualSpace);
        } else {
            this.m_virtualSpace = volume.m_virtualSpace;
        }
        this.m_wwn = volume.m_wwn;
        this.m_polStaleSnapshot = volume.m_polStaleSnapshot;
        this.m_polOneHost = volume.m_polOneHost;
        this.m_polSystem = volume.m_polSystem;
        this.m_polTPBZero = volume.m_polTPBZero;
        // The raw CPG ID is copied; getCpgID's BASE rule applies only when the value is read.
        this.m_cpgID = volume.m_cpgID;
        this.m_userCpgID = volume.m_userCpgID;
        this.m_allocWarning = volume.m_allocWarning;
        this.m_allocLimit = volume.m_allocLimit;
        this.m_allocWarning2 = volume.m_allocWarning2;
        this.m_allocLimit2 = volume.m_allocLimit2;
        this.m_createTime = volume.m_createTime;
        // LD settings, and the alerts below, follow the same merge-or-replace rule as the space
        // objects.
        if (this.m_userLdSettings != null && volume.m_userLdSettings != null) {
            this.m_userLdSettings.update(volume.m_userLdSettings);
        } else {
            this.m_userLdSettings = volume.m_userLdSettings;
        }
        if (this.m_snapLdSettings != null && volume.m_snapLdSettings != null) {
            this.m_snapLdSettings.update(volume.m_snapLdSettings);
        } else {
            this.m_snapLdSettings = volume.m_snapLdSettings;
        }
        if (this.m_adminLdSettings != null && volume.m_adminLdSettings != null) {
            this.m_adminLdSettings.update(volume.m_adminLdSettings);
        } else {
            this.m_adminLdSettings = volume.m_adminLdSettings;
        }
        this.m_sectorsPerTrack = volume.m_sectorsPerTrack;
        this.m_headsPerCylinder = volume.m_headsPerCylinder;
        if (this.m_userSpaceAlerts != null && volume.m_userSpaceAlerts != null) {
            this.m_userSpaceAlerts.update(volume.m_userSpaceAlerts);
        } else {
            this.m_userSpaceAlerts = volume.m_userSpaceAlerts;
        }
        if (this.m_snapSpaceAlerts != null && volume.m_snapSpaceAlerts != null) {
            this.m_snapSpaceAlerts.update(volume.m_snapSpaceAlerts);
        } else {
            this.m_snapSpaceAlerts = volume.m_snapSpaceAlerts;
        }
        if (this.m_adminSpaceAlerts != null && volume.m_adminSpaceAlerts != null) {
            this.m_adminSpaceAlerts.update(volume.m_adminSpaceAlerts);
        } else {
            this.m_adminSpaceAlerts = volume.m_adminSpaceAlerts;
        }
        // m_supports2sd is copied with the rest, so once update returns getTpType and the
        // allocation getters follow the source's classification.
        this.m_physCopyInProgress = volume.m_physCopyInProgress;
        this.m_supports2sd = volume.m_supports2sd;
    }

    /**
     * Equal only when obj is a TPDVolume, the superclass check passes and every field matches;
     * nested objects, WWN and creation time go through TPDBaseUtil.equals while primitives use !=.
     * Derived values such as getTpType need no separate check because all their inputs are
     * compared.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TPDVolume)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final TPDVolume volume = (TPDVolume) obj;
        if (this.m_masterNode != volume.m_masterNode) {
            return false;
        }
        if (this.m_replicantNode != volume.m_replicantNode) {
            return false;
        }
        if (this.m_replicantNode2 != volume.m_replicantNode2) {
            return false;
        }
        if (this.m_readOnly != volume.m_readOnly) {
            return false;
        }
        if (this.m_baseTP != volume.m_baseTP) {
            return false;
        }
        if (this.m_snapDynamic != volume.m_snapDynamic) {
            return false;
        }
        if (this.m_multiSpace != volume.m_multiSpace) {
            return false;
        }
        if (this.m_snapDisabled != volume.m_snapDisabled) {
            return false;
        }
        if (this.m_parentID != volume.m_parentID) {
            return false;
        }
        if (this.m_physParentID != volume.m_physParentID) {
            return false;
        }
        if (this.m_roChildID != volume.m_roChildID) {
            return false;
        }
        if (this.m_rwChildID != volume.m_rwChildID) {
            return false;
        }
        if (this.m_copyOfID != volume.m_copyOfID) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_adminSpace, volume.m_adminSpace)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_snapSpace, volume.m_snapSpace)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_userSpace, volume.m_userSpace)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_virtualSpace, volume.m_virtualSpace)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_wwn, volume.m_wwn)) {
            return false;
        }
        if (this.m_polStaleSnapshot != volume.m_polStaleSnapshot) {
            return false;
        }
        if (this.m_polOneHost != volume.m_polOneHost) {
            return false;
        }
        if (this.m_polSystem != volume.m_polSystem) {
            return false;
        }
        if (this.m_polTPBZero != volume.m_polTPBZero) {
            return false;
        }
        if (this.m_cpgID != volume.m_cpgID) {
            return false;
        }
        if (this.m_userCpgID != volume.m_userCpgID) {
            return false;
        }
        if (this.m_allocWarning != volume.m_allocWarning) {
            return false;
        }
        if (this.m_allocLimit != volume.m_allocLimit) {
            return false;
        }
        if (this.m_allocWarning2 != volume.m_allocWarning2) {
            return false;
        }
        if (this.m_allocLimit2 != volume.m_allocLimit2) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_createTime, volume.m_createTime)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_userLdSettings, volume.m_userLdSettings)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_snapLdSettings, volume.m_snapLdSettings)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_adminLdSettings, volume.m_adminLdSettings)) {
            return false;
        }
        if (this.m_sectorsPerTrack != volume.m_sectorsPerTrack) {
            return false;
        }
        if (this.m_headsPerCylinder != volume.m_headsPerCylinder) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_userSpaceAlerts, volume.m_userSpaceAlerts)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_snapSpaceAlerts, volume.m_snapSpaceAlerts)) {
            return false;
        }
        if (!TPDBaseUtil.equals(this.m_adminSpaceAlerts, volume.m_adminSpaceAlerts)) {
            return false;
        }
        if (this.m_physCopyInProgress != volume.m_physCopyInProgress) {
            return false;
        }
        if (this.m_supports2sd != volume.m_supports2sd) {
            return false;
        }
        return true;
    }
}

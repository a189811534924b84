/*
 * Extends a space record with free, zone and free-zone counts, each -1 until set. update and
 * equals handle the superclass part first, then these three counts; TPDVolume.update calls update
 * on its existing space objects so they change in place.
 */
package com.zennoro.inform.data.provisioning;

public class TPDVolumeSpace extends TPDSpace {

    private long m_free = -1;
    private long m_zones = -1;
    private long m_freeZones = -1;

    public TPDVolumeSpace() {
    }

    public void setFree(final long free) {
        this.m_free = free;
    }

    public void setZones(final long zones) {
        this.m_zones = zones;
    }

    public void setFreeZones(final long freeZones) {
        this.m_freeZones = freeZones;
    }

    public long getFree() {
        return this.m_free;
    }

    public long getZones() {
        return this.m_zones;
    }

    public long getFreeZones() {
        return this.m_freeZones;
    }

    /**
     * A null argument is ignored; any other non-TPDVolumeSpace argument throws
     * IllegalArgumentException before a field changes.
     */
    @Override
    public void update(final Object obj) {
        if (obj == null) {
            return;
        }

        if (!(obj instanceof TPDVolumeSpace)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        super.update(obj);

        final TPDVolumeSpace volumeSpace = (TPDVolumeSpace) obj;

        this.m_free = volumeSpace.m_free;
        this.m_zones = volumeSpace.m_zones;
        this.m_freeZones = volumeSpace.m_freeZones;
    }

    /**
     * Requires a TPDVolumeSpace whose superclass fields and all three counts match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TPDVolumeSpace)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final TPDVolumeSpace volumeSpace = (TPDVolumeSpace) obj;
        if (this.m_free != volumeSpace.m_free) {
            return false;
        }
        if (this.m_zones != volumeSpace.m_zones) {
            return false;
        }
        if (this.m_freeZones != volumeSpace.m_freeZones) {
            return false;
        }
        return true;
    }
}

/*
 * Adds a volume count to the name and flags that TPDVolumeOp handles for each create-volume
 * request.
 */
package com.zennoro.inform.data.provisioning.op;

public abstract class TPDCreateVolumeOp extends TPDVolumeOp {

    private int m_count = 1;

    protected TPDCreateVolumeOp() {
    }

    protected TPDCreateVolumeOp(String name, int count, Boolean staleSnapshot, Boolean oneHost, int spt, int hpc) {
        super(name, staleSnapshot, oneHost, spt, hpc);
        m_count = count;
    }

    public void setCount(int count) {
        m_count = count;
    }

    /**
     * Counts below 2, including the default 1, read as -1; a count of 3 reads as 3.
     */
    public int getCount() {
        if (m_count < 2) {
            return -1;
        }
        return m_count;
    }
}

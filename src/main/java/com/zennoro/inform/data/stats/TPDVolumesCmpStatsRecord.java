/*
 * Adds a list of TPDVolumeCmpStatsRecord to the node ID inherited from TPDCmpStatsRecord, giving
 * per-volume counts under one node.
 */
package com.zennoro.inform.data.stats;

import java.util.List;

@SuppressWarnings("serial")
public class TPDVolumesCmpStatsRecord extends TPDCmpStatsRecord
{
    private List<TPDVolumeCmpStatsRecord> m_volumesStats;

    public TPDVolumesCmpStatsRecord()
    {
        m_volumesStats = null;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setVolumesStats(List<TPDVolumeCmpStatsRecord> volumesStats)
    {
        m_volumesStats = volumesStats;
    }

    public List<TPDVolumeCmpStatsRecord> getVolumesStats()
    {
        return m_volumesStats;
    }
}

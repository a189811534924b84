package com.zennoro.inform.ui.sm.performance;

import java.io.Serializable;
import java.util.List;

/**
 * <P>
 * Class to store chart information.
 * </P>
 */
public class SmChartInfo implements Serializable
{
    /** Name of the chart */
    private String m_name = null;

    /** Description of the chart */
    private String m_description = null;

    /** Polling interval in seconds */
    private int m_pollingInterval = 5;

    /** The plot objects */
    private List<SmPlot> m_plots = null;

    /**
     * Transient, so it is not serialized and is false after deserialization.
     */
    private transient boolean m_changed = false;

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 3786666979504182713L;

    /**
     * Creates a new <code>SmChartInfo</code>.
     */
    public SmChartInfo()
    {
        // do nothing
    }

    /**
     * Creates a new <code>SmChartInfo</code>.
     * @param name the name
     * @param description the description
     * @param pollingInterval the polling interval in seconds
     * @param plots a list of plot objects
     */
    public SmChartInfo(String name, String description, int pollingInterval,
            List<SmPlot> plots)
    {
        // The plot list is stored as given, not copied, so later changes to it show through
        // getPlots.
        this.m_name = name;
        this.m_description = description;
        this.m_pollingInterval = pollingInterval;
        this.m_plots = plots;
    }

    /**
     * Gets the name of this chart.
     * @return the name of the object chart
     */
    public String getName()
    {
        return this.m_name;
    }

    /**
     * Sets the name of this chart.
     * @param name the chart name
     */
    public void setName(String name)
    {
        this.m_name = name;
    }

    /**
     * Gets the description of this chart.
     * @return the description
     */
    public String getDescription()
    {
        return this.m_description;
    }

    /**
     * Sets the description of this chart.
     * @param description the description
     */
    public void setDescription(String description)
    {
        this.m_description = description;
    }

    /**
     * Gets the polling interval of this chart in seconds.
     * @return the polling interval in seconds
     */
    public int getPollingInterval()
    {
        return this.m_pollingInterval;
    }

    /**
     * Sets the polling interval of this chart.
     * @param interval the interval in seconds
     */
    public void setPollingInterval(int interval)
    {
        this.m_pollingInterval = interval;
    }

    /**
     * Gets the plot information of this chart.
     * @return a list of plots in this chart
     */
    public List<SmPlot> getPlots()
    {
        return this.m_plots;
    }

    /**
     * Sets the plot information of this chart.
     * @param plots the list of plot objects
     */
    public void setPlots(List<SmPlot> plots)
    {
        this.m_plots = plots;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return this.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Requires name, description and plots to be non-null, which the no-argument constructor
        // does not provide. The polling interval and the changed flag are left out, matching
        // equals.
        return this.m_name.hashCode() + this.m_description.hashCode()
                + this.m_plots.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof SmChartInfo)
        {
            SmChartInfo chartInfo = (SmChartInfo) obj;
            // Two charts that differ only in polling interval are equal; SmChartConfigDialog.ok
            // relies on this when setting the changed state.
            return this.m_name.equals(chartInfo.getName())
                    && this.m_description.equals(chartInfo.getDescription())
                    && this.m_plots.equals(chartInfo.getPlots());
        }
        return false;
    }

    /**
     * Returns true if chart info has changed.
     * @return true if the chart info has changed, false otherwise
     */
    public boolean isChanged()
    {
        return this.m_changed;
    }

    /**
     * Sets the changed state of the chart info.
     * @param changed true if chart info has changed, false otherwise
     */
    public void setChangedState(boolean changed)
    {
        this.m_changed = changed;
    }

    /**
     * <P>
     * Tests if this chart config is available for its system and controller.
     * </P>
     * <P>
     * No change can be made unless the system and controller are available for the chart config.
     * </P>
     * @return true if this chart info is available, false otherwise
     */
    public boolean isAvailable()
    {
        // Requires a non-null plot list. A chart with no plots counts as available; one plot whose
        // system or object is unavailable makes the whole chart unavailable.
        for (SmPlot plot : this.m_plots)
        {
            if (plot.isSystemAvailable() && plot.isObjectAvailable())
                continue;
            return false;
        }
        return true;
    }
}

package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.util.TPDI18N;

import java.util.HashMap;

/**
 * Categories for non-node plots. Each one maps to the Y axis choices offered for it.
 */
public enum SmPlotCategory
{
	PD("common.label.physicalDisks"), //$NON-NLS-1$
	LD("smPlotCategory.data.ld"), //$NON-NLS-1$
	VV("common.label.virtualVolumes"), //$NON-NLS-1$
	VLUN("common.label.vluns"), //$NON-NLS-1$
	PORT("smPlotCategory.data.port"), //$NON-NLS-1$
	ISCSI("smPlotCategory.data.iscsi"), //$NON-NLS-1$
	ISCSI_SESSION("smPlotCategory.data.iscsiSession"), //$NON-NLS-1$
	CMP_NODE("smPlotCategory.data.cmpNode"), //$NON-NLS-1$
	CMP_VV("smPlotCategory.data.cmpVV"); //$NON-NLS-1$

	/**
	 * Display name
	 */
	private String displayName = null;

	/**
	 * Maps categories to Y axis options
	 */
	private static HashMap<SmPlotCategory, SmPlotYAxis[]> m_YAxisByCategory = new HashMap<SmPlotCategory, SmPlotYAxis[]>();

	/**
	 * Every category must be put here, because getYAxis returns null for a missing one. Categories
	 * in the same group share one array, so changing a returned array changes it for all of them.
	 */
	static
	{
		// Define Y axis groups
		SmPlotYAxis[] cache =
		{
				SmPlotYAxis.CACHE_HITS, SmPlotYAxis.CACHE_HIT_RATE, SmPlotYAxis.CACHE_ACCESSES };
		SmPlotYAxis[] io =
		{
				SmPlotYAxis.IO_PER_SEC, SmPlotYAxis.KB_PER_SEC, SmPlotYAxis.IO_SIZE, SmPlotYAxis.SERVICE_TIME };
		SmPlotYAxis[] iscsiSession =
		{
				SmPlotYAxis.PDU, SmPlotYAxis.ISESSION_KB, SmPlotYAxis.ISESSION_ERROR, SmPlotYAxis.PDU_PER_SEC,
				SmPlotYAxis.ISESSION_KB_PER_SEC, SmPlotYAxis.ISESSION_ERROR_PER_SEC };
		SmPlotYAxis[] iscsi =
		{
				SmPlotYAxis.RX_PKT, SmPlotYAxis.TX_PKT, SmPlotYAxis.RXTX_PKT, SmPlotYAxis.RX_KB, SmPlotYAxis.TX_KB,
				SmPlotYAxis.RXTX_KB, SmPlotYAxis.ISCSI_ERROR, SmPlotYAxis.RX_PKT_PER_SEC, SmPlotYAxis.TX_PKT_PER_SEC,
				SmPlotYAxis.RXTX_PKT_PER_SEC, SmPlotYAxis.RX_KB_PER_SEC, SmPlotYAxis.TX_KB_PER_SEC,
				SmPlotYAxis.RXTX_KB_PER_SEC, SmPlotYAxis.ISCSI_ERROR_PER_SEC };

		// Assign Y axis groups to categories
		m_YAxisByCategory.put(PD, io);
		m_YAxisByCategory.put(LD, io);
		m_YAxisByCategory.put(VV, io);
		m_YAxisByCategory.put(VLUN, io);
		m_YAxisByCategory.put(PORT, io);
		m_YAxisByCategory.put(ISCSI, iscsi);
		m_YAxisByCategory.put(ISCSI_SESSION, iscsiSession);
		m_YAxisByCategory.put(CMP_NODE, cache);
		m_YAxisByCategory.put(CMP_VV, cache);
	}

	/**
	 * Constructor
	 * 
	 * @param displayNameId
	 *            Name identifier
	 */
	SmPlotCategory(String displayNameId)
	{
		// The display text is resolved once, when the enum is initialised.
		this.displayName = TPDI18N.getString(displayNameId);
	}

	/**
	 * Returns the string identifier for the enumeration
	 */
	@Override
	public String toString()
	{
		return displayName;
	}

	/**
	 * Value of function
	 * 
	 * @param index
	 *            Ordinal
	 * @return <code>SmPlotCategory</code>
	 */
	public static SmPlotCategory valueOf(int index)
	{
		// The index is the ordinal, so reordering constants changes which category an index
		// selects. An index out of range throws ArrayIndexOutOfBoundsException.
		return SmPlotCategory.values()[index];
	}

	/**
	 * Returns the Y axis options for this category
	 * 
	 * @return {@link SmPlotYAxis}
	 */
	public SmPlotYAxis[] getYAxis()
	{
		return m_YAxisByCategory.get(this);
	}
}

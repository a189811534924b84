/*
 * Lists the quantities a plot's Y axis can show and, through a static map filled once when the
 * class loads, which SmPlotYAxisType choices each quantity offers. Each constant keeps display
 * text looked up from a message key. Several constants share a key, so toString alone cannot tell
 * them apart. getYAxisType reads the map, and valueOf(int) and size work on values().
 */
package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.util.TPDI18N;

import java.util.HashMap;

public enum SmPlotYAxis
{
	IO_PER_SEC("smPlotYAxis.data.ioPerSec"), KB_PER_SEC("smPlotYAxis.data.kbPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	IO_SIZE("smPlotYAxis.data.ioSize"), SERVICE_TIME("smPlotYAxis.data.serviceTime"), //$NON-NLS-1$ //$NON-NLS-2$
	CACHE_HITS("smPlotYAxis.data.cacheHits"), CACHE_HIT_RATE("smPlotYAxis.data.cacheHitRate"), //$NON-NLS-1$ //$NON-NLS-2$
	CACHE_ACCESSES("smPlotYAxis.data.cacheAccesses"), XCB_SENT_PER_SEC("smPlotYAxis.data.xcbSentPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * LINK_KB_PER_SEC uses the same kbPerSec key as KB_PER_SEC and ISESSION_KB_PER_SEC, so all
	 * three show the same text.
	 */
	LINK_KB_PER_SEC("smPlotYAxis.data.kbPerSec"), XCB_SIZE("smPlotYAxis.data.xcbSize"), //$NON-NLS-1$ //$NON-NLS-2$
	RX_PKT_PER_SEC("smPlotYAxis.data.rxPktPerSec"), TX_PKT_PER_SEC("smPlotYAxis.data.txPktPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	RXTX_PKT_PER_SEC("smPlotYAxis.data.rxtxPktPerSec"), RX_KB_PER_SEC("smPlotYAxis.data.rxKbPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	TX_KB_PER_SEC("smPlotYAxis.data.txKbPerSec"), RXTX_KB_PER_SEC("smPlotYAxis.data.rxtxKbPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * ISCSI_ERROR_PER_SEC and ISESSION_ERROR_PER_SEC share the errPerSec key, and ISCSI_ERROR and
	 * ISESSION_ERROR share the err key.
	 */
	ISCSI_ERROR_PER_SEC("smPlotYAxis.data.errPerSec"), RX_PKT("smPlotYAxis.data.rxPkt"), //$NON-NLS-1$ //$NON-NLS-2$
	TX_PKT("smPlotYAxis.data.txPkt"), RXTX_PKT("smPlotYAxis.data.rxtxPkt"), //$NON-NLS-1$ //$NON-NLS-2$
	RX_KB("smPlotYAxis.data.rxKb"), TX_KB("smPlotYAxis.data.txKb"), RXTX_KB("smPlotYAxis.data.rxtxKb"), //$NON-NLS-1$ //$NON-NLS-2$
	ISCSI_ERROR("smPlotYAxis.data.err"), PDU_PER_SEC("smPlotYAxis.data.pduPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	ISESSION_KB_PER_SEC("smPlotYAxis.data.kbPerSec"), ISESSION_ERROR_PER_SEC("smPlotYAxis.data.errPerSec"), //$NON-NLS-1$ //$NON-NLS-2$
	PDU("smPlotYAxis.data.pdu"), ISESSION_KB("smPlotYAxis.data.kb"), ISESSION_ERROR("smPlotYAxis.data.err"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Display name
	 */
	private String displayName = null;

	/**
	 * Maps Y axis to type
	 */
	private static HashMap<SmPlotYAxis, SmPlotYAxisType[]> m_YAxisTypeByYAxis = new HashMap<SmPlotYAxis, SmPlotYAxisType[]>();

	/**
	 * Enum constants are built before this static block runs, so every constant exists here when
	 * it is used as a map key.
	 */
	static
	{
		// Define Y-Axis types
		SmPlotYAxisType[] rwt =
		{
				SmPlotYAxisType.READ, SmPlotYAxisType.WRITE, SmPlotYAxisType.READ_WRITE };
		// Each group array is one instance shared by every Y axis mapped to it, so changing an
		// element of an array returned by getYAxisType changes it for the whole group.
		SmPlotYAxisType[] rw =
		{
				SmPlotYAxisType.READ, SmPlotYAxisType.WRITE };
		SmPlotYAxisType[] protocol =
		{
				SmPlotYAxisType.ETHERNET, SmPlotYAxisType.IP, SmPlotYAxisType.TCP, SmPlotYAxisType.ISCSI };
		SmPlotYAxisType[] pdu =
		{
				SmPlotYAxisType.COMMAND, SmPlotYAxisType.RESPONSE, SmPlotYAxisType.CMD_RESP };
		SmPlotYAxisType[] rxtx =
		{
				SmPlotYAxisType.RX, SmPlotYAxisType.TX, SmPlotYAxisType.RX_TX };
		SmPlotYAxisType[] err =
		{
				SmPlotYAxisType.DIGEST, SmPlotYAxisType.TIMEOUT };

		// Assign Y-Axis types to Y axes
		m_YAxisTypeByYAxis.put(IO_PER_SEC, rwt);
		m_YAxisTypeByYAxis.put(KB_PER_SEC, rwt);
		m_YAxisTypeByYAxis.put(IO_SIZE, rwt);
		m_YAxisTypeByYAxis.put(SERVICE_TIME, rwt);
		m_YAxisTypeByYAxis.put(CACHE_HITS, rw);
		m_YAxisTypeByYAxis.put(CACHE_HIT_RATE, rw);
		m_YAxisTypeByYAxis.put(CACHE_ACCESSES, rw);
		// All fourteen iSCSI packet, KB and error quantities take the same four protocol types.
		m_YAxisTypeByYAxis.put(RX_PKT_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(TX_PKT_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(RXTX_PKT_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(RX_KB_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(TX_KB_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(RXTX_KB_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(ISCSI_ERROR_PER_SEC, protocol);
		m_YAxisTypeByYAxis.put(RX_PKT, protocol);
		m_YAxisTypeByYAxis.put(TX_PKT, protocol);
		m_YAxisTypeByYAxis.put(RXTX_PKT, protocol);
		m_YAxisTypeByYAxis.put(RX_KB, protocol);
		m_YAxisTypeByYAxis.put(TX_KB, protocol);
		m_YAxisTypeByYAxis.put(RXTX_KB, protocol);
		m_YAxisTypeByYAxis.put(ISCSI_ERROR, protocol);
		m_YAxisTypeByYAxis.put(PDU_PER_SEC, pdu);
		// ISESSION_KB_PER_SEC and ISESSION_KB offer receive, transmit and both, while the two
		// session error quantities offer only digest and timeout.
		m_YAxisTypeByYAxis.put(ISESSION_KB_PER_SEC, rxtx);
		m_YAxisTypeByYAxis.put(ISESSION_ERROR_PER_SEC, err);
		m_YAxisTypeByYAxis.put(PDU, pdu);
		m_YAxisTypeByYAxis.put(ISESSION_KB, rxtx);
		m_YAxisTypeByYAxis.put(ISESSION_ERROR, err);
	}

	/**
	 * Constructor
	 * 
	 * @param displayNameId
	 *            Name identifier
	 */
	SmPlotYAxis(String displayNameId)
	{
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
	 * @return <code>SmPlotYAxis</code>
	 */
	public static SmPlotYAxis valueOf(int index)
	{
		// Indexes values() by ordinal; an index below 0 or above 29 throws
		// ArrayIndexOutOfBoundsException.
		return SmPlotYAxis.values()[index];
	}

	/**
	 * Returns the Y axis types for this Y Axis
	 * 
	 * @return {@link SmPlotYAxisType}
	 */
	public SmPlotYAxisType[] getYAxisType()
	{
		// XCB_SENT_PER_SEC, LINK_KB_PER_SEC and XCB_SIZE have no map entry, so for those three
		// this returns null.
		return m_YAxisTypeByYAxis.get(this);
	}

	/**
	 * Returns the size of the enumeration
	 * 
	 * @return Number of values
	 */
	public static int size()
	{
		// values() gives a new array on each call, so this returns 30 without keeping the array.
		return SmPlotYAxis.values().length;
	}
}

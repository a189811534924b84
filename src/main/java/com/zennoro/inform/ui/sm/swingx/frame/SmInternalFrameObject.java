/*
 * Holds internal frames in a map keyed by each frame's own number and tracks a max and an active
 * number. addFrame sets both numbers to the added frame's number; getActiveIframe looks up the
 * active number, while remove and dispose leave that number unchanged.
 */
package com.zennoro.inform.ui.sm.swingx.frame;

import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;

import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SmInternalFrameObject {
	static Logger m_logger = Logger.getLogger(SmInternalFrameObject.class.getName());
	private int m_maxFrameNumber = 0;
	private int m_activeFrameNumber = 0;
	private HashMap<Integer, TPDInternalFrame> m_iframeMap;

	public SmInternalFrameObject() {
		m_iframeMap = new HashMap<Integer, TPDInternalFrame>();
	}

	public SmInternalFrameObject(TPDInternalFrame iframe) {
		this();

		addFrame(iframe);
	}

	public void addFrame(TPDInternalFrame iframe) {
		if (iframe != null) {
			// Adding frames 5 then 2 leaves max and active at 2.
			m_maxFrameNumber = iframe.getFrameNumber(); // TODO: check to see if
			// the frame number
			// is higher currently
			// counted frame number
			m_activeFrameNumber = m_maxFrameNumber;
			// A frame whose number is already present replaces the earlier entry.
			m_iframeMap.put(m_maxFrameNumber, iframe);
		}
	}

	public boolean isEmpty() {
		return (m_iframeMap == null) ? true : m_iframeMap.isEmpty();
	}

	public int getMaxIframeNumber() {
		return m_maxFrameNumber;
	}

	public TPDInternalFrame getActiveIframe() {
		if (m_iframeMap.isEmpty()) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("ERROR: Try to get active frame from empty list");
			}

			return null;
		}

		// Null also comes back when no frame has the active number, e.g. after removing the active
		// frame.
		return m_iframeMap.get(m_activeFrameNumber);
	}

	public int getSize() {
		return (m_iframeMap == null) || m_iframeMap.isEmpty() ? 0 : m_iframeMap.size();
	}

	public Collection<TPDInternalFrame> getFrames() {
		// The values view is backed by the map, so later changes show through it.
		return (m_iframeMap == null) ? null : m_iframeMap.values();
	}

	public TPDInternalFrame remove(int frameNumber) {
		return m_iframeMap.remove(Integer.valueOf(frameNumber));
	}

	public void setActiveFrameNumber(int frameNumber) {
		m_activeFrameNumber = frameNumber;
	}

	public void dispose() {
		m_maxFrameNumber = 0;
		m_iframeMap.clear();
	}
}

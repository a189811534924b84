/*
 * Turns joined event text into TPDRefreshEvent objects. parse(String) cuts the input into each
 * <EventList>…</EventList> segment, puts the processing instruction PI_EVT_LIST in front of each
 * one, and runs the SAX parser with this object as the handler. That instruction sets m_handle, so
 * element and text callbacks are forwarded to TPDEventXmlHandler, whose results are collected
 * across all segments into one list. The SAX error callbacks only log at debug level.
 */
package com.zennoro.inform.comm.cli.event;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class TPDEventsXmlParser extends DefaultHandler {
	private Logger m_logger = null;
	private SAXParser m_saxParser = null;
	private TPDEventXmlHandler m_handler = null;
	/**
	 * Stays false until the EventList processing instruction is seen, so any content before it is
	 * ignored.
	 */
	private boolean m_handle = false;
	private String m_system = null;

	private static final String PI_EVT_LIST = "<?InForm EventList?>";

	public static final String STAG_EVT_LIST = "<EventList>";
	public static final String ETAG_EVT_LIST = "</EventList>";

	TPDEventsXmlParser(String system, SAXParserFactory saxFactory) {
		m_logger = Logger.getLogger(TPDEventsXmlParser.class.getName());
		m_system = system;
		try {
			// If parser creation fails, m_saxParser stays null; each parse(byte[]) then fails
			// inside its try block and returns null.
			m_saxParser = saxFactory.newSAXParser();
		} catch (Exception ex) {
			m_logger.error(new StringBuilder().append(m_system).append(":").append("Failed to initialize parser").toString(), ex);
		}
		m_handler = new TPDEventXmlHandler();
	}

	/**
	 * Returns whatever the handler holds from the most recent parse.
	 */
	public List<TPDRefreshEvent> getResultList() {
		return m_handler.getResults();
	}

	public List<TPDRefreshEvent> parse(String input) {
		List<TPDRefreshEvent> events = Collections
				.synchronizedList(new ArrayList<TPDRefreshEvent>());
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("RAW XML: ").append(input).toString());
		}
		// For example, "<EventList>A</EventList><EventList>B" gives one segment, "<?InForm
		// EventList?><EventList>A</EventList>"; the unterminated rest is logged and dropped.
		List<String> lists = splitLists(input.trim());
		for (String list : lists) {
			// The bytes use the platform default charset, and a segment that fails gives null,
			// which is skipped.
			List<TPDRefreshEvent> objList = parse(list.getBytes());
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(new StringBuilder().append(m_system).append(":").append("EVENTS PARSED: ").append((objList == null) ? 0 : objList.size()).toString());
			}
			if (objList != null) {
				events.addAll(objList);
			}
		}
		return events;
	}

	private List<String> splitLists(String input) {
		List<String> lists = new ArrayList<String>();
		int eventListTagLen = ETAG_EVT_LIST.length();
		int startIndex = 0;
		while (true) {
			startIndex = input.indexOf(STAG_EVT_LIST, startIndex);
			if (startIndex < 0) {
				return lists;
			}
			// The end tag is searched for from the start tag onward, so each segment ends at the
			// first end tag after its start tag.
			int endIndex = input.indexOf(ETAG_EVT_LIST, startIndex);
			if (endIndex < 0) {
				break;
			}
			endIndex += eventListTagLen;
			StringBuilder buf = new StringBuilder(PI_EVT_LIST);
			buf.append(input.substring(startIndex, endIndex));
			lists.add(buf.toString());
			startIndex = endIndex;
		}
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("Unable to find ").append(ETAG_EVT_LIST).toString());
			m_logger.debug("XML: " + input.substring(startIndex));
		}

		return lists;
	}

	private List<TPDRefreshEvent> parse(byte[] bytes) {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("PARSING XML: ").append(new String(bytes)).toString());
		}
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
			if (stream == null) {
				m_logger.error(new StringBuilder().append(m_system).append(":").append("Input Stream is null").toString());
				return null;
			}
			// This object is passed as the callback, so the overrides below receive the SAX
			// events.
			m_saxParser.parse(stream, this);
		} catch (Exception ex) {
			m_logger.error(new StringBuilder().append(m_system).append(":").append("Failed to parse: ").append(new String(bytes)).toString(), ex);
			return null;
		}

		if (m_handler == null) {
			m_logger.error(new StringBuilder().append(m_system).append(":").append("No handler is set.").toString());
			return null;
		}
		return m_handler.getResults();
	}

	public void startDocument() throws SAXException {
		// Forwarded for every segment, since each segment is parsed as a separate document.
		m_handler.startDocument();
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String namespaceURI, String lName, String qName,
			Attributes attrs) throws SAXException {
		if (m_handle) {
			m_handler.startElement(qName, attrs);
		}
	}

	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {
		if (m_handle) {
			m_handler.endElement(qName);
		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		// Text that is only whitespace is dropped, but non-blank text is forwarded untrimmed.
		String input = new String(buf, offset, len);
		input = input.trim();
		if (m_handle && input.length() != 0) {
			m_handler.characters(new String(buf, offset, len));
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		// For "<?InForm EventList?>" the data is "EventList", which turns forwarding on; any other
		// instruction turns it off.
		if (data.equals("EventList")) {
			m_handle = true;
		} else {
			m_handle = false;
		}
	}

	public void fatalError(SAXParseException e) throws SAXException {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("FATAL ERROR: Line#:").append(e.getLineNumber()).toString());
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("Error Msg: ").append(e.getMessage()).toString());
		}
	}

	public void error(SAXParseException err) throws SAXException {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("ERROR: Line#:").append(err.getLineNumber()).toString());
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("Error Msg: ").append(err.getMessage()).toString());
		}
	}

	public void warning(SAXParseException err) throws SAXException {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("Warning: Line#:").append(err.getLineNumber()).toString());
			m_logger.debug(new StringBuilder().append(m_system).append(":").append("Error Msg: ").append(err.getMessage()).toString());
		}
	}
}

/*
 * Keeps one lazily created instance holding a SAXParserFactory that does not validate and, where
 * the implementation allows, does not load external entities or DTDs. getParser() builds a new
 * TPDEventsXmlParser on each call, so the connector gets a fresh parser for each complete buffer
 * it parses.
 */
package com.zennoro.inform.comm.cli.event;

import javax.xml.parsers.SAXParserFactory;

public class TPDEventsXmlParserFactory {
	private static TPDEventsXmlParserFactory m_instance = null;
	private SAXParserFactory m_saxFactory = null;

	private TPDEventsXmlParserFactory() {
		m_saxFactory = SAXParserFactory.newInstance();
		m_saxFactory.setValidating(false);
		// do not resolve external entities or DTDs from received XML
		try {
			m_saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			m_saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			m_saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ex) {
			// feature not supported by this parser implementation
		}
	}

	public static TPDEventsXmlParserFactory getInstance() {
		// The lock makes racing first callers create only one instance.
		synchronized (TPDEventsXmlParserFactory.class) {
			if (m_instance == null) {
				m_instance = new TPDEventsXmlParserFactory();
			}
		}
		return m_instance;
	}

	public TPDEventsXmlParser getParser(String system) {
		return new TPDEventsXmlParser(system, m_saxFactory);
	}
}

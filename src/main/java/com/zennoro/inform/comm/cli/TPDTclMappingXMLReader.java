/*
 * Loads a bundled XML mapping resource once, checks it against a bundled XSD, and looks up its
 * top-level "class" and "multi-class" elements by attribute. A lazily created singleton does all
 * parsing in its private constructor. It uses a namespace-aware, schema-validating JAXP builder
 * and converts the resulting W3C DOM into a dom4j Document that lasts for the life of the
 * instance. If loading fails, the exception is logged as fatal and the document stays null. Every
 * later lookup then logs a fatal message and returns null instead of throwing.
 */
package com.zennoro.inform.comm.cli;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.DOMReader;

public class TPDTclMappingXMLReader {
	private static TPDTclMappingXMLReader m_instance = null;
	private Document m_document = null;
	private Logger m_logger = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance and parse the resource
	 * only once.
	 */
	public synchronized static TPDTclMappingXMLReader getInstance() {
		if (m_instance == null) {
			m_instance = new TPDTclMappingXMLReader();
		}
		
		return m_instance;
	}

	private TPDTclMappingXMLReader() {
		m_logger = Logger.getLogger(TPDTclMappingXMLReader.class);

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			SchemaFactory schFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// Both resources are resolved relative to this class's package, so the XSD and XML
			// must sit beside this class on the classpath.
			URL xsdURL = getClass().getResource("TpdTclMapping.xsd");
			Schema schema = schFactory.newSchema(xsdURL);
			docBuilderFactory.setSchema(schema);
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();

			InputStream xmlInput = getClass().getResourceAsStream("TpdTclMapping.xml");
			org.w3c.dom.Document domDocument = builder.parse(xmlInput);
			DOMReader reader = new DOMReader();

			m_document = reader.read(domDocument);
			xmlInput.close();
		} catch (Exception ex) {
			m_logger.fatal(ex.getMessage(), ex);
		}
	}

	/**
	 * Searches the root's "class" children through the private overload; optional=true suppresses
	 * the error log on a miss, for callers that may have no mapping.
	 */
	public Element getClassDefinition(String className, boolean optional) {
		if (m_document == null) {
			m_logger.fatal("DOM4J Document is not initialized.");
			return null;
		}

		Element root = m_document.getRootElement();
		Element elem = getClassDefinition(root, className);

		if ((elem == null) && (!optional)) {
			m_logger.error("No XML mapping found for " + className);
		}

		return elem;
	}

	@SuppressWarnings("unchecked")
	private Element getClassDefinition(Element topElem, String className) {
		Iterator<Element> classIt = topElem.elementIterator("class");

		while (classIt.hasNext()) {
			Element elem = classIt.next();

			// The match is exact and case-sensitive, and the first match wins, so a later
			// duplicate name is never returned.
			if (elem.attributeValue("name").equals(className)) {
				return elem;
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public Element getMultiClassDefinition(String className) {
		if (m_document == null) {
			m_logger.fatal("DOM4J Document is not initialized.");
			return null;
		}

		Element root = m_document.getRootElement();
		Iterator<Element> it = root.elementIterator("multi-class");

		while (it.hasNext()) {
			Element elem = it.next();

			// Matches on "base-class" rather than "name"; unlike getClassDefinition there is no
			// optional flag, so a miss is always logged as an error.
			if (elem.attributeValue("base-class").equals(className)) {
				return elem;
			}
		}

		m_logger.error("No XML mapping found for " + className);
		return null;
	}
}

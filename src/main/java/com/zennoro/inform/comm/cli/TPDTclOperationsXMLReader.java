/*
 * Loads a bundled operations XML resource once, checks it against its bundled XSD, and looks up
 * top-level "operation" elements by name. A lazily created singleton parses the resource in its
 * private constructor and keeps the dom4j Document. If loading fails, the document stays null and
 * each lookup logs a fatal message and returns null.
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

public class TPDTclOperationsXMLReader {
	private static TPDTclOperationsXMLReader m_instance = null;
	private Document m_document = null;
	private Logger m_logger = null;

	/**
	 * Synchronized so that concurrent first calls cannot each construct an instance and parse the
	 * resource twice.
	 */
	public synchronized static TPDTclOperationsXMLReader getInstance() {
		if (m_instance == null) {
			m_instance = new TPDTclOperationsXMLReader();
		}
		
		return m_instance;
	}

	private TPDTclOperationsXMLReader() {
		m_logger = Logger.getLogger(TPDTclOperationsXMLReader.class);

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			SchemaFactory schFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			URL xsdURL = getClass().getResource("TpdTclOperations.xsd");
			Schema schema = schFactory.newSchema(xsdURL);
			docBuilderFactory.setSchema(schema);
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();

			InputStream xmlInput = getClass().getResourceAsStream("TpdTclOperations.xml");
			org.w3c.dom.Document domDocument = builder.parse(xmlInput);
			DOMReader reader = new DOMReader();

			m_document = reader.read(domDocument);
			xmlInput.close();
		} catch (Exception ex) {
			m_logger.fatal(ex.getMessage(), ex);
		}
	}

	/**
	 * Delegates the scan to the private overload; any miss is logged as an error, and the caller
	 * gets null.
	 */
	public Element getOperationDefinition(String opName) {
		if (m_document == null) {
			m_logger.fatal("DOM4J Document is not initialized.");
			return null;
		}

		Element root = m_document.getRootElement();
		Element elem = getOperationDefinition(root, opName);

		if (elem == null) {
			m_logger.error("No XML mapping found for " + opName);
		}

		return elem;
	}

	@SuppressWarnings("unchecked")
	private Element getOperationDefinition(Element topElem, String opName) {
		Iterator<Element> classIt = topElem.elementIterator("operation");

		while (classIt.hasNext()) {
			Element elem = classIt.next();

			// Exact, case-sensitive match; the first "operation" element with this name wins over
			// any later duplicate.
			if (elem.attributeValue("name").equals(opName)) {
				return elem;
			}
		}

		return null;
	}
}

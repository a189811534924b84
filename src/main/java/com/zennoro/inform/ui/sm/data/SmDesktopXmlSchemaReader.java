/*
 * Loads the desktop XML from the classpath, validates it against a schema file, and converts the
 * parsed W3C DOM into a dom4j tree whose root element is returned. One shared instance is handed
 * out, but nothing is cached: each getRootElement call parses the file again.
 */
package com.zennoro.inform.ui.sm.data;

import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.DOMReader;

/**
 * This parser XML document as defined in smdesktopschema.xml and
 * validate it against smdesktopschema.xsd.
 * 
 */
public class SmDesktopXmlSchemaReader {

    static Logger m_logger = Logger.getLogger(SmDesktopXmlSchemaReader.class);
    private static SmDesktopXmlSchemaReader m_instance = null;
    // file containt tree layout structure
    
    private final String SMTREEXML = "SmDesktopSchema.xml";
    private final String SMTREEXSD = "SmDesktopSchema.xsd";


    /**
     * Lazy singleton; synchronized so that two first callers cannot create two instances.
     */
    public synchronized static SmDesktopXmlSchemaReader getInstance() {
        if (m_instance == null)
            m_instance = new SmDesktopXmlSchemaReader();

        return m_instance;
    }
    
    private SmDesktopXmlSchemaReader() {}

    public Element getRootElement() {
        return loadXMLFile(SMTREEXSD, SMTREEXML);
    }
    
    public Element getRootElement(String xsdfilename, String xmlfilename) {
      return loadXMLFile(xsdfilename, xmlfilename);
    }
    
    /**
     * Resource names without a leading slash resolve relative to this class's package. Any
     * failure, whether a missing resource, a schema error or a parse error, is logged as fatal and
     * yields null, so callers must expect a null root.
     */
    private synchronized Element loadXMLFile(String xsdfilename, String xmlfilename) {
        Document m_document = null;
        try {

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            docBuilderFactory.setNamespaceAware(true);
            // do not resolve external entities
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SchemaFactory schemaFactory = SchemaFactory
                    .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            URL xsdURL = this.getClass().getResource(xsdfilename);
            Schema schema = schemaFactory.newSchema(xsdURL);
            // Attaching the Schema makes the parser validate while it builds the document.
            docBuilderFactory.setSchema(schema);
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            InputStream xmlInput = this.getClass().getResourceAsStream(xmlfilename);
            
            org.w3c.dom.Document domDocument = builder.parse(xmlInput);

            // Copies the W3C DOM into the dom4j model that the mapping class navigates.
            DOMReader reader = new DOMReader();
            m_document = reader.read(domDocument);
            xmlInput.close();
            return m_document.getRootElement();
        } catch (Exception ex) {
            m_logger.fatal(ex.getMessage(), ex);
            return null;
        }
    }
}

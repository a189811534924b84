/*
 * Base for the per-tag handlers, with no-op callbacks so that each subclass overrides only the
 * ones it needs.
 */
package com.zennoro.inform.comm.cli.event;

import org.xml.sax.Attributes;

class ElementXmlHandler {
	public ElementXmlHandler() {
	}
	
	public void startElement(String name, Attributes atts) {
	}
	
	public void endElement(String name) {
	}
	
	public void characters(String data) {
	}
}

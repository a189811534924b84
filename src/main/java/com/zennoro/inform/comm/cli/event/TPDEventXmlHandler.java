/*
 * Builds a list of TPDRefreshEvent objects from SAX-style callbacks over an event XML stream. Tag
 * names map to inner handlers: startElement pushes the matching handler onto a stack, characters
 * goes to the handler on top, and endElement pops it. Tags with no handler leave the stack
 * untouched. The inner handlers share the outer fields for the current event, its component list
 * and the current component, so they depend on the element nesting. An Event opens these fields,
 * Comp or PrimaryComp starts a component, and CompName, CompType and CompId fill it in.
 * startDocument must run before any Event ends, because it creates the result list.
 */
package com.zennoro.inform.comm.cli.event;

import com.zennoro.inform.data.event.TPDGuiEventCompType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TPDEventXmlHandler {
	private Map<String, ElementXmlHandler> m_rules = null;
	private Deque<ElementXmlHandler> m_evtHandler = null;
	private List<TPDRefreshEvent> m_results = null;

	private TPDRefreshEvent m_currEvent = null;
	private List<TPDRefreshEventComponent> m_components = null;
	private TPDRefreshEventComponent m_currComp = null;


	public TPDEventXmlHandler() {
		// Rules are put in once here and only read after that.
		m_rules = Collections.synchronizedMap(new HashMap<String, ElementXmlHandler>());
		initHandlerRules();

		m_evtHandler = new ArrayDeque<ElementXmlHandler>();
	}

	private void initHandlerRules() {
		m_rules.put(Tags.EVENT, new EventHandler());
		m_rules.put(Tags.CLASS, new ClassHandler());
		m_rules.put(Tags.COMP_NAME, new ComponentNameHandler());
		m_rules.put(Tags.PRIMARY_COMP, new PrimaryComponentHandler());
		m_rules.put(Tags.COMP, new ComponentHandler());
		m_rules.put(Tags.COMP_TYPE, new ComponentTypeHandler());
		m_rules.put(Tags.COMP_ID, new ComponentIdHandler());
	}

	/**
	 * Until this runs, getResults returns null, and EventHandler.endElement has no list to append
	 * to.
	 */
	public void startDocument() throws SAXException {
		m_results = new ArrayList<TPDRefreshEvent>();
	}

	public void startElement(String name, Attributes atts) {
		ElementXmlHandler handler = m_rules.get(name);

		if (handler != null) {
			m_evtHandler.push(handler);
			handler.startElement(name, atts);
		}
	}

	public void endElement(String name) {
		// Unregistered tags return before popping, which keeps pushes and pops paired only for
		// registered tags; text inside an unregistered tag still reaches the enclosing registered
		// handler.
		if (!m_rules.containsKey(name)) {
			return;
		}

		if (!m_evtHandler.isEmpty()) {
			ElementXmlHandler handler = m_evtHandler.pop();

			if (handler != null) {
				handler.endElement(name);
			}
		}
	}

	/**
	 * Text is forwarded as received to whichever registered element is innermost; for example,
	 * whitespace directly inside Event reaches EventHandler's no-op characters.
	 */
	public void characters(String data) {
		if (!m_evtHandler.isEmpty()) {
			ElementXmlHandler handler = m_evtHandler.peek();

			if (handler != null) {
				handler.characters(data);
			}
		}
	}

	public List<TPDRefreshEvent> getResults() {
		return m_results;
	}


	private class EventHandler extends ElementXmlHandler {
		public void startElement(String name, Attributes atts) {
			// Starts fresh per-event state; clearing m_currComp stops the first Comp of this event
			// from adding a component left over from the previous event.
			m_currEvent = new TPDRefreshEvent();
			m_components = new ArrayList<TPDRefreshEventComponent>();
			m_currComp = null;
		}

		public void endElement(String data) {
			// The accumulated component list is handed to the event and the event is appended to
			// the results; the fields are then cleared for the next Event.
			m_currEvent.setComponents(m_components);
			m_results.add(m_currEvent);
			m_currEvent = null;
			m_components = null;
		}
	}

	private class ClassHandler extends ElementXmlHandler {
		/**
		 * The trimmed text is matched case-insensitively. "del" sets remove, "add" sets add, and
		 * config_mod or status_mod set modify, each together with dataChange; "alert" sets
		 * dataChange alone, and any other text sets nothing. For example, " EVT_CLASS_CONFIG_ADD "
		 * sets add and dataChange.
		 */
		public void characters(String data) {
			String temp = data.trim();
			
			if (temp.equalsIgnoreCase("evt_class_config_del")) {
				m_currEvent.setRemove(true);
				m_currEvent.setDataChange(true);
			} else if (temp.equalsIgnoreCase("evt_class_config_add")) {
				m_currEvent.setAdd(true);
				m_currEvent.setDataChange(true);
			} else if (temp.equalsIgnoreCase("evt_class_config_mod") || temp.equalsIgnoreCase("evt_class_status_mod")) {
				m_currEvent.setModify(true);
				m_currEvent.setDataChange(true);
			} else if (temp.equalsIgnoreCase("evt_class_alert")) {
				m_currEvent.setDataChange(true);
			}
		}
	}

	private class PrimaryComponentHandler extends ElementXmlHandler {
		public void startElement(String name, Attributes atts) {
			m_currComp = new TPDRefreshEventComponent();
		}

		public void endElement(String name) {
			// contains relies on the component's equals, so a component equal to one already
			// listed is not added again.
			if (!m_components.contains(m_currComp)) {
				m_components.add(m_currComp);
			}
		}
	}

	private class ComponentHandler extends ElementXmlHandler {
		public void startElement(String name, Attributes atts) {
			// Lists the previous component if it is not already there before replacing it; the
			// contains check stops a component already added by its own end tag from appearing
			// twice.
			if (m_currComp != null) {
				if (!m_components.contains(m_currComp)) {
					m_components.add(m_currComp);
				}
			}

			m_currComp = new TPDRefreshEventComponent();
		}

		public void endElement(String name) {
			if (!m_components.contains(m_currComp)) {
				m_components.add(m_currComp);
			}
		}
	}

	private class ComponentNameHandler extends ElementXmlHandler {
		public void characters(String data) {
			// Stored as received, without the trimming that Class and CompType apply.
			m_currComp.setName(data);
		}
	}

	private class ComponentTypeHandler extends ElementXmlHandler {
		public void characters(String data) {
			String temp = data.trim();
			// Text that matches no known value leaves the type UNKNOWN; note that "comp_sw_cp"
			// maps to SW_TP.
			TPDGuiEventCompType type = TPDGuiEventCompType.UNKNOWN;

			if (temp.equalsIgnoreCase("comp_sw_port")) {
				type = TPDGuiEventCompType.SW_PORT;
			} else if (temp.equalsIgnoreCase("comp_sw_host")) {
				type = TPDGuiEventCompType.SW_HOST;
			} else if (temp.equalsIgnoreCase("comp_sw_vv")) {
				type = TPDGuiEventCompType.SW_VV;
			} else if (temp.equalsIgnoreCase("comp_sw_snap")) {
				type = TPDGuiEventCompType.SW_SNAP;
			} else if (temp.equalsIgnoreCase("comp_sw_vlun")) {
				type = TPDGuiEventCompType.SW_VLUN;
			} else if (temp.equalsIgnoreCase("comp_sw_ld")) {
				type = TPDGuiEventCompType.SW_LD;
			} else if (temp.equalsIgnoreCase("comp_sw_pd")) {
				type = TPDGuiEventCompType.SW_PD;
			} else if (temp.equalsIgnoreCase("comp_sw_ch")) {
				type = TPDGuiEventCompType.SW_CH;
			} else if (temp.equalsIgnoreCase("comp_sw_alert")) {
				type = TPDGuiEventCompType.SW_ALERT;
			} else if (temp.equalsIgnoreCase("comp_hw_cage")) {
				type = TPDGuiEventCompType.HW_CAGE;
			} else if (temp.equalsIgnoreCase("comp_hw_node")) {
				type = TPDGuiEventCompType.HW_NODE;
			} else if (temp.equalsIgnoreCase("comp_hw_disk")) {
				type = TPDGuiEventCompType.HW_DISK;
			} else if (temp.equalsIgnoreCase("comp_hw_battery")) {
				type = TPDGuiEventCompType.HW_BATTERY;
			} else if (temp.equalsIgnoreCase("comp_sw_cp")) {
				type = TPDGuiEventCompType.SW_TP;
			} else if (temp.equalsIgnoreCase("comp_sw_template")) {
				type = TPDGuiEventCompType.SW_TEMPLATE;
			} else if (temp.equalsIgnoreCase("comp_sw_eventlog")) {
				type = TPDGuiEventCompType.SW_EVENTLOG;
			} else if (temp.equalsIgnoreCase("comp_sw_license")) {
				type = TPDGuiEventCompType.SW_LICENSE;
			} else if (temp.equalsIgnoreCase("comp_sw_domain")) {
				type = TPDGuiEventCompType.SW_DOMAIN;
			} else if (temp.equalsIgnoreCase("comp_sw_system")) {
				type = TPDGuiEventCompType.SW_SYSTEM;
			} else if (temp.equalsIgnoreCase("comp_sw_spare")) {
				type = TPDGuiEventCompType.SW_SPARE;
			} else if (temp.equalsIgnoreCase("comp_sw_user")) {
				type = TPDGuiEventCompType.SW_USER;
			} else if (temp.equalsIgnoreCase("comp_sw_user_conn")) {
				type = TPDGuiEventCompType.SW_USER_CONN;
			} else if (temp.equalsIgnoreCase("comp_sw_task")) {
				type = TPDGuiEventCompType.SW_TASK;
			}

			m_currComp.setType(type);
		}
	}

	private class ComponentIdHandler extends ElementXmlHandler {
		public void characters(String data) {
			m_currComp.setID(data);
		}
	}

	/**
	 * Element names used as keys in m_rules; ROOT has no rule, so EventList tags are ignored by
	 * the dispatch.
	 */
	public static class Tags {
		public static final String ROOT = "EventList";
		public static final String EVENT = "Event";
		public static final String CLASS = "Class";
		public static final String COMP_NAME = "CompName";
		public static final String PRIMARY_COMP = "PrimaryComp";
		public static final String COMP = "Comp";
		public static final String COMP_TYPE = "CompType";
		public static final String COMP_ID = "CompId";
	}
}

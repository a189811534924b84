/*
 * Stand-in for the storage array (no array exists here): the interface map that the stand-in
 * declares in its gettpdinterface reply, taken from the client's own TpdTclMapping.xml so that the
 * positions of every record agree with what the client reads.
 */
package stub.array;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Interface name to property positions; a property "a,b" counts inside its own group "a". */
final class Mapping {

    static final String MAPPING = "/com/zennoro/inform/comm/cli/TpdTclMapping.xml";

    /** Interfaces and properties the client reads by name, whatever the mapping says. */
    private static final String[][] FIXED = {
        {"getsysInd", "wwn", "sernum", "name", "quadport", "timezone", "capacity"},
        {"getversionInd", "version", "internal_version", "name", "is_tpd_version", "showlevel"},
        {"gettypesxlatInd", "type,id", "type,longDescr"},
        {"gettypesmapInd", "map,type_sysmgr", "map,type_ui"},
        {"getpermcodesInd", "command", "permission"},
        {"getportInd", "devp,pos", "devp,name"},
        {"getnodeInd", "nodeList"},
        {"getcageapiInd", "cageList", "ifcList"},
        {"getvvInd", "id"},
        {"getldInd", "id"},
        {"getcpldInd", "saldlist", "sdldlist"},
        {"getalerttopInd", "token", "alerts"},
        {"geteventlogtopInd", "evlist", "nomoreevents", "fnum", "token", "prstate"},
        {"movetodomainInd", "modified_vvs", "modified_lds", "modified_cpgs", "modified_rmgroups",
            "modified_hosts"},
        {"gethostInd", "id", "name"},
    };

    private static final Set<String> FIXED_LISTS = new HashSet<String>(java.util.Arrays.asList(
        "capacity", "nodeList", "cageList", "ifcList", "saldlist", "sdldlist", "alerts", "evlist",
        "modified_vvs", "modified_lds", "modified_cpgs", "modified_rmgroups", "modified_hosts"));

    private static Mapping s_instance;

    /** ifc → group → property → position. */
    private final Map<String, Map<String, Map<String, Integer>>> m_ifcs =
        new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
    /** "ifc property" of every property that holds a list. */
    private final Set<String> m_lists = new HashSet<String>();
    private final List<String> m_xlatLists = new ArrayList<String>();
    private final List<String> m_mapLists = new ArrayList<String>();
    private final Map<String, Element> m_classes = new LinkedHashMap<String, Element>();
    private final Map<String, Element> m_multiClasses = new LinkedHashMap<String, Element>();

    static synchronized Mapping get() {
        if (s_instance == null) {
            s_instance = new Mapping();
        }
        return s_instance;
    }

    private Mapping() {
        try (InputStream in = Mapping.class.getResourceAsStream(MAPPING)) {
            if (in != null) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                walk(doc.getDocumentElement(), null);
            }
        } catch (Exception ex) {
            System.err.println("stand-in array: cannot read " + MAPPING + ": " + ex);
        }
        for (String[] fixed : FIXED) {
            for (int i = 1; i < fixed.length; i++) {
                add(fixed[0], fixed[i], FIXED_LISTS.contains(fixed[i]));
            }
        }
        // The host paths follow the host's own properties, from "pstart" to the end of the record.
        add("gethostInd", "pstart", false);
        for (String name : m_xlatLists) {
            add("gettypesxlatInd", name, true);
        }
        for (String name : m_mapLists) {
            add("gettypesmapInd", name, true);
        }
    }

    private void walk(Element e, String enclosingMainIfc) {
        String tag = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
        String ifc = attr(e, "ifc-name");
        String prop = attr(e, "ifc-property");
        String listName = attr(e, "list-name");
        String mainIfc = attr(e, "main-ifc-name");
        if ("super-classes".equals(tag) || "condition".equals(tag) || tag.startsWith("property-")) {
            if (ifc != null && prop != null && !"property-list".equals(tag)
                && !"property-set".equals(tag)) {
                boolean isList = "property-class".equals(tag) && listName == null
                    || "TPDConnectedToArray".equals(attr(e, "type"));
                add(ifc, prop, isList);
            }
        }
        if (listName != null && !"MAIN".equals(listName)) {
            String owner;
            if ("class".equals(tag) || "multi-class".equals(tag) || "property-complex".equals(tag)) {
                owner = mainIfc;
            } else if ("property-list".equals(tag) || "property-set".equals(tag)
                || "property-class".equals(tag)) {
                owner = ifc;
            } else {
                owner = enclosingMainIfc != null ? enclosingMainIfc : ifc;
            }
            if (owner != null) {
                add(owner, listName, !"true".equalsIgnoreCase(attr(e, "multiple-lists")));
            }
        }
        String xlat = attr(e, "xlat-list-name");
        if (xlat != null && !m_xlatLists.contains(xlat)) {
            m_xlatLists.add(xlat);
        }
        String map = attr(e, "map-list-name");
        if (map != null && !m_mapLists.contains(map)) {
            m_mapLists.add(map);
        }
        if ("class".equals(tag) && !m_classes.containsKey(e.getAttribute("name"))) {
            m_classes.put(e.getAttribute("name"), e);
        } else if ("multi-class".equals(tag) && !m_multiClasses.containsKey(e.getAttribute("base-class"))) {
            m_multiClasses.put(e.getAttribute("base-class"), e);
        }
        if ("TPDBlocksToBytes".equals(attr(e, "type")) && ifc != null) {
            add(ifc, "blocksize", false);
        }
        String childMain = enclosingMainIfc;
        if ("class".equals(tag) || "multi-class".equals(tag)) {
            childMain = mainIfc;
        } else if ("property-complex".equals(tag) && mainIfc != null) {
            childMain = mainIfc;
        }
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (n instanceof Element) {
                walk((Element) n, childMain);
            }
        }
    }

    private static String attr(Element e, String name) {
        String v = e.getAttribute(name);
        return v == null || v.isEmpty() ? null : v;
    }

    private static String group(String prop) {
        int comma = prop.lastIndexOf(',');
        return comma < 0 ? "" : prop.substring(0, comma);
    }

    private void add(String ifc, String prop, boolean isList) {
        Map<String, Map<String, Integer>> groups = m_ifcs.get(ifc);
        if (groups == null) {
            groups = new LinkedHashMap<String, Map<String, Integer>>();
            m_ifcs.put(ifc, groups);
        }
        Map<String, Integer> props = groups.get(group(prop));
        if (props == null) {
            props = new LinkedHashMap<String, Integer>();
            groups.put(group(prop), props);
        }
        if (!props.containsKey(prop)) {
            props.put(prop, props.size());
        }
        if (isList) {
            m_lists.add(ifc + " " + prop);
        }
    }

    /** Position of a property, or -1 when the interface does not hold it. */
    int index(String ifc, String prop) {
        Map<String, Map<String, Integer>> groups = m_ifcs.get(ifc);
        Map<String, Integer> props = groups == null ? null : groups.get(group(prop));
        Integer i = props == null ? null : props.get(prop);
        return i == null ? -1 : i;
    }

    /** Properties of one level of an interface, in position order. */
    List<String> props(String ifc, String group) {
        Map<String, Map<String, Integer>> groups = m_ifcs.get(ifc);
        Map<String, Integer> props = groups == null ? null : groups.get(group);
        return props == null ? new ArrayList<String>() : new ArrayList<String>(props.keySet());
    }

    boolean isList(String ifc, String prop) {
        return m_lists.contains(ifc + " " + prop);
    }

    Element classDef(String cls) {
        return m_classes.get(cls);
    }

    Element multiClassDef(String base) {
        return m_multiClasses.get(base);
    }

    List<String> xlatLists() {
        return m_xlatLists;
    }

    List<String> mapLists() {
        return m_mapLists;
    }

    /** The gettpdinterface payload: every interface with its {property position} pairs. */
    List<Object> interfaces() {
        List<Object> all = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Map<String, Integer>>> ifc : m_ifcs.entrySet()) {
            List<Object> pairs = new ArrayList<Object>();
            for (Map<String, Integer> props : ifc.getValue().values()) {
                for (Map.Entry<String, Integer> p : props.entrySet()) {
                    pairs.add(Tcl.list(p.getKey(), p.getValue()));
                }
            }
            all.add(Tcl.list(ifc.getKey(), pairs));
        }
        return all;
    }
}

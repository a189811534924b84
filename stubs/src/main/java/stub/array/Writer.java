/*
 * Stand-in for the storage array (no array exists here): writes the stand-in's objects as the
 * records that the client's TpdTclMapping.xml reads, every value at the position its interface
 * declares and in the unit its conversion type expects.
 */
package stub.array;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Turns a Rec (class name + setter values) into the list the client's mapping reads. */
final class Writer {

    static final String PKG = "com.zennoro.inform.data.";
    private static final long MB = 1048576L;

    private final Mapping m_map;
    private final ArrayState m_state;

    Writer(Mapping map, ArrayState state) {
        m_map = map;
        m_state = state;
    }

    /** One record of a single class (multi == null) or of the multi-class with that base. */
    List<Object> record(Rec obj, String multiBase) {
        List<Object> rec = new ArrayList<Object>();
        if (multiBase != null) {
            fillMulti(rec, obj, PKG + multiBase);
        } else {
            Element def = m_map.classDef(obj.cls);
            if (def != null) {
                fillClass(rec, obj, def, attr(def, "main-ifc-name"));
            }
        }
        return rec;
    }

    /** Puts the records where createTPDObjects finds them: the class's list-name or the payload. */
    void putRecords(List<Object> payload, String cls, String multiBase, List<Rec> objs) {
        Element def = multiBase != null ? m_map.multiClassDef(PKG + multiBase) : m_map.classDef(PKG + cls);
        List<Object> recs = new ArrayList<Object>();
        for (Rec o : objs) {
            recs.add(record(o, multiBase));
        }
        String listName = def == null ? null : attr(def, "list-name");
        String main = def == null ? null : attr(def, "main-ifc-name");
        if (listName != null && main != null) {
            set(payload, m_map.index(main, listName), recs);
        } else {
            payload.addAll(recs);
        }
    }

    /** Fills one object into the payload as createObject reads it (the payload or its sub-list). */
    void putObject(List<Object> payload, Rec obj) {
        Element def = m_map.classDef(obj.cls);
        if (def == null) {
            return;
        }
        String listName = attr(def, "list-name");
        String main = attr(def, "main-ifc-name");
        List<Object> target = payload;
        if (listName != null && main != null) {
            target = subList(payload, m_map.index(main, listName));
        }
        fillClass(target, obj, def, main);
    }

    private void fillMulti(List<Object> rec, Rec obj, String base) {
        Element def = m_map.multiClassDef(base);
        if (def == null) {
            return;
        }
        Element sc = child(def, "super-classes");
        if (sc != null) {
            for (Element s : children(sc)) {
                if (s.getAttribute("class-name").equals(obj.cls)) {
                    set(rec, m_map.index(sc.getAttribute("ifc-name"), sc.getAttribute("ifc-property")),
                        s.getAttribute("value"));
                    break;
                }
            }
        }
        Element baseDef = m_map.classDef(base);
        if (baseDef != null) {
            fillClass(rec, obj, baseDef, attr(baseDef, "main-ifc-name"), true);
        }
        Element derived = m_map.classDef(obj.cls);
        if (derived != null) {
            String listName = attr(derived, "list-name");
            String main = attr(derived, "main-ifc-name");
            List<Object> target = rec;
            if (listName != null && main != null) {
                target = subList(rec, m_map.index(main, listName));
            }
            fillClass(target, obj, derived, main, true);
        }
    }

    private void fillClass(List<Object> target, Rec obj, Element def, String main) {
        fillClass(target, obj, def, main, false);
    }

    /** Writes every property of a definition; absent values still take their position. */
    @SuppressWarnings("unchecked")
    private void fillClass(List<Object> target, Rec obj, Element def, String main, boolean multi) {
        for (Element p : children(def)) {
            if (!m_state.inVersion(p)) {
                continue;
            }
            String tag = p.getTagName();
            String key = setter(p.getAttribute("method-name"));
            Object v = obj == null ? null : obj.get(key);
            String ifc = attr(p, "ifc-name");
            if (tag.equals("property-simple") || tag.equals("property-typexlat")) {
                List<Object> list = place(target, p, main);
                String type = attr(p, "type");
                if ("TPDBlocksToBytes".equals(type)) {
                    set(target, m_map.index(ifc, "blocksize"), 512);
                }
                if (v == null && "true".equalsIgnoreCase(p.getAttribute("bitmap"))) {
                    v = 0;
                }
                set(list, m_map.index(ifc, p.getAttribute("ifc-property")), encode(v, type));
            } else if (tag.equals("property-complex")) {
                String cmain = attr(p, "main-ifc-name");
                String listName = attr(p, "list-name");
                List<Object> data = target;
                if (cmain != null && listName != null) {
                    data = subList(target, m_map.index(cmain, listName));
                }
                Element cond = child(p, "condition");
                if (cond != null && v != null) {
                    List<Object> condList = "MAIN".equals(cond.getAttribute("list-name")) ? target
                        : subList(target, m_map.index(main != null ? main : cond.getAttribute("ifc-name"),
                            cond.getAttribute("list-name")));
                    set(condList, m_map.index(cond.getAttribute("ifc-name"),
                        cond.getAttribute("ifc-property")), cond.getAttribute("value"));
                }
                // a value kept in its own list (a template's) that the object lacks leaves the list empty
                if (v != null || cond == null && listName == null) {
                    fillClass(data, v instanceof Rec ? (Rec) v : null, p, cmain);
                }
            } else if (tag.equals("property-class")) {
                String listName = attr(p, "list-name");
                int idx = listName != null ? m_map.index(ifc, listName)
                    : m_map.index(ifc, p.getAttribute("ifc-property"));
                List<Object> rec = subList(target, idx);
                if (v instanceof Rec) {
                    Element cdef = m_map.classDef(((Rec) v).cls);
                    if (cdef != null) {
                        fillClass(rec, (Rec) v, cdef, attr(cdef, "main-ifc-name"));
                    }
                }
            } else if ((tag.equals("property-list") || tag.equals("property-set")) && !multi) {
                int idx = m_map.index(ifc, p.getAttribute("list-name"));
                Element edef = m_map.classDef(p.getAttribute("class-name"));
                List<Object> recs = new ArrayList<Object>();
                if (v instanceof List && edef != null) {
                    for (Rec e : (List<Rec>) v) {
                        List<Object> r = new ArrayList<Object>();
                        fillClass(r, e, edef, attr(edef, "main-ifc-name"));
                        recs.add(r);
                    }
                }
                if ("true".equalsIgnoreCase(p.getAttribute("multiple-lists"))) {
                    pad(target, idx);
                    while (target.size() > idx) {
                        target.remove(target.size() - 1);
                    }
                    target.addAll(recs);
                } else {
                    set(target, idx, recs);
                }
            }
        }
    }

    /** The list a simple property lives in: the record, or its named sub-list. */
    private List<Object> place(List<Object> target, Element p, String main) {
        String listName = attr(p, "list-name");
        if (listName == null || listName.equals("MAIN")) {
            return target;
        }
        return subList(target, m_map.index(main != null ? main : attr(p, "ifc-name"), listName));
    }

    /** A value in the unit and form the conversion type reads back. */
    private Object encode(Object v, String type) {
        if (type == null || type.equals("Default")) {
            if (v instanceof Boolean) {
                return (Boolean) v ? "1" : "0";
            }
            return v;
        }
        if (type.equals("TPDConnectedToArray")) {
            return v == null ? new ArrayList<Object>() : v;
        }
        if (v == null) {
            return null;
        }
        switch (type) {
            case "TPDHexToLong":
            case "TPDHexToBigInt":
                return v instanceof Number ? Long.toHexString(((Number) v).longValue()).toUpperCase() : v;
            case "TPDMBytesToBytes":
            case "TPDDoubleMBytesToBytes":
                return ((Number) v).longValue() / MB;
            case "TPDSnapSpaceToBytes":
                return ((Number) v).longValue() * 2 / 1024;
            case "TPDBlocksToBytes":
                return ((Number) v).longValue() / 512;
            case "TPDChunksToBytes":
                return ((Number) v).longValue() / (256 * MB);
            case "TPDNodeIdToShort":
                return sentinel(v, "nonode");
            case "TPDDiskIdToInt":
                return sentinel(v, "nodsk");
            case "TPDDiskPosToInt":
                return sentinel(v, "nodiskpos");
            case "TPDCageIdToShort":
                return sentinel(v, "nojbod");
            case "TPDHostIdToInt":
                return sentinel(v, "nohost");
            case "TPDTempToShort":
                return sentinel(v, "unknown_temp");
            case "TPDReverseBoolean":
                return (Boolean) v ? "0" : "1";
            case "TPDDiskLoopFlagToDisabled":
                return (Boolean) v ? "-" : "+";
            case "TPDDiskLoopFlagToPrimary":
                return (Boolean) v ? "*" : "+";
            default:
                return v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v;
        }
    }

    private Object sentinel(Object v, String constant) {
        if (v instanceof Number && ((Number) v).longValue() == -1) {
            return ArrayState.CONSTANTS.get(constant);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> subList(List<Object> target, int idx) {
        if (idx < 0) {
            return new ArrayList<Object>();
        }
        pad(target, idx);
        Object o = target.get(idx);
        if (!(o instanceof List)) {
            o = new ArrayList<Object>();
            target.set(idx, o);
        }
        return (List<Object>) o;
    }

    private static void pad(List<Object> list, int idx) {
        while (list.size() <= idx) {
            list.add(null);
        }
    }

    static void set(List<Object> list, int idx, Object value) {
        if (idx < 0) {
            return;
        }
        pad(list, idx);
        if (value != null) {
            list.set(idx, value);
        }
    }

    private static String setter(String method) {
        return method.startsWith("set") ? method.substring(3) : method;
    }

    private static String attr(Element e, String name) {
        String v = e.getAttribute(name);
        return v == null || v.isEmpty() ? null : v;
    }

    private static Element child(Element e, String name) {
        for (Element c : children(e)) {
            if (c.getTagName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }
}

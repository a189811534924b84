/*
 * Stand-in for the storage array (no array exists here): reads the operation lines that the
 * client builds from its TpdTclOperations.xml back into the operation's values.
 */
package stub.array;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Operation definitions by command word; a parsed line gives values keyed by getter. */
final class OpParser {

    static final String OPERATIONS = "/com/zennoro/inform/comm/cli/TpdTclOperations.xml";

    /** One parsed operation line. */
    static final class Op {
        final String name;
        /** Values by getter without get/is ("Name", "Descriptors.OS"); lists for arrays. */
        final Map<String, Object> values = new LinkedHashMap<String, Object>();
        /** Flags the XML does not name (LD settings such as "-t r5"), by flag. */
        final Map<String, String> flags = new LinkedHashMap<String, String>();
        /** The words that are neither flags nor flag values, in order. */
        final List<String> rest = new ArrayList<String>();

        Op(String name) {
            this.name = name;
        }

        String str(String key) {
            Object v = values.get(key);
            if (v instanceof List) {
                List<?> l = (List<?>) v;
                return l.isEmpty() ? null : String.valueOf(l.get(0));
            }
            return v == null ? null : v.toString();
        }

        boolean is(String key) {
            return "true".equals(str(key));
        }

        long num(String key, long dflt) {
            try {
                String s = str(key);
                return s == null ? dflt : Long.parseLong(s);
            } catch (NumberFormatException ex) {
                return dflt;
            }
        }

        @SuppressWarnings("unchecked")
        List<String> list(String key) {
            Object v = values.get(key);
            List<String> out = new ArrayList<String>();
            if (v instanceof List) {
                for (Object o : (List<Object>) v) {
                    out.add(String.valueOf(o));
                }
            } else if (v != null) {
                out.add(v.toString());
            }
            return out;
        }

        @Override
        public String toString() {
            return name + values + flags;
        }
    }

    private static OpParser s_instance;
    private final Map<String, List<Element>> m_byCommand = new LinkedHashMap<String, List<Element>>();

    static synchronized OpParser get() {
        if (s_instance == null) {
            s_instance = new OpParser();
        }
        return s_instance;
    }

    private OpParser() {
        try (InputStream in = OpParser.class.getResourceAsStream(OPERATIONS)) {
            if (in != null) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                for (Element op : children(doc.getDocumentElement())) {
                    String cmd = op.getAttribute("tpdtcl-name");
                    List<Element> ops = m_byCommand.get(cmd);
                    if (ops == null) {
                        ops = new ArrayList<Element>();
                        m_byCommand.put(cmd, ops);
                    }
                    ops.add(op);
                }
            }
        } catch (Exception ex) {
            System.err.println("stand-in array: cannot read " + OPERATIONS + ": " + ex);
        }
    }

    boolean isOperation(String command) {
        return m_byCommand.containsKey(command);
    }

    List<String> commands() {
        return new ArrayList<String>(m_byCommand.keySet());
    }

    /** The operation that fits the words best (its markers present, no foreign switches). */
    Op parse(List<Object> words) {
        List<Element> ops = m_byCommand.get(Tcl.str(words.get(0)));
        if (ops == null) {
            return null;
        }
        List<Object> args = words.subList(1, words.size());
        Op best = null;
        int bestScore = Integer.MIN_VALUE;
        for (Element def : ops) {
            Op op = new Op(def.getAttribute("name"));
            int score = read(def, args, op);
            if (score > bestScore) {
                best = op;
                bestScore = score;
            }
        }
        return best;
    }

    /** Fills op from args by the definition; the score counts matched markers, less misses. */
    private int read(Element def, List<Object> args, Op op) {
        List<Element> kids = children(def);
        Map<String, Element> named = new LinkedHashMap<String, Element>();
        Map<String, Element> switches = new LinkedHashMap<String, Element>();
        List<Element> positional = new ArrayList<Element>();
        int score = 0;
        for (Element k : kids) {
            String tag = k.getTagName().toLowerCase();
            String name = k.getAttribute("name");
            if (tag.equals("option-empty")) {
                switches.put(name, k);
                if (!contains(args, name)) {
                    score -= 100;
                }
            } else if (tag.equals("option-bool") && name.isEmpty()) {
                putIf(switches, k.getAttribute("val-true"), k);
                putIf(switches, k.getAttribute("val-false"), k);
            } else if (tag.equals("option-enum") && name.isEmpty()) {
                for (Element e : children(k)) {
                    putIf(switches, e.getAttribute("value"), k);
                }
            } else if (!name.isEmpty()) {
                named.put(name, k);
            } else if (tag.equals("option") && !writesFlags(k)) {
                positional.add(k);
            }
        }
        List<String> rest = new ArrayList<String>();
        for (int i = 0; i < args.size(); i++) {
            String w = Tcl.str(args.get(i));
            Element sw = switches.get(w);
            Element nm = named.get(w);
            if (sw != null && !(args.get(i) instanceof Tcl.Group)) {
                score += 10;
                String tag = sw.getTagName().toLowerCase();
                if (tag.equals("option-bool")) {
                    op.values.put(key(sw), String.valueOf(w.equals(sw.getAttribute("val-true"))));
                } else if (tag.equals("option-enum")) {
                    op.values.put(key(sw), enumName(sw, w));
                } else if (!sw.getAttribute("value").isEmpty() && i + 1 < args.size()) {
                    i++;
                }
            } else if (nm != null && i + 1 < args.size() && !(args.get(i) instanceof Tcl.Group)) {
                score += 10;
                Object v = args.get(++i);
                String tag = nm.getTagName().toLowerCase();
                if (tag.equals("option-bool")) {
                    op.values.put(key(nm), String.valueOf(Tcl.str(v).equals(nm.getAttribute("val-true"))));
                } else if (tag.equals("option-enum")) {
                    op.values.put(key(nm), enumName(nm, Tcl.str(v)));
                } else if (tag.equals("option-multi")) {
                    List<Object> inner = new ArrayList<Object>(Tcl.parse(Tcl.str(v)));
                    Op sub = new Op(op.name);
                    read(nm, inner, sub);
                    op.values.putAll(sub.values);
                    op.flags.putAll(sub.flags);
                } else {
                    op.values.put(key(nm), Tcl.str(v));
                }
            } else if (w.startsWith("-") && w.length() > 1 && !Character.isDigit(w.charAt(1))) {
                String next = i + 1 < args.size() ? Tcl.str(args.get(i + 1)) : "";
                boolean isSwitch = next.startsWith("-") && next.length() > 1 && !Character.isDigit(next.charAt(1))
                    || i + 1 >= args.size();
                op.flags.put(w, isSwitch ? "" : Tcl.str(args.get(++i)));
                score -= 5;
            } else {
                rest.add(w);
            }
        }
        op.rest.addAll(rest);
        for (int p = 0; p < positional.size() && p < rest.size(); p++) {
            String key = key(positional.get(p));
            if (p == positional.size() - 1 && rest.size() > positional.size()) {
                op.values.put(key, new ArrayList<Object>(rest.subList(p, rest.size())));
            } else {
                op.values.put(key, rest.get(p));
            }
        }
        if (rest.size() > positional.size() && positional.isEmpty()) {
            score -= 50;
        }
        return score;
    }

    /** LD setting values go out as "<cmdOption> <cmd>" and patterns as their own flags. */
    private static boolean writesFlags(Element e) {
        return "true".equalsIgnoreCase(e.getAttribute("split-str")) || e.getAttribute("class-method-name").isEmpty()
            && SETTINGS.contains(e.getAttribute("method-name"));
    }

    private static final List<String> SETTINGS = java.util.Arrays.asList("getRaid", "getAvail", "getSetSize",
        "getStepSize", "getPrefCh", "getRowSize");

    private static String enumName(Element def, String value) {
        for (Element e : children(def)) {
            if (e.getAttribute("value").equals(value)) {
                return e.getAttribute("name");
            }
        }
        return value;
    }

    private static void putIf(Map<String, Element> m, String k, Element e) {
        if (!k.isEmpty()) {
            m.put(k, e);
        }
    }

    private static boolean contains(List<Object> args, String w) {
        for (Object o : args) {
            if (!(o instanceof Tcl.Group) && w.equals(o)) {
                return true;
            }
        }
        return false;
    }

    /** "getName" → "Name"; with class-method-name "getDescriptors" → "Descriptors.Name". */
    static String key(Element e) {
        String k = strip(e.getAttribute("method-name"));
        String cls = e.getAttribute("class-method-name");
        return cls.isEmpty() ? k : strip(cls) + "." + k;
    }

    private static String strip(String m) {
        if (m.startsWith("get") && m.length() > 3) {
            return m.substring(3);
        }
        if (m.startsWith("is") && m.length() > 2) {
            return m.substring(2);
        }
        return m;
    }

    private static List<Element> children(Element e) {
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

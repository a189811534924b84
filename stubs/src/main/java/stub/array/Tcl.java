/*
 * Stand-in for the storage array (no array exists here): Tcl-style list reading and writing for
 * the stand-in's CLI socket, one line per command and per reply.
 */
package stub.array;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Reads the client's command lines and writes reply lines in the array's list syntax. */
final class Tcl {

    private static final String SPECIAL = "$[;\\{} ";

    /** A braced group: its elements, and the text between the braces as written. */
    static final class Group extends ArrayList<Object> {
        String raw = "";

        @Override
        public String toString() {
            return raw;
        }
    }

    private final String m_text;
    private int m_pos;

    private Tcl(String text) {
        m_text = text;
    }

    /** Splits one line into words and braced groups; a group's string form is its raw text. */
    static Group parse(String line) {
        Tcl t = new Tcl(line);
        Group g = t.group(false);
        g.raw = line;
        return g;
    }

    private Group group(boolean braced) {
        Group list = new Group();
        StringBuilder word = null;
        while (m_pos < m_text.length()) {
            char ch = m_text.charAt(m_pos++);
            if (ch == '\\' && m_pos < m_text.length()) {
                char next = m_text.charAt(m_pos++);
                if (word == null) {
                    word = new StringBuilder();
                }
                if (SPECIAL.indexOf(next) < 0) {
                    word.append('\\');
                }
                word.append(next);
            } else if (ch == '{') {
                if (word != null) {
                    list.add(word.toString());
                    word = null;
                }
                int start = m_pos;
                Group sub = group(true);
                sub.raw = m_text.substring(start, Math.max(start, m_pos - 1));
                list.add(sub);
            } else if (ch == '}' && braced) {
                break;
            } else if (Character.isWhitespace(ch)) {
                if (word != null) {
                    list.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(ch);
            }
        }
        if (word != null) {
            list.add(word.toString());
        }
        return list;
    }

    /** The element as one string: a word as read, a group as its raw text. */
    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    /** Writes a value: null as "-", a collection as a braced list, anything else as one word. */
    static String format(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        return sb.toString();
    }

    static void append(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append('-');
        } else if (value instanceof Rec && ((Rec) value).ifc != null) {
            append(sb, ((Rec) value).toList());
        } else if (value instanceof Rec) {
            sb.append('-');
        } else if (value instanceof Collection) {
            sb.append('{');
            boolean first = true;
            for (Object o : (Collection<?>) value) {
                if (!first) {
                    sb.append(' ');
                }
                first = false;
                append(sb, o);
            }
            sb.append('}');
        } else {
            String s = String.valueOf(value);
            if (s.isEmpty()) {
                sb.append("{}");
                return;
            }
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch == '\n' || ch == '\r' || ch == '\t') {
                    ch = ' ';
                }
                if (SPECIAL.indexOf(ch) >= 0) {
                    sb.append('\\');
                }
                sb.append(ch);
            }
        }
    }

    /** A list of the given values. */
    static List<Object> list(Object... values) {
        List<Object> l = new ArrayList<Object>();
        for (Object o : values) {
            l.add(o);
        }
        return l;
    }
}

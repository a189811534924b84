/*
 * Stand-in for the storage array (no array exists here): one object of the stand-in's state.
 */
package stub.array;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Either an object of a data class (cls set; values keyed by the setter name without "set", the
 * positions come from the class's mapping) or a plain record of one interface level (ifc set;
 * values keyed by property name). Keys the mapping does not name are the stand-in's own.
 */
@SuppressWarnings("serial")
final class Rec extends LinkedHashMap<String, Object> {

    final String cls;
    final String ifc;
    final String group;

    private Rec(String cls, String ifc, String group) {
        this.cls = cls;
        this.ifc = ifc;
        this.group = group;
    }

    /** An object of a data class, e.g. obj("node.TPDControllerNode"). */
    static Rec obj(String cls) {
        return new Rec(Writer.PKG + cls, null, "");
    }

    /** A record of one interface level, e.g. ifc("getalerttopInd", ""). */
    static Rec ifc(String ifc, String group) {
        return new Rec(null, ifc, group);
    }

    /** Sets values from name/value pairs and returns this record. */
    Rec with(Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put((String) pairs[i], pairs[i + 1]);
        }
        return this;
    }

    String str(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    long num(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? -1 : Long.parseLong(v.toString());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    boolean is(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    /** A plain interface record as the client reads it: every position, "-" or "{}" if unset. */
    List<Object> toList() {
        Mapping m = Mapping.get();
        List<Object> out = new ArrayList<Object>();
        for (String prop : m.props(ifc, group)) {
            Object v = get(prop);
            if (v == null && m.isList(ifc, prop)) {
                v = new ArrayList<Object>();
            }
            out.add(v);
        }
        return out;
    }

    /**
     * Equality here is identity, unlike LinkedHashMap, whose equals compares entries, so two
     * records holding the same values are still unequal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * This is an identity hash that stays consistent with equals, unlike LinkedHashMap, whose hash
     * code changes as entries are put.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}

/*
 * Stand-in for the storage array (no array exists here): host operations of the stand-in
 * (create, paths, settings, CHAP, remove).
 */
package stub.array;

import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

import stub.array.ArrayState.StandInError;

/** createhost, removehost and sethost. */
final class Hosts {

    private static final String[] DESCRIPTORS = {"Location", "IpAddress", "OS", "Model", "Contact", "Comment"};

    private Hosts() {
    }

    static void create(ArrayState s, OpParser.Op op) {
        if (op.name.equals("AddPath")) {
            Rec h = need(s.m_hosts, op.str("Name"), "Host");
            addPaths(s, h, op.list("Paths"), op.is("Iscsi"));
            s.changed("comp_sw_host", h.num("ID"), h.str("Name"), "mod");
            return;
        }
        String name = op.str("Name");
        Operations.checkName(s.m_hosts, name, "Host");
        String domain = op.str("DomainName");
        if (domain != null) {
            need(s.m_domains, domain, "Domain");
        }
        int id = ArrayState.nextId(s.m_hosts, 1);
        Rec d = o("host.TPDHostDescriptors");
        for (String k : DESCRIPTORS) {
            d.put(k, op.str("Descriptors." + k));
        }
        Rec h = o("host.TPDHost", "UID", s.uid("host", id), "ID", id, "Name", name, "Domain", domain,
            "Persona", (int) op.num("Persona", 1), "Descriptors", d, "InitChapEnabled", false,
            "TargetChapEnabled", false, "Paths", new ArrayList<Rec>());
        addPaths(s, h, op.list("CreatePaths"), op.is("CreateWithISCSI"));
        s.m_hosts.add(h);
        s.changed("comp_sw_host", id, name, "add");
    }

    /** Adds FC WWNs or iSCSI names; a path that another host has is refused. */
    private static void addPaths(ArrayState s, Rec h, List<String> names, boolean iscsi) {
        List<Rec> paths = Operations.list(h, "Paths");
        for (String n : names) {
            for (Rec other : s.m_hosts) {
                if (find(Operations.list(other, "Paths"), "Name", n) != null) {
                    throw new StandInError("Path " + n + " is already used by host " + other.str("Name"));
                }
            }
            if (find(paths, "Name", n) != null) {
                throw new StandInError("Path " + n + " is already used by host " + h.str("Name"));
            }
            if (!iscsi && !n.matches("[0-9A-Fa-f]{16}")) {
                throw new StandInError("Invalid WWN " + n + ": 16 hex digits expected");
            }
            s.m_freePaths.removeIf(f -> f.str("Name").equalsIgnoreCase(n));
            String port = firstPort(s, iscsi);
            paths.add(iscsi ? Seed.iscsiPath(s, h.str("Name"), n, port)
                : Seed.fcPath(s, h.str("Name"), n.toUpperCase(), port));
        }
    }

    private static String firstPort(ArrayState s, boolean iscsi) {
        for (Rec p : s.m_ports) {
            if (p.cls.endsWith(iscsi ? "TPDISCSIPort" : "TPDFCPort") && p.num("Mode") == 2) {
                return p.str("Lpid");
            }
        }
        return null;
    }

    static void remove(ArrayState s, OpParser.Op op) {
        Rec h = need(s.m_hosts, op.str("Name"), "Host");
        if (op.name.equals("RemovePath")) {
            List<Rec> paths = Operations.list(h, "Paths");
            for (String n : op.list("Path")) {
                Rec p = find(paths, "Name", n.toUpperCase());
                p = p != null ? p : find(paths, "Name", n);
                if (p == null) {
                    throw new StandInError("Path " + n + " does not belong to host " + h.str("Name"));
                }
                paths.remove(p);
                s.m_freePaths.add(p);
            }
            s.changed("comp_sw_host", h.num("ID"), h.str("Name"), "mod");
            return;
        }
        for (Rec t : s.m_vluns) {
            if (h.str("Name").equals(t.str("HostName"))) {
                throw new StandInError("Host " + h.str("Name") + " has exported VLUNs; remove them first");
            }
        }
        s.m_hosts.remove(h);
        s.m_freePaths.addAll(Operations.list(h, "Paths"));
        s.changed("comp_sw_host", h.num("ID"), h.str("Name"), "del");
    }

    static void set(ArrayState s, OpParser.Op op) {
        Rec h = need(s.m_hosts, op.str("Name"), "Host");
        switch (op.name) {
            case "SetHostCHAPInit":
            case "SetHostCHAPTrgt": {
                boolean init = op.name.equals("SetHostCHAPInit");
                String secret = op.str("ChapValue");
                int len = secret == null ? 0 : secret.length();
                if (!op.is("InHex") && (len < ArrayState.CONSTANTS.get("min_chapsecr_len")
                    || len > ArrayState.CONSTANTS.get("max_chapsecr_len"))) {
                    throw new StandInError("CHAP secret must have 12 to 16 characters");
                }
                h.put(init ? "InitChapEnabled" : "TargetChapEnabled", true);
                h.put(init ? "InitChapName" : "TargetChapName", op.str("ChapName"));
                break;
            }
            case "SetHostCHAPClear":
                h.put("TargetChapEnabled", false);
                h.put("TargetChapName", null);
                if (!op.is("TargetOnly")) {
                    h.put("InitChapEnabled", false);
                    h.put("InitChapName", null);
                }
                break;
            default:
                if (op.str("NewName") != null && !op.str("NewName").equals(h.str("Name"))) {
                    Operations.checkName(s.m_hosts, op.str("NewName"), "Host");
                    for (Rec t : s.m_vluns) {
                        if (h.str("Name").equals(t.str("HostName"))) {
                            t.put("HostName", op.str("NewName"));
                        }
                    }
                    h.put("Name", op.str("NewName"));
                }
                if (op.str("Persona") != null) {
                    h.put("Persona", (int) op.num("Persona", 1));
                }
                Rec d = (Rec) h.get("Descriptors");
                for (String k : DESCRIPTORS) {
                    if (op.str("Descriptors." + k) != null) {
                        d.put(k, op.str("Descriptors." + k));
                    }
                }
        }
        s.changed("comp_sw_host", h.num("ID"), h.str("Name"), "mod");
    }
}

/*
 * Stand-in for the storage array (no array exists here): the operations the program sends
 * (lines built from its TpdTclOperations.xml), applied to the stand-in's state, with the
 * permission check of the user's role and refresh events for what changed.
 */
package stub.array;

import static stub.array.ArrayState.CHUNK;
import static stub.array.ArrayState.MB;
import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.now;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.array.ArrayState.StandInError;

/** Runs one operation line against the state. */
final class Operations {

    /** The five operations the client runs in interactive mode. */
    private static final Set<String> INTERACTIVE = new HashSet<String>(Arrays.asList("CreateLd",
        "CreateBaseVolume", "CreateCPVV", "GrowVolumeBase", "GrowVolumeCPVV"));
    /** Operations only a super user may run. */
    private static final Set<String> SUPER_ONLY = new HashSet<String>(Arrays.asList("createuser",
        "removeuser", "setuser", "createdomain", "removedomain", "setdomain", "movetodomain",
        "removeuserconn"));
    /** Operation names the client checks before it offers an action. */
    private static final String[] PERMISSION_NAMES = {"createhost", "sethost", "removehost", "setsys",
        "locatesys", "locatecage", "setcage", "setnode", "setbattery", "setalert", "removealert",
        "removeeventlog", "createald", "removeld", "createcpg", "setcpg", "removecpg", "createvv", "setvv",
        "removevv", "createsv", "promotesv", "createvvcopy", "promotevvcopy", "createvlun", "removevlun",
        "createuser", "removeuser", "setuser", "setpassword", "createdomain", "removedomain", "setdomain",
        "movetodomain", "createtemplate", "removeuserconn", "canceltask", "removetask"};

    private final ArrayState m_s;

    Operations(ArrayState state) {
        m_s = state;
    }

    /** Permission code of an operation: (bitmask of allowed roles) shifted left by one. */
    static int permission(String command) {
        if (command.equals("setpassword")) {
            return 30;
        }
        return SUPER_ONLY.contains(command) ? 16 : 24;
    }

    /** The getpermcodes table. */
    List<Object> permCodes() {
        Set<String> names = new java.util.LinkedHashSet<String>(Arrays.asList(PERMISSION_NAMES));
        names.addAll(OpParser.get().commands());
        List<Object> out = new ArrayList<Object>();
        for (String n : names) {
            out.add(Rec.ifc("getpermcodesInd", "").with("command", n, "permission", permission(n)));
        }
        return out;
    }

    /**
     * The licensed feature an operation needs, or null. The stand-in's licence (getlic) names no
     * feature, so it refuses these as an array without that licence does.
     */
    private static String licensedFeature(OpParser.Op op, String cmd) {
        if (Arrays.asList("createdomain", "removedomain", "setdomain", "movetodomain").contains(cmd)) {
            return "Domains";
        }
        if (cmd.equals("createsv") || cmd.equals("promotesv")) {
            return "Virtual Copy";
        }
        if (op != null && (op.name.equals("CreateTPVV") || op.name.equals("GrowVolumeTPVV")
            || "TPVV".equals(op.str("TpType.Value")))) {
            return "Thin Provisioning";
        }
        return null;
    }

    /** Reply lines of an operation; interactive ones are framed with closecmd. */
    List<String> run(CliSession session, List<Object> words, String line) {
        OpParser.Op op = OpParser.get().parse(words);
        String cmd = Tcl.str(words.get(0));
        boolean interactive = op != null && INTERACTIVE.contains(op.name);
        String error = null;
        try {
            Rec user = session.getUser();
            boolean own = cmd.equals("setpassword") && user.str("Name").equals(op.str("Name"));
            int perm = cmd.equals("setpassword") && !own ? 16 : permission(cmd);
            if ((ArrayState.role(user) & (perm >> 1)) == 0) {
                throw new StandInError("Permission denied: " + user.str("Name") + " may not run " + cmd);
            }
            String feature = licensedFeature(op, cmd);
            if (feature != null) {
                throw new StandInError(feature + " is not licensed on this array: " + cmd + " refused");
            }
            apply(session, op, cmd);
            m_s.logEvent(5, "CLI command executed", masked(cmd, words), 0, Tables.COMP_SYSTEM, 0,
                user.str("Name"));
        } catch (StandInError ex) {
            error = ex.getMessage();
        }
        List<String> out = new ArrayList<String>();
        if (interactive) {
            if (error == null) {
                out.add("0 {}");
                out.add("poll {100% done}");
            } else {
                out.add("err " + Tcl.format(Tcl.list(error)));
            }
            out.add("closecmd {}");
            out.add(error == null ? "0 {}" : "1 {}");
        } else if (error == null) {
            out.add("0 {}");
        } else {
            out.add("1 " + Tcl.format(Tcl.list(error)));
        }
        return out;
    }

    /** The line as the event log keeps it: passwords hidden. */
    private static String masked(String cmd, List<Object> words) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            boolean secret = (cmd.equals("createuser") || cmd.equals("setpassword")) && i == 2
                || cmd.equals("sethost") && i == words.size() - 2 && words.size() > 3;
            sb.append(i == 0 ? "" : " ").append(secret ? "****" : Tcl.str(words.get(i)));
        }
        return sb.toString();
    }

    private void apply(CliSession session, OpParser.Op op, String cmd) {
        switch (cmd) {
            case "locatesys":
                for (Rec c : m_s.m_cages) {
                    if (!op.is("NoCages")) {
                        locate(c, op);
                    }
                }
                return;
            case "setsys":
                if (op.str("NewName") != null) {
                    m_s.m_system.put("Name", op.str("NewName"));
                }
                Rec d = (Rec) m_s.m_system.get("Descriptors");
                for (String k : new String[] {"Location", "Owner", "Contact", "Comment"}) {
                    if (op.str("Descriptors." + k) != null) {
                        d.put(k, op.str("Descriptors." + k));
                    }
                }
                m_s.changed("comp_sw_system", 0, m_s.m_system.str("Name"), "mod");
                return;
            case "locatecage":
                locateCage(op);
                return;
            case "setcage":
                setCage(op);
                return;
            case "setnode":
                setNode(op);
                return;
            case "setbattery":
                setBattery(op);
                return;
            case "createhost":
                Hosts.create(m_s, op);
                return;
            case "removehost":
                Hosts.remove(m_s, op);
                return;
            case "sethost":
                Hosts.set(m_s, op);
                return;
            case "createuser":
            case "setpassword":
            case "removeuser":
            case "setuser":
            case "removeuserconn":
                Users.user(m_s, session, op, cmd);
                return;
            case "setalert":
            case "removealert":
                alerts(op, cmd);
                return;
            case "removetask":
            case "canceltask":
                task(op, cmd);
                return;
            default:
                Volumes.apply(m_s, op, cmd);
        }
    }

    /** Turns a locate LED on for the operation's timer (15 minutes when none is given). */
    private void locate(Rec r, OpParser.Op op) {
        r.put("LocateON", true);
        m_s.m_located.put(r, now() + op.num("Timer", 900));
    }

    private void locateCage(OpParser.Op op) {
        Rec cage = need(m_s.m_cages, op.str("Name"), "Cage");
        if (op.str("Port") != null) {
            Rec port = null;
            for (Rec card : list(cage, "InterfaceCards")) {
                Rec p = find(list(card, "Ports"), "Name", op.str("Port"));
                port = p != null ? p : port;
            }
            if (port == null) {
                throw new StandInError("Port " + op.str("Port") + " does not exist in " + cage.str("Name"));
            }
            locate(port, op);
        } else if (op.str("MagPosition") != null) {
            Rec mag = find(list(cage, "Magazines"), "Position", op.str("MagPosition"));
            if (mag == null) {
                throw new StandInError("Magazine " + op.str("MagPosition") + " does not exist in " + cage.str("Name"));
            }
            locate(mag, op);
        } else {
            locate(cage, op);
        }
        m_s.changed("comp_hw_cage", cage.num("Position"), cage.str("Name"), "mod");
    }

    private void setCage(OpParser.Op op) {
        Rec cage = need(m_s.m_cages, op.str("Name"), "Cage");
        if (op.str("CageLocation") != null) {
            cage.put("Location", op.str("CageLocation"));
        }
        if (op.str("PsModel") != null) {
            for (Rec ps : list(cage, "PowerSupplies")) {
                ps.put("Model", op.str("PsModel"));
            }
        }
        m_s.changed("comp_hw_cage", cage.num("Position"), cage.str("Name"), "mod");
    }

    private Rec node(OpParser.Op op) {
        Rec node = find(m_s.m_nodes, "Position", op.str("NodePosition"));
        if (node == null) {
            throw new StandInError("Node " + op.str("NodePosition") + " does not exist");
        }
        return node;
    }

    private Rec powerSupply(Rec node, OpParser.Op op) {
        Rec ps = find(list(node, "PowerSupplies"), "Position", op.str("PsPosition"));
        if (ps == null) {
            throw new StandInError("Power supply " + op.str("PsPosition") + " does not exist on node "
                + node.str("Name"));
        }
        return ps;
    }

    private void setNode(OpParser.Op op) {
        Rec node = node(op);
        powerSupply(node, op).put("SerialNumber", op.str("PsSerialNumber"));
        m_s.changed("comp_hw_node", node.num("Position"), node.str("Name"), "mod");
    }

    /** Minutes a recharge takes; getbattery reports the battery charged once they have passed. */
    static final int RECHARGE_MINUTES = 1;

    private void setBattery(OpParser.Op op) {
        Rec node = node(op);
        Rec ps = powerSupply(node, op);
        Rec bat = (Rec) ps.get("Battery");
        if (bat == null || !String.valueOf(bat.num("Position")).equals(op.str("BatPosition"))) {
            throw new StandInError("Battery " + op.str("BatPosition") + " does not exist");
        }
        if (op.values.containsKey("Recharge") || op.flags.containsKey("-recharge")
            || op.name.equals("SetBatteryRecharge")) {
            bat.put("ChargeStart", now());
            bat.put("FullyCharged", false);
            bat.put("TimeToCharge", RECHARGE_MINUTES);
        } else if (op.name.equals("SetBatteryResetLog")) {
            for (Rec l : new ArrayList<Rec>(m_s.m_batteryLogs)) {
                if (bat.str("UID").equals(l.str("ParentUID"))) {
                    m_s.m_batteryLogs.remove(l);
                }
            }
        } else {
            if (op.str("SerialNumber") != null) {
                bat.put("SerialNumber", op.str("SerialNumber"));
            }
            if (op.str("ExpDate") != null) {
                try {
                    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy");
                    bat.put("ExpDate", f.parse(op.str("ExpDate")).getTime() / 1000);
                } catch (java.text.ParseException ex) {
                    throw new StandInError("Invalid date " + op.str("ExpDate") + ", expected MM/dd/yyyy");
                }
            }
        }
        m_s.changed("comp_hw_battery", bat.num("Position"), bat.str("Name"), "mod");
    }

    private void alerts(OpParser.Op op, String cmd) {
        List<Rec> chosen = new ArrayList<Rec>();
        if (op.is("AllAlerts")) {
            chosen.addAll(m_s.m_alerts);
        } else {
            for (String id : op.list("AlertIDs")) {
                Rec a = find(m_s.m_alerts, "ID", id);
                if (a == null) {
                    throw new StandInError("Alert " + id + " does not exist");
                }
                chosen.add(a);
            }
        }
        for (Rec a : chosen) {
            if (cmd.equals("removealert")) {
                m_s.m_alerts.remove(a);
            } else {
                a.put("State", op.is("Acknowledge") ? 2 : op.is("MarkFixed") ? 3 : 1);
            }
            m_s.changed("comp_sw_alert", a.num("ID"), a.str("Name"), cmd.equals("removealert") ? "del" : "mod");
        }
    }

    private void task(OpParser.Op op, String cmd) {
        Rec t = find(m_s.m_tasks, "ID", op.str("Name"));
        if (t == null) {
            throw new StandInError("Task " + op.str("Name") + " does not exist");
        }
        if (cmd.equals("removetask")) {
            if (!t.is("Done")) {
                throw new StandInError("Task " + op.str("Name") + " is still running");
            }
            m_s.m_tasks.remove(t);
            m_s.changed("comp_sw_task", t.num("ID"), t.str("Name"), "del");
        } else {
            if (t.is("Done")) {
                throw new StandInError("Task " + op.str("Name") + " is not active");
            }
            t.put("Cancelled", true);
            t.put("Done", true);
            t.put("EndTime", now());
            m_s.changed("comp_sw_task", t.num("ID"), t.str("Name"), "mod");
        }
    }

    @SuppressWarnings("unchecked")
    static List<Rec> list(Rec r, String key) {
        Object v = r.get(key);
        if (v instanceof List) {
            return (List<Rec>) v;
        }
        List<Rec> l = new ArrayList<Rec>();
        r.put(key, l);
        return l;
    }

    static void checkName(List<Rec> list, String name, String what) {
        if (name == null || name.isEmpty()) {
            throw new StandInError(what + " name missing");
        }
        if (find(list, "Name", name) != null) {
            throw new StandInError(what + " " + name + " already exists");
        }
        if (name.length() > ArrayState.CONSTANTS.get("max_namelen")) {
            throw new StandInError(what + " name " + name + " is too long");
        }
    }

    // ------------------------------------------------------------- shared object makers

    /** LD settings of a RAID level with its default set size and the given row/step. */
    static Rec ldData(int raid, int setSize) {
        return o("provisioning.TPDLdData", "Raid", raid, "SetSize", setSize, "RowSize", 1,
            "StepSize", 256 * 1024L, "DevType", 1, "Availability", 2, "Speed", o("base.TPDDevSpeed", "Speed", 15));
    }

    static Rec newCpg(ArrayState s, String name, int raid, int setSize, String domain) {
        int id = ArrayState.nextId(s.m_cpgs, 0);
        return o("provisioning.TPDCpg", "UID", s.uid("cpg", id), "ID", id, "Name", name, "Domain", domain,
            "OverallState", 1, "SDLdSettings", ldData(raid, setSize), "SALdSettings", ldData(1, 2),
            // 0 is what the array reports for a growth warning, limit or allocation warning that is not set.
            "SnapGrowData", o("provisioning.TPDCpgSnapGrow", "Size", 32 * ArrayState.GB, "Warning", 0L,
                "Limit", 0L, "Point", 0L, "Params", "-p -devtype FC"),
            "SnapGrowAdmin", o("provisioning.TPDCpgSnapGrow", "Size", 8 * ArrayState.GB, "Warning", 0L,
                "Limit", 0L, "Point", 0L, "Params", "-p -devtype FC"),
            "PercWarning", 0, "TpvvCount", 0, "CpvvCount", 0,
            "SnapAlertData", o("provisioning.TPDCpgSnapAlert"), "SnapAlertAdmin", o("provisioning.TPDCpgSnapAlert"));
    }

    /** A new LD of size bytes; owner is the volume it belongs to (null for a CPG's pool LD). */
    static Rec newLd(ArrayState s, String name, long size, Rec settings, int usage, Rec cpg, String owner,
        String domain) {
        int id = ArrayState.nextId(s.m_lds, 0);
        long raw = Usage.raw(size, (int) settings.num("Raid"), (int) settings.num("SetSize"));
        long free = Usage.diskChunks(s) - s.m_disks.size() * Usage.SPARES_PER_DISK - Usage.usedRaw(s) / CHUNK;
        if (raw / CHUNK > free) {
            throw new StandInError("Not enough free chunklets for " + name + " (" + raw / CHUNK + " needed, "
                + free + " free)");
        }
        long first = Usage.usedRaw(s) / CHUNK;
        Rec ld = o("provisioning.TPDLd", "UID", s.uid("ld", id), "ID", id, "Name", name, "Size", size,
            "RawSize", raw, "UsedSize", 0L, "Settings", settings, "SpaceUsage", usage, "OverallState", 1,
            "CpgID", cpg == null ? -1 : (int) cpg.num("ID"), "OwnerNode", (short) (id % 2),
            "BackupNode", (short) ((id + 1) % 2), "CreateTime", now(), "Domain", domain, "MinAvailability", 2,
            "PrefAvailability", settings.get("Availability"), "Logging", false, "Preserved", false,
            "PreservedMeta", false, "WriteThru", false, "RefCount", 0, "FirstChunk", first);
        if (owner != null) {
            ld.put("Owner", owner);
        }
        s.m_lds.add(ld);
        s.changed("comp_sw_ld", id, name, "add");
        return ld;
    }

    /** A new volume of the given kind ("FP", "BASE", "CPVV") with its own LDs (from the CPG's settings for FP). */
    static Rec newVolume(ArrayState s, String name, long size, Rec cpg, String domain, String kind, long time) {
        int id = ArrayState.nextId(s.m_vvs, 1);
        Rec v = o("provisioning.TPDVolume", "UID", s.uid("vv", id), "ID", id, "Name", name, "Size", size,
            "Domain", domain, "OverallState", 1, "CreateTime", time,
            "WWN", String.format("60002AC0000000000000%04X%08X", id, 0xF00D), "BaseTP", false,
            "UserCpgID", cpg == null ? -1 : (int) cpg.num("ID"), "CpgID", -1, "CopyOfID", -1, "ParentID", -1,
            "PhysParentID", -1, "RoChildID", -1, "RwChildID", -1, "ReadOnly", false, "PolStaleSnapshot", true,
            "PolOneHost", false, "PolSystem", false, "PolTPBZero", false, "SectorsPerTrack", 304,
            "HeadsPerCylinder", 8, "MasterNode", (short) (id % 2), "SnapDisabled", false,
            "SnapDynamic", false, "MultiSpace", false, "PhysCopyInProgress", false, "AllocWarning", -1L, "AllocLimit", -1L,
            "AllocWarning2", -1L, "AllocLimit2", -1L, "CopySize", 0L, "Kind", kind,
            "UserLdSettings", cpg == null ? ldData(1, 2) : cpg.get("SDLdSettings"), "AdminLdSettings", ldData(1, 2));
        Rec settings = cpg == null ? ldData(1, 2) : (Rec) cpg.get("SDLdSettings");
        newLd(s, name + ".usr.0", size, settings, 3, cpg, name, domain);
        newLd(s, name + ".adm.0", CHUNK, ldData(1, 2), 1, null, name, domain);
        s.m_vvs.add(v);
        s.changed("comp_sw_vv", id, name, "add");
        return v;
    }

    static Rec newVlun(ArrayState s, String vv, int lun, String host, String port) {
        Rec v = need(s.m_vvs, vv, "Virtual volume");
        for (Rec t : s.m_vluns) {
            if (t.num("ID") == lun && String.valueOf(host).equals(String.valueOf(t.get("HostName")))
                && String.valueOf(port).equals(String.valueOf(t.get("Lpid")))) {
                throw new StandInError("LUN " + lun + " is already used for " + (host != null ? host : port));
            }
        }
        Rec t = o("provisioning.TPDVlun", "UID", s.uid("vlun", vv + "-" + lun + "-" + host + "-" + port),
            "Name", vv, "VVName", vv, "ID", lun, "HostName", host, "Lpid", port, "Type", host != null ? 1 : 2,
            "OverallState", 1, "VolumeWwn", v.get("WWN"), "Domain", v.get("Domain"), "Active", false);
        s.m_vluns.add(t);
        s.changed("comp_sw_vlun", lun, vv, "add");
        hostChanged(s, host);
        return t;
    }

    /** An export to a host or its removal changes the host as well (its exported volumes). */
    static void hostChanged(ArrayState s, String host) {
        Rec h = find(s.m_hosts, "Name", host);
        if (h != null) {
            s.changed("comp_sw_host", h.num("ID"), host, "mod");
        }
    }

    static long mbToBytes(String mb) {
        try {
            return Long.parseLong(mb) * MB;
        } catch (NumberFormatException ex) {
            throw new StandInError("Invalid size " + mb);
        }
    }
}

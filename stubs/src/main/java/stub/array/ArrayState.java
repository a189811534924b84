/*
 * Stand-in for the storage array (no array exists here): the state of one small array held in
 * memory, seeded at start, and the answers to every get command the program sends.
 */
package stub.array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/** Everything the stand-in array knows; all access is synchronized on this object. */
final class ArrayState {

    static final long MB = 1048576L;
    static final long GB = 1024 * MB;
    static final long CHUNK = 256 * MB;
    static final String VERSION = "2.3.2";
    static final String BUILD = "330";

    static final Map<String, Long> CONSTANTS = new LinkedHashMap<String, Long>();

    static {
        Object[] c = {"nonode", 255, "nodsk", 65535, "nodiskpos", 65535, "nojbod", 255,
            "nohost", 65535, "max_nodes", 8, "max_nodeslots", 8, "max_slotports", 4,
            "unknown_temp", 32767, "max_namelen", 31, "ld_base_name_len", 23,
            "min_passwd_len", 6, "max_passwd_len", 32, "max_passwd_txt_len", 32,
            "max_objdesc_len", 255, "max_chapname_len", 223, "max_chapsecr_len", 16,
            "min_chapsecr_len", 12, "hex_chapsecr_len", 32, "iscsi_name_len", 223,
            "ld_max_size", 2L << 40, "vv_usr_max_size", 16L << 40, "vv_usr_min_size", 256L << 20,
            "vv_snp_max_size", 16L << 40, "vv_adm_max_size", 16L << 40, "bat_sn_len", 10,
            "time_max_secs", 2147483647L, "bat_age_warn_secs", 63072000, "tp_min_sd_grow_size", 8192,
            "tp_dfl_sd_grow_size", 32768, "max_cnt_create_vv", 999, "max_cnt_create_tpvv", 999,
            "min_sector_per_track", 4, "max_sector_per_track", 8192, "dfl_sector_per_track", 304,
            "min_head_per_cylinder", 1, "max_head_per_cylinder", 255, "dfl_head_per_cylinder", 8,
            "max_pct", 100, "max_lun_count", 999, "max_lun_id", 16383, "max_domains", 1024,
            "max_domains_per_user", 32, "max_virt_vols", 4096, "max_cpg_count", 500};
        for (int i = 0; i < c.length; i += 2) {
            CONSTANTS.put((String) c[i], ((Number) c[i + 1]).longValue());
        }
    }

    final StandInArray m_server;
    final Writer m_writer;
    final long m_start = now();

    final Rec m_system;
    final List<Rec> m_nodes = new ArrayList<Rec>();
    final List<Rec> m_ports = new ArrayList<Rec>();
    final List<Rec> m_sessions = new ArrayList<Rec>();
    final List<Rec> m_batteries = new ArrayList<Rec>();
    final List<Rec> m_batteryLogs = new ArrayList<Rec>();
    final List<Rec> m_cages = new ArrayList<Rec>();
    final List<Rec> m_disks = new ArrayList<Rec>();
    final List<Rec> m_cpgs = new ArrayList<Rec>();
    final List<Rec> m_lds = new ArrayList<Rec>();
    final List<Rec> m_vvs = new ArrayList<Rec>();
    final List<Rec> m_vluns = new ArrayList<Rec>();
    final List<Rec> m_hosts = new ArrayList<Rec>();
    /** Initiators seen at the host ports that no host holds (gethost lists them under no host). */
    final List<Rec> m_freePaths = new ArrayList<Rec>();
    final List<Rec> m_templates = new ArrayList<Rec>();
    /** SCSI-2 and SCSI-3 reservations that hosts hold on volumes. */
    final List<Rec> m_rsvs = new ArrayList<Rec>();
    final List<Rec> m_domains = new ArrayList<Rec>();
    final List<Rec> m_users = new ArrayList<Rec>();
    final List<Rec> m_conns = new ArrayList<Rec>();
    final List<Rec> m_alerts = new ArrayList<Rec>();
    final List<Rec> m_events = new ArrayList<Rec>();
    final List<Rec> m_tasks = new ArrayList<Rec>();
    /** Components whose locate LED is on, with the time it goes off. */
    final Map<Rec, Long> m_located = new java.util.HashMap<Rec, Long>();
    private final Operations m_ops;
    private long m_nextPid = 4000;
    private long m_nextEvent = 1;

    ArrayState(StandInArray server, long serial) {
        m_server = server;
        m_writer = new Writer(Mapping.get(), this);
        String wwn = Seed.wwn(serial);
        m_system = o("array.TPDStorageArray", "UID", wwn, "WWN", wwn, "Name", Seed.name(serial),
            "SerialNumber", String.valueOf(serial), "TimeZone", "UTC", "Model", "StandIn-2N",
            "PartNumber", "SI-0200", "State", 1, "SystemType", 1, "QuadPort", false, "ID", 1,
            "Descriptors", o("array.TPDArrayDescriptors", "Location", "Lab rack 1", "Owner", "IT",
                "Contact", "storage team", "Comment", "stand-in array"));
        m_ops = new Operations(this);
        Seed.seed(this);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Rec o(String cls, Object... pairs) {
        return Rec.obj(cls).with(pairs);
    }

    String wwn() {
        return m_system.str("UID");
    }

    String uid(String kind, Object id) {
        return wwn() + "-" + kind + "-" + id;
    }

    /** True when an XML element's version range holds this array's version. */
    boolean inVersion(Element e) {
        String min = e.getAttribute("version-min");
        String max = e.getAttribute("version-max");
        int v = Integer.parseInt(VERSION.replace(".", ""));
        return (min.isEmpty() || v >= Integer.parseInt(min.replace(".", "")))
            && (max.isEmpty() || v <= Integer.parseInt(max.replace(".", "")));
    }

    // ---------------------------------------------------------------- users and sessions

    synchronized Rec checkLogin(String name, String password) {
        Rec u = find(m_users, "Name", name);
        return u != null && password != null && password.equals(u.str("Password")) ? u : null;
    }

    /** The user's privilege pairs {domainID role}. */
    synchronized List<Object> privileges(Rec user) {
        List<Object> out = new ArrayList<Object>();
        for (Rec p : privs(user)) {
            out.add(Tcl.list(p.num("DomainID"), p.num("Role")));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Rec> privs(Rec user) {
        Object v = user.get("DomainPriv");
        return v instanceof List ? (List<Rec>) v : new ArrayList<Rec>();
    }

    /** Highest role bit of a user. */
    static long role(Rec user) {
        long r = 0;
        for (Rec p : privs(user)) {
            r = Math.max(r, p.num("Role"));
        }
        return r;
    }

    synchronized Rec connected(Rec user, String ip) {
        long pid = m_nextPid++;
        Rec c = o("user.TPDUserConnection", "UID", uid("userconn", pid), "Pid", pid,
            "Name", user.str("Name"), "IpAddress", ip, "ConnectTime", now(), "Client", "CLI",
            "Role", role(user), "DomainPriv", privs(user), "Domain", user.get("Domain"));
        m_conns.add(c);
        changed("comp_sw_user_conn", pid, user.str("Name"), "add");
        return c;
    }

    synchronized boolean isConnected(Rec conn) {
        return m_conns.contains(conn);
    }

    synchronized void disconnected(Rec conn) {
        if (m_conns.remove(conn)) {
            changed("comp_sw_user_conn", conn.num("Pid"), conn.str("Name"), "del");
        }
    }

    // ---------------------------------------------------------------- events

    /**
     * Adds an event log entry about one component (its type an id of the stand-in's event
     * component table) and returns it.
     */
    synchronized Rec logEvent(int severity, String type, String description, int node, int compType,
        Object compId, String compName) {
        long seq = m_nextEvent++;
        List<Rec> comps = new ArrayList<Rec>();
        comps.add(o("event.TPDEventComponent", "UID", uid("event", seq + "-comp"), "Type", compType,
            "ID", String.valueOf(compId), "Name", compName, "Containers", new ArrayList<Rec>()));
        Rec e = o("event.TPDEvent", "UID", uid("event", seq), "Sequence", seq, "FirstTime", now(),
            "NodeID", node, "Severity", severity, "Type", type, "Description", description,
            "EClass", "evt_class_info", "Name", type, "Components", comps, "DataChange", false);
        m_events.add(e);
        return e;
    }

    /** Raises a new alert on a new event log entry and tells every event client. */
    synchronized Rec raiseAlert(int severity, String type, String description) {
        Rec event = logEvent(severity, type, description, 0, Tables.COMP_SYSTEM, 0, "sysmgr");
        long id = nextId(m_alerts, 1);
        Rec alert = o("event.TPDAlert", "UID", uid("alert", id), "ID", id, "State", 1,
            "MsgCode", 0x00020000L + id, "Count", 1L, "LastTime", event.get("FirstTime"), "Event", event,
            "Name", "alert" + id);
        m_alerts.add(alert);
        changed("comp_sw_alert", id, alert.str("Name"), "add");
        return alert;
    }

    /** Tells every event client that a component was added, removed or modified. */
    void changed(String compType, Object id, String name, String how) {
        String cls = how.equals("add") ? "evt_class_config_add"
            : how.equals("del") ? "evt_class_config_del" : "evt_class_config_mod";
        String xml = "<Event><Class>" + cls + "</Class><PrimaryComp><CompType>" + compType
            + "</CompType><CompId>" + id + "</CompId><CompName>" + xmlText(name)
            + "</CompName></PrimaryComp></Event>";
        if (m_server != null) {
            m_server.sendEvents(xml);
        }
    }

    private static String xmlText(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "").replace("<", "").replace(">", "");
    }

    // ---------------------------------------------------------------- lookups

    static Rec find(List<Rec> list, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Rec r : list) {
            Object v = r.get(key);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) {
                return r;
            }
        }
        return null;
    }

    static int nextId(List<Rec> list, int first) {
        int id = first;
        for (Rec r : list) {
            id = (int) Math.max(id, r.num("ID") + 1);
        }
        return id;
    }

    // ---------------------------------------------------------------- commands

    /** The reply lines of one command line. */
    synchronized List<String> handle(CliSession session, List<Object> words, String line) {
        String cmd = Tcl.str(words.get(0));
        List<String> args = new ArrayList<String>();
        for (Object w : words.subList(1, words.size())) {
            args.add(Tcl.str(w));
        }
        try {
            List<Object> payload = get(cmd, args, session);
            if (payload != null) {
                return Collections.singletonList("0 " + Tcl.format(payload));
            }
            if (OpParser.get().isOperation(cmd)) {
                return m_ops.run(session, words, line);
            }
            return Collections.singletonList("1 " + Tcl.format(Tcl.list("Unknown command:", cmd)));
        } catch (StandInError ex) {
            return Collections.singletonList("1 " + Tcl.format(Tcl.list(ex.getMessage())));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return Collections.singletonList("1 " + Tcl.format(Tcl.list("Internal error: " + ex)));
        }
    }

    /** An error that the client shows to the user. */
    @SuppressWarnings("serial")
    static final class StandInError extends RuntimeException {
        StandInError(String message) {
            super(message);
        }
    }

    private List<Object> records(String cls, String multi, List<Rec> objs) {
        List<Object> payload = new ArrayList<Object>();
        m_writer.putRecords(payload, cls, multi, objs);
        return payload;
    }

    private static String arg(List<String> args, String flag) {
        int i = args.indexOf(flag);
        return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : null;
    }

    /** Last argument that is not a flag or a flag's value; null when there is none. */
    private static String name(List<String> args) {
        if (args.isEmpty()) {
            return null;
        }
        String last = args.get(args.size() - 1);
        if (last.startsWith("-")) {
            return null;
        }
        if (args.size() >= 2 && args.get(args.size() - 2).startsWith("-")
            && !args.get(args.size() - 2).equals("-verbose") && !args.get(args.size() - 2).equals("-v")) {
            return null;
        }
        return last;
    }

    private List<Object> get(String cmd, List<String> args, CliSession session) {
        Stats stats = new Stats(this);
        switch (cmd) {
            // Always answers that start-up is done, with no start-up phase, whereas a real array
            // reports its system manager's current state.
            case "getsysmgr":
                return Tcl.list("startup_done");
            case "gettpdinterface":
                return Mapping.get().interfaces();
            case "getsys":
                return getsys(args);
            case "getversion":
                return getversion();
            case "gettpdconstant": {
                List<Object> out = new ArrayList<Object>();
                for (Map.Entry<String, Long> c : CONSTANTS.entrySet()) {
                    out.add(Tcl.list(c.getKey(), c.getValue()));
                }
                return out;
            }
            case "gettypesxlat":
                return Tables.xlat(Mapping.get());
            case "gettypesmap": {
                List<Object> out = new ArrayList<Object>();
                for (int i = 0; i < Mapping.get().mapLists().size(); i++) {
                    out.add(new ArrayList<Object>());
                }
                return out;
            }
            case "getpersona": {
                List<Object> out = new ArrayList<Object>();
                m_writer.putRecords(out, "port.TPDPortPersona", null, Seed.portPersonas(this));
                m_writer.putRecords(out, "host.TPDHostPersona", null, Seed.hostPersonas(this));
                return out;
            }
            case "getpermcodes":
                return Tcl.list(m_ops.permCodes());
            // The licence is fixed: every feature flag is false, its feature list is empty, and
            // getlic_raw answers that nothing is licensed, whereas a real array reports the
            // licences installed on it.
            case "getlic": {
                List<Object> out = new ArrayList<Object>();
                m_writer.putObject(out, o("array.TPDLicense", "UID", uid("license", 0),
                    "Name", "license", "Serial", m_system.str("SerialNumber"), "Nodes", 2,
                    "Version", 1, "ThinProvEnabled", false, "VirtCopyEnabled", false,
                    "RemoteCopyEnabled", false, "DomainsEnabled", false, "DynOptEnabled", false,
                    "Calendar", m_start, "Features", new ArrayList<Rec>()));
                return out;
            }
            case "getlic_raw":
                return Tcl.list("No licensed features.");
            case "getdate":
                return Tcl.list(Tcl.list(0, Tcl.list((Object[]) new java.text.SimpleDateFormat(
                    "EEE MMM d HH:mm:ss z yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()).split(" "))));
            case "getnode":
                return getnode();
            case "getport":
                return records(null, "port.TPDPort", ofType(m_ports, "port.TPDFCPort"));
            case "getiscsiport":
                return records(null, "port.TPDPort", ofType(m_ports, "port.TPDISCSIPort"));
            case "getrcport":
                return records(null, "port.TPDPort", ofType(m_ports, "port.TPDRCIPPort"));
            case "getrcfc":
                return records("port.TPDRCFCData", null, new ArrayList<Rec>());
            case "getiscsisession":
                return records("port.TPDISCSISession", null, m_sessions);
            case "getbattery":
                for (Rec b : m_batteries) {
                    if (!b.is("FullyCharged") && now() >= b.num("ChargeStart") + 60 * b.num("TimeToCharge")) {
                        b.with("FullyCharged", true, "TimeToCharge", 0);
                    }
                }
                return args.contains("-log") ? records("env.TPDBatteryLog", null, m_batteryLogs)
                    : records("env.TPDBattery", null, m_batteries);
            case "getcage":
                return getcage();
            case "getpd":
                Usage.update(this);
                return records("array.TPDSystemDisk", null, m_disks);
            case "gethost":
                return gethost(name(args));
            case "getvlun":
                if (args.contains("-t")) {
                    return records("provisioning.TPDVlun", null, templates(false));
                }
                return records(null, "provisioning.TPDVlun", templates(true));
            case "getcpg":
                Usage.update(this);
                return records("provisioning.TPDCpg", null, m_cpgs);
            case "getvv":
                Usage.update(this);
                return records("provisioning.TPDVolume", null, one(m_vvs, name(args)));
            case "getld":
                Usage.update(this);
                return records("provisioning.TPDLd", null, one(m_lds, name(args)));
            case "getldsettings": {
                List<Object> out = new ArrayList<Object>();
                m_writer.putObject(out, Tables.ldSettings());
                return out;
            }
            case "getspare":
                return records("layout.TPDChunklet", null, Usage.spares(this));
            case "getldch":
                return records("layout.TPDLdChunklet", null, Usage.ldChunklets(this, need(m_lds, name(args), "LD")));
            case "gettempl":
                return records(null, "provisioning.TPDTemplate", m_templates);
            case "getvvmap": {
                List<Object> out = new ArrayList<Object>();
                m_writer.putObject(out, Usage.vvMap(this, need(m_vvs, name(args), "Virtual volume")));
                return out;
            }
            case "getvvchpos": {
                List<Object> rec = new ArrayList<Object>();
                m_writer.putObject(rec, Usage.vvChMap(this, need(m_vvs, name(args), "Virtual volume")));
                return Tcl.list(rec);
            }
            case "getldmap": {
                List<Object> out = new ArrayList<Object>();
                m_writer.putObject(out, Usage.ldMap(this, need(m_lds, name(args), "LD")));
                return out;
            }
            case "getcpvv":
                return getcpvv(need(m_cpgs, name(args), "CPG"));
            case "getcpld":
                return getcpld(need(m_cpgs, name(args), "CPG"));
            case "getrsv":
            {
                String cls = args.contains("scsi3") ? "provisioning.TPDScsi3Reservation"
                    : "provisioning.TPDScsi2Reservation";
                List<Rec> rsvs = new ArrayList<Rec>();
                for (Rec r : m_rsvs) {
                    if (r.cls.endsWith(cls)) {
                        rsvs.add(r);
                    }
                }
                return records(cls, null, rsvs);
            }
            case "getdomain":
                return records("user.TPDDomain", null, m_domains);
            case "getuser":
                return records("user.TPDArrayUser", null, userView(one(m_users, name(args))));
            case "getuserconn":
                return records("user.TPDUserConnection", null, connView(session));
            case "getalert":
                return getalert();
            case "geteventlog":
                return geteventlog(args);
            case "gettask":
                return records("task.TPDArrayTask", null, tasks(arg(args, "-t")));
            case "getstatport":
                return records("stats.TPDPortStatsRecord", null, stats.ports(args));
            case "getstatpd":
                return records("stats.TPDDiskStatsRecord", null, stats.disks(arg(args, "-i")));
            case "getstatvvc":
                return records("stats.TPDVolumeStatsRecord", null, stats.volumes(name(args)));
            case "getstatld":
                return records("stats.TPDLdStatsRecord", null, stats.lds(name(args)));
            case "getstatvlun":
                return records(null, "stats.TPDVlunStatsRecord", stats.vluns(args));
            case "getstatlink":
                return records("stats.TPDNodeLinksStatsRecord", null, stats.links());
            case "getstatcmp":
                if (args.contains("-v")) {
                    return records("stats.TPDVolumesCmpStatsRecord", null, stats.volumesCmp(arg(args, "-n")));
                }
                return records("stats.TPDNodeCmpStatsRecord", null, stats.nodesCmp());
            case "getstatiscsi":
                return records("stats.TPDIscsiStatsRecord", null, stats.iscsi());
            case "getstatisession":
                return records("stats.TPDIscsiSessionStatsRecord", null, stats.iscsiSessions());
            default:
                return null;
        }
    }

    static List<Rec> ofType(List<Rec> list, String cls) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : list) {
            if (r.cls.equals(Writer.PKG + cls)) {
                out.add(r);
            }
        }
        return out;
    }

    /** All records, or the named one (an error when it does not exist). */
    private static List<Rec> one(List<Rec> list, String name) {
        if (name == null) {
            return list;
        }
        List<Rec> out = new ArrayList<Rec>();
        Rec r = find(list, "Name", name);
        if (r == null) {
            throw new StandInError("Object " + name + " does not exist");
        }
        out.add(r);
        return out;
    }

    static Rec need(List<Rec> list, String name, String what) {
        Rec r = find(list, "Name", name);
        if (r == null) {
            throw new StandInError(what + " " + name + " does not exist");
        }
        return r;
    }

    private List<Object> getsys(List<String> args) {
        List<Object> out = new ArrayList<Object>();
        m_writer.putObject(out, m_system);
        Mapping m = Mapping.get();
        Writer.set(out, m.index("getsysInd", "wwn"), wwn());
        Writer.set(out, m.index("getsysInd", "sernum"), m_system.str("SerialNumber"));
        Writer.set(out, m.index("getsysInd", "name"), m_system.str("Name"));
        Writer.set(out, m.index("getsysInd", "quadport"), "0");
        Writer.set(out, m.index("getsysInd", "timezone"), m_system.str("TimeZone"));
        if (args.contains("-desc")) {
            m_writer.putRecords(out, "env.TPDSystemFan", null, Seed.fans(this));
        }
        String dev = args.contains("-FC") ? "FC" : args.contains("-NL") ? "NL" : args.contains("-ALL") ? "ALL" : null;
        if (dev != null) {
            Usage.update(this);
            if (args.contains("-bydomain")) {
                List<Object> rows = new ArrayList<Object>();
                rows.add(Tcl.list(null, m_writer.record(Usage.capacity(this, dev, null), null)));
                for (Rec d : m_domains) {
                    rows.add(Tcl.list(d.str("Name"), m_writer.record(Usage.capacity(this, dev, d.str("Name")), null)));
                }
                Writer.set(out, m.index("getsysInd", "capacity"), rows);
            } else {
                Writer.set(out, m.index("getsysInd", "capacity"),
                    m_writer.record(Usage.capacity(this, dev, null), null));
            }
        }
        return out;
    }

    private List<Object> getversion() {
        List<Object> out = new ArrayList<Object>();
        out.add(Tcl.list(VERSION + ".MU1", VERSION + "." + BUILD));
        String[][] comps = {{"CLI Server", VERSION + "." + BUILD}, {"System Manager", VERSION + "." + BUILD},
            {"Kernel", VERSION + "." + BUILD}};
        for (String[] c : comps) {
            out.add(Rec.ifc("getversionInd", "").with("name", c[0], "version", c[1],
                "internal_version", c[1], "is_tpd_version", "1", "showlevel", 0).toList());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> getnode() {
        List<Object> out = new ArrayList<Object>();
        Mapping m = Mapping.get();
        for (Rec n : m_nodes) {
            List<Object> entry = new ArrayList<Object>();
            Writer.set(entry, m.index("getnodeInd", "nodeList"), Tcl.list(m_writer.record(n, null)));
            m_writer.putRecords(entry, "node.TPDPCICard", null, (List<Rec>) n.get("PCICards"));
            m_writer.putRecords(entry, "node.TPDControllerCPU", null, (List<Rec>) n.get("CPUs"));
            m_writer.putRecords(entry, "node.TPDPhysicalMemory", null, (List<Rec>) n.get("PhysicalMems"));
            m_writer.putRecords(entry, "node.TPDInternalDrive", null, (List<Rec>) n.get("IDEDrives"));
            m_writer.putRecords(entry, "env.TPDNodePowerSupply", null, (List<Rec>) n.get("PowerSupplies"));
            out.add(entry);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> getcage() {
        for (Map.Entry<Rec, Long> e : new ArrayList<Map.Entry<Rec, Long>>(m_located.entrySet())) {
            if (e.getValue() <= now()) {
                e.getKey().put("LocateON", false);
                m_located.remove(e.getKey());
            }
        }
        List<Object> out = new ArrayList<Object>();
        Mapping m = Mapping.get();
        for (Rec c : m_cages) {
            List<Object> entry = new ArrayList<Object>();
            Writer.set(entry, m.index("getcageapiInd", "cageList"), m_writer.record(c, "cage.TPDDriveCage"));
            List<Object> cards = new ArrayList<Object>();
            for (Rec card : (List<Rec>) c.get("InterfaceCards")) {
                List<Object> rec = m_writer.record(card, "cage.TPDCageInterfaceCard");
                m_writer.putRecords(rec, null, "cage.TPDCageInterfaceCardPort", (List<Rec>) card.get("Ports"));
                cards.add(rec);
            }
            Writer.set(entry, m.index("getcageapiInd", "ifcList"), cards);
            m_writer.putRecords(entry, null, "cage.TPDMagazine", (List<Rec>) c.get("Magazines"));
            m_writer.putRecords(entry, null, "cage.TPDCageDisk", (List<Rec>) c.get("Disks"));
            m_writer.putRecords(entry, "env.TPDCagePowerSupply", null, (List<Rec>) c.get("PowerSupplies"));
            out.add(entry);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> gethost(String name) {
        List<Object> out = new ArrayList<Object>();
        Mapping m = Mapping.get();
        int pstart = m.index("gethostInd", "pstart");
        List<Rec> hosts = new ArrayList<Rec>(one(m_hosts, name));
        if (name == null && !m_freePaths.isEmpty()) {
            hosts.add(o("host.TPDHost", "ID", -1, "Paths", m_freePaths));
        }
        for (Rec h : hosts) {
            List<Object> rec = m_writer.record(h, null);
            Writer.set(rec, m.index("gethostInd", "id"), h.get("ID"));
            Writer.set(rec, m.index("gethostInd", "name"), h.get("Name"));
            while (rec.size() < pstart) {
                rec.add(null);
            }
            while (rec.size() > pstart) {
                rec.remove(rec.size() - 1);
            }
            for (Rec p : (List<Rec>) h.get("Paths")) {
                rec.add(m_writer.record(p, "host.TPDHostPath"));
            }
            out.add(rec);
        }
        return out;
    }

    /** Active VLUNs (true) or VLUN templates (false). */
    private List<Rec> templates(boolean active) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec v : m_vluns) {
            if (active) {
                out.addAll(Usage.activeVluns(this, v));
            } else {
                out.add(v);
            }
        }
        return out;
    }

    private List<Object> getcpvv(Rec cpg) {
        List<Object> out = new ArrayList<Object>();
        for (Rec v : m_vvs) {
            if (cpg.num("ID") == v.num("UserCpgID") || cpg.num("ID") == v.num("CpgID")) {
                out.add(Rec.ifc("getvvInd", "").with("id", v.get("ID")).toList());
            }
        }
        return out;
    }

    private List<Object> getcpld(Rec cpg) {
        List<Object> sa = new ArrayList<Object>();
        List<Object> sd = new ArrayList<Object>();
        for (Rec ld : m_lds) {
            if (ld.num("CpgID") == cpg.num("ID")) {
                List<Object> r = Rec.ifc("getldInd", "").with("id", ld.get("ID")).toList();
                (ld.num("SpaceUsage") == 3 ? sd : sa).add(r);
            }
        }
        return Rec.ifc("getcpldInd", "").with("saldlist", sa, "sdldlist", sd).toList();
    }

    /** Users as getuser shows them (no passwords). */
    private List<Rec> userView(List<Rec> users) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec u : users) {
            Rec v = Rec.obj("user.TPDArrayUser");
            v.putAll(u);
            v.remove("Password");
            out.add(v);
        }
        return out;
    }

    private List<Rec> connView(CliSession session) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec c : m_conns) {
            Rec v = Rec.obj("user.TPDUserConnection");
            v.putAll(c);
            v.put("Current", session != null && c == session.getConnection());
            out.add(v);
        }
        return out;
    }

    private List<Object> getalert() {
        List<Rec> shown = new ArrayList<Rec>();
        for (Rec a : m_alerts) {
            if (a.num("State") != 4) {
                shown.add(a);
            }
        }
        List<Object> alerts = new ArrayList<Object>();
        m_writer.putRecords(alerts, "event.TPDAlert", null, shown);
        List<Object> out = Rec.ifc("getalerttopInd", "").with("token", 0).toList();
        Writer.set(out, Mapping.get().index("getalerttopInd", "alerts"), alerts);
        return out;
    }

    private List<Object> geteventlog(List<String> args) {
        long from = 0;
        long to = Long.MAX_VALUE;
        if (arg(args, "-sec") != null) {
            from = now() - Long.parseLong(arg(args, "-sec"));
        }
        if (arg(args, "-startt") != null) {
            from = Long.parseLong(arg(args, "-startt"));
        }
        if (arg(args, "-endt") != null) {
            to = Long.parseLong(arg(args, "-endt"));
        }
        List<Rec> shown = new ArrayList<Rec>();
        for (Rec e : m_events) {
            if (e.num("FirstTime") >= from && e.num("FirstTime") <= to) {
                shown.add(e);
            }
        }
        List<Object> events = new ArrayList<Object>();
        m_writer.putRecords(events, "event.TPDEvent", null, shown);
        List<Object> out = Rec.ifc("geteventlogtopInd", "").with("nomoreevents", "1", "token", 0,
            "fnum", 0, "prstate", 0).toList();
        Writer.set(out, Mapping.get().index("geteventlogtopInd", "evlist"), events);
        return out;
    }

    private List<Rec> tasks(String hours) {
        if (hours == null) {
            return m_tasks;
        }
        long from = now() - Long.parseLong(hours) * 3600;
        List<Rec> out = new ArrayList<Rec>();
        for (Rec t : m_tasks) {
            if (t.num("StartTime") >= from || !t.is("Done")) {
                out.add(t);
            }
        }
        return out;
    }
}

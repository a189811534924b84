/*
 * Stand-in for the storage array (no array exists here): performance counters of the stand-in,
 * computed from its objects and the time since it started, so that charts move.
 */
package stub.array;

import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

/** Cumulative counters: each object has a rate from its size and exports; reads grow with time. */
final class Stats {

    private final ArrayState m_state;
    private final double m_secs;
    private final double m_ticks;

    Stats(ArrayState state) {
        m_state = state;
        m_secs = System.currentTimeMillis() / 1000.0 - state.m_start;
        // The array counts ticks in microseconds.
        m_ticks = System.currentTimeMillis() * 1000.0;
    }

    /** Operations so far at a base rate, with a slow wave so rates vary between samples. */
    private double ops(double rate, int salt) {
        return rate * m_secs + rate * 30 * (1 + Math.sin((m_secs + salt * 17) / 45.0));
    }

    private Rec record(double rate, int salt) {
        double reads = ops(rate * 0.6, salt);
        double writes = ops(rate * 0.4, salt + 3);
        return o("stats.TPDStatsRecord",
            "ReadStats", o("stats.TPDStats", "Operations", Math.floor(reads), "Bytes", Math.floor(reads) * 8192,
                "Ticks", Math.floor(reads * 4000), "Errors", 0.0),
            "WriteStats", o("stats.TPDStats", "Operations", Math.floor(writes), "Bytes", Math.floor(writes) * 16384,
                "Ticks", Math.floor(writes * 6000), "Errors", 0.0),
            "TicksAtRead", m_ticks, "TicksAtReset", (double) m_state.m_start * 1000000, "TicksSinceBusy", m_ticks);
    }

    /** I/O rate from how many exports there are: each VLUN adds load. */
    private double load() {
        return 20 + 15 * m_state.m_vluns.size();
    }

    List<Rec> ports(List<String> args) {
        List<Rec> out = new ArrayList<Rec>();
        int salt = 0;
        for (Rec p : m_state.m_ports) {
            String lpid = p.str("Lpid");
            if (!masked(args, lpid)) {
                continue;
            }
            out.add(o("stats.TPDPortStatsRecord", "UID", m_state.uid("statport", lpid), "Name", lpid, "Lpid", lpid,
                "DataRecord", record(load() / 2, salt), "CtlRecord", record(1, salt + 1)));
            salt++;
        }
        return out;
    }

    /** True when the -nmask/-smask/-pmask options select the port (or there are none). */
    private static boolean masked(List<String> args, String lpid) {
        String[] parts = lpid.split(":");
        String[] masks = {"-nmask", "-smask", "-pmask"};
        for (int i = 0; i < 3; i++) {
            int at = args.indexOf(masks[i]);
            if (at >= 0 && at + 1 < args.size()) {
                long mask = Long.parseLong(args.get(at + 1));
                if ((mask & (1L << Integer.parseInt(parts[i]))) == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    List<Rec> disks(String id) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec d : m_state.m_disks) {
            if (id == null || id.equals(d.str("SystemID"))) {
                out.add(o("stats.TPDDiskStatsRecord", "UID", m_state.uid("statpd", d.get("SystemID")),
                    "Name", d.str("Name"), "SystemID", d.get("SystemID"),
                    "Record", record(load() / m_state.m_disks.size() * 2, (int) d.num("SystemID"))));
            }
        }
        return out;
    }

    List<Rec> volumes(String name) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec v : m_state.m_vvs) {
            if (name == null || name.equals(v.str("Name"))) {
                out.add(o("stats.TPDVolumeStatsRecord", "UID", m_state.uid("statvv", v.get("ID")),
                    "Name", v.str("Name"), "VolumeName", v.str("Name"), "Record", record(rate(v), (int) v.num("ID"))));
            }
        }
        return out;
    }

    /** A volume's rate: exported volumes are busy, the others idle. */
    private double rate(Rec v) {
        for (Rec t : m_state.m_vluns) {
            if (v.str("Name").equals(t.str("VVName"))) {
                return load() / 2;
            }
        }
        return 0;
    }

    List<Rec> lds(String name) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec ld : m_state.m_lds) {
            if (name == null || name.equals(ld.str("Name"))) {
                out.add(o("stats.TPDLdStatsRecord", "UID", m_state.uid("statld", ld.get("ID")),
                    "Name", ld.str("Name"), "LdName", ld.str("Name"),
                    "Record", record(ld.num("UsedSize") > 0 ? load() / 4 : 0, (int) ld.num("ID"))));
            }
        }
        return out;
    }

    List<Rec> vluns(List<String> args) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec t : m_state.m_vluns) {
            for (Rec v : Usage.activeVluns(m_state, t)) {
                if (!masked(args, v.str("Lpid"))) {
                    continue;
                }
                boolean iscsi = v.cls.endsWith("ISCSI");
                Rec r = Rec.obj(iscsi ? "stats.TPDVlunISCSIStatsRecord" : "stats.TPDVlunFCStatsRecord");
                r.with("UID", "stat-" + v.str("UID"), "Name", v.str("VVName") + ":" + v.get("ID"),
                    "VolumeName", v.str("VVName"), "HostName", v.str("HostName"), "ID", v.get("ID"),
                    "Lpid", v.str("Lpid"), "PortType", iscsi ? 2 : 1, "Record", record(load() / 4, (int) v.num("ID")));
                r.put(iscsi ? "ISCSIName" : "WWN", v.get(iscsi ? "ISCSIName" : "WWN"));
                out.add(r);
            }
        }
        return out;
    }

    List<Rec> links() {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec n : m_state.m_nodes) {
            int id = (int) n.num("Position");
            List<Rec> queues = new ArrayList<Rec>();
            for (Rec other : m_state.m_nodes) {
                int to = (int) other.num("Position");
                if (to != id) {
                    queues.add(o("stats.TPDXcbQueueStatsRecord", "LinkToNodeID", (short) to, "Queue", 0,
                        "Record", record(load(), id * 10 + to)));
                    queues.add(o("stats.TPDXcbQueueStatsRecord", "LinkToNodeID", (short) to, "Queue", 1,
                        "Record", record(load() / 10, id * 10 + to + 5)));
                }
            }
            out.add(o("stats.TPDNodeLinksStatsRecord", "UID", m_state.uid("statlink", id), "Name", n.str("Name"),
                "NodeID", (short) id, "QueueStats", queues));
        }
        return out;
    }

    List<Rec> volumesCmp(String name) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec n : m_state.m_nodes) {
            int id = (int) n.num("Position");
            List<Rec> vols = new ArrayList<Rec>();
            for (Rec v : m_state.m_vvs) {
                if (name == null || name.equals(v.str("Name"))) {
                    long reads = (long) ops(rate(v) * 0.3, id);
                    long writes = (long) ops(rate(v) * 0.2, id + 1);
                    vols.add(o("stats.TPDVolumeCmpStatsRecord", "VolumeID", (int) v.num("ID"),
                        "VolumeName", v.str("Name"), "ReadHits", reads * 9 / 10, "ReadMisses", reads / 10,
                        "WriteHits", writes * 8 / 10, "WriteMisses", writes / 5));
                }
            }
            out.add(o("stats.TPDVolumesCmpStatsRecord", "UID", m_state.uid("statcmpv", id), "Name", n.str("Name"),
                "NodeID", (short) id, "VolumesStats", vols));
        }
        return out;
    }

    List<Rec> nodesCmp() {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec n : m_state.m_nodes) {
            int id = (int) n.num("Position");
            long reads = (long) ops(load() * 0.3, id);
            long writes = (long) ops(load() * 0.2, id + 1);
            out.add(o("stats.TPDNodeCmpStatsRecord", "UID", m_state.uid("statcmp", id), "Name", n.str("Name"),
                "NodeID", (short) id, "ReadHits", reads * 9 / 10, "ReadTotal", reads, "WriteHits", writes * 8 / 10,
                "WriteTotal", writes));
        }
        return out;
    }

    private Rec counts(double rate, int salt) {
        double packets = ops(rate, salt);
        return o("stats.TPDIscsiCounts", "RxPackets", Math.floor(packets), "TxPackets", Math.floor(packets * 0.9),
            "RxBytes", Math.floor(packets * 1400), "TxBytes", Math.floor(packets * 1200), "Errors", 0.0);
    }

    List<Rec> iscsi() {
        List<Rec> out = new ArrayList<Rec>();
        int salt = 0;
        for (Rec p : ArrayState.ofType(m_state.m_ports, "port.TPDISCSIPort")) {
            out.add(o("stats.TPDIscsiStatsRecord", "UID", m_state.uid("statiscsi", p.str("Lpid")),
                "Name", p.str("Lpid"), "Lpid", p.str("Lpid"), "EthCounts", counts(load(), salt),
                "IpCounts", counts(load() * 0.95, salt + 1), "TcpCounts", counts(load() * 0.9, salt + 2),
                "IscsiCounts", counts(load() * 0.5, salt + 3)));
            salt += 4;
        }
        return out;
    }

    List<Rec> iscsiSessions() {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec s : m_state.m_sessions) {
            double pdus = ops(load() / 4, (int) s.num("Tsih"));
            out.add(o("stats.TPDIscsiSessionStatsRecord", "UID", m_state.uid("statisession", s.get("Tsih")),
                "Name", s.str("Name"), "Lpid", s.str("Lpid"), "IscsiName", s.str("IscsiName"),
                "Tpgt", s.get("Tpgt"), "Tsih", s.get("Tsih"), "TxCommandPDUs", Math.floor(pdus),
                "TxResponsePDUs", Math.floor(pdus), "RxBytes", Math.floor(pdus * 4096),
                "TxBytes", Math.floor(pdus * 2048), "DigestErrors", 0.0, "ConnTimeoutErrors", 0.0));
        }
        return out;
    }
}

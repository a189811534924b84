/*
 * Stand-in for the storage array (no array exists here): provisioning operations of the
 * stand-in (LDs, CPGs, volumes and their copies, VLUNs, templates).
 */
package stub.array;

import static stub.array.ArrayState.CHUNK;
import static stub.array.ArrayState.MB;
import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.now;
import static stub.array.ArrayState.o;
import static stub.array.Operations.list;
import static stub.array.Operations.mbToBytes;

import java.util.ArrayList;
import java.util.List;

import stub.array.ArrayState.StandInError;

/** The provisioning command words. */
final class Volumes {

    private Volumes() {
    }

    static void apply(ArrayState s, OpParser.Op op, String cmd) {
        switch (cmd) {
            case "createald":
                createLd(s, op);
                return;
            case "removeld":
                removeLd(s, op);
                return;
            case "createcpg":
                createCpg(s, op);
                return;
            case "setcpg":
                setCpg(s, op);
                return;
            case "removecpg":
                removeCpg(s, op);
                return;
            case "createvv":
                createVv(s, op);
                return;
            case "setvv":
                setVv(s, op);
                return;
            case "growvv":
                growVv(s, op);
                return;
            case "removevv":
                removeVv(s, op);
                return;
            case "createvvcopy":
                physicalCopy(s, op);
                return;
            case "promotevvcopy":
                promote(s, op);
                return;
            case "createvlun":
                createVlun(s, op);
                return;
            case "removevlun":
                removeVlun(s, op);
                return;
            case "createtemplate":
            case "removetemplate":
                Templates.apply(s, op, cmd);
                return;
            default:
                throw new StandInError("Unsupported operation " + cmd);
        }
    }

    /** LD settings from the flags the settings pages produce (-t r5 -ssz 4 ...). */
    static Rec settings(OpParser.Op op, Rec base) {
        Rec d = Operations.ldData(1, 2);
        if (base != null) {
            d.putAll(base);
        }
        String raid = op.flags.get("-t");
        if (raid != null) {
            int r = parse(raid.replaceAll("[^0-9]", ""), "RAID level " + raid);
            int[] sizes = null;
            for (int[] rs : Tables.RAID_SET_SIZES) {
                sizes = rs[0] == r ? rs : sizes;
            }
            if (sizes == null) {
                throw new StandInError("RAID level " + raid + " is not supported");
            }
            d.put("Raid", r);
            d.put("SetSize", sizes[1]);
        }
        if (op.flags.get("-ssz") != null) {
            d.put("SetSize", parse(op.flags.get("-ssz"), "set size"));
        }
        if (op.flags.get("-rs") != null) {
            d.put("RowSize", parse(op.flags.get("-rs"), "row size"));
        }
        if (op.flags.get("-ss") != null) {
            d.put("StepSize", parse(op.flags.get("-ss"), "step size") * 1024L);
        }
        if (op.flags.get("-ha") != null) {
            String[] av = {"port", "cage", "mag"};
            d.put("Availability", java.util.Arrays.asList(av).indexOf(op.flags.get("-ha")) + 1);
        }
        if ((int) d.num("Raid") == 1 && d.num("SetSize") < 2 || (int) d.num("Raid") == 5 && d.num("SetSize") < 3) {
            throw new StandInError("Set size " + d.num("SetSize") + " is invalid for RAID " + d.num("Raid"));
        }
        return d;
    }

    private static int parse(String v, String what) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException ex) {
            throw new StandInError("Invalid " + what + ": " + v);
        }
    }

    private static void domainExists(ArrayState s, String domain) {
        if (domain != null) {
            need(s.m_domains, domain, "Domain");
        }
    }

    private static void createLd(ArrayState s, OpParser.Op op) {
        String name = op.str("Name");
        Operations.checkName(s.m_lds, name, "LD");
        domainExists(s, op.str("DomainName"));
        Rec cpg = op.str("CpgName") == null ? null : need(s.m_cpgs, op.str("CpgName"), "CPG");
        String space = op.str("CpgSpace");
        int usage = space == null || space.equals("USER") ? 3 : space.equals("ADMR5") ? 2 : 1;
        long size = mbToBytes(op.str("Size"));
        if (size <= 0) {
            throw new StandInError("LD size must be positive");
        }
        Operations.newLd(s, name, size, settings(op, null), usage, cpg, null, op.str("DomainName"));
    }

    private static void removeLd(ArrayState s, OpParser.Op op) {
        Rec ld = need(s.m_lds, op.str("Name"), "LD");
        if (ld.str("Owner") != null) {
            throw new StandInError("LD " + ld.str("Name") + " is in use by volume " + ld.str("Owner"));
        }
        if (ld.num("UsedSize") > 0) {
            throw new StandInError("LD " + ld.str("Name") + " is in use");
        }
        s.m_lds.remove(ld);
        s.changed("comp_sw_ld", ld.num("ID"), ld.str("Name"), "del");
    }

    private static void growth(OpParser.Op op, Rec cpg) {
        Rec grow = (Rec) cpg.get("SnapGrowData");
        if (op.num("GrowthIncrement", -1) > 0) {
            grow.put("Size", op.num("GrowthIncrement", -1) * MB);
        }
        if (op.str("GrowthWarning") != null) {
            grow.put("Warning", op.num("GrowthWarning", -1) * MB);
        }
        if (op.str("GrowthLimit") != null) {
            grow.put("Limit", op.num("GrowthLimit", -1) * MB);
        }
        if (op.str("WarnAlert") != null) {
            cpg.put("PercWarning", (int) op.num("WarnAlert", -1));
        }
    }

    private static void createCpg(ArrayState s, OpParser.Op op) {
        String name = op.str("Name");
        Operations.checkName(s.m_cpgs, name, "CPG");
        domainExists(s, op.str("DomainName"));
        Rec d = settings(op, null);
        Rec cpg = Operations.newCpg(s, name, (int) d.num("Raid"), (int) d.num("SetSize"), op.str("DomainName"));
        cpg.put("SDLdSettings", d);
        growth(op, cpg);
        s.m_cpgs.add(cpg);
        s.changed("comp_sw_cp", cpg.num("ID"), name, "add");
    }

    private static void setCpg(ArrayState s, OpParser.Op op) {
        Rec cpg = need(s.m_cpgs, op.str("Name"), "CPG");
        if (op.name.equals("UnassignFromCpg")) {
            for (String ldName : op.list("LdNames")) {
                Rec ld = need(s.m_lds, ldName, "LD");
                if (ld.num("CpgID") != cpg.num("ID")) {
                    throw new StandInError("LD " + ldName + " is not in CPG " + cpg.str("Name"));
                }
                ld.put("CpgID", -1);
                s.changed("comp_sw_ld", ld.num("ID"), ldName, "mod");
            }
        } else {
            String newName = op.str("NewName");
            if (newName != null && !newName.equals(cpg.str("Name"))) {
                Operations.checkName(s.m_cpgs, newName, "CPG");
                cpg.put("Name", newName);
            }
            cpg.put("SDLdSettings", settings(op, (Rec) cpg.get("SDLdSettings")));
            growth(op, cpg);
        }
        s.changed("comp_sw_cp", cpg.num("ID"), cpg.str("Name"), "mod");
    }

    private static void removeCpg(ArrayState s, OpParser.Op op) {
        Rec cpg = need(s.m_cpgs, op.str("Name"), "CPG");
        for (Rec v : s.m_vvs) {
            if (v.num("UserCpgID") == cpg.num("ID") || v.num("CpgID") == cpg.num("ID")) {
                throw new StandInError("CPG " + cpg.str("Name") + " is in use by volume " + v.str("Name"));
            }
        }
        for (Rec ld : new ArrayList<Rec>(s.m_lds)) {
            if (ld.num("CpgID") == cpg.num("ID")) {
                s.m_lds.remove(ld);
                s.changed("comp_sw_ld", ld.num("ID"), ld.str("Name"), "del");
            }
        }
        s.m_cpgs.remove(cpg);
        s.changed("comp_sw_cp", cpg.num("ID"), cpg.str("Name"), "del");
    }

    private static void createVv(ArrayState s, OpParser.Op op) {
        String base = op.str("Name");
        long count = Math.max(1, op.num("Count", 1));
        String kind;
        Rec userCpg = null;
        long size;
        if (op.name.equals("CreateFullyProvVolume")) {
            kind = "FP";
            userCpg = need(s.m_cpgs, op.str("UserSpace.CpgName"), "CPG");
            size = mbToBytes(op.str("SizeMB"));
        } else {
            kind = op.name.equals("CreateCPVV") ? "CPVV" : "BASE";
            size = mbToBytes(op.str("UserSizeMB"));
        }
        if (size < 256 * MB) {
            throw new StandInError("The volume size must be at least 256 MB");
        }
        String domain = op.str("DomainName");
        domainExists(s, domain);
        Rec copyCpg = op.str("CopySpace.CpgName") == null ? null : need(s.m_cpgs, op.str("CopySpace.CpgName"), "CPG");
        for (long i = 0; i < count; i++) {
            String name = count > 1 ? base + "." + i : base;
            Operations.checkName(s.m_vvs, name, "Virtual volume");
        }
        for (long i = 0; i < count; i++) {
            String name = count > 1 ? base + "." + i : base;
            Rec cpgForLds = userCpg;
            if (kind.equals("BASE") || kind.equals("CPVV")) {
                cpgForLds = Operations.newCpg(s, "-", 1, 2, domain);
                cpgForLds.put("ID", -2);
                cpgForLds.put("SDLdSettings", settings(op, null));
            }
            Rec v = Operations.newVolume(s, name, size, cpgForLds, domain, kind, now());
            if (userCpg == null) {
                v.put("UserCpgID", -1);
                for (Rec ld : s.m_lds) {
                    if (name.equals(ld.str("Owner"))) {
                        ld.put("CpgID", -1);
                    }
                }
            }
            if (copyCpg != null) {
                v.put("CpgID", (int) copyCpg.num("ID"));
                v.put("SnapDynamic", true);
                v.put("SnapDisabled", false);
            }
            if (op.str("CopySizeMB") != null) {
                v.put("CopySize", mbToBytes(op.str("CopySizeMB")));
            }
            policies(op, v);
            alloc(op, v);
        }
    }

    private static void policies(OpParser.Op op, Rec v) {
        if (op.str("StaleSnapshot") != null) {
            v.put("PolStaleSnapshot", op.is("StaleSnapshot"));
        }
        if (op.str("OneHost") != null) {
            v.put("PolOneHost", op.is("OneHost"));
        }
        if (op.str("ZeroFill") != null) {
            v.put("PolTPBZero", op.is("ZeroFill"));
        }
        if (op.str("SectorsPerTrack") != null) {
            v.put("SectorsPerTrack", (int) op.num("SectorsPerTrack", 304));
        }
        if (op.str("HeadsPerCylinder") != null) {
            v.put("HeadsPerCylinder", (int) op.num("HeadsPerCylinder", 8));
        }
    }

    private static void alloc(OpParser.Op op, Rec v) {
        String[][] keys = {{"UserSpace.AllocWarning", "AllocWarning"}, {"UserSpace.AllocLimit", "AllocLimit"},
            {"UserAllocWarning", "AllocWarning"}, {"UserAllocLimit", "AllocLimit"},
            {"CopySpace.AllocWarning", "AllocWarning2"}, {"CopySpace.AllocLimit", "AllocLimit2"}};
        for (String[] k : keys) {
            if (op.str(k[0]) != null) {
                v.put(k[1], op.num(k[0], -1));
            }
        }
    }

    private static void setVv(ArrayState s, OpParser.Op op) {
        Rec v = need(s.m_vvs, op.str("Name"), "Virtual volume");
        if (op.name.equals("ClearReservations")) {
            for (Rec r : new ArrayList<Rec>(s.m_rsvs)) {
                if (v.str("Name").equals(r.str("VolumeName"))) {
                    s.m_rsvs.remove(r);
                }
            }
            s.changed("comp_sw_vv", v.num("ID"), v.str("Name"), "mod");
            return;
        }
        String newName = op.str("NewName");
        if (newName != null && !newName.equals(v.str("Name"))) {
            Operations.checkName(s.m_vvs, newName, "Virtual volume");
            for (Rec t : s.m_vluns) {
                if (v.str("Name").equals(t.str("VVName"))) {
                    t.put("VVName", newName);
                    t.put("Name", newName);
                }
            }
            for (Rec ld : s.m_lds) {
                if (v.str("Name").equals(ld.str("Owner"))) {
                    ld.put("Owner", newName);
                }
            }
            v.put("Name", newName);
        }
        if (op.str("CopySpace.CpgName") != null) {
            v.put("CpgID", (int) need(s.m_cpgs, op.str("CopySpace.CpgName"), "CPG").num("ID"));
            v.put("SnapDynamic", true);
            v.put("SnapDisabled", false);
        }
        if (op.str("UserCpgName") != null) {
            v.put("UserCpgID", (int) need(s.m_cpgs, op.str("UserCpgName"), "CPG").num("ID"));
        }
        policies(op, v);
        alloc(op, v);
        s.changed("comp_sw_vv", v.num("ID"), v.str("Name"), "mod");
    }

    private static void growVv(ArrayState s, OpParser.Op op) {
        Rec v = need(s.m_vvs, op.str("Name"), "Virtual volume");
        if (v.num("CopyOfID") >= 0) {
            throw new StandInError("A virtual copy can not grow");
        }
        long grow = mbToBytes(op.str("GrowUserSizeMB"));
        if (grow <= 0) {
            throw new StandInError("The growth must be positive");
        }
        if (!v.is("BaseTP")) {
            Rec cpg = find(s.m_cpgs, "ID", v.get("UserCpgID"));
            Rec settings = (Rec) v.get("UserLdSettings");
            int n = 0;
            while (find(s.m_lds, "Name", v.str("Name") + ".usr." + n) != null) {
                n++;
            }
            Operations.newLd(s, v.str("Name") + ".usr." + n, grow, settings, 3, cpg, v.str("Name"), v.str("Domain"));
        }
        if (op.str("GrowCopySizeMB") != null) {
            v.put("CopySize", v.num("CopySize") + mbToBytes(op.str("GrowCopySizeMB")));
        }
        v.put("Size", v.num("Size") + grow);
        s.changed("comp_sw_vv", v.num("ID"), v.str("Name"), "mod");
    }

    private static void removeVv(ArrayState s, OpParser.Op op) {
        Rec v = need(s.m_vvs, op.str("Name"), "Virtual volume");
        for (Rec t : s.m_vluns) {
            if (v.str("Name").equals(t.str("VVName"))) {
                throw new StandInError("Volume " + v.str("Name") + " is exported; remove its VLUNs first");
            }
        }
        for (Rec c : s.m_vvs) {
            if (c.num("CopyOfID") == v.num("ID") || c.num("PhysParentID") == v.num("ID")) {
                throw new StandInError("Volume " + v.str("Name") + " has the copy " + c.str("Name"));
            }
        }
        for (Rec ld : new ArrayList<Rec>(s.m_lds)) {
            if (v.str("Name").equals(ld.str("Owner"))) {
                s.m_lds.remove(ld);
                s.changed("comp_sw_ld", ld.num("ID"), ld.str("Name"), "del");
            }
        }
        s.m_vvs.remove(v);
        s.changed("comp_sw_vv", v.num("ID"), v.str("Name"), "del");
    }

    private static void physicalCopy(ArrayState s, OpParser.Op op) {
        if (op.name.equals("CreatePCopy")) {
            Rec parent = need(s.m_vvs, op.str("Name"), "Virtual volume");
            Rec dest = need(s.m_vvs, op.str("Destination"), "Virtual volume");
            if (dest == parent || dest.num("Size") < parent.num("Size") || dest.num("CopyOfID") >= 0) {
                throw new StandInError("Volume " + dest.str("Name") + " can not hold a copy of " + parent.str("Name"));
            }
            for (Rec t : s.m_vluns) {
                if (dest.str("Name").equals(t.str("VVName"))) {
                    throw new StandInError("Volume " + dest.str("Name") + " is exported");
                }
            }
            dest.put("PhysParentID", (int) parent.num("ID"));
            // The client finds the parent of any copy by copyofid alone.
            dest.put("CopyOfID", (int) parent.num("ID"));
            // No data moves here, so a copy stays in progress until it is stopped or promoted.
            dest.put("PhysCopyInProgress", true);
            copyTask(s, "copy " + parent.str("Name") + " " + dest.str("Name"));
            s.changed("comp_sw_vv", dest.num("ID"), dest.str("Name"), "mod");
            return;
        }
        Rec copy = need(s.m_vvs, op.str("Name"), "Virtual volume");
        if (copy.num("PhysParentID") < 0) {
            throw new StandInError("Volume " + copy.str("Name") + " is not a physical copy");
        }
        if (op.name.equals("StopCopy")) {
            copy.put("PhysCopyInProgress", false);
        } else {
            copy.put("PhysCopyInProgress", true);
            copyTask(s, "resync " + copy.str("Name"));
        }
        s.changed("comp_sw_vv", copy.num("ID"), copy.str("Name"), "mod");
    }

    private static void copyTask(ArrayState s, String name) {
        long id = ArrayState.nextId(s.m_tasks, 1);
        // The task is recorded as already finished, with start and end at the same instant and its
        // single phase and step complete, whereas on a real array a copy or resync runs as a
        // background task that reports progress until the data has moved.
        s.m_tasks.add(o("task.TPDArrayTask", "UID", s.uid("task", id), "ID", id, "Name", name, "Type", 2,
            "StartTime", now(), "EndTime", now(), "Done", true, "Cancelled", false, "Phase", 1, "MaxPhase", 1,
            "Step", 1, "MaxStep", 1, "ErrorID", 0L));
        s.changed("comp_sw_task", id, name, "add");
    }

    private static void promote(ArrayState s, OpParser.Op op) {
        Rec v = need(s.m_vvs, op.str("Name"), "Virtual volume");
        if (v.num("PhysParentID") < 0) {
            throw new StandInError("Volume " + v.str("Name") + " is not a physical copy");
        }
        v.put("PhysParentID", -1);
        v.put("CopyOfID", -1);
        v.put("PhysCopyInProgress", false);
        s.changed("comp_sw_vv", v.num("ID"), v.str("Name"), "mod");
    }

    private static void createVlun(ArrayState s, OpParser.Op op) {
        String host = op.str("HostName");
        String port = op.str("PortLpid");
        if (host == null && port == null) {
            throw new StandInError("A host or a port is needed");
        }
        if (host != null) {
            need(s.m_hosts, host, "Host");
        }
        if (port != null && find(s.m_ports, "Lpid", port) == null) {
            throw new StandInError("Port " + port + " does not exist");
        }
        long lun = op.num("LunID", -1);
        if (lun < 0 || lun > ArrayState.CONSTANTS.get("max_lun_id")) {
            throw new StandInError("Invalid LUN " + op.str("LunID"));
        }
        Operations.newVlun(s, op.str("Name"), (int) lun, host, port);
    }

    private static void removeVlun(ArrayState s, OpParser.Op op) {
        for (Rec t : s.m_vluns) {
            if (t.str("VVName").equals(op.str("Name")) && t.num("ID") == op.num("LunID", -2)
                && (op.str("HostName") == null || op.str("HostName").equals(t.str("HostName")))
                && (op.str("PortLpid") == null || op.str("PortLpid").equals(t.str("Lpid")))) {
                s.m_vluns.remove(t);
                s.changed("comp_sw_vlun", t.num("ID"), t.str("VVName"), "del");
                Operations.hostChanged(s, t.str("HostName"));
                return;
            }
        }
        throw new StandInError("VLUN " + op.str("Name") + " LUN " + op.str("LunID") + " does not exist");
    }
}

/*
 * Stand-in for the storage array (no array exists here): sizes, usage and capacity of the
 * stand-in array, computed from its disks, LDs, CPGs and volumes whenever they are shown.
 */
package stub.array;

import static stub.array.ArrayState.CHUNK;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

/** Derived values: every number here follows from the objects in the state. */
final class Usage {

    /** Chunklets of every disk kept as spares. */
    static final int SPARES_PER_DISK = 2;

    private Usage() {
    }

    /** Raw bytes that size bytes of a RAID level take (rounded up to whole chunklets). */
    static long raw(long size, int raid, int setSize) {
        long chunks = (size + CHUNK - 1) / CHUNK;
        long rawChunks;
        if (raid == 1) {
            rawChunks = chunks * Math.max(2, setSize);
        } else if (raid == 5) {
            int data = Math.max(2, setSize - 1);
            rawChunks = (chunks + data - 1) / data * (data + 1);
        } else {
            rawChunks = chunks;
        }
        return rawChunks * CHUNK;
    }

    static long usedRaw(ArrayState s) {
        long used = 0;
        for (Rec ld : s.m_lds) {
            used += ld.num("RawSize");
        }
        return used;
    }

    static long diskChunks(ArrayState s) {
        long chunks = 0;
        for (Rec d : s.m_disks) {
            chunks += d.num("TotalChunks");
        }
        return chunks;
    }

    /** Refreshes every derived value. */
    static void update(ArrayState s) {
        int disks = s.m_disks.size();
        long usedChunks = usedRaw(s) / CHUNK;
        for (int i = 0; i < disks; i++) {
            Rec d = s.m_disks.get(i);
            long used = usedChunks / disks + (i < usedChunks % disks ? 1 : 0);
            long total = d.num("TotalChunks");
            d.put("NormalChunks", o("array.TPDDiskChunks", "UsedOK", (short) used, "UsedFail", (short) 0,
                "UnusedFree", (short) (total - SPARES_PER_DISK - used), "UnusedUninit", (short) 0, "UnusedFail", (short) 0));
            d.put("SpareChunks", o("array.TPDDiskChunks", "UsedOK", (short) 0, "UsedFail", (short) 0,
                "UnusedFree", (short) SPARES_PER_DISK, "UnusedUninit", (short) 0, "UnusedFail", (short) 0));
        }
        for (Rec ld : s.m_lds) {
            long usedSize = 0;
            for (Rec v : s.m_vvs) {
                usedSize += ldShare(s, v, ld);
            }
            ld.put("UsedSize", Math.min(ld.num("Size"), usedSize));
            ld.put("RefCount", usedSize > 0 ? 1 : 0);
        }
        for (Rec c : s.m_cpgs) {
            long sdTotal = 0;
            long sdRaw = 0;
            long saTotal = 0;
            long saRaw = 0;
            long sdUsed = 0;
            long saUsed = 0;
            int ldCount = 0;
            int saCount = 0;
            for (Rec ld : s.m_lds) {
                if (ld.num("CpgID") != c.num("ID")) {
                    continue;
                }
                if (ld.num("SpaceUsage") == 3) {
                    sdTotal += ld.num("Size");
                    sdRaw += ld.num("RawSize");
                    sdUsed += ld.num("UsedSize");
                    ldCount++;
                } else {
                    saTotal += ld.num("Size");
                    saRaw += ld.num("RawSize");
                    saUsed += ld.num("UsedSize");
                    saCount++;
                }
            }
            int tpvv = 0;
            int cpvv = 0;
            for (Rec v : s.m_vvs) {
                if (v.num("UserCpgID") == c.num("ID") && v.is("BaseTP")) {
                    tpvv++;
                } else if (v.num("CpgID") == c.num("ID") && v.num("CopyOfID") < 0) {
                    cpvv++;
                }
            }
            c.put("SnapSpaceData", o("provisioning.TPDCpgSnapSpace", "Total", sdTotal, "TotalRaw", sdRaw,
                "Used", sdUsed, "UsedRaw", sdTotal == 0 ? 0 : sdRaw * sdUsed / sdTotal, "LDCount", (long) ldCount));
            c.put("SnapSpaceAdmin", o("provisioning.TPDCpgSnapSpace", "Total", saTotal, "TotalRaw", saRaw,
                "Used", saUsed, "UsedRaw", saTotal == 0 ? 0 : saRaw * saUsed / saTotal, "LDCount", (long) saCount));
            c.put("TpvvCount", tpvv);
            c.put("CpvvCount", cpvv);
        }
        for (Rec v : s.m_vvs) {
            long user = v.num("Size");
            long used = v.is("BaseTP") ? thinUsed(v) : user;
            v.put("UserSpace", o("provisioning.TPDVolumeSpace", "Total", used, "TotalRaw", rawOf(s, v, 3, used),
                "Free", 0L, "Zones", used / CHUNK, "FreeZones", 0L));
            long copy = v.num("CopySize");
            v.put("SnapSpace", o("provisioning.TPDVolumeSpace", "Total", Math.max(0, copy), "TotalRaw",
                Math.max(0, copy) * 2, "Free", Math.max(0, copy) - snapUsed(s, v), "Zones", Math.max(0, copy) / CHUNK,
                "FreeZones", 0L));
            v.put("AdminSpace", o("provisioning.TPDVolumeSpace", "Total", ArrayState.CHUNK, "TotalRaw",
                2 * ArrayState.CHUNK, "Free", ArrayState.CHUNK / 2, "Zones", 1L, "FreeZones", 0L));
            v.put("VirtualSpace", o("provisioning.TPDSpace", "Total", user, "TotalRaw", rawOf(s, v, 3, user)));
        }
    }

    /** Bytes a thin volume has written: grows with its age, up to its size. */
    static long thinUsed(Rec v) {
        long age = Math.max(0, ArrayState.now() - v.num("CreateTime"));
        long used = CHUNK + age / 60 * ArrayState.MB;
        return Math.min(v.num("Size"), used);
    }

    private static long snapUsed(ArrayState s, Rec base) {
        long used = 0;
        for (Rec v : s.m_vvs) {
            if (v.num("CopyOfID") == base.num("ID")) {
                used += Math.min(base.num("Size") / 10, CHUNK);
            }
        }
        return used;
    }

    private static long rawOf(ArrayState s, Rec v, int usage, long size) {
        Rec cpg = ArrayState.find(s.m_cpgs, "ID", v.get("UserCpgID"));
        if (cpg == null) {
            return size * 2;
        }
        Rec data = (Rec) cpg.get("SDLdSettings");
        return raw(size, (int) data.num("Raid"), (int) data.num("SetSize"));
    }

    /** Bytes of an LD that a volume uses. */
    static long ldShare(ArrayState s, Rec v, Rec ld) {
        String owner = ld.str("Owner");
        if (owner != null) {
            return owner.equals(v.str("Name")) ? ld.num("Size") : 0;
        }
        if (ld.num("CpgID") >= 0 && v.num("UserCpgID") == ld.num("CpgID") && v.is("BaseTP")) {
            return thinUsed(v);
        }
        return 0;
    }

    /** One TPDCapacity for "ALL", "FC" or "NL" disks, of the array or of one domain. */
    static Rec capacity(ArrayState s, String dev, String domain) {
        long total = 0;
        long spare = 0;
        for (Rec d : s.m_disks) {
            if (!dev.equals("NL")) {
                total += d.num("RawSize");
                spare += SPARES_PER_DISK * CHUNK;
            }
        }
        long user = 0;
        long admin = 0;
        long copy = 0;
        long cpgCopy = 0;
        long cpgCopyUsed = 0;
        long unmapped = 0;
        for (Rec ld : s.m_lds) {
            if (dev.equals("NL") || domain != null && !domain.equals(ld.str("Domain"))) {
                continue;
            }
            long raw = ld.num("RawSize");
            if (ld.num("CpgID") >= 0 && ld.str("Owner") == null) {
                cpgCopy += raw;
                cpgCopyUsed += ld.num("Size") == 0 ? 0 : raw * ld.num("UsedSize") / ld.num("Size");
            } else if (ld.num("SpaceUsage") == 3) {
                user += raw;
            } else {
                admin += raw;
            }
            if (ld.num("RefCount") == 0 && ld.num("CpgID") < 0) {
                unmapped += raw;
            }
        }
        Rec base = o("capacity.TPDBaseVolumes", "User", user, "Copy", copy, "Admin", admin,
            "Total", user + copy + admin);
        Rec cpgs = o("capacity.TPDCpgs", "Copy", o("capacity.TPDData", "Total", cpgCopy, "Used", cpgCopyUsed,
            "Unused", cpgCopy - cpgCopyUsed), "Admin", o("capacity.TPDData", "Total", 0L, "Used", 0L,
            "Unused", 0L), "Total", cpgCopy);
        long volumes = user + copy + admin + cpgCopy;
        long system = domain == null ? spare : 0;
        Rec allocated = o("capacity.TPDAllocated", "Total", volumes + system,
            "System", o("capacity.TPDSystem", "Total", system, "Internal", 0L,
                "Spare", o("capacity.TPDData", "Total", system, "Used", 0L, "Unused", system)),
            "Volumes", o("capacity.TPDVolumes", "Total", volumes, "Unmapped", unmapped,
                "BaseVolumes", base, "Cpgs", cpgs));
        long free = domain == null ? total - volumes - system : 0;
        return o("capacity.TPDCapacity", "Name", dev, "Total", domain == null ? total : volumes,
            "Failed", 0L, "Allocated", allocated,
            "Free", o("capacity.TPDFree", "Total", free, "Initialized", free, "Uninitialized", 0L));
    }

    /** The last chunklets of every disk, kept free as spares. */
    static List<Rec> spares(ArrayState s) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec d : s.m_disks) {
            long total = d.num("TotalChunks");
            for (long ch = total - SPARES_PER_DISK; ch < total; ch++) {
                out.add(o("layout.TPDChunklet", "UID", s.uid("spare", d.num("SystemID") + "-" + ch),
                    "Name", d.num("SystemID") + ":" + ch, "DiskID", (int) d.num("SystemID"), "DiskCh", (int) ch,
                    "Spare", true, "InUse", false, "Clean", true, "Cleaning", false, "ValidMedia", true,
                    "OverallState", 1, "LdID", -1, "LdCh", -1, "InitDiskID", (int) d.num("SystemID"),
                    "InitDiskCh", (int) ch, "TgtDiskID", -1, "TgtDiskCh", -1, "Offset", Long.toHexString(ch * CHUNK)));
            }
        }
        return out;
    }

    /** Where each chunklet of an LD lies: round robin over the disks. */
    static List<Rec> ldChunklets(ArrayState s, Rec ld) {
        List<Rec> out = new ArrayList<Rec>();
        long n = ld.num("RawSize") / CHUNK;
        int disks = s.m_disks.size();
        long first = ld.num("FirstChunk");
        int set = (int) Math.max(1, ((Rec) ld.get("Settings")).num("SetSize"));
        for (long i = 0; i < n; i++) {
            long global = first + i;
            int disk = (int) (global % disks);
            int ch = (int) (global / disks);
            out.add(o("layout.TPDLdChunklet", "UID", s.uid("ldch", ld.num("ID") + "-" + i),
                "Name", ld.str("Name") + ":" + i, "LdID", (int) ld.num("ID"), "LdCh", (int) i,
                "DiskID", disk, "DiskCh", ch, "InitDiskID", disk, "InitDiskCh", ch, "TgtDiskID", -1,
                "TgtDiskCh", -1, "Row", (int) (i / set), "Set", (int) (i % set), "InUse", true, "Spare", false,
                "Clean", true, "Cleaning", false, "ValidMedia", true, "OverallState", 1,
                "Offset", Long.toHexString(ch * CHUNK)));
        }
        return out;
    }

    private static List<Rec> lds(ArrayState s, Rec v, int usage) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec ld : s.m_lds) {
            if (ldShare(s, v, ld) > 0 && (usage < 0 || (ld.num("SpaceUsage") == 3) == (usage == 3))) {
                out.add(ld);
            }
        }
        return out;
    }

    /** The LDs behind a volume's user space. */
    static Rec vvMap(ArrayState s, Rec v) {
        List<Rec> user = new ArrayList<Rec>();
        long offset = 0;
        for (Rec ld : lds(s, v, 3)) {
            long len = ldShare(s, v, ld);
            user.add(o("layout.TPDVolumeLdMapEntry", "LdID", (int) ld.num("ID"), "LdOffset", 0L,
                "Length", len, "VvOffset", offset));
            offset += len;
        }
        List<Rec> admin = new ArrayList<Rec>();
        for (Rec ld : lds(s, v, 1)) {
            admin.add(o("layout.TPDVolumeLdMapEntry", "LdID", (int) ld.num("ID"), "LdOffset", 0L,
                "Length", ld.num("Size"), "VvOffset", 0L));
        }
        return o("layout.TPDVolumeLdMap", "UID", s.uid("vvmap", v.num("ID")), "Name", v.str("Name"),
            "UserSpace", user, "SASpace", admin, "SDSpace", new ArrayList<Rec>(),
            "NewUserSpace", new ArrayList<Rec>(), "NewSASpace", new ArrayList<Rec>(),
            "NewSDSpace", new ArrayList<Rec>());
    }

    /** The disk chunklets behind a volume's user space. */
    static Rec vvChMap(ArrayState s, Rec v) {
        List<Rec> user = new ArrayList<Rec>();
        for (Rec ld : lds(s, v, 3)) {
            for (Rec ch : ldChunklets(s, ld)) {
                user.add(o("layout.TPDVolumeChMapEntry", "PdID", ch.get("DiskID"), "PdChunklet", ch.get("DiskCh"),
                    "ChunkletFlags", 1));
            }
        }
        return o("layout.TPDVolumeChMap", "UID", s.uid("vvchmap", v.num("ID")), "Name", v.str("Name"),
            "UserSpace", user, "SASpace", new ArrayList<Rec>(), "SDSpace", new ArrayList<Rec>());
    }

    /** The volumes an LD serves. */
    static Rec ldMap(ArrayState s, Rec ld) {
        List<Rec> entries = new ArrayList<Rec>();
        int i = 0;
        long offset = 0;
        for (Rec v : s.m_vvs) {
            long len = ldShare(s, v, ld);
            if (len > 0) {
                entries.add(o("layout.TPDLdVolumeMapEntry", "Index", i++, "VolID", (int) v.num("ID"),
                    "VolOffset", 0L, "LdOffset", offset, "Length", len, "VolSpace", (int) ld.num("SpaceUsage")));
                offset += len;
            }
        }
        return o("layout.TPDLdVolumeMap", "UID", s.uid("ldmap", ld.num("ID")), "Name", ld.str("Name"),
            "BlockSize", 512L, "Entries", entries);
    }

    /** The active VLUNs of a template: one per port the host has a path on (or the named port). */
    @SuppressWarnings("unchecked")
    static List<Rec> activeVluns(ArrayState s, Rec t) {
        List<Rec> out = new ArrayList<Rec>();
        Rec host = ArrayState.find(s.m_hosts, "Name", t.get("HostName"));
        List<String> ports = new ArrayList<String>();
        List<Rec> paths = host == null ? new ArrayList<Rec>() : (List<Rec>) host.get("Paths");
        for (Rec p : paths) {
            if (t.get("Lpid") == null || t.str("Lpid").equals(p.str("Port"))) {
                Rec port = ArrayState.find(s.m_ports, "Lpid", p.get("Port"));
                boolean iscsi = port != null && port.cls.endsWith("TPDISCSIPort");
                Rec v = Rec.obj(iscsi ? "provisioning.TPDVlunISCSI" : "provisioning.TPDVlunFC");
                v.putAll(t);
                v.put("UID", t.str("UID") + "-" + p.str("Port") + "-" + p.str("Name"));
                v.put("Lpid", p.str("Port"));
                v.put("PortType", iscsi ? 2 : 1);
                v.put("Active", true);
                v.put(iscsi ? "ISCSIName" : "WWN", p.str("Name"));
                out.add(v);
            }
        }
        return out;
    }
}

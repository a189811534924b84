/*
 * Stand-in for the storage array (no array exists here): provisioning templates of the
 * stand-in (createtemplate ld|cpg|vv [-modify], removetemplate).
 */
package stub.array;

import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.o;

import java.util.List;

import stub.array.ArrayState.StandInError;

/** Templates keep the values they were given, each with its own read-only; a value not given is not held. */
final class Templates {

    private Templates() {
    }

    static void apply(ArrayState s, OpParser.Op op, String cmd) {
        List<String> rest = op.rest;
        String name = rest.isEmpty() ? null : rest.get(rest.size() - 1);
        if (cmd.equals("removetemplate")) {
            Rec t = need(s.m_templates, name, "Template");
            s.m_templates.remove(t);
            s.changed("comp_sw_template", s.m_templates.size() + 1, name, "del");
            return;
        }
        String kind = op.name.equals("CreateSetCpgTemplate") ? "cpg" : op.name.equals("CreateSetLdTemplate") ? "ld" : "vv";
        Rec t = find(s.m_templates, "Name", name);
        if (op.is("Modify")) {
            if (t == null) {
                throw new StandInError("Template " + name + " does not exist");
            }
        } else {
            Operations.checkName(s.m_templates, name, "Template");
            String cls = kind.equals("cpg") ? "provisioning.TPDTemplateCPG" : kind.equals("ld")
                ? "provisioning.TPDTemplateLD" : "provisioning.TPDTemplateVolume";
            t = o(cls, "UID", s.uid("template", name), "Name", name,
                "Type", kind.equals("cpg") ? 2 : kind.equals("ld") ? 3 : 1);
            s.m_templates.add(t);
        }
        // -ro is for the properties the line does not list; a listed one is read-only when -roprops names it
        t.put("SysOptionsReadOnly", op.is("NotListedPropsRO"));
        if (op.str("Description") != null) {
            t.put("Description", op.str("Description"));
        }
        // the disk pattern is the last of the flags: "-p" and what follows it
        String pattern = null;
        for (java.util.Map.Entry<String, String> f : op.flags.entrySet()) {
            if (pattern != null || f.getKey().equals("-p")) {
                pattern = ((pattern == null ? "" : pattern + " ") + f.getKey() + " " + f.getValue()).trim();
            }
        }
        if (pattern != null) {
            t.put("DiskPatternProp", value("String", pattern, readOnly(op, "DiskPattern")));
        }
        String[][] settings = {{"-t", "RaidProp", "Raid"}, {"-ssz", "SetSizeProp", "SetSize"},
            {"-rs", "RowSizeProp", "RowSize"}, {"-ss", "StepSizeProp", "StepSize"}};
        for (String[] st : settings) {
            String v = op.flags.get(st[0]);
            if (v != null && v.matches("r?[0-9]+")) {
                // the step size comes in KB and is kept in bytes, as an LD's is
                long n = Long.parseLong(v.replaceAll("[^0-9]", "")) * (st[0].equals("-ss") ? 1024 : 1);
                t.put(st[1], value("Number", n, readOnly(op, st[2])));
            }
        }
        String[][] xlats = {{"-ha", "AvailabilityProp", "Avail", "port", "cage", "mag"},
            {"-ch", "PrefChunkletsProp", "PrefCh", "first", "last"}};
        for (String[] x : xlats) {
            int id = java.util.Arrays.asList(x).subList(3, x.length).indexOf(op.flags.get(x[0]));
            if (id >= 0) {
                t.put(x[1], value("Xlat", (long) id + 1, readOnly(op, x[2])));
            }
        }
        String[][] numbers = {{"SizeMB", "SizeProp"}, {"UserSizeMB", "UserSizeProp"},
            {"CopySizeMB", "CopySizeProp"}, {"CopySizePct.Value", "CopySizePctProp"},
            {"UserWarn.Value", "UserAllocWarnProp"}, {"UserLimit.Value", "UserAllocLimitProp"},
            {"CopyWarn.Value", "CopyAllocWarnProp"}, {"CopyLimit.Value", "CopyAllocLimitProp"},
            {"Spt.Value", "SectorsPerTrackProp"}, {"Hpc.Value", "HeadsPerCylinderProp"},
            {"WarnAlert.Value", "WarnAlertProp"}, {"GrowthIncrement.Value", "GrowthIncrProp"},
            {"GrowthWarn.Value", "GrowthWarnProp"}, {"GrowthLimit.Value", "GrowthLimitProp"}};
        for (String[] n : numbers) {
            if (op.str(n[0]) != null) {
                // sizes named ...MB come in MB; every value is kept (and reported) in bytes
                long v = op.num(n[0], -1);
                t.put(n[1], value("Number", n[0].endsWith("MB") && v > 0 ? v * ArrayState.MB : v, readOnly(op, n[0])));
            }
        }
        String[][] strings = {{"UserCpg.Value", "UserCpgProp"}, {"CopyCpg.Value", "CopyCpgProp"}};
        for (String[] n : strings) {
            if (op.str(n[0]) != null) {
                need(s.m_cpgs, op.str(n[0]), "CPG");
                t.put(n[1], value("String", op.str(n[0]), readOnly(op, n[0])));
            }
        }
        String tpType = op.str("TpType.Value");
        if (tpType != null) {
            t.put("BaseTPProp", value("Bool", tpType.equals("TPVV"), readOnly(op, "TpType")));
            t.put("SnapDynamicProp", value("Bool", tpType.equals("TPVV") || tpType.equals("CPVV"), readOnly(op, "TpType")));
        }
        String[][] bools = {{"StaleSnapshot.Value", "PolStaleSnapshotProp"}, {"OneHost.Value", "PolOneHostProp"},
            {"ZeroFill.Value", "PolTPBZeroProp"}};
        for (String[] n : bools) {
            if (op.str(n[0]) != null) {
                t.put(n[1], value("Bool", op.is(n[0]), readOnly(op, n[0])));
            }
        }
        s.changed("comp_sw_template", s.m_templates.indexOf(t) + 1, name, op.is("Modify") ? "mod" : "add");
    }

    /** Whether -roprops names the value read by key ("SizeMB" and "Spt.Value" name Size and Spt). */
    private static boolean readOnly(OpParser.Op op, String key) {
        return op.is(key.replaceAll("(MB|\\.Value)$", "") + ".ReadOnly");
    }

    private static Rec value(String kind, Object v, boolean ro) {
        return o("provisioning.TPDTemplateValue" + kind, "Value", v, "ReadOnly", ro, "Unspecified", v == null);
    }
}

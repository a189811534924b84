/*
 * Stand-in for the storage array (no array exists here): domain, user and connection operations
 * of the stand-in.
 */
package stub.array;

import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.now;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

import stub.array.ArrayState.StandInError;

/** createdomain, removedomain, setdomain, movetodomain and the user operations. */
final class Users {

    private Users() {
    }

    /** Role bit of a privilege text ("Super", "edit", "INSERV_BROWSE", ...). */
    static int role(String priv) {
        String p = priv == null ? "" : priv.toLowerCase();
        if (p.contains("super")) {
            return 8;
        }
        if (p.contains("edit")) {
            return 4;
        }
        if (p.contains("browse")) {
            return 2;
        }
        if (p.contains("service")) {
            return 1;
        }
        throw new StandInError("Unknown privilege " + priv);
    }

    static List<Object> domain(ArrayState s, OpParser.Op op, String cmd) {
        String name = op.str("Name");
        switch (cmd) {
            case "createdomain": {
                Operations.checkName(s.m_domains, name, "Domain");
                if (name.equalsIgnoreCase("all")) {
                    throw new StandInError("Domain name all is reserved");
                }
                int id = ArrayState.nextId(s.m_domains, 1);
                s.m_domains.add(o("user.TPDDomain", "UID", s.uid("domain", id), "ID", id, "Name", name,
                    "Comments", op.str("Comment"), "CreateDate", now(), "CreatedBy", "admin"));
                s.changed("comp_sw_domain", id, name, "add");
                return Operations.noReply();
            }
            case "removedomain": {
                Rec d = need(s.m_domains, name, "Domain");
                for (List<Rec> objs : java.util.Arrays.asList(s.m_vvs, s.m_cpgs, s.m_hosts, s.m_lds)) {
                    for (Rec r : objs) {
                        if (name.equals(r.str("Domain"))) {
                            throw new StandInError("Domain " + name + " still holds " + r.str("Name"));
                        }
                    }
                }
                for (Rec u : s.m_users) {
                    for (Rec p : ArrayState.privs(u)) {
                        if (p.num("DomainID") == d.num("ID")) {
                            throw new StandInError("User " + u.str("Name") + " has a privilege in domain " + name);
                        }
                    }
                }
                s.m_domains.remove(d);
                s.changed("comp_sw_domain", d.num("ID"), name, "del");
                return Operations.noReply();
            }
            case "setdomain": {
                Rec d = need(s.m_domains, name, "Domain");
                String newName = op.str("NewDomainName");
                if (newName != null && !newName.equals(name)) {
                    Operations.checkName(s.m_domains, newName, "Domain");
                    for (List<Rec> objs : java.util.Arrays.asList(s.m_vvs, s.m_cpgs, s.m_hosts, s.m_lds, s.m_vluns)) {
                        for (Rec r : objs) {
                            if (name.equals(r.str("Domain"))) {
                                r.put("Domain", newName);
                            }
                        }
                    }
                    for (Rec u : s.m_users) {
                        for (Rec p : ArrayState.privs(u)) {
                            if (p.num("DomainID") == d.num("ID")) {
                                p.put("Name", newName);
                            }
                        }
                    }
                    d.put("Name", newName);
                }
                if (op.str("Comment") != null) {
                    d.put("Comments", op.str("Comment"));
                }
                s.changed("comp_sw_domain", d.num("ID"), d.str("Name"), "mod");
                return Operations.noReply();
            }
            default:
                return move(s, op);
        }
    }

    /** movetodomain: the object and what hangs on it change domain; the reply lists them. */
    private static List<Object> move(ArrayState s, OpParser.Op op) {
        String objName = op.str("ObjName");
        String domain = op.is("Remove") ? null : op.str("Name");
        if (domain != null) {
            need(s.m_domains, domain, "Domain");
        }
        List<Object> vvs = new ArrayList<Object>();
        List<Object> lds = new ArrayList<Object>();
        List<Object> cpgs = new ArrayList<Object>();
        List<Object> hosts = new ArrayList<Object>();
        List<Rec> changed = new ArrayList<Rec>();
        Rec obj;
        if (op.is("Host")) {
            obj = need(s.m_hosts, objName, "Host");
            hosts.add(objName);
            changed.add(obj);
        } else if (op.is("Cpg")) {
            obj = need(s.m_cpgs, objName, "CPG");
            cpgs.add(objName);
            changed.add(obj);
            for (Rec v : s.m_vvs) {
                if (v.num("UserCpgID") == obj.num("ID") || v.num("CpgID") == obj.num("ID")) {
                    vvs.add(v.str("Name"));
                    changed.add(v);
                }
            }
        } else {
            obj = need(s.m_vvs, objName, "Virtual volume");
            vvs.add(objName);
            changed.add(obj);
            Rec cpg = find(s.m_cpgs, "ID", obj.get("UserCpgID"));
            if (cpg != null) {
                cpgs.add(cpg.str("Name"));
                changed.add(cpg);
            }
        }
        for (Rec ld : s.m_lds) {
            for (Rec c : changed) {
                if (c.str("Name").equals(ld.str("Owner")) || c.cls.endsWith("TPDCpg") && c.num("ID") == ld.num("CpgID")) {
                    lds.add(ld.str("Name"));
                    changed.add(ld);
                    break;
                }
            }
        }
        if (!op.is("CheckOnly")) {
            for (Rec c : changed) {
                c.put("Domain", domain);
            }
            s.changed(op.is("Host") ? "comp_sw_host" : "comp_sw_vv", obj.num("ID"), objName, "mod");
            s.changed("comp_sw_domain", 0, domain == null ? "-" : domain, "mod");
        }
        return Rec.ifc("movetodomainInd", "").with("modified_vvs", vvs, "modified_lds", lds,
            "modified_cpgs", cpgs, "modified_rmgroups", new ArrayList<Object>(), "modified_hosts", hosts).toList();
    }

    static void user(ArrayState s, CliSession session, OpParser.Op op, String cmd) {
        String name = op.str("Name");
        switch (cmd) {
            case "createuser": {
                Operations.checkName(s.m_users, name, "User");
                checkPassword(op.str("Password"));
                List<Rec> privs = new ArrayList<Rec>();
                privs.add(priv(s, name, op.str("DomainName"), op.str("Priviledge")));
                s.m_users.add(o("user.TPDArrayUser", "UID", s.uid("user", name), "Name", name,
                    "Password", op.str("Password"), "DomainPriv", privs));
                s.changed("comp_sw_user", s.m_users.size(), name, "add");
                return;
            }
            case "setpassword": {
                Rec u = need(s.m_users, name, "User");
                checkPassword(op.str("Password"));
                u.put("Password", op.str("Password"));
                s.changed("comp_sw_user", s.m_users.indexOf(u) + 1, name, "mod");
                return;
            }
            case "removeuser": {
                Rec u = need(s.m_users, name, "User");
                if (u == session.getUser()) {
                    throw new StandInError("The current user can not be removed");
                }
                s.m_users.remove(u);
                for (Rec c : new ArrayList<Rec>(s.m_conns)) {
                    if (name.equals(c.str("Name"))) {
                        drop(s, c);
                    }
                }
                s.changed("comp_sw_user", 0, name, "del");
                return;
            }
            case "setuser": {
                Rec u = need(s.m_users, name, "User");
                String dom = op.str("Domain");
                List<Rec> privs = ArrayState.privs(u);
                if (op.is("AddDomain")) {
                    int colon = dom == null ? -1 : dom.lastIndexOf(':');
                    String dn = colon < 0 ? dom : dom.substring(0, colon);
                    Rec p = priv(s, name, dn, colon < 0 ? null : dom.substring(colon + 1));
                    Rec old = find(privs, "DomainID", p.get("DomainID"));
                    if (old != null) {
                        privs.remove(old);
                    }
                    privs.add(p);
                } else {
                    long id = domainId(s, dom);
                    Rec old = find(privs, "DomainID", id);
                    if (old == null) {
                        throw new StandInError("User " + name + " has no privilege in domain " + dom);
                    }
                    privs.remove(old);
                }
                s.changed("comp_sw_user", s.m_users.indexOf(u) + 1, name, "mod");
                return;
            }
            default: {
                Rec c = find(s.m_conns, "Pid", op.str("Pid"));
                if (c == null || !c.str("Name").equals(name)) {
                    throw new StandInError("Connection " + op.str("Pid") + " of " + name + " does not exist");
                }
                if (c == session.getConnection()) {
                    s.disconnected(c);
                } else {
                    drop(s, c);
                }
            }
        }
    }

    /** Ends a connection: its socket is closed and the event clients hear of it. */
    private static void drop(ArrayState s, Rec conn) {
        Object closer = conn.get("Closer");
        s.disconnected(conn);
        if (closer instanceof java.io.Closeable) {
            try {
                ((java.io.Closeable) closer).close();
            } catch (java.io.IOException ex) {
                // already gone
            }
        }
    }

    private static void checkPassword(String pw) {
        if (pw == null || pw.length() < ArrayState.CONSTANTS.get("min_passwd_len")
            || pw.length() > ArrayState.CONSTANTS.get("max_passwd_len")) {
            throw new StandInError("The password must have 6 to 32 characters");
        }
    }

    private static long domainId(ArrayState s, String domain) {
        if (domain == null || domain.equalsIgnoreCase("all") || domain.equals("-") || domain.equals("null")) {
            return 0;
        }
        return need(s.m_domains, domain, "Domain").num("ID");
    }

    private static Rec priv(ArrayState s, String user, String domain, String privilege) {
        long id = domainId(s, domain);
        return o("user.TPDDomainPriv", "UID", s.uid("priv-" + user, id), "Name", id == 0 ? "all" : domain,
            "DomainID", (int) id, "Role", role(privilege), "Default", id == 0);
    }
}

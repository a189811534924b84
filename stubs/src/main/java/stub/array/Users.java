/*
 * Stand-in for the storage array (no array exists here): user and connection operations of the
 * stand-in (it has no domains licence: Operations refuses the domain operations).
 */
package stub.array;

import static stub.array.ArrayState.find;
import static stub.array.ArrayState.need;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

import stub.array.ArrayState.StandInError;

/** The user and connection operations. */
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
                if (c.get("Closer") instanceof java.net.Socket) {
                    // reset, not closed: the client's next command then fails to write and logs in again
                    try {
                        ((java.net.Socket) c.get("Closer")).setSoLinger(true, 0);
                    } catch (java.net.SocketException ex) {
                        // already gone
                    }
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

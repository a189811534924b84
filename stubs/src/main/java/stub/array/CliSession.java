/*
 * Stand-in for the storage array (no array exists here): one CLI connection of the stand-in, from
 * the greeting and the login to the last command.
 */
package stub.array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Reads one command a line and writes its reply lines. */
final class CliSession {

    private final ArrayState m_state;
    private final BufferedReader m_in;
    private final PrintStream m_out;
    private final String m_clientIp;
    private final java.io.Closeable m_closer;
    private Rec m_user;
    private Rec m_conn;

    CliSession(ArrayState state, InputStream in, OutputStream out, String clientIp,
        java.io.Closeable closer) throws IOException {
        m_closer = closer;
        m_state = state;
        m_in = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        m_out = new PrintStream(out, false, "ISO-8859-1");
        m_clientIp = clientIp;
    }

    Rec getUser() {
        return m_user;
    }

    Rec getConnection() {
        return m_conn;
    }

    /** Greets, checks the login and then answers until the client leaves or is removed. */
    void run() throws IOException {
        send("0 {stand-in array ready}");
        try {
            String line;
            while ((line = m_in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                List<Object> words = words(line);
                if (m_user == null) {
                    if (!login(words)) {
                        return;
                    }
                    continue;
                }
                List<String> reply;
                // Stand-ins in one process share the mapping files' DOM, which two threads may not read at once.
                synchronized (Mapping.get()) {
                    reply = m_state.handle(this, words, line);
                }
                for (String r : reply) {
                    send(r);
                }
                if (m_conn != null && !m_state.isConnected(m_conn)) {
                    return;
                }
            }
        } finally {
            if (m_conn != null) {
                m_state.disconnected(m_conn);
            }
        }
    }

    /** The words of a command line: "getnode" or "{getvv vol1}". */
    static List<Object> words(String line) {
        Tcl.Group top = Tcl.parse(line.trim());
        if (top.size() == 1 && top.get(0) instanceof Tcl.Group) {
            return new ArrayList<Object>((Tcl.Group) top.get(0));
        }
        return new ArrayList<Object>(top);
    }

    private boolean login(List<Object> words) {
        if (words.size() != 3 || !"clear".equals(Tcl.str(words.get(2)))) {
            send("1 {Invalid login command}");
            return false;
        }
        Rec user = m_state.checkLogin(Tcl.str(words.get(0)), Tcl.str(words.get(1)));
        if (user == null) {
            send("1 {Invalid user name or password}");
            return false;
        }
        m_user = user;
        m_conn = m_state.connected(user, m_clientIp);
        m_conn.put("Closer", m_closer);
        send("0 " + Tcl.format(Tcl.list(user.str("Name"), m_conn.num("Pid"),
            m_state.privileges(user))));
        return true;
    }

    private void send(String line) {
        synchronized (m_out) {
            m_out.print(line + "\n");
            m_out.flush();
        }
    }
}

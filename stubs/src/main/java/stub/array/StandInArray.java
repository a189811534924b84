/*
 * Stand-in for the storage array (no array exists here): a small array server on 127.0.0.1 that
 * answers the program's CLI socket (plain and TLS) and its XML event socket from state held in
 * memory. Start: java stub.array.StandInArray [-plain 5782] [-tls 5783] [-events 5781] [-alerts seconds]
 * [-serial 1600001] (a second stand-in needs other ports and serial: its WWN and name follow from it)
 */
package stub.array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The stand-in array: CLI sockets, event socket and the array state they share. */
public class StandInArray {

    public static final int PLAIN_PORT = 5782;
    public static final int TLS_PORT = 5783;
    public static final int EVENT_PORT = 5781;

    /** Key store of the stand-in's TLS certificate (the client's tpdTrustStore holds it). */
    private static final String KEY_STORE = "/stub/array/standin.jks";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();
    /** Seconds between two empty event lists, well inside the client's 60 s timeout. */
    static final int HEARTBEAT_SECONDS = 20;

    private final ArrayState m_state;
    private final List<ServerSocket> m_servers = new ArrayList<ServerSocket>();
    private final List<Socket> m_sockets = new CopyOnWriteArrayList<Socket>();
    private final List<PrintStream> m_eventClients = new CopyOnWriteArrayList<PrintStream>();
    private ServerSocket m_plain;
    private ServerSocket m_tls;
    private ServerSocket m_events;
    private Thread m_heartbeat;
    private volatile boolean m_running;

    public StandInArray() {
        this(Seed.SERIAL);
    }

    /** A stand-in with its own serial number (SERIAL and above), WWN and name derived from it. */
    public StandInArray(long serial) {
        m_state = new ArrayState(this, serial);
    }

    public static void main(String[] args) throws Exception {
        int plain = PLAIN_PORT;
        int tls = TLS_PORT;
        int events = EVENT_PORT;
        int alerts = 0;
        long serial = Seed.SERIAL;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-plain")) {
                plain = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-tls")) {
                tls = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-events")) {
                events = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-alerts")) {
                alerts = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-serial")) {
                serial = Long.parseLong(args[i + 1]);
            } else {
                System.err.println("usage: StandInArray [-plain port] [-tls port] [-events port] [-alerts seconds]"
                    + " [-serial number]");
                return;
            }
        }
        StandInArray array = new StandInArray(serial);
        array.start(plain, tls, events);
        System.out.println("stand-in array on 127.0.0.1: plain " + array.getPlainPort() + ", TLS "
            + array.getTlsPort() + ", events " + array.getEventPort());
        if (alerts > 0) {
            array.raiseAlerts(alerts);
        }
        // The sockets run on daemon threads; the stand-in lives until it is stopped.
        Thread.currentThread().join();
    }

    /**
     * Listens on 127.0.0.1; a port of 0 takes a free port below 32768 (the program keeps ports
     * in a short), see the getters.
     */
    public synchronized void start(int plain, int tls, int events) throws Exception {
        m_running = true;
        SSLContext ctx = tlsContext();
        m_plain = listen(bind(plain, null), false);
        m_tls = listen(bind(tls, ctx), false);
        m_events = listen(bind(events, null), true);
        m_heartbeat = new Thread(new Runnable() {
            @Override
            public void run() {
                while (m_running) {
                    try {
                        Thread.sleep(HEARTBEAT_SECONDS * 1000L);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    sendEvents("");
                }
            }
        }, "stand-in heartbeat");
        m_heartbeat.setDaemon(true);
        m_heartbeat.start();
    }

    /** Closes every socket of the stand-in. */
    public synchronized void stop() {
        m_running = false;
        if (m_heartbeat != null) {
            m_heartbeat.interrupt();
        }
        for (ServerSocket s : m_servers) {
            close(s);
        }
        for (Socket s : m_sockets) {
            close(s);
        }
        m_servers.clear();
        m_sockets.clear();
        m_eventClients.clear();
    }

    public int getPlainPort() {
        return m_plain.getLocalPort();
    }

    public int getTlsPort() {
        return m_tls.getLocalPort();
    }

    public int getEventPort() {
        return m_events.getLocalPort();
    }

    /** Raises a new minor alert, as the array does when it finds a fault; returns its ID. */
    public long raiseAlert(String description) {
        return m_state.raiseAlert(3, "Test alert", description).num("ID");
    }

    /** Raises a test alert every given number of seconds while the stand-in runs. */
    void raiseAlerts(final int seconds) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int n = 1; m_running; n++) {
                    try {
                        Thread.sleep(seconds * 1000L);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    raiseAlert("Stand-in test alert " + n + " (raised every " + seconds + " s)");
                }
            }
        }, "stand-in alerts");
        t.setDaemon(true);
        t.start();
    }

    /** How many clients listen on the event socket. */
    public int getEventClientCount() {
        return m_eventClients.size();
    }

    private static ServerSocket bind(int port, SSLContext tls) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        java.util.Random random = new java.util.Random();
        for (int attempt = 0;; attempt++) {
            int p = port != 0 ? port : 20000 + random.nextInt(12000);
            try {
                return tls != null ? tls.getServerSocketFactory().createServerSocket(p, 50, loopback)
                    : new ServerSocket(p, 50, loopback);
            } catch (java.net.BindException ex) {
                if (port != 0 || attempt > 50) {
                    throw ex;
                }
            }
        }
    }

    private static SSLContext tlsContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = StandInArray.class.getResourceAsStream(KEY_STORE)) {
            ks.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private ServerSocket listen(final ServerSocket server, final boolean events) {
        m_servers.add(server);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (m_running) {
                    final Socket s;
                    try {
                        s = server.accept();
                    } catch (IOException ex) {
                        return;
                    }
                    m_sockets.add(s);
                    try {
                        s.setTcpNoDelay(true);
                    } catch (IOException ex) {
                        // keeps the default
                    }
                    Thread session = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (events) {
                                    serveEvents(s);
                                } else {
                                    new CliSession(m_state, s.getInputStream(),
                                        s.getOutputStream(), s.getInetAddress().getHostAddress(), s)
                                        .run();
                                }
                            } catch (IOException ex) {
                                // the client went away
                            } finally {
                                m_sockets.remove(s);
                                close(s);
                            }
                        }
                    }, "stand-in session " + s.getPort());
                    session.setDaemon(true);
                    session.start();
                }
            }
        }, "stand-in listener " + server.getLocalPort());
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** Event socket: "start" subscribes, "close"/"stop" ends; "heartbeat=N" needs no answer. */
    private void serveEvents(Socket s) throws IOException {
        OutputStream out = s.getOutputStream();
        PrintStream ps = new PrintStream(out, true, "US-ASCII");
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.equals("start")) {
                    m_eventClients.add(ps);
                    ps.print("<EventList></EventList>\n");
                    ps.flush();
                } else if (line.equals("close") || line.equals("stop")) {
                    break;
                }
            }
        } finally {
            m_eventClients.remove(ps);
        }
    }

    /** Sends one EventList (the given Event elements, or none as a heartbeat) to every client. */
    void sendEvents(String eventsXml) {
        String doc = "<EventList>" + eventsXml + "</EventList>\n";
        for (PrintStream ps : m_eventClients) {
            synchronized (ps) {
                ps.print(doc);
                ps.flush();
                if (ps.checkError()) {
                    m_eventClients.remove(ps);
                }
            }
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ex) {
            // already closed
        }
    }
}

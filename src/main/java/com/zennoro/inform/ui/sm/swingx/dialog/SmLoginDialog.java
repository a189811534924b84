/*
 * Login dialog that adds a collapsible panel of secure data, unsecure data and event port fields
 * to the generic login dialog. The port fields are filled from persisted system records for the
 * servers in the server field. A field shows a mixed marker when those servers disagree, and falls
 * back to the defaults from m_api when there are no records. request() connects to each listed
 * server in turn and persists each success. It keeps going after a failure and throws one combined
 * exception at the end. performFailAction() then opens a new dialog preloaded with only the failed
 * servers and any port values that were not mixed.
 */
package com.zennoro.inform.ui.sm.swingx.dialog;

import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.util.SmConnectedSystem;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDLoginDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;
import com.zennoro.inform.util.TPDUISystemsPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SmLoginDialog extends TPDLoginDialog implements ActionListener {
    static Logger m_logger = Logger.getLogger(SmLoginDialog.class.getName());
    private JToggleButton m_optionsButton;
    private TPDComponentPanel m_portsPanel;
    private JPanel m_optionsPanel;
    private TPDTextField m_securePortField;
    private TPDTextField m_unsecurePortField;
    private TPDTextField m_eventPortField;
    /**
     * Rebuilt at the start of every request() and read by performFailAction() to list the servers
     * that must be retried.
     */
    private ArrayList<String> m_failedServers;
    private TPDButton m_restoreButton;

    /**
     * Recomputes the port fields from whatever server list the superclass set up.
     */
    public SmLoginDialog(Component parent, String title, boolean modal, Object userObject) {
        super(parent, title, modal, userObject);
        this.updateFields();
    }

    /**
     * When loadUISystems is false, neither updateFields() nor updatePortFields() runs here, so the
     * port fields keep whatever the superclass left in them.
     */
    public SmLoginDialog(Component parent, String title, boolean modal, Object userObject, boolean loadUISystems) {
        super(parent, title, modal, userObject);
        if (loadUISystems) {
            this.loadUISystems();
        }
    }

    /**
     * Only the port fields are recomputed, from the given server list and persisted records.
     */
    public SmLoginDialog(Component parent, String title, boolean modal, Object userObject,
            String server, String user, String passwd, boolean useSecureConnection) {
        super(parent, title, modal, userObject, server, user, passwd, useSecureConnection);
        this.updatePortFields();
    }

    /**
     * The explicit ports are written as decimal text, so each field shows its own value rather
     * than a value derived from stored records.
     */
    public SmLoginDialog(Component parent, String title, boolean modal, Object userObject,
            String server, String user, String passwd, boolean useSecureConnection,
            short securePort, short unsecurePort, short eventPort) {
        super(parent, title, modal, userObject, server, user, passwd, useSecureConnection);
        m_securePortField.setText("" + securePort);
        m_unsecurePortField.setText("" + unsecurePort);
        m_eventPortField.setText("" + eventPort);
    }

    @Override
    protected String[] getNewServerList() {
        return m_gui.getNewServerList();
    }

    @Override
    protected void createProgressBar() {
        // Created with an empty server name; request() retitles the dialog for each server as it
        // connects.
        m_progressDialog = new SmProgressDialog(m_parent,
                TPDI18N.format("system.message.loginInProgress", ""), true, null);
    }

    @Override
    public void request() throws Exception {
        List<String> exceptions = new ArrayList<String>();
        String[] servers = getServerList();
        m_failedServers = new ArrayList<String>();
        for (int i = 0; i < servers.length; i++) {
            try {
                m_progressDialog.setTitle(TPDI18N.format("system.message.loginInProgress",
                        servers[i]));
                m_progressDialog.setUserObject(servers[i]);
                // The secure flag chooses which data port is used for connecting, but both data
                // ports are stored in the persisted record.
                boolean secureConnection = this.isSecureConnection();
                short securePort = getSecurePort(servers[i]);
                short unsecurePort = getUnsecurePort(servers[i]);
                short eventPort = getEventPort(servers[i]);
                SmCommunication.connect(servers[i], getUser(), getPassword(), secureConnection,
                        secureConnection ? securePort : unsecurePort, eventPort);
                SmConnectedSystem system = new SmConnectedSystem(servers[i], getUser(),
                        secureConnection, securePort, unsecurePort, eventPort, false, 0L);
                TPDUISystemsPersistence.getInstance().updateSystem(system);
            } catch (Exception ex) {
                // Each failure is recorded as "server: message", and the loop carries on with the
                // next server.
                exceptions.add(servers[i] + ":" + " " + ex.getMessage());
                m_logger.error("failed to connect to " + servers[i], ex);
                m_failedServers.add(servers[i]);
            }
        }
        if (!exceptions.isEmpty()) {
            // Failure messages are joined with HTML line breaks, e.g. "a: refused<br>b: timeout",
            // into one exception for the caller.
            String error = TPDStringUtil.getStringBySeparator(exceptions, "<br>");
            throw new Exception(error);
        }
    }

    /**
     * The retry dialog gets the failed servers as one comma-separated string. Its constructor
     * derives port fields for just those servers, and a value is then copied over only when this
     * dialog's field does not hold the mixed marker.
     */
    @Override
    public void performFailAction() {
        String securePort = m_securePortField.getText();
        String unsecurePort = m_unsecurePortField.getText();
        String eventPort = m_eventPortField.getText();
        SmLoginDialog smLoginDialog = new SmLoginDialog(m_gui, "smLoginDialog.title", true,
                m_gui, TPDStringUtil.getCSVString(m_failedServers), getUser(), getPassword(),
                this.isSecureConnection());
        if (!securePort.equals(TPDRegexDocumentFilter.MIXED)) {
            smLoginDialog.setSecurePort(securePort);
        }
        if (!unsecurePort.equals(TPDRegexDocumentFilter.MIXED)) {
            smLoginDialog.setUnsecurePort(unsecurePort);
        }
        if (!eventPort.equals(TPDRegexDocumentFilter.MIXED)) {
            smLoginDialog.seteventPort(eventPort);
        }
        TPDDialog.showDialog(smLoginDialog);
    }

    @Override
    public String getHelpTopic() {
        return "logging_in_and_connecting_to_systems_htm";
    }

    @Override
    protected void createMoreComponents() {
        // Ports are held as short, so each field is capped at 32767; values above that cannot be
        // used.
        m_securePortField = new TPDTextField(TPDRegexDocumentFilter.MIXED_NUMBER);
        m_unsecurePortField = new TPDTextField(TPDRegexDocumentFilter.MIXED_NUMBER);
        m_eventPortField = new TPDTextField(TPDRegexDocumentFilter.MIXED_NUMBER);
        m_eventPortField.setMaxNumber(Short.MAX_VALUE);
        m_unsecurePortField.setMaxNumber(Short.MAX_VALUE);
        m_securePortField.setMaxNumber(Short.MAX_VALUE);
        // The dialog itself is registered as document and key listener on each port field; those
        // handlers are inherited, as this class defines none.
        m_securePortField.getDocument().addDocumentListener(this);
        m_unsecurePortField.getDocument().addDocumentListener(this);
        m_eventPortField.getDocument().addDocumentListener(this);
        m_securePortField.addKeyListener(this);
        m_unsecurePortField.addKeyListener(this);
        m_eventPortField.addKeyListener(this);
        JLabel secureDataPortLabel = new JLabel(
                TPDI18N.getString("tpdLoginDialog.label.secureDataPort"));
        // Gives the secure port label the preferred width of m_secureConnection so the port fields
        // line up with the component above them.
        secureDataPortLabel.setPreferredSize(new Dimension(m_secureConnection.getPreferredSize().width,secureDataPortLabel.getPreferredSize().height));
        JLabel unsecurePortLabel = new JLabel(
                TPDI18N.getString("tpdLoginDialog.label.unsecureDataPort"));
        
        JLabel eventPortLabel = new JLabel(
                TPDI18N.getString("tpdLoginDialog.label.eventPort"));
        m_portsPanel = new TPDComponentPanel(null, new JComponent[][] {
                { secureDataPortLabel, m_securePortField },
                { unsecurePortLabel, m_unsecurePortField },
                { eventPortLabel, m_eventPortField }, }, null, GridBagConstraints.WEST, 2, 5, 5,
                5, 5, false, true, null);

        m_restoreButton = new TPDButton("common.button.default");
        m_restoreButton.addActionListener(this);
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pane.add(m_restoreButton);
        m_optionsPanel = new JPanel(new BorderLayout());
        m_optionsPanel.add(m_portsPanel, BorderLayout.CENTER);
        JSeparator separator = new JSeparator();
        m_portsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        m_optionsPanel.add(separator, BorderLayout.NORTH);
        m_optionsPanel.add(pane, BorderLayout.SOUTH);

        // The options panel goes in grid row 1 of the main panel and stays hidden until the
        // options toggle is pressed.
        m_mainPanel.add(m_optionsPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),
                0, 0));
        m_optionsPanel.setVisible(false);
    }

    @Override
    protected JPanel getButtonPanel() {
        m_optionsButton = new JToggleButton(
                TPDI18N.getString("tpdLoginDialog.label.expandOptions"));
        m_optionsButton.addActionListener(this);
        return new TPDButtonPanel(new AbstractButton[] { m_helpButton, m_okButton, m_cancelButton,
                m_optionsButton });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_optionsButton) {
            this.showHideOptionsPanel();
        } else if (source == m_restoreButton) {
            // Resets all three port fields to the defaults from m_api; the boolean picks the
            // secure or the unsecure data port.
            m_securePortField.setText(String.valueOf(m_api.getDefaultDataPort(true)));
            m_unsecurePortField.setText(String.valueOf(m_api.getDefaultDataPort(false)));
            m_eventPortField.setText(String.valueOf(m_api.getDefaultEventPort()));
        }
    }

    /**
     * The visibility change is deferred with invokeLater, but the resize happens at once by the
     * panel's preferred height. Example: a 400x300 dialog with a 120-pixel panel grows to 400x420
     * on expand and shrinks back on collapse.
     */
    private void showHideOptionsPanel() {
        final boolean selected = m_optionsButton.isSelected();
        m_optionsButton.setText(selected ? TPDI18N
                .getString("tpdLoginDialog.label.closeOptions") : TPDI18N
                .getString("tpdLoginDialog.label.expandOptions"));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                m_optionsPanel.setVisible(selected);
            }

        });
        Dimension size = this.getSize();
        if (selected) {
            this.setSize(size.width, size.height + m_optionsPanel.getPreferredSize().height);
        } else {
            this.setSize(size.width, size.height - m_optionsPanel.getPreferredSize().height);
        }
    }

    /**
     * An empty or mixed field means "use what is known for this server": its stored secure port if
     * a record matches the address, otherwise the default. Any other text is parsed. The next two
     * getters follow the same rule for their own ports.
     */
    public short getSecurePort(String serverIp) {
        String text = m_securePortField.getText();
        if (text.isEmpty() || text.equals(TPDI18N.getString("tpdLoginDialog.label.mixed"))) {
            List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
            for (SmConnectedSystem system : systems) {
                if (system.getServerIp().equals(serverIp)) {
                    return system.getSecureDataPort();
                }
            }
            return (short) m_api.getDefaultDataPort(true);
        }

        return getShortValue(text, (short) -1);
    }

    public short getUnsecurePort(String serverIp) {
        String text = m_unsecurePortField.getText();
        if (text.isEmpty() || text.equals(TPDI18N.getString("tpdLoginDialog.label.mixed"))) {
            List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
            for (SmConnectedSystem system : systems) {
                if (system.getServerIp().equals(serverIp)) {
                    return system.getUnsecureDataPort();
                }
            }
            return (short) m_api.getDefaultDataPort(false);
        }

        return getShortValue(text, (short) -1);
    }

    public short getEventPort(String serverIp) {
        String text = m_eventPortField.getText();
        if (text.isEmpty() || text.equals(TPDI18N.getString("tpdLoginDialog.label.mixed"))) {
            List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
            for (SmConnectedSystem system : systems) {
                if (system.getServerIp().equals(serverIp)) {
                    return system.getEventPort();
                }
            }
            return (short) m_api.getDefaultEventPort();
        }

        return getShortValue(text, (short) -1);
    }

    @Override
    public int getExtraHeight() {
        return 40;
    }

    @Override
    public int getExtraWidth() {
        return 20;
    }

    /**
     * Commas are stripped before parsing, so "1,024" gives 1024. Non-numeric text or a value above
     * 32767 makes Short.parseShort throw NumberFormatException, which request() records as a
     * failure for that server.
     */
    private short getShortValue(String value, short defaultVaule) {
        if (value != null && !value.isEmpty()) {
            value = value.replace(",", "");
            return Short.parseShort(value);
        }
        return defaultVaule;
    }

    /**
     * Puts every system marked connected into the server field as a comma-separated list. If none
     * is connected, it uses the first stored system after sorting, and leaves the field alone when
     * nothing is stored. The fields are refreshed before the current connection is reset.
     */
    private void loadUISystems() {
        List<SmConnectedSystem> systemList = TPDUISystemsPersistence.getInstance().getSystems();
        if (systemList != null && !systemList.isEmpty()) {
            List<String> systems = new ArrayList<String>();
            for (SmConnectedSystem system : systemList) {
                if (system.isConnected()) {
                    systems.add(system.getServerIp());
                }
            }
            if (systems.isEmpty()) {
                TPDUISystemsPersistence.sortSystems(systemList);
                m_serverTextField.setText(systemList.get(0).getServerIp());
            } else {
                m_serverTextField.setText(TPDStringUtil.getCSVString(systems));
            }
        }
        this.updateFields();
        TPDUISystemsPersistence.getInstance().resetCurrentConnection();
    }

    @Override
    protected void updateFields() {
        super.updateFields();
        this.updatePortFields();
    }

    /**
     * The first stored record that matches any listed server seeds the three ports, and every
     * later match flags a port as mixed when it differs. A listed server with no record sets
     * hasNewServer. Example: A (443, 80, 9000) and B (443, 8080, 9000) show 443, mixed and 9000.
     */
    private void updatePortFields() {
        String[] serverList = getServerList();
        if (serverList == null || serverList.length == 0) {
            m_securePortField.clear();
            m_unsecurePortField.clear();
            m_eventPortField.clear();
        } else {
            List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
            boolean isMixSecureDataPort = false;
            boolean isMixUnsecureDataPort = false;
            boolean isMixEnventDataPort = false;
            short securePort = -1;
            short unsecurePort = -1;
            short eventPort = -1;
            boolean inited = false;
            boolean hasNewServer = false;
            for (String server : serverList) {
                boolean isNewServer = true;
                for (SmConnectedSystem system : systems) {
                    if (server.equals(system.getServerIp())) {
                        isNewServer = false;
                        if (!inited) {
                            securePort = system.getSecureDataPort();
                            unsecurePort = system.getUnsecureDataPort();
                            eventPort = system.getEventPort();
                            inited = true;
                        } else {
                            if (!isMixSecureDataPort && securePort != system.getSecureDataPort()) {
                                isMixSecureDataPort = true;
                            }
                            if (!isMixUnsecureDataPort
                                    && unsecurePort != system.getUnsecureDataPort()) {
                                isMixUnsecureDataPort = true;
                            }
                            if (!isMixEnventDataPort && eventPort != system.getEventPort()) {
                                isMixEnventDataPort = true;
                            }
                        }
                    }
                }
                if (isNewServer) {
                    hasNewServer = true;
                }
            }
            m_securePortField.setText(getPortText(inited, isMixSecureDataPort, hasNewServer,
                    securePort, m_api.getDefaultDataPort(true)));
            m_unsecurePortField.setText(getPortText(inited, isMixUnsecureDataPort, hasNewServer,
                    unsecurePort, m_api.getDefaultDataPort(false)));
            m_eventPortField.setText(getPortText(inited, isMixEnventDataPort, hasNewServer,
                    eventPort, m_api.getDefaultEventPort()));
        }
    }

    /**
     * Mixed wins; otherwise a known port is shown, unless an unrecorded server is also listed and
     * the port differs from the default. Example: port 8443, default 443 and a new server give the
     * mixed marker. No record, or a stored port of -1, shows the default.
     */
    private String getPortText(boolean inited, boolean isMixed, boolean hasNewServer, short port,
            int defaultPort) {
        String text = "";
        if (inited && isMixed) {
            text = TPDRegexDocumentFilter.MIXED;
        } else if (inited && port != -1) {
            if (hasNewServer && defaultPort != port) {
                text = TPDRegexDocumentFilter.MIXED;
            } else {
                text += port;
            }
        } else {
            text += defaultPort;
        }
        return text;
    }

    @Override
    protected String validateContents() {
        String error = super.validateContents();
        if (error != null) {
            return error;
        }
        error = SmUtils.validateNumberField(m_securePortField,
                "tpdLoginDialog.label.secureDataPort", "tpdLoginDialog.label.secureDataPort", 0,
                (int) Short.MAX_VALUE);
        if (error != null) {
            return error;
        }

        error = SmUtils.validateNumberField(m_unsecurePortField,
                "tpdLoginDialog.label.unsecureDataPort", "tpdLoginDialog.label.unsecureDataPort",
                0, (int) Short.MAX_VALUE);
        if (error != null) {
            return error;
        }

        return SmUtils.validateNumberField(m_eventPortField, "tpdLoginDialog.label.eventPort",
                "tpdLoginDialog.label.eventPort", 0, (int) Short.MAX_VALUE);
    }

    /**
     * These setters write the text as given; checking happens only in validateContents().
     */
    public void setSecurePort(String port) {
        m_securePortField.setText(port);
    }

    public void setUnsecurePort(String port) {
        m_unsecurePortField.setText(port);
    }

    public void seteventPort(String port) {
        m_eventPortField.setText(port);
    }

    @Override
    protected void activate() {
        if (m_serverTextField.getText().isEmpty()) {
            m_serverTextField.requestFocus();
        } else if (m_userTextField.getText().isEmpty()) {
            m_userTextField.requestFocus();
        } else if (m_passwordField.getPassword().length <= 0) {
            m_passwordField.requestFocus();
        } else {
            m_serverTextField.selectAll();
        }
    }
}

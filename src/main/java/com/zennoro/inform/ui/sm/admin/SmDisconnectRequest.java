/*
 * Disconnects a batch of servers through SmCommunication, as a TPDRequestHandler wrapped in a
 * TPDRequest by execute. Every server is tried in turn, so one failure does not stop the rest.
 * Failures are logged and collected, then thrown together as one exception after the loop.
 */
package com.zennoro.inform.ui.sm.admin;

import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.swingx.util.TPDRequest;
import com.zennoro.inform.ui.swingx.util.TPDRequestHandler;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class SmDisconnectRequest implements TPDRequestHandler {

    static Logger m_logger = Logger.getLogger(SmDisconnectRequest.class.getName());

    private Object[] m_servers;

    public SmDisconnectRequest(Object[] servers) {
	m_servers = servers;
    }

    @Override
    public void request() throws Exception {
	List<String> exceptions;

	// A null or empty array disconnects nothing and throws nothing.
	if (!(m_servers == null || m_servers.length <= 0)) {
	    exceptions = new ArrayList<String>();
	    for (int i = 0; i < m_servers.length; i++) {
		try {
		    SmCommunication.disconnect(m_servers[i].toString());
		} catch (Exception ex) {
		    exceptions.add(m_servers[i] + ":" + " " + ex.getMessage());
		    m_logger.error("failed to disconnect " + m_servers[i], ex);
		}
	    }
	    if (!exceptions.isEmpty()) {
		// Each failure contributes "name: message", and the messages are joined with <br>
		// separators into a single exception text.
		String error = TPDStringUtil.getStringBySeparator(exceptions, "<br>");
		throw new Exception(error);
	    }
	}
    }

    @Override
    public void success() {
    }

    @Override
    public void fail() {
    }

    @Override
    public void performFailAction() {
    }

    /**
     * Entry point used by SmDisconnectDialog.disconnectSystem after the user confirms.
     */
    public static void execute(JComponent parent, Object[] servers) {
	TPDRequest request = new TPDRequest(parent, new SmDisconnectRequest(servers));
	request.make();
    }
}

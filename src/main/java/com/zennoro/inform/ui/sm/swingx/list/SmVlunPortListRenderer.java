package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.port.TPDDevicePos;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * A ListCellRenderer that renders a given port object in the format "Port
 * name: connected to" info. For an FC port that is not a remote copy port
 * the connected devices are listed comma separated.
 *
 *
 * @see TPDPort
 */
public class SmVlunPortListRenderer extends DefaultListCellRenderer {
    static Logger	m_logger	= Logger
										.getLogger(SmVlunPortListRenderer.class);

    /**
     * Sets the text of the label component specific to this list cell. All
     * other properties(color, font, etc) for this label are assumed to be
     * set/reset by the caller.
     *
     * @param list
     *            JList
     * @param value
     *            Object The cell contents.
     * @param index
     *            int The cell index
     * @param isSelected
     *            boolean True if specified cell is selected.
     * @param cellHasFocus
     *            boolean index == SelectionModel's lead selection
     *            index.
     * @return Component A label component whose text has been set to the
     *         port name and its connected to info if the value is a port.
     */
    @Override
    public Component getListCellRendererComponent(final JList list,
            final Object value, final int index, final boolean isSelected,
            final boolean cellHasFocus) {

        final JLabel comp =
                (JLabel) super.getListCellRendererComponent(list,
                        value, index, isSelected, cellHasFocus);

        if (value instanceof TPDPort) {
            final TPDPort port = (TPDPort) value;

            // The text is the port name plus connected-to info through the detailPair format.
            // Values that are not TPDPort keep the superclass text.
            comp.setText(TPDI18N.format("formatter.detailPair",
                    port.getName(),
                    getPortConnectedToString(port)));
        }
        return comp;
    }

    /**
     * Returns the second part of the cell text: a fixed label for iSCSI or remote copy ports,
     * otherwise the connected devices.
     */
    private String getPortConnectedToString(TPDPort port) {
        final TPDPortType portType = port.getType();
        if (portType == TPDPortType.ISCSI) {

            return TPDI18N.getString("SmVlunCreateDialog.label.iscsiHost");

        } else if (portType == TPDPortType.FC && ((TPDFCPort) port).getRCFC() != null) {

            return TPDI18N.getString("SmVlunCreateDialog.label.inserv");

        } else {

            // Stays TPDI18N.INVALID when nothing is connected, or when the joined list is empty or
            // equals INVALID.
            String connectedTo = TPDI18N.INVALID;
            final TPDDevicePos[] connected = ((TPDFCPort) port).getConnectedTo();
            if (connected != null && connected.length > 0) {
                final ArrayList<String> deviceList = new ArrayList<String>();
                for (final TPDDevicePos device : connected) {
                    deviceList.add(device.getDevice());
                }
                // Device names are joined into one string in getConnectedTo order.
                final String devices = TPDStringUtil.getCSVString(deviceList);
                if (!devices.equals(TPDI18N.INVALID) && !devices.equals("")) {
                    connectedTo = devices;
                }
            }
            return connectedTo;
        }
    }

}

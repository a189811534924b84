package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVlunCreateDialog;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Host export Volume Dialog
 */
@SuppressWarnings("serial")
public class SmHostVVExportDialog extends SmVlunCreateDialog
{
	/**
	 * Logger for this class
	 */
	private static Logger m_logger = Logger.getLogger(SmHostVVExportDialog.class);

	/**
	 * Constructor preselecting the hosts given by the filter object
	 */
	public SmHostVVExportDialog(SmGUI gui, boolean modal, Object userObject, Object filterObj)
	{
		// Call the base constructor
		super(gui, modal, userObject);

		// Initialise the data
		List<TPDHost> hosts = new ArrayList<TPDHost>();
		TPDHostPath path = null;

		// Host
		if (filterObj instanceof TPDHost)
			hosts.add((TPDHost)filterObj);

		// Host path
		else if (filterObj instanceof TPDHostPath)
		{
			path = (TPDHostPath)filterObj;
			hosts.add((TPDHost)m_gui.getHostManager().getObject(path.getHostUID()));
		}
		// List
		else if (filterObj instanceof List<?>)
		{
			List<?> objects = (List<?>)filterObj;
			// The list may mix hosts and paths, and other element types are ignored. A host and
			// one of its paths add the same host twice, which selects the same row again.
			for (Object obj : objects)
			{
				if (obj instanceof TPDHost)
					hosts.add((TPDHost)obj);
				else if (obj instanceof TPDHostPath)
				{
					path = (TPDHostPath)obj;
					hosts.add((TPDHost)m_gui.getHostManager().getObject(path.getHostUID()));
				}
			}
		}

		// Only the first host sets the domain, and this happens before hosts are looked up in
		// m_hostListModel.
		if (!hosts.isEmpty())
		{
			// Set the domain for the first host in the list
			String domainName = hosts.get(0).getDomain();
			if (domainName != null)
				setDomainSelected(domainName);
		}

		// Force the selection of host list box
		m_hostBox.setEnabled(true);
		m_hostBox.setSelected(true);
		m_hostList.setEnabled(true);

		// Select the host from the host list
		if (m_hostList != null && !m_hostListModel.isEmpty())
		{
			ListSelectionModel selModel = m_hostList.getSelectionModel();
			String item;
			int index;
			for (TPDHost host : hosts)
			{
				try
				{
					// Select the host from the list
					item = TPDI18N.format("formatter.detailPair", host.getName(), getPortString(host));
					// The entry must match the exact "name (ports)" text that fills the list. A
					// miss gives -1, which the default ListSelectionModel ignores in
					// addSelectionInterval.
					index = m_hostListModel.indexOf(item);
					selModel.addSelectionInterval(index, index);

				} catch (TPDException e)
				{
					// A failure for one host is reported, and the remaining hosts are still
					// selected.
					m_exHandler.handleTPDException(m_logger, e);
				}
			}

			// Scroll the list in view
			m_hostList.ensureIndexIsVisible(m_hostList.getSelectedIndex());
		}

		// Initialise the port list
		m_portCombo.setSelectedIndex(-1);

		// Reset selected item in VV list
		m_vvCombo.setSelectedIndex(-1);
	}

	/**
	 * Set the domain in the combo box
	 *
	 * @param domainName
	 */
	private void setDomainSelected(String domainName)
	{
		// Without a domain combo the call does nothing.
		if (m_domainCombo == null)
			return;

		int size = m_domainCombo.getItemCount();
		TPDDomain domain = null;
		for (int i = 0; i < size; i++)
		{
			domain = (TPDDomain)m_domainCombo.getItemAt(i);
			// Matching is by exact name and the first match wins. If nothing matches, the current
			// selection is kept.
			if (domain.getName().equals(domainName))
			{
				m_domainCombo.setSelectedIndex(i);
				return;
			}
		}
	}

	@Override
	protected JPanel createDialogComponent()
	{
		JPanel panel = super.createDialogComponent();

		// Populate the host and port list boxes
		populateHostComboBox(m_domainCombo.getSelectedItem());
		// Hosts are filled from the currently selected domain before the port combo is filled.
		populatePortComboBox();

		return panel;
	}
}

/*
 * Shows a read-only recap of the host wizard's entries before the wizard finishes. initComponents
 * builds the labelled field panels and a path table once; renderingPage fills them from the wizard
 * data map each time the page is shown, and when an existing host is being edited it turns values
 * that differ from that host blue. The path table lists FC then iSCSI paths tagged unchanged,
 * added or removed, and its renderer colours each row from that tag. validateContents blocks
 * finishing an edit that changes nothing, and dispose drops the component references.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardController;

/**
 * The summary page for the host configuration wizard
 * <p>
 */
public class SmHostConfigSummaryPage extends SmWizardPage
{
	/*
	 * Logger
	 */
	private static Logger m_logger = Logger.getLogger(SmHostConfigSummaryPage.class);

	/**
	 * The host's name
	 */
	private TPDLabelField m_hostName = new TPDLabelField();

	/**
	 * The system field
	 */
	private TPDLabelField m_array = new TPDLabelField();

	/**
	 * The persona field
	 */
	private TPDLabelField m_persona = new TPDLabelField();

	/**
	 * The domain field
	 */
	private TPDLabelField m_domain = new TPDLabelField();

	/**
	 * The initiator CHAP field
	 */
	private TPDLabelField m_initCHAP = new TPDLabelField();

	/**
	 * The initiator name field
	 */
	private TPDLabelField m_initName = new TPDLabelField();

	/**
	 * The target CHAP field
	 */
	private TPDLabelField m_targetCHAP = new TPDLabelField();

	/**
	 * The target name field
	 */
	private TPDLabelField m_targetName = new TPDLabelField();

	/**
	 * The location field
	 */
	private TPDLabelField m_location = new TPDLabelField();

	/**
	 * The IP address field
	 */
	private TPDLabelField m_ipAddress = new TPDLabelField();

	/**
	 * The OS field
	 */
	private TPDLabelField m_os = new TPDLabelField();

	/**
	 * The model field
	 */
	private TPDLabelField m_model = new TPDLabelField();

	/**
	 * The contact field
	 */
	private TPDLabelField m_contact = new TPDLabelField();

	/**
	 * The comments field
	 */
	private TPDLabelField m_comments = new TPDLabelField();

	/**
	 * The table of paths
	 */
	private TPDTable m_pathTable = null;

	/**
	 * The constructor
	 */
	public SmHostConfigSummaryPage()
	{
		initComponents();
	}

	/**
	 * Initialise and lay out the components
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());

		JPanel panel = null;

		// The top scroll area holds three stacked expandable panels (general, CHAP, descriptors);
		// the path table goes in a second scroll area below it.
		JPanel topPanel = new JPanel(new GridBagLayout());

		// @formatter:off
		panel = new TPDExpandablePanel("common.label.general", new JComponent[][]{{new TPDLabel("common.label.name"), m_hostName},
		                                                                       {new TPDLabel("common.label.system"), m_array},
		                                                                       {new TPDLabel("common.label.domain"), m_domain}});
		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

		panel = new TPDExpandablePanel("host.label.CHAP",
		                               new JComponent[][]{{new TPDLabel("host.label.initiatorCHAP"), m_initCHAP},
		                                                  {new TPDLabel("host.label.CHAPName"), m_initName},
		                                                  {new TPDLabel("host.label.targetCHAP"), m_targetCHAP},
		                                                  {new TPDLabel("host.label.CHAPName"), m_targetName}});
		// @formatter:on
		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 2, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		// @formatter:off
		panel = new TPDExpandablePanel("common.label.descriptors",
		                               new JComponent[][]{{new TPDLabel("common.label.location"), m_location},
		                                                  {new TPDLabel("common.label.ipAddress"), m_ipAddress},
		                                                  {new TPDLabel("host.label.os"), m_os},
		                                                  {new TPDLabel("common.label.model"), m_model},
		                                                  {new TPDLabel("common.label.contact"), m_contact},
		                                                  {new TPDLabel("common.label.comments"), m_comments}});
		// @formatter:on

		topPanel.add(panel, TPDLayoutUtil.createGBC(1, 3, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		// The vertical glue in the last row takes leftover height so the panels stay packed
		// against the top.
		topPanel.add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(1, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 20), 0, 0));

		// The WWN column's type comes from the user's data format preference; when getColumnType
		// returns null for the stored setting, the default WWN type is used.
		String wwnFormat = TPDPreferences.getDataFormatPreferences().get("wwnFormat");
		TPDColumnType wwnType = TPDColumnType.getColumnType(wwnFormat);

		if (null == wwnType)
		{
			wwnType = TPDColumnType.DEFAULT_WWN;
		}

		// @formatter:off
		m_pathTable = new TPDTable(new Object[0][], new String[]{TPDI18N.getString("common.label.path"),
		                                                         TPDI18N.getString("host.label.WWNiSCSI"),
		                                                         TPDI18N.getString("common.label.port")},
		                           new TPDColumnType[]{TPDColumnType.TEXT, wwnType, TPDColumnType.TEXT})
		// @formatter:on
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
			{
				Component comp = super.prepareRenderer(renderer, row, col);

				// Rows are recognised by comparing column 0 with the same localised tags
				// renderingPage writes, so both places must keep using the same keys.
				if (TPDI18N.getString("common.data.added").equals(m_pathTable.getValueAt(row, 0)))
				{
					Map map = getWizardDataMap();
					TPDHost host = (TPDHost) map.get("object");

					// We make the added records in blue. However, if we are
					// creating a host these show up as black. This allows the
					// user to distinguish between new and edited contents.
					comp.setForeground((null == host) ? this.getForeground() : Color.blue);
				}
				else if (TPDI18N.getString("common.data.removed").equals(m_pathTable.getValueAt(row, 0)))
				{
					comp.setForeground(Color.red);
				}
				else
				{
					// Swing reuses one renderer component for many cells, so the default colour
					// must be restored here or a red or blue row would colour the rows drawn after
					// it.
					comp.setForeground(this.getForeground());
				}

				return comp;
			}
		};

		m_pathTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Row selection is off, so clicks do not highlight rows in this display-only table.
		m_pathTable.setRowSelectionAllowed(false);

		add(new TPDScrollPane(topPanel), TPDLayoutUtil.createGBC(1, 1, 1, 1, 1, 0.75, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		add(new TPDScrollPane(m_pathTable) {

			@Override
			public Dimension getPreferredSize()
			{
				// Fixes the path area's preferred size at 450 by 130 pixels whatever the number of
				// rows.
				return new Dimension(450, 130);
			}
		}, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1, 0.25, GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0), 0, 0));

		setRecapProperties(SmHostConfigWizard.HCP_RECAP_PROPS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
	 */
	@Override
	public void dispose()
	{
		// The table is disposed before its reference is dropped; the null check lets a second call
		// pass without error.
		super.dispose();

		m_hostName = null;
		m_array = null;
		m_persona = null;
		m_domain = null;
		m_initCHAP = null;
		m_initName = null;
		m_targetCHAP = null;
		m_targetName = null;
		m_location = null;
		m_ipAddress = null;
		m_os = null;
		m_model = null;
		m_contact = null;
		m_comments = null;

		if (null != m_pathTable)
		{
			m_pathTable.dispose();
		}

		m_pathTable = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
	 */
	@Override
	protected void renderingPage()
	{
		super.renderingPage();

		Map map = getWizardDataMap();

		// These values are read once for the change comparison below and read again further down
		// for display.
		String hostName = (String) map.get("name");
		Boolean initChap = (Boolean) map.get("initCHAP");
		Boolean targetChap = (Boolean) map.get("targetCHAP");
		String initName = (String) map.get("initCHAPName");
		String targetName = (String) map.get("targetCHAPName");

		String location = (String) map.get("location");
		String ip = (String) map.get("ipAddress");
		String os = (String) map.get("os");
		String model = (String) map.get("model");
		String contact = (String) map.get("contact");
		String comments = (String) map.get("comments");

		TPDHost host = (TPDHost) map.get("object");

		// Only an edit, with a host stored under "object", gets change highlighting; for a create
		// every field keeps its default colour. This method only ever sets colours to blue, never
		// back.
		if (null != host)
		{
			if (!TPDStringUtil.nullEquals(host.getName(), hostName))
			{
				m_hostName.setForeground(Color.blue);
			}

			TPDHostPersona newPersona = (TPDHostPersona) map.get("persona");

			// A CHAP flag missing from the map counts as off: a host with initiator CHAP enabled
			// and no "initCHAP" entry shows as changed, while a missing entry for a host with it
			// disabled does not.
			if (((null != initChap) && (initChap.booleanValue() != host.getInitChapEnabled()))
					|| ((null == initChap) && (host.getInitChapEnabled())))
			{
				m_initCHAP.setForeground(Color.blue);
			}

			if (((null != targetChap) && (targetChap.booleanValue() != host.getTargetChapEnabled()))
					|| ((null == targetChap) && (host.getTargetChapEnabled())))
			{
				m_targetCHAP.setForeground(Color.blue);
			}

			// CHAP names are compared with nullOrEmptyEquals, whereas the host name and descriptor
			// fields use nullEquals.
			if (!TPDStringUtil.nullOrEmptyEquals(host.getInitChapName(), initName))
			{
				m_initName.setForeground(Color.blue);
			}

			if (!TPDStringUtil.nullOrEmptyEquals(host.getTargetChapName(), targetName))
			{
				m_targetName.setForeground(Color.blue);
			}

			TPDHostDescriptors desc = host.getDescriptors();

			// Descriptor fields are compared only when the existing host has a descriptors object.
			if (null != desc)
			{
				if (!TPDStringUtil.nullEquals(desc.getLocation(), location))
				{
					m_location.setForeground(Color.blue);
				}

				if (!TPDStringUtil.nullEquals(desc.getIpAddress(), ip))
				{
					m_ipAddress.setForeground(Color.blue);
				}

				if (!TPDStringUtil.nullEquals(desc.getOS(), os))
				{
					m_os.setForeground(Color.blue);
				}

				if (!TPDStringUtil.nullEquals(desc.getModel(), model))
				{
					m_model.setForeground(Color.blue);
				}

				if (!TPDStringUtil.nullEquals(desc.getContact(), contact))
				{
					m_contact.setForeground(Color.blue);
				}

				if (!TPDStringUtil.nullEquals(desc.getComment(), comments))
				{
					m_comments.setForeground(Color.blue);
				}
			}
		}

		m_hostName.setText((String) map.get("name"));

		TPDStorageArray system = (TPDStorageArray) map.get("system");

		// The system is shown by its IP address; the "system" entry must be present, or this line
		// throws NullPointerException.
		m_array.setText(system.getIpAddress());
		m_domain.setText((String) map.get("domain"));

		Boolean value = (Boolean) map.get("initCHAP");
		boolean initCHAP = (null != value) ? value.booleanValue() : false;

		value = (Boolean) map.get("targetCHAP");
		boolean targetCHAP = (null != value) ? value.booleanValue() : false;

		// Empty or missing CHAP names are shown as the localised placeholder text instead of a
		// blank field.
		String dd = TPDI18N.getString("common.data.--");
		String initCHAPName = (String) map.get("initCHAPName");

		if ((null == initCHAPName) || (initCHAPName.isEmpty()))
		{
			initCHAPName = dd;
		}

		String targetCHAPName = (String) map.get("targetCHAPName");

		if ((null == targetCHAPName) || (targetCHAPName.isEmpty()))
		{
			targetCHAPName = dd;
		}

		m_initCHAP.setText(initCHAP ? TPDI18N.getString("common.data.enabled") : TPDI18N
				.getString("common.data.disabled"));

		m_initName.setText(initCHAPName);

		m_targetCHAP.setText(targetCHAP ? TPDI18N.getString("common.data.enabled") : TPDI18N
				.getString("common.data.disabled"));

		m_targetName.setText(targetCHAPName);

		m_location.setText(location);
		m_ipAddress.setText(ip);
		m_os.setText(os);
		m_model.setText(model);
		m_contact.setText(contact);
		m_comments.setText(comments);

		// Rows are built in a fixed order: FC unchanged, added, removed, then iSCSI in the same
		// order. Each item's element 0 fills the identifier column and element 1 the port column,
		// and all six lists must be present because iterating a null list throws
		// NullPointerException.
		List<Object[]> data = new ArrayList<>();
		List<Object[]> items = (List) map.get("unchangedWWNs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.unchanged"), item[0], item[1]});
		}

		items = (List) map.get("addedWWNs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.added"), item[0], item[1]});
		}

		items = (List) map.get("removedWWNs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.removed"), item[0], item[1]});
		}

		items = (List) map.get("unchangediSCSIs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.unchanged"), item[0], item[1]});
		}

		items = (List) map.get("addediSCSIs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.added"), item[0], item[1]});
		}

		items = (List) map.get("removediSCSIs");

		for (Object[] item : items)
		{
			data.add(new Object[]{TPDI18N.getString("common.data.removed"), item[0], item[1]});
		}

		m_pathTable.getModel().setData(data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component,
	 * java.lang.Object)
	 */
	@Override
	protected String validateContents(Component component, Object event)
	{
		Map map = getWizardDataMap();
		TPDHost host = (TPDHost) map.get("object");

		// Only edits are checked; a create skips straight to the superclass validation.
		if (null != host)
		{
			// hostModified is called with true here, while the result producer calls it with false
			// before sending the modify operation.
			if (!SmHostConfigWizard.hostModified(map, true))
			{
				// Nothing has changed, so finishing is not allowed
				setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE);
				return TPDI18N.getString("common.message.noChange");
			}
		}

		// Finish is re-enabled on every other path, since an earlier pass may have left the mode
		// at continue only.
		setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE_OR_FINISH);

		return super.validateContents(component, event);
	}

	/**
	 * Static, so the step label is available without creating the page.
	 */
	public static String getDescription()
	{
		return TPDI18N.getString("common.label.summary");
	}

	@Override
	public boolean isSummaryPage()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#getHelpTopic()
	 */
	@Override
	public String getHelpTopic()
	{
		// The help topic depends on whether the wizard is editing an existing host or creating a
		// new one.
		Map map = getWizardDataMap();
		TPDHost host = (TPDHost) map.get("object");

		if (null != host)
		{
			return "Editing_a_Host_Step4_Summary_EditingHost";
		}

		return "Creating_a_Host_Step4Summary_Host";
	}
}

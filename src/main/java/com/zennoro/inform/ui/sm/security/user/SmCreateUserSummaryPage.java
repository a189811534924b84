/*
 * Shows the last step of user creation: the new user's name in an expandable credentials section,
 * above a read-only table of the privileges chosen on earlier pages. Each render copies the rows
 * of the wizard's "domainTable" model into that table. validateContents reads the "succArray"
 * entry of the data shared by all pages to choose its result.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class SmCreateUserSummaryPage extends SmUserSummaryPage {
	private static Logger m_logger = Logger.getLogger(SmCreateUserSummaryPage.class);

	/**
	 * Constructor to initialize the UI
	 */
	public SmCreateUserSummaryPage() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		JPanel topPanel = new JPanel(new GridBagLayout());
		// credentials panel
		JPanel panel = new TPDExpandablePanel("common.label.credential", new JComponent[][] {
				{ new TPDLabel("common.label.userName"), m_userName } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

		// The table starts with an empty privilege model, and renderingPage later replaces its
		// rows. Row selection and the popup are off, and rows start sorted by the first column.
		m_privilegeTable = new TPDTable(new TPDTableModel(new SmUserPrivilegeDataModel(null)));
		m_privilegeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_privilegeTable.setRowSelectionAllowed(false);
		m_privilegeTable.setName("summaryTable");
		m_privilegeTable.setPopupEnabled(false);
		m_privilegeTable.setInitialSortColumns(new int[] { 0 });

		// The top panel gets a vertical weight of 0.25 and the table 1.0, so most extra height
		// goes to the table.
		add(topPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.25, GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		add(new TPDScrollPane(m_privilegeTable), TPDLayoutUtil.createGBC(0, 1, 1, 1, 0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		setRecapProperties(SmUserConfigWizard.SECURIRY_CREATE_PROPS);
	}

	@Override
	public boolean isSummaryPage() {
		return true;
	}

	/**
	 * Convenience method to grab the description
	 * 
	 * String description
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	@Override
	protected void renderingPage() {
		super.renderingPage();

		Map map = getWizardDataMap();

		TPDTableModel data = (TPDTableModel) map.get("domainTable");
		if (data != null) {
			// Old rows are unloaded before the new data is set, so a repeated visit shows only the
			// current selection. With no "domainTable" entry, the table keeps what it already had.
			m_privilegeTable.unloadData();
			m_privilegeTable.getModel().setData(data.getData());
		}
	}

	@Override
	protected String validateContents(Component component, Object event) {
		// check the user created or not
		Map map = getAllPagesDataMap();
		// Null is returned, after selecting forward navigation mode 2, only when "succArray" is
		// missing or empty. A non-empty list yields a one-space string instead.
		Object obj = map.get("succArray");
		if (obj == null) {
			setForwardNavigationMode(2);
			return null;
		}
		List<TPDStorageArray> arrays = (List<TPDStorageArray>) obj;
		if (arrays == null || arrays.isEmpty()) {
			setForwardNavigationMode(2);
			return null;
		}
		return " ";
	}

	@Override
	public String getHelpTopic() {
		return "Creating_Users_Step3_Summary";
	}
}

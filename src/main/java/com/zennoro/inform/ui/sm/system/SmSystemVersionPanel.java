/*
 * Shows a name/value box listing the component versions of the storage system held as the filter
 * object, with two check boxes choosing build-qualified strings and whether getCompVersions is
 * asked for all versions. Every path that changes what is shown (toggling a check box, setting a
 * new filter object, reloading data) ends in updateData, which rebuilds the pairs from the current
 * filter object and both box states. The constructor builds the components before it registers the
 * panel as a component listener of the array manager, and dispose removes that listener.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * SmSystemVersionPanel shows the component versions of a system.
 */
public class SmSystemVersionPanel extends SmBasePanel implements ItemListener {
	// version info
	private TPDInfoBoxPanel m_versionPanel = null;

    private JCheckBox m_showBuildBox;

    private JCheckBox m_showAllVersionsBox;

    private TPDArrayManagerIfc m_arrayManager;

    /**
     * Constructs the system version panel.
     * @param manager the manager panel.
     * @param filterObject the system whose versions are shown.
     */
    public SmSystemVersionPanel(
     SmManagerPanel manager,
     TPDBaseObject filterObject) {
        super(manager, filterObject);
       // initComponents already reads m_filterObject through getVersionData, so the constructor
       // needs a non-null system as filterObject; both check boxes exist by then and start
       // unselected, which gives plain version strings.
       initComponents();

       m_inited = true;
       m_arrayManager = m_gui.getArrayManager();
       // The listener is registered only after all components are built, and dispose removes the
       // same listener.
       m_arrayManager.addComponentListener(this);
    }

	/**
	 * Initializes and arrange other components.
	 */
	private void initComponents() {
		setLayout(new BorderLayout());

		//top panels
		m_showBuildBox = new JCheckBox(TPDI18N.getString("SmSystemVersionPanel.label.showBuild"));
		m_showBuildBox.setBackground(SmGUI.PANEL_BACKGROUND);
		m_showBuildBox.setFocusPainted(false);
		Font font = m_showBuildBox.getFont();
		// The bold font keeps the check box's own face name and size, and the second check box
		// reuses this same base font.
		m_showBuildBox.setFont(TPDFontUtil.getFont(font.getFontName(), Font.BOLD, font.getSize()));
		m_showBuildBox.addItemListener(this);

		m_showAllVersionsBox = new JCheckBox(TPDI18N.getString("SmSystemVersionPanel.label.showAllversions"));
		m_showAllVersionsBox.setBackground(SmGUI.PANEL_BACKGROUND);
		m_showAllVersionsBox.setFocusPainted(false);
		m_showAllVersionsBox.setFont(TPDFontUtil.getFont(font.getFontName(), Font.BOLD, font.getSize()));
		m_showAllVersionsBox.addItemListener(this);

		TPDPanel topPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(m_showBuildBox);
		topPanel.add(m_showAllVersionsBox);

		//versions
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
		// The info box starts with the pairs for the initial box states; later changes go through
		// its updateData rather than a new info box.
		m_versionPanel = new TPDInfoBoxPanel(getVersionData(), "SmSystemVersionPanel.label.versions");
		mainPanel.add(topPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 10),	0, 0));
		mainPanel.add(m_versionPanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), 0, 0));

		// The left-aligned FlowLayout keeps mainPanel at its preferred size inside the scroll pane
		// instead of stretching it to the viewport.
		TPDPanel pane = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(mainPanel);
		add(new TPDScrollPane(pane), BorderLayout.CENTER);
	}

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
     */
    @Override
	public void dispose() {
    	// The listener is removed and the field nulled before super.dispose, so the array manager
    	// no longer refers to this panel while the rest is torn down.
    	if (m_arrayManager != null) {
    		m_arrayManager.removeComponentListener(this);
    	}
    	m_arrayManager = null;

    	super.dispose();

    	if (m_versionPanel != null) {
    		m_versionPanel.dispose();
    	}
    	m_versionPanel = null;

    	if (m_showBuildBox != null) {
    		m_showBuildBox.removeItemListener(this);
    	}
    	m_showBuildBox = null;
    }

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#loadData(com.zennoro.inform.data.base.TPDNotification)
	 */
	@Override
	public void loadData(TPDNotification changes) {
		// Instead of keeping the held object, the filter is replaced by the manager's current
		// object with the same UID, falling back to the disconnected filter object's UID; the cast
		// assumes that UID resolves to a TPDStorageArray, and setFilterObject then refreshes the
		// list.
		if (m_filterObject != null) {
			// update the selected resource to the most current data
			setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_disconnectedFilterObject.getUID()));
		}
	}

    /**
     * Builds one pair per component version, in the order the system returns them: the version
     * name is the label, and the value is toStringWithBuild(true) when the build box is checked,
     * otherwise toString().
     */
    private List<TPDNameValuePair> getVersionData() {
    	List<TPDNameValuePair> nvpsList = new ArrayList<TPDNameValuePair>();

    	TPDStorageArray system = (TPDStorageArray) m_filterObject;
    	// The state of the all-versions box decides which version list the system returns.
    	List<TPDBaseObject> compVersions = system.getCompVersions(m_showAllVersionsBox.isSelected());
    	boolean showBuild = m_showBuildBox.isSelected();

    	for (TPDBaseObject obj : compVersions) {
    		TPDVersion version = (TPDVersion)obj;
    		String ver = showBuild ? version.toStringWithBuild(true) : version.toString();
    		nvpsList.add(new TPDNameValuePair(version.getName(), ver, TPDColumnType.TEXT, false));
    	}

    	return nvpsList;
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
    	super.setFilterObject(filterObject);

    	// Each new filter object triggers a rebuild using the current check box states.
    	updateData();
    }

	@Override
    public void itemStateChanged(ItemEvent e) {
		// A toggle of either check box rebuilds the whole list; the event's source and state are
		// not examined.
		updateData();
    }

	private void updateData() {
    	// With no filter object nothing is rebuilt, and the last list stays on screen.
    	if (m_filterObject != null) {
    		m_versionPanel.updateData(getVersionData());
    	}
    }
}

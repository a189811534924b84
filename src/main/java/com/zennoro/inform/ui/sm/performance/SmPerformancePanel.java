/*
 * Hosts performance charts as closable tabs, one SmChartView per tab, and keeps
 * m_chartInfosByTabComponent in step with the tab components so each view maps to its SmChartInfo.
 * Open, save, new and edit actions arrive through tpdActionPerformed and create, rebuild or
 * persist charts in ".tpdchart" files. Closing a tab, closing the internal frame and exiting the
 * application each prompt to save changed charts through checkSave and saveChart. loadData checks
 * each plot's system and object against the array, provisioning and stats managers, and marks a
 * tab with an info icon when anything it plots is gone.
 */
package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmExitListener;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.performance.chart.SmChartView;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDCloseTabbedPane;
import com.zennoro.inform.util.TPDClientSidePersistence;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class SmPerformancePanel extends SmBasePanel implements ChangeListener, ContainerListener, SmExitListener {

	private static Logger m_logger = Logger.getLogger(SmPerformancePanel.class);

	/**
	 * Created in initComponents and set to null by dispose, which is why canExit and checkSaveAll
	 * test it for null first.
	 */
	private TPDCloseTabbedPane m_chartTab = null;
	/**
	 * Pre-incremented before each new-chart dialog, so the first new chart gets 1, the next 2, and
	 * so on.
	 */
	private int m_newDocCount = 0;

	/**
	 * Entries are added by newChartTab and updateChartTab and removed by componentRemoved and
	 * checkSaveAll. A component missing from the map is treated as having no chart.
	 */
	private HashMap<Component,SmChartInfo> m_chartInfosByTabComponent = new HashMap<Component,SmChartInfo>();
	
	/**
	 * These initializers run after the SmBasePanel constructor returns, so m_gui must already be
	 * set by then.
	 */
	TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();
	TPDProvisioningManagerIfc m_provManager = m_gui.getProvisioningManager();
	TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();

	public SmPerformancePanel(SmManagerPanel manager) {
		super(manager);
		// Actions must be registered before initComponents, because initComponents looks them up
		// with getAction to disable them.
		setActionsByGroupIDAndListener("action.performance", this);
        m_gui.updateMainMenuActions(m_actions);
		initComponents();
        
        // Add the listener
        m_arrayManager.addComponentListener(this);
        // Needs m_chartTab, so it must run after initComponents has created it.
        updateEditButton();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		
		if(m_chartTab == null) {
			// Removal is overridden so that closing a tab asks to save a changed chart first. When
			// checkSave returns false, the tab stays. Components with no map entry are removed
			// without a prompt.
			m_chartTab = new TPDCloseTabbedPane() {
				@Override
				public void remove(int index) {
					Component comp = m_chartTab.getComponentAt(index);
					SmChartInfo chartInfo = m_chartInfosByTabComponent.get(comp);
					if(chartInfo != null && !checkSave(chartInfo)) {
						return;
					}
					super.remove(index);
				}
				
				@Override
				public void remove(Component component) {
					SmChartInfo chartInfo = m_chartInfosByTabComponent.get(component);
					if(chartInfo != null && !checkSave(chartInfo)) {
						return;
					}
					super.remove(component);
				}
			};
			add(m_chartTab, BorderLayout.CENTER);
			// Selection changes drive the save button. Added and removed components drive the edit
			// button and clean up the map.
			m_chartTab.addChangeListener(this);
			m_chartTab.addContainerListener(this);
		}
		// No tab exists yet, so there is nothing to save or edit.
		getAction("performance.saveChart").setEnabled(false);
		getAction("performance.editChart").setEnabled(false);
		// The frame is disposed only when every tab has been saved or discarded. Cancelling any
		// prompt leaves the frame open.
		m_manager.getIFrame().addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				if(checkSaveAll()) {
					closeAndSelectNextFrame();
				}
			}
		});
		SmStorageManager.getFrame().addExitListener(this);
		
		// Disable export
		getManagerPanel().getIFrame().getToolBar().setExportEnabled(false);
	}
	
	/**
	 * Finds this frame among the desktop's frames and selects the one after it, wrapping to the
	 * first. For example, with frames [A, B, C] and this frame at C (index 2), A is selected.
	 */
	private void closeAndSelectNextFrame() {
		try {
			JInternalFrame frame = m_manager.getIFrame();
			JInternalFrame[] frames = m_manager.getIFrame().getDesktopPane().getAllFrames();
			JInternalFrame nextFrame = null;
			for(int i = 0; i < frames.length; i++) {
				if(frame == frames[i]) {
					if(i+1 == frames.length) {
						nextFrame = frames[0];
					}
					else {
						nextFrame = frames[i+1];
					}
					break;
				}
			}
			// Disposed before the next frame is selected. A veto from setSelected is only logged.
			m_manager.getIFrame().dispose();
			if(nextFrame != null) {
				nextFrame.setSelected(true);
			}
		}
		catch(PropertyVetoException ex) {
			m_logger.error(ex.getMessage());
		}
	}

	public void loadData(TPDNotification notif) {
		Component[] comps = m_chartTab.getComponents();
		// Fetched once and shared by all plots in this pass. A failed lookup yields null, which
		// makes every plot's system unavailable.
		List<TPDBaseObject> systems = getSystems();
		for(int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			boolean available = true;
			SmChartInfo chartInfo = m_chartInfosByTabComponent.get(comp);
			if(chartInfo == null) {
				return;
			}
			
			List<SmPlot> plots = chartInfo.getPlots();
			for(SmPlot plot : plots) {
				boolean systemAvail = isSystemAvailable(plot, systems);
				plot.setSystemAvailable(systemAvail);
				
				boolean objectAvail = isObjectAvailable(plot);
				plot.setObjectAvailable(objectAvail);
				
				// One missing system or object is enough to flag the whole tab.
				if(!systemAvail || !objectAvail) {
					available = false;
				}
			}
			// Uses the loop index as the tab index, so component order must match tab order.
			m_chartTab.setIconAt(i, available ? null : SmAppIcons.INFO);
			m_chartTab.repaint();
		}
	}

	public void dispose() {
		super.dispose();
		SmStorageManager.getFrame().removeExitListener(this);
		if (m_chartTab != null) {
			// Listeners are detached first, so componentRemoved does not run for the removals
			// below. The map is cleared afterwards instead.
			m_chartTab.removeChangeListener(this);
			m_chartTab.removeContainerListener(this);
			Component[] comps = m_chartTab.getComponents();
			for (Component comp : comps) {
				((SmChartView)comp).dispose();
				// Goes through the overridden remove, so a changed chart still in the map can
				// still raise the save prompt.
				m_chartTab.remove(comp);
			}
		}
		m_chartTab = null;
		if(m_chartInfosByTabComponent != null) m_chartInfosByTabComponent.clear();
		m_chartInfosByTabComponent = null;

		if (m_arrayManager != null) m_arrayManager.removeComponentListener(this);
		m_arrayManager = null;

		m_provManager = null;
		m_statsManager = null;
	}

	/**
	 * Returns null after reporting a TPDException, rather than throwing.
	 */
	private List<TPDBaseObject> getSystems() {
		List<TPDBaseObject> systems = null;
		try {
			systems = m_arrayManager.getAllArrays();
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return systems;
	}
	
	private boolean isSystemAvailable(SmPlot plot, List<TPDBaseObject> systems) {
		if(systems == null) {
			return false;
		}
		for(TPDBaseObject system : systems) {
			// Matches with sameObject against the plot's system, not by reference.
			if(system.sameObject(plot.getSystem())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A list plot object is available only when every item is. An empty list counts as available,
	 * and a null object is available via checkObjectAvailable.
	 */
	private boolean isObjectAvailable(SmPlot plot) {
		Object object = plot.getPlotObject();
		if(object instanceof List<?>) {
			List<?> items = (List<?>) object;
			for(Object item : items) {
				boolean available = checkObjectAvailable(plot, item);
				if(!available) {
					return false;
				}
			}
			return true;
		}
		return checkObjectAvailable(plot, object);
	}
	
	/**
	 * Fetches the current list of objects of the same kind and looks for a sameObject match.
	 * Disks, FC ports, iSCSI ports and nodes come from the storage array looked up by UID; when
	 * that lookup returns null the object counts as missing. LDs, volumes and VLUNs come from the
	 * provisioning manager. Any other TPDBaseObject subtype returns false.
	 */
	private boolean checkObjectAvailable(SmPlot plot, Object object) {
		if(object == null) {
			return true;
		}
		try {
			if(object instanceof TPDBaseObject) {
				List<TPDBaseObject> items = null;
				if(object instanceof TPDSystemDisk) {
					TPDBaseObject system = m_arrayManager.getObject(plot.getSystem().getUID());
					if(system != null) {
						items = ((TPDStorageArray)system).getDisks();
					}
				}
				else if(object instanceof TPDLd) {
					items = m_provManager.getLds(plot.getSystem());
				}
				else if(object instanceof TPDVolume) {
					items = m_provManager.getVolumes(plot.getSystem());
				}
				else if(object instanceof TPDVlun) {
					items = m_provManager.getVluns(plot.getSystem());
				}
				else if(object instanceof TPDFCPort) {
					TPDBaseObject system = m_arrayManager.getObject(plot.getSystem().getUID());
					if(system != null) {
						items = ((TPDStorageArray)system).getFCPorts();
					}
				}
				else if(object instanceof TPDISCSIPort) {
					TPDBaseObject system = m_arrayManager.getObject(plot.getSystem().getUID());
					if(system != null) {
						items = ((TPDStorageArray)system).getISCSIPorts();
					}
				}
				else if(object instanceof TPDControllerNode) {
					TPDBaseObject system = m_arrayManager.getObject(plot.getSystem().getUID());
					if(system != null) {
						items = ((TPDStorageArray)system).getNodes();
					}
				}
				if(items != null) {
					for(TPDBaseObject item : items) {
						if(item.sameObject((TPDBaseObject)object)) {
							return true;
						}
					}
				}
				return false;
			}
			else if(object instanceof TPDNodeXcbQueue) {
				// XCB queues are compared with equals and looked up through the plot's category,
				// which must be a TPDControllerNode or the cast fails.
				List<TPDNodeXcbQueue> items = m_statsManager.getXcbQueues((TPDControllerNode)plot.getCategory());
				if(items != null) {
					for(TPDNodeXcbQueue item : items) {
						if(item.equals(object)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		catch(TPDException e) {
			// A failed lookup is reported, and the object is then treated as unavailable.
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return false;
	}
	
	private SmChartView newChart(SmChartInfo chartInfo) {
		SmChartView chartView = new SmChartView(chartInfo);
		SmChart chart = chartView.getChart();
		List<SmPlot> plots = chartInfo.getPlots();
		List<TPDBaseObject> systems = getSystems();
		for(SmPlot plot : plots) {
			// Availability flags are set before each plot becomes a series, so the new chart
			// starts with current flags.
			plot.setSystemAvailable(isSystemAvailable(plot, systems));
			plot.setObjectAvailable(isObjectAvailable(plot));
			chart.addSeries(plot);
		}
		return chartView;
	}

	private void newChartTab(SmChartInfo chartInfo) {
		SmChartView chartView = newChart(chartInfo);
		// The map entry must exist before addTab, because adding the first tab fires stateChanged,
		// and updateSaveButton reads the map.
		m_chartInfosByTabComponent.put(chartView, chartInfo);
		m_chartTab.addTab(getTabName(chartInfo), null, chartView, chartInfo.getDescription());
		m_chartTab.setSelectedComponent(chartView);
		// The new view was just selected, so the selected index is its tab.
		m_chartTab.setIconAt(m_chartTab.getSelectedIndex(), chartInfo.isAvailable() ? null : SmAppIcons.INFO);
		m_chartTab.repaint();
	}
	
	/**
	 * Vetoes application exit on Cancel. It first brings this frame forward and selects the
	 * changed tab so the user sees it. OK allows exit at once without checking the remaining tabs.
	 * Any other answer moves on to the next changed tab.
	 */
	public boolean canExit() {
		if(m_chartTab == null) {
			return true;
		}
		Component[] tabs = m_chartTab.getComponents();
		for(Component tab : tabs) {
			SmChartInfo chartInfo = m_chartInfosByTabComponent.get(tab);
			if(chartInfo != null && chartInfo.isChanged()) {
				int result = 1;
				TPDMessageDialog dlg = new TPDMessageDialog(this, "smChartConfigDialog.message.exitApp", "smChartConfigDialog.title");
				result = dlg.showConfirmDialog();
				if(result == 1) { // Cancel
					try {
						m_manager.getIFrame().setSelected(true);
					}
					catch(PropertyVetoException e) {}
					m_chartTab.setSelectedComponent(tab);
					return false;
				}
				else if(result == 0) { // OK
					return true;
				}
				// No - continue checking for changes.
			}
		}
		return true;
	}
	
	/**
	 * Walks the tabs from last to first. A refusal stops there, leaving the earlier tabs open
	 * while the later ones are already closed. A tab with no chart info also stops the loop,
	 * because checkSave returns false for null.
	 */
	private boolean checkSaveAll() {
		if(m_chartTab == null) {
			return true;
		}
		Component[] tabs = m_chartTab.getComponents();
		for(int i = tabs.length-1; i >= 0; i--) {
			SmChartView tab = (SmChartView) tabs[i];
			SmChartInfo chartInfo = m_chartInfosByTabComponent.get(tab);
			if(!checkSave(chartInfo)) {
				return false;
			}
			tab.dispose();
			// The map entry is dropped before removal, so the overridden remove does not prompt
			// again and componentRemoved does not dispose the chart a second time.
			m_chartInfosByTabComponent.remove(tab);
			m_chartTab.remove(tab);
		}
		return true;
	}

	private boolean checkSave(SmChartInfo chartInfo) {
		if(chartInfo == null) {
			return false;
		}
		// Starts as 1, which is JOptionPane.NO_OPTION. An unchanged chart therefore skips the
		// prompt and returns true. A closed dialog (-1) or Cancel keeps the chart, and Yes returns
		// whatever saveChart returns.
		int result = 1;
		if(chartInfo.isChanged()) {
			TPDMessageDialog dlg = new TPDMessageDialog(this, "smChartConfigDialog.title", "smChartConfigDialog.message.chartChanged", chartInfo.getName());
			result = dlg.showConfirmDialog(true);
		}
		if(result == JOptionPane.CANCEL_OPTION || result == -1) {
			return false;
		}
		else if(result == JOptionPane.YES_OPTION) { // Yes
			return saveChart(chartInfo);
		}
		else if(result == JOptionPane.NO_OPTION) { // No
			return true;
		}
		return true;
	}

	/**
	 * Opens a save chooser preset to the chart's default file. If the chosen file exists, an
	 * overwrite prompt appears. OK writes the file, No reopens the chooser through recursion, and
	 * anything else saves nothing. Cancelling the chooser returns false.
	 */
	private boolean saveChart(SmChartInfo chartInfo) {
		JFileChooser fc = new SmChartFileDialog(JFileChooser.SAVE_DIALOG);
		File file = TPDClientSidePersistence.getChartFile(chartInfo.getName());
		fc.setSelectedFile(file);
		int result = JOptionPane.OK_OPTION;
		int fcResult = fc.showSaveDialog(this);

		if (fcResult == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			if (file.exists()) {
				TPDMessageDialog dlg = new TPDMessageDialog(this, "smChartFileDialog.title.saveChart", "common.message.fileExists", file.getName());
				result = dlg.showConfirmDialog();
			}
			if (result == JOptionPane.OK_OPTION) {
				String name = file.getName();
				// The chooser guarantees the suffix in save mode, so indexOf finds it. For
				// example, typing "cpu" yields "cpu.tpdchart", and the chart is renamed "cpu".
				chartInfo.setName(name.substring(0, name.indexOf(".tpdchart")));
				TPDPreferences.set(file, chartInfo);
				chartInfo.setChangedState(false);
			}
			else if (result == JOptionPane.NO_OPTION) {
				return saveChart(chartInfo);
			}
			// A dismissed overwrite prompt writes nothing, so the chart is not saved.
			return result == JOptionPane.OK_OPTION;
		}
		return false;
	}

	private String getTabName(SmChartInfo chartInfo) {
		String tabName = chartInfo.getName();
		// Marks unsaved charts; a changed chart named "cpu" shows as "cpu *".
		if(chartInfo.isChanged()) {
			tabName = tabName + " *";
		}
		return tabName;
	}
	
	/**
	 * Works on the selected tab, which is the one the edit action took its old chart info from.
	 * With an unchanged polling interval, the existing view is kept and only its series are
	 * changed. Otherwise a new view replaces it. Either way the final put maps the tab's current
	 * view to the new info.
	 */
	private void updateChartTab(SmChartInfo oldChartInfo, SmChartInfo chartInfo) {
		int index = m_chartTab.getSelectedIndex();
		m_chartTab.setTitleAt(index, getTabName(chartInfo));
		SmChartView view = (SmChartView) m_chartTab.getComponentAt(index);
		if(chartInfo.getPollingInterval() == oldChartInfo.getPollingInterval()) {
			SmChart chart = view.getChart();
			List<SmPlot> plots = chartInfo.getPlots();
			// Copied into a set so that removeSeries does not change the collection being
			// iterated.
			Set<SmPlot> existingPlots = new HashSet<SmPlot>(chart.getPlots());
			for(SmPlot plot : existingPlots) {
				if(!plots.contains(plot)) {
					chart.removeSeries(plot);
				}
			}
			List<TPDBaseObject> systems = getSystems();
			for(SmPlot plot : plots) {
				// Plots that already have a series are left as they are. Only new plots get fresh
				// availability flags.
				if(chart.getSeries(plot) == null) {
					plot.setSystemAvailable(isSystemAvailable(plot, systems));
					plot.setObjectAvailable(isObjectAvailable(plot));
					chart.addSeries(plot);
				}
			}
		}
		else {
			view = newChart(chartInfo);
			m_chartTab.setComponentAt(index, view);
		}
		m_chartInfosByTabComponent.put(view, chartInfo);
	}
	
	public boolean isDataAvailable() {
		// Uses this callback to refresh the edit and export state whenever data availability is
		// queried.
		boolean result = super.isDataAvailable();
		updateEditButton();
		return result;
	}

	private void updateEditButton() {
		// Editing and export are enabled only while at least one chart tab exists.
		boolean enabled = m_chartTab.getComponentCount() > 0;
		getAction("performance.editChart").setEnabled(enabled);
		getManagerPanel().getIFrame().getToolBar().setExportEnabled(enabled);
	}
	
	private void updateSaveButton() {
		Component comp = m_chartTab.getSelectedComponent();
		SmChartInfo chartInfo = m_chartInfosByTabComponent.get(comp);
		// With no selected tab, the map lookup returns null and saving stays disabled.
		getAction("performance.saveChart").setEnabled(chartInfo != null && chartInfo.isChanged());
	}
	
	//=========================================================================
	// ChangeListener
	//=========================================================================
	public void stateChanged(ChangeEvent e) {
		updateSaveButton();
	}
	
	//=========================================================================
	// ContainerListener
	//=========================================================================
	public void componentAdded(ContainerEvent e) {
		updateEditButton();
	}

	public void componentRemoved(ContainerEvent e) {
		Component comp = e.getChild();
		// Disposes the chart only when the map still held an entry. Paths that clean up on their
		// own (checkSaveAll, dispose) remove the entry or the listener first.
		SmChartInfo chartInfo = m_chartInfosByTabComponent.remove(comp);
		if(chartInfo != null) {
			((SmChartView)comp).getChart().dispose();
		}
		updateEditButton();
	}
	
	//=========================================================================
	// TPDActionListener
	//=========================================================================
	public void tpdActionPerformed(ActionEvent e) {
		if ("performance.openChart".equals(e.getActionCommand())) {
			// Open mode allows several files. Each invalid file shows its own error and the loop
			// continues. All unavailable charts share a single notice shown after the loop.
			JFileChooser fc = new SmChartFileDialog(JFileChooser.OPEN_DIALOG);
			int result = fc.showOpenDialog(this);
			List<SmChartInfo> warningCharts = new ArrayList<SmChartInfo>();
			File[] files = fc.getSelectedFiles();
			if (result == JFileChooser.APPROVE_OPTION) {
				for(File file : files) {
					Object obj = TPDPreferences.get(file);
					if(!(obj instanceof SmChartInfo)) {
						TPDMessageDialog dlg = new TPDMessageDialog(this, "smChartFileDialog.title.openChart",
								"smChartFileDialog.message.invalidChartFile", file.getName());
						dlg.showErrorDialog();
					}
					else {
						SmChartInfo chartInfo = (SmChartInfo) obj;
						newChartTab(chartInfo);
						if(!chartInfo.isAvailable()) {
							warningCharts.add(chartInfo);
						}
					}
				}
				if(!warningCharts.isEmpty()) {
					TPDMessageDialog dlg = new TPDMessageDialog(this, "smPerformancePanel.message.unavailable", "smPerformancePanel.title");
					dlg.showInformationDialog();
				}
			}
		}
		else if ("performance.saveChart".equals(e.getActionCommand())) {
			Component comp = m_chartTab.getSelectedComponent();
			SmChartInfo chartInfo = m_chartInfosByTabComponent.get(comp);
			// After saving, the tab title is rebuilt so the " *" marker disappears.
			if(saveChart(chartInfo)) {
				chartInfo.setChangedState(false);
				m_chartTab.setTitleAt(m_chartTab.getSelectedIndex(), getTabName(chartInfo));
			}
		}
		else if ("performance.newChart".equals(e.getActionCommand())) {
			SmChartConfigDialog dlg = new SmChartConfigDialog(++m_newDocCount);
			TPDDialog.showDialog(dlg);
			SmChartInfo chartInfo = dlg.getChartInfo();
			// A null result adds no tab, though the counter has already advanced.
			if(chartInfo != null) {
				newChartTab(chartInfo);
			}
		}
		else if ("performance.editChart".equals(e.getActionCommand())) {
			Component comp = m_chartTab.getSelectedComponent();
			SmChartInfo oldChartInfo = m_chartInfosByTabComponent.get(comp);
			SmChartConfigDialog dlg = new SmChartConfigDialog(oldChartInfo);
			TPDDialog.showDialog(dlg);
			SmChartInfo newChartInfo = dlg.getChartInfo();
			if(newChartInfo != null) {
				updateChartTab(oldChartInfo, newChartInfo);
				updateSaveButton();
			}
		}
	}
	
	//=========================================================================
	// SmChartFileDialog
	//=========================================================================
	private class SmChartFileDialog extends JFileChooser {
		public SmChartFileDialog(int mode) {
			super(TPDClientSidePersistence.getChartDirectory());
			setDialogType(mode);
			if(mode == JFileChooser.OPEN_DIALOG) {
				setDialogTitle(TPDI18N.getString("smChartFileDialog.title.openChart"));
			}
			else if(mode == JFileChooser.SAVE_DIALOG) {
				setDialogTitle(TPDI18N.getString("smChartFileDialog.title.saveChart"));
			}
			setFileSelectionMode(JFileChooser.FILES_ONLY);
			setMultiSelectionEnabled(JFileChooser.SAVE_DIALOG != mode);
			setFileFilter(new FileNameExtensionFilter(TPDI18N.format("smChartFileDialog.fileFilter", ".tpdchart"), "tpdchart"));
		}
		
		public File getSelectedFile() {
			File file = super.getSelectedFile();
			// In save mode, the suffix is appended when missing; "cpu" in directory d becomes
			// d/cpu.tpdchart.
			if(getDialogType() == JFileChooser.SAVE_DIALOG) {
				String name = file.getName();
				if(!name.endsWith(".tpdchart")) {
					name = name + ".tpdchart";
					file = new File(file.getParent(), name);
				}
			}
			return file; 
		}
	}
}

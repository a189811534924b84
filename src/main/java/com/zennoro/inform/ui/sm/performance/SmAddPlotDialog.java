/*
 * A modal dialog where the user picks a storage system, a category (a plot category or one of the
 * system's controller nodes), objects from a table, a y-axis, a type, a color and a reference
 * point, and turns those choices into SmPlot entries for the owning chart configuration dialog.
 * createDialogComponent builds the widgets and fills them once through initData. After that, item
 * events cascade in a fixed order: the system drives the category list, the category drives the
 * object table, and the y-axis drives the type combo. Both the Add button and OK run createPlots
 * and then postCreatePlots. Plots collect in m_plots between those two calls, and postCreatePlots
 * hands them to the parent, which allows at most 10 plots in total.
 */
package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDDevicePos;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotLdsTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotNodeXcbQueuesTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotNodesTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotPdsTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotPortsTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotVVsTableModel;
import com.zennoro.inform.ui.sm.performance.objectmodel.SmPlotVlunsTableModel;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.button.TPDColorChooserButton;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmAddPlotDialog
	extends TPDDialog
	implements ItemListener, ActionListener {

	private static Logger m_logger = Logger.getLogger(SmAddPlotDialog.class);

	private TPDComboBox		m_systemCombo;
	private TPDComboBox		m_categoryCombo;
	private TPDComboBox		m_yAxisCombo;
	private TPDComboBox		m_typeCombo;
	private JCheckBox		m_all;
	private JCheckBox		m_aggregate;
	private JCheckBox		m_individual;
	private TPDTable		m_objectTable;
	private TPDColorChooserButton	m_colorButton;
	private TPDButton		m_addButton;
	private JRadioButton	m_fromStart;
	private JRadioButton	m_fromPrev;
	private JRadioButton	m_fromReset;
	private TPDRadioButtonPanel	m_refPanel;
	
	private List<SmPlot>	m_plots;
	private SmChartConfigDialog		m_parent;
	private JPanel			m_dialogPanel;
	/**
	 * Set by createPlots when the per-object loop stops at the 10-plot limit; read and reset by
	 * postCreatePlots to choose the "plots discarded" confirmation path.
	 */
	private boolean			m_plotsDiscarded;
	
	/**
	 * Holds the previous selection of the matching combo while it is cleared and refilled, so the
	 * same entry can be reselected if it is still offered.
	 */
	private Object			m_selectedCategory;
	private Object			m_selectedYAxis;
	private Object			m_selectedYAxisType;
	
	/**
	 * Both managers are read from the shared GUI when the instance fields initialize;
	 * initObjectTable uses them to load LDs, volumes, VLUNs and XCB queues.
	 */
	private TPDProvisioningManagerIfc m_provManager = m_gui.getProvisioningManager();
	private TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();
	
	private static final Dimension		SIZE = new Dimension(700, 500);
	
	/**
	 * The chart config dialog is passed as the superclass user object; createDialogComponent casts
	 * m_userObject back to it as m_parent.
	 */
	public SmAddPlotDialog(SmChartConfigDialog chartConfigDlg) {
		super(SmGUI.getInstance(), "smAddPlotDialog.title", true, chartConfigDlg);
	}
	
	/**
	 * One fixed preferred size is shared by all four combos, so long entries do not widen the
	 * layout.
	 */
	private Dimension PREFERED_CB_SIZE = new Dimension(150, 20);
	@Override
	protected JPanel createDialogComponent() {
		// m_parent must be set before initData runs, because initColor and updateOKButton read the
		// parent's colors and plot count.
		m_parent = (SmChartConfigDialog) m_userObject;
		
		m_dialogPanel = new JPanel();
		m_dialogPanel.setLayout(new BorderLayout());

		// top panel
		m_systemCombo = new TPDComboBox() {
			@Override
			public Dimension getPreferredSize() {
				return PREFERED_CB_SIZE;
			}
		};
		m_systemCombo.setRenderer(new SmSystemNameListRenderer());
		
		m_categoryCombo = new TPDComboBox() {
			@Override
			public Dimension getPreferredSize() {
				return PREFERED_CB_SIZE;
			}
		};
		m_categoryCombo.setRenderer(new CategoryListRenderer());

		// middle panel
		m_all = new JCheckBox(TPDI18N.getString("smAddPlotDialog.label.all"));
		
		//add table dummy model, which would be replaced when correct system and category 
		//combo is triggered
		m_objectTable = new TPDTable(new TPDTableModel(new SmPlotPdsTableModel(null)));
		m_objectTable.setPopupEnabled(false);
		m_objectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		m_aggregate = new JCheckBox(TPDI18N.getString("smAddPlotDialog.label.aggregate"));
		m_individual = new JCheckBox(TPDI18N.getString("smAddPlotDialog.label.individual"));
		
		// bottom panel
		m_yAxisCombo = new TPDComboBox() {
            @Override
            public Dimension getPreferredSize() {
                return PREFERED_CB_SIZE;
            }
        };
		m_typeCombo = new TPDComboBox() {
            @Override
            public Dimension getPreferredSize() {
                return PREFERED_CB_SIZE;
            }
        };
		// The color button starts from the parent's default palette; initColor later moves it to
		// the first color the parent still has free.
		m_colorButton = new TPDColorChooserButton(SmChartConfigDialog.DEFAULT_COLORS);

		m_addButton = new TPDButton("common.button.add");
		
		// Radio labels come from the enum's toString; createPlots maps the selected label back
		// through valueOfDisplayName, so the two must stay consistent.
		m_fromStart = new JRadioButton(SmPlotReference.FROM_START.toString());
		m_fromPrev = new JRadioButton(SmPlotReference.FROM_PREVIOUS.toString());
		m_fromReset = new JRadioButton(SmPlotReference.FROM_RESET.toString());
		m_refPanel = new TPDRadioButtonPanel(
			new JRadioButton[]{m_fromStart, m_fromPrev, m_fromReset}, 
			SwingConstants.HORIZONTAL, 
			"chart.label.referencePoint",
			0);
		
		
		// Layout top, middle, and bottom panels into dialog
		JPanel sysCatPanel = new TPDComponentPanel(null,
			new JComponent[][]{
				{new JLabel(TPDI18N.getString("common.label.system")), m_systemCombo},
				{new JLabel(TPDI18N.getString("chart.label.category")), m_categoryCombo},
			});
		
		JPanel yAxisTypeColorPanel = new TPDComponentPanel(null,
			new JComponent[][]{
				{new JLabel(TPDI18N.getString("chart.label.yAxis")), m_yAxisCombo,
				 new JLabel(TPDI18N.getString("common.label.type")), m_typeCombo,
				 new JLabel(TPDI18N.getString("chart.label.color")), m_colorButton},
			},
			null,
			GridBagConstraints.LINE_START,
			GridBagConstraints.HORIZONTAL,
			0, 5, 0,
			3,
			false,
			false,
			null
			);
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel temp = new JPanel(new BorderLayout());
		temp.add(yAxisTypeColorPanel, BorderLayout.WEST);
		bottomPanel.add(temp, BorderLayout.NORTH);
		bottomPanel.add(m_refPanel, BorderLayout.CENTER);
		JPanel addButtonPanel = new TPDButtonPanel(new JButton[]{m_addButton}, 0, false);
		addButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		bottomPanel.add(addButtonPanel, BorderLayout.SOUTH);

		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(sysCatPanel);
		m_dialogPanel.add(topPanel, BorderLayout.NORTH);
		// The centre slot holds the object table panel; initObjectTable finds it again through
		// BorderLayout.CENTER and swaps it whenever the table is rebuilt.
		m_dialogPanel.add(createNewTablePanel(), BorderLayout.CENTER);
		
		m_dialogPanel.add(bottomPanel, BorderLayout.SOUTH);

		// Data is loaded before the listeners are attached, so the automatic selection made in
		// initSystemCombo fires no itemStateChanged; initSystemCombo fills the dependent widgets
		// directly for that reason.
		initData();
		m_all.addItemListener(this);
		m_systemCombo.addItemListener(this);
		m_categoryCombo.addItemListener(this);
		m_yAxisCombo.addItemListener(this);
		m_typeCombo.addItemListener(this);
		m_colorButton.addItemListener(this);
		m_addButton.addActionListener(this);
		// Add and OK both start disabled; updateOKButton enables them together only once every
		// required choice has been made.
		m_okButton.setEnabled(false);
		m_plotsDiscarded = false;
		updateRefPanel();

		updateOKButton();
		
		return m_dialogPanel;
	}
	
	/**
	 * Wraps the current m_objectTable together with the shared "all", aggregate and individual
	 * checkboxes. It is called again for every new table, so each rebuilt table gets its own
	 * selection listener, and the checkboxes move into the new panel.
	 */
	private JPanel createNewTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		SmTableActionsPanel tablePanel = new SmTableActionsPanel(m_objectTable);
		
		panel.add(m_all, BorderLayout.NORTH);
		panel.add(tablePanel, BorderLayout.CENTER);
		JPanel checkboxPanel = new JPanel(new BorderLayout());
		checkboxPanel.add(m_aggregate, BorderLayout.NORTH);
		checkboxPanel.add(m_individual, BorderLayout.CENTER);
		panel.add(checkboxPanel, BorderLayout.SOUTH);

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 5, 5, 5),
				TPDBorderUtil.createTitledBorder("chart.label.objects")));
		
		tablePanel.setBackground(null);
		
		m_objectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Selecting any row clears "all", because "all" and an explicit selection exclude
				// each other; the listener on m_all clears the table selection in the other
				// direction.
				if(m_objectTable.getSelectedRow() != -1) {
					m_all.setSelected(false);
				}
				updateOKButton();
				updateCheckBoxes();
			}		
		});
		
		return panel;
	}
	
	/**
	 * The superclass dispose runs first. Listeners are then detached and references dropped so the
	 * closed dialog holds no widgets, plots, parent or managers.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (m_systemCombo != null) {
			m_systemCombo.removeItemListener(this);
		}
		m_systemCombo = null;
		if (m_categoryCombo != null) {
			m_categoryCombo.removeItemListener(this);
		}
		m_categoryCombo = null;
		if (m_yAxisCombo != null) {
			m_yAxisCombo.removeItemListener(this);
		}
		m_yAxisCombo = null;
		if (m_typeCombo != null) {
			m_typeCombo.removeItemListener(this);
		}
		m_typeCombo = null;
		if (m_all != null) {
			m_all.removeItemListener(this);
		}
		m_all = null;
		m_aggregate = null;
		m_individual = null;
		if (m_objectTable != null) {
			m_objectTable.dispose();
		}
		m_objectTable = null;
		if (m_colorButton != null) {
			m_colorButton.removeItemListener(this);
		}
		m_colorButton = null;
		if (m_addButton != null) {
			m_addButton.removeActionListener(this);
		}
		m_addButton = null;
		
		m_fromStart = null;
		m_fromPrev = null;
		m_fromReset = null;
		m_refPanel = null;
		
		if (m_plots != null) {
			m_plots.clear();
		}
		m_plots = null;
		m_parent = null;
		m_dialogPanel = null;
		m_selectedCategory = null;
		m_selectedYAxis = null;
		m_selectedYAxisType = null;
		
		m_provManager = null;
		m_statsManager = null;

	}

	@Override
	public Dimension getPreferredSize() {
		return SIZE;
	}
	
	private void initData() {
		initSystemCombo();
	}
	
	/**
	 * If loading the arrays fails, the exception handler reports it and the combo stays empty.
	 * With exactly one system it is selected and the category, table, y-axis and color are filled
	 * directly. Otherwise no system is selected and the user's choice drives the rest through
	 * itemStateChanged.
	 */
	private void initSystemCombo() {
		List<TPDBaseObject> systems = null;
		try {
			systems = m_gui.getArrayManager().getAllArrays();
		} catch (TPDException e) {
			m_gui.getExceptionHandler().handleTPDException(m_logger, e, "smAddPlotDialog.title");
		}
		if (systems != null) {
			for (TPDBaseObject system : systems) {
				m_systemCombo.addItem(system);
			}
		}
		
		if (systems != null && systems.size() == 1) {
			m_systemCombo.setSelectedIndex(0);
			initCategoryCombo();
			initObjectTable();
			initYAxisCombo();
			initColor();
		} else {
			m_systemCombo.setSelectedIndex(-1);
		}
	}
	
	/**
	 * The list mixes SmPlotCategory values with the selected system's node objects;
	 * initObjectTable, initYAxisCombo and the renderer tell them apart with instanceof.
	 */
	private void initCategoryCombo() {
		m_selectedCategory = m_categoryCombo.getSelectedItem();
		m_categoryCombo.removeAllItems();
		
		for (SmPlotCategory category : SmPlotCategory.values()) {
			m_categoryCombo.addItem(category);
		}
		
		// The cast assumes a system is selected; callers reach this only after checking the
		// selected index or auto-selecting the single system.
		TPDStorageArray system = (TPDStorageArray) m_systemCombo.getSelectedItem();

		List<TPDBaseObject> nodes = system.getNodes();
		for (TPDBaseObject node : nodes) {
			m_categoryCombo.addItem(node);
		}
		
		if (m_selectedCategory != null) {
			m_categoryCombo.setSelectedItem(m_selectedCategory);
		}
	}
	
	/**
	 * Builds a new table for the selected category and installs it in place of the old one, which
	 * is disposed at the end. Plot categories get a table of that object type. A controller node
	 * gets a single-selection table of its XCB queues. If no system is selected the method returns
	 * before anything is replaced.
	 */
	private void initObjectTable() {
		TPDStorageArray system = (TPDStorageArray) m_systemCombo.getSelectedItem();
		Object catValue = m_categoryCombo.getSelectedItem();
		SmPlotCategory category = null;
		
		TPDTable oldTable = m_objectTable;
		if (catValue instanceof SmPlotCategory) {
			category = (SmPlotCategory) catValue;
			if (system == null || category == null) {
				return;
			}
			
			List<TPDBaseObject> items = null;
			
			try {
				if (SmPlotCategory.PD.equals(category)) {
					items = system.getDisks();
					int count = items.size();
					// Iterates backwards so removing an entry does not shift entries not yet
					// visited; disks whose system ID is -1 are left out of the table.
					for (int i=count-1; i >=0; i--) {
						TPDSystemDisk disk = (TPDSystemDisk) items.get(i);
						
						if (disk.getSystemID() == -1) {
							items.remove(i);
						} 
					}
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotPdsTableModel(items)));
					
				} else if (SmPlotCategory.LD.equals(category)) {
					items = m_provManager.getLds(system);
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotLdsTableModel(items)));
					
				} else if (SmPlotCategory.VV.equals(category)) {
					items = m_provManager.getVolumes(system);
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotVVsTableModel(items)));
					
				} else if (SmPlotCategory.VLUN.equals(category)) {
					items = m_provManager.getVluns(system);
					if (items != null) {
						int size = items.size();
						// Same backward removal, here dropping inactive VLUNs; a null list is
						// passed to the table model unchanged.
						for (int i=size-1; i >=0; i--) {
							if (!((TPDVlun) items.get(i)).getActive()) {
								items.remove(i);
							}
						}
					}
					
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotVlunsTableModel(items)));
				} else if (SmPlotCategory.PORT.equals(category)) {
					// PORT lists Fibre Channel ports with at least one connected device, plus
					// iSCSI ports whose actual state reads "Ready". ISCSI below lists every iSCSI
					// port, and ISCSI_SESSION only the ready ones.
					List<TPDBaseObject> ports = system.getFCPorts();
					items = new ArrayList<TPDBaseObject>();
					for (int i = 0; i < ports.size(); i++) {
						TPDFCPort port = (TPDFCPort)ports.get(i);
						TPDDevicePos[] connectedTo = port.getConnectedTo();
						if (connectedTo != null && connectedTo.length > 0) {
							items.add(port);
						}
					}
					// add ready iSCSI ports
					ports = system.getISCSIPorts();
					for (int i = 0; i < ports.size(); i++) {
						TPDISCSIPort port = (TPDISCSIPort)ports.get(i);
						TPDComponentState state = port.getState();
						if (state != null && 
								"Ready".equals(state.getActual().getDescription())) {
							items.add(port);
						}
					}
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotPortsTableModel(items)));
				} else if (SmPlotCategory.ISCSI.equals(category)) {
					List<TPDBaseObject> ports = system.getISCSIPorts();
					items = new ArrayList<TPDBaseObject>();
					for (int i = 0; i < ports.size(); i++) {
						TPDISCSIPort port = (TPDISCSIPort)ports.get(i);
						items.add(port);
					}
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotPortsTableModel(items)));
				} else if(SmPlotCategory.ISCSI_SESSION.equals(category)) {
					List<TPDBaseObject> ports = system.getISCSIPorts();
					items = new ArrayList<TPDBaseObject>();
					for (int i = 0; i < ports.size(); i++) {
						TPDISCSIPort port = (TPDISCSIPort)ports.get(i);
						TPDComponentState state = port.getState();
						if (state != null && 
								"Ready".equals(state.getActual().getDescription())) {
							items.add(port);
						}
					}
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotPortsTableModel(items)));
				} else if (SmPlotCategory.CMP_NODE.equals(category)) {
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotNodesTableModel(system)));
				} else if (SmPlotCategory.CMP_VV.equals(category)) {
					items = m_provManager.getVolumes(system);
					m_objectTable = new TPDTable(new TPDTableModel(new SmPlotVVsTableModel(items)));
				}
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, "smAddPlotDialog.title");
			} 
			
			// The comparison categories allow one object only. Single selection mode also turns
			// off "all" below and both plot-mode checkboxes in updateCheckBoxes.
			if (SmPlotCategory.CMP_NODE.equals(category) || SmPlotCategory.CMP_VV.equals(category) ) {
				m_objectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
			}
		} else if (catValue instanceof TPDControllerNode) {
			try {
				List<TPDNodeXcbQueue> items = m_statsManager.getXcbQueues((TPDControllerNode)catValue);
				m_objectTable = new TPDTable(new TPDTableModel(new SmPlotNodeXcbQueuesTableModel(items)));
				m_objectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, "smAddPlotDialog.title");
			}
		}
		
		// Replaces the centre panel so the new table, with its own selection listener, is shown;
		// revalidate makes the layout pick up the change.
		BorderLayout layout = (BorderLayout) m_dialogPanel.getLayout();
		Component comp = layout.getLayoutComponent(BorderLayout.CENTER);
		m_dialogPanel.remove(comp);
		m_dialogPanel.add(createNewTablePanel(), BorderLayout.CENTER);

		m_dialogPanel.revalidate();
		
		m_all.setSelected(false);
		// "All" is offered only for plot categories that allow multiple selection, not for
		// comparison categories or controller nodes.
		m_all.setEnabled(catValue instanceof SmPlotCategory 
					&& !SmPlotCategory.CMP_NODE.equals(category)
						&& !SmPlotCategory.CMP_VV.equals(category));
		updateCheckBoxes();
		
		m_objectTable.setPopupEnabled(false);
		
		oldTable.dispose();
	}
	
	/**
	 * Refills the y-axis list for the current category and reselects the previous axis when
	 * possible. Controller nodes always get the same three XCB axes. It always ends by rebuilding
	 * the type combo, because the types depend on the axis.
	 */
	private void initYAxisCombo() {
		m_selectedYAxis = m_yAxisCombo.getSelectedItem();
		m_yAxisCombo.removeAllItems();
		
		Object catValue = m_categoryCombo.getSelectedItem();
		if (catValue instanceof SmPlotCategory) {
			SmPlotCategory category = (SmPlotCategory) catValue;
			
			SmPlotYAxis[] items = category.getYAxis();
			m_yAxisCombo.removeAllItems();
			if (items != null) {
				for (SmPlotYAxis item : items) {
					m_yAxisCombo.addItem(item);
				}
			}
		} else if (catValue instanceof TPDControllerNode) {
			m_yAxisCombo.addItem(SmPlotYAxis.XCB_SENT_PER_SEC);
			m_yAxisCombo.addItem(SmPlotYAxis.KB_PER_SEC);
			m_yAxisCombo.addItem(SmPlotYAxis.XCB_SIZE);
		}
		
		
		if (m_selectedYAxis != null) {
			m_yAxisCombo.setSelectedItem(m_selectedYAxis);
		}
		initYAxisTypeCombo();
	}
	
	/**
	 * Type choices come from the selected y-axis. The combo is disabled for controller nodes even
	 * though it can still hold entries. The previous type is restored when one was selected;
	 * otherwise the first entry is chosen, so an axis with two types and no prior choice ends up
	 * on the first.
	 */
	private void initYAxisTypeCombo() {
		
		m_selectedYAxisType = m_typeCombo.getSelectedItem();
		m_typeCombo.removeAllItems();

		Object catValue = m_categoryCombo.getSelectedItem();
		m_typeCombo.setEnabled(catValue instanceof SmPlotCategory);		
		
		Object yAxisValue = m_yAxisCombo.getSelectedItem();
		if (yAxisValue != null) {
			SmPlotYAxis yAxis = (SmPlotYAxis) yAxisValue;
			SmPlotYAxisType[] items = yAxis.getYAxisType();
			if (items != null) {
				for (SmPlotYAxisType item : items) {
					m_typeCombo.addItem(item);
				}
			}
		}
		if (m_selectedYAxisType != null) {
			m_typeCombo.setSelectedItem(m_selectedYAxisType);
		} else if (m_typeCombo.getItemCount() > 0) {
			m_typeCombo.setSelectedIndex(0);
		}
	}
	
	/**
	 * Preselects the first default color the parent has not used yet; if none is free, the button
	 * keeps its current color.
	 */
	private void initColor() {
		List<Color> colors = m_parent.getAvailableDefaultColors();
		if (colors.size() > 0) {
			m_colorButton.setColor(colors.get(0));
		}
	}
	
	/**
	 * The plot-mode boxes are usable only for a multiple-selection table with "all" off, and each
	 * box is checked exactly when enabled. Aggregate also needs more than one selected row: three
	 * PD rows give both boxes checked, one row gives only individual.
	 */
	private void updateCheckBoxes() {
		int selectionMode = m_objectTable.getSelectionModel().getSelectionMode();
		boolean enabled = selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION &&
			!m_all.isSelected();
		
		boolean aggregateEnabled = enabled && m_objectTable.getSelectedRowCount() > 1;
		m_aggregate.setSelected(aggregateEnabled);
		m_aggregate.setEnabled(aggregateEnabled);
		
		m_individual.setSelected(enabled);
		m_individual.setEnabled(enabled);
	}
	
	/**
	 * The reference point only applies to iSCSI and iSCSI session plots, so the radio panel is
	 * hidden for every other category.
	 */
	protected void updateRefPanel() {
		Object category = m_categoryCombo.getSelectedItem();
		boolean visible = (SmPlotCategory.ISCSI.equals(category) ||
					SmPlotCategory.ISCSI_SESSION.equals(category));
		m_refPanel.setVisible(visible);

	}
	
	/**
	 * Add and OK share one enabled state. A system, a category, at least one row or "all", a
	 * y-axis and a color are all required, and the parent must not have reached its plot limit. A
	 * missing type is accepted only when the category is a controller node.
	 */
	@Override
	protected void updateOKButton() {
		boolean enabled = m_systemCombo.getSelectedIndex() != -1 &&
						  m_categoryCombo.getSelectedIndex() != -1 &&
						  (m_objectTable.getSelectedRow() != -1 || 
								  m_all.isSelected()) &&
						  m_yAxisCombo.getSelectedIndex() != -1 &&
						  (m_typeCombo.getSelectedIndex() != -1 || 
								  	(m_typeCombo.getSelectedIndex() == -1 && 
								  			(m_categoryCombo.getSelectedItem() instanceof TPDControllerNode))) &&
						  m_colorButton.getColor() != null &&
						  !m_parent.hasMaxPlotsReached();
		m_addButton.setEnabled(enabled);
		m_okButton.setEnabled(enabled);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		
		// Changing the category rebuilds the table, the y-axis and type choices, the default color
		// and the reference panel; an event that leaves nothing selected is ignored.
		if (source.equals(m_categoryCombo)) {
			if (m_categoryCombo.getSelectedIndex() != -1) {
				initObjectTable();
				initYAxisCombo();
				initColor();
				updateRefPanel();
			}
		} else if (source.equals(m_systemCombo)) {
			// Changing the system refills the categories (keeping the old one if possible) and
			// rebuilds the table for it.
			if (m_systemCombo.getSelectedIndex() != -1) {
				initCategoryCombo();
				initObjectTable();
			}
		} else if (source.equals(m_yAxisCombo)) {
			initYAxisTypeCombo();
		} else if (source.equals(m_all)) {
			// Only checking "all" clears the table rows; unchecking it leaves the selection
			// untouched.
			if (m_all.isSelected()) {
				m_objectTable.clearSelection();
				updateCheckBoxes();
			}
		}
		
		// Runs after every item event, including color and type changes, which have no branch of
		// their own.
		updateOKButton();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Add keeps the dialog open for more plots unless postCreatePlots decides to close it.
		if (e.getSource().equals(m_addButton)) {
			createPlots();
			postCreatePlots(false);
		}
	}
	
	/**
	 * Turns the current choices into plots appended to m_plots. If the chosen color is already
	 * used, it shows a message and adds nothing. "All" gives one plot with no object, and single
	 * selection gives one plot for the selected row. Multiple selection gives an aggregate plot
	 * over all selected IDs, one plot per ID, or both. Plots the parent already has are not added
	 * and are reported together at the end.
	 */
	private void createPlots() {
		if (m_plots == null) {
			m_plots = new ArrayList<SmPlot>();
		}
		
		TPDStorageArray system = (TPDStorageArray) m_systemCombo.getSelectedItem();
		Object category = m_categoryCombo.getSelectedItem();
		SmPlotYAxis yAxis = (SmPlotYAxis) m_yAxisCombo.getSelectedItem();
		SmPlotYAxisType type = (SmPlotYAxisType) m_typeCombo.getSelectedItem();
		Color color = m_colorButton.getColor();
		SmPlotReference refPoint = SmPlotReference.valueOfDisplayName(m_refPanel.getSelectedRadio().getText());
		SmPlot plot;
		
		List<SmPlot> exists = new ArrayList<SmPlot>();
		if (m_parent.isColorUsed(color)) {
			TPDMessageDialog dlg = new TPDMessageDialog(this, 
				"smAddPlotDialog.message.colorUsed", 
				"smAddPlotDialog.title");
			dlg.showInformationDialog();
			return;
		}
		
		plot = null;
		List<Object> objs = m_objectTable.getSelectedRowObjects();
		Object obj = m_objectTable.getSelectedRowObject();
		// The selected rows become identifiers: the UID for base objects, or the queue description
		// for XCB queues.
		List<String> items = new ArrayList<String>();
		for (Object o : objs) {
			if (o instanceof TPDBaseObject) {
				items.add(((TPDBaseObject) o).getUID());
			} else if (o instanceof TPDNodeXcbQueue) {
				items.add(((TPDNodeXcbQueue) o).getQueue().getDescription());
			}
		}
		
		String item = null;
		if (obj instanceof TPDBaseObject) {
			item = ((TPDBaseObject) obj).getUID();
		} else if (obj instanceof TPDNodeXcbQueue) {
			item = ((TPDNodeXcbQueue) obj).getQueue().getDescription();
		}
		
		String className = null;
		// The class name of the row objects is taken from the first row, so it stays null when the
		// table is empty.
		if (m_objectTable.getRowCount() > 0) {
			className = m_objectTable.getModel().getDataModel().getObject(0).getClass().getName();
		}
		
		if (m_all.isSelected()) {
			plot = new SmPlot(system, category, 
				null, className, yAxis, type, color, refPoint);
			if (m_parent.plotExists(plot)) {
				exists.add(plot);
			} else {
				m_plots.add(plot);
			}
		} else { 
			int selectionMode = m_objectTable.getSelectionModel().getSelectionMode();
			if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {
				plot = new SmPlot(system, category, 
					item, className, yAxis, type, color, refPoint);
				if (m_parent.plotExists(plot)) {
					exists.add(plot);
				} else {
					m_plots.add(plot);
				}
			} else {
				// A queue of colors with the user's choice moved to the front. With available red,
				// green, blue and green chosen, the queue is green, red, blue: the aggregate takes
				// green, then the individual plots take red and blue. A color leaves the queue
				// only when its plot is actually added.
				List<Color> availColor = new ArrayList<Color>(m_parent.getAvailableDefaultColors());
				if (availColor.contains(color)) {
					availColor.remove(color);
				}
				availColor.add(0, color);
				Color c = null;
				if (m_aggregate.isSelected()) {
					c = availColor.get(0);
					plot= new SmPlot(system, category, 
						items, className, yAxis, type, c, refPoint);
					if (m_parent.plotExists(plot)) {
						exists.add(plot);
					} else {
						m_plots.add(plot);
						availColor.remove(c);
					}
				}
				
				if (m_individual.isSelected()) {
					int count = items.size();
					for (int i=0; i<count; i++) {
						// Stops once the parent's plots plus the pending ones reach 10, dropping
						// the remaining objects and flagging it. With 8 existing plots and three
						// objects selected individually, two are added and the third is discarded.
						if (m_parent.getPlotCount() + m_plots.size() == 10) {
							m_plotsDiscarded = true;
							break;
						}
						obj = items.get(i);
						c = availColor.get(0);
						plot = new SmPlot(system, category, 
							obj, className, yAxis, type, c, refPoint);
						if (m_parent.plotExists(plot)) {
							exists.add(plot);
						} else {
							m_plots.add(plot);
							availColor.remove(c);
						}
					}
				}
			}
		}
		
		// Each duplicate's availability flags are set to true before its text is taken for the
		// message.
		int size = exists.size();
		if (size > 0) {
			String texts[] = new String[size+1];
			texts[0] = TPDI18N.getString("smChartConfigDialog.message.plotExists");
			for (int i=0; i<size; i++) {
				plot = exists.get(i);
				plot.setSystemAvailable(true);
				plot.setObjectAvailable(true);
				texts[i+1] = plot.toString();
			}
			TPDMessageDialog dlg = new TPDMessageDialog(this, texts, "smAddPlotDialog.title", false);
			dlg.setTexts(texts, false, false);
			dlg.showInformationDialog();
		}
	}
	
	/**
	 * Hands the pending plots to the parent in one of three ways. After a discard it lists what
	 * will be added: OK adds them and closes, Cancel drops them. Reaching exactly 10 plots shows a
	 * notice, adds them and closes. Otherwise it adds them and resets the selection and color for
	 * another round. When called from ok, cancel is skipped because ok closes the dialog itself.
	 */
	private void postCreatePlots(boolean okButton) {
		boolean cancelDialog = false;
		int size = m_plots.size();
		
		if (m_plotsDiscarded) {
			SmPlot obj;
			String texts[] = new String[size+1];
			texts[0] = TPDI18N.getString("smAddPlotDialog.message.plotDiscarded");
			for (int i=0; i<size; i++) {
				obj  = m_plots.get(i);
				// The flags are switched on only while the text is built and then switched off
				// again before the plots go to the parent.
				obj.setSystemAvailable(true);
				obj.setObjectAvailable(true);
				texts[i+1] = obj.toString();
				obj.setSystemAvailable(false);
				obj.setObjectAvailable(false);
			}
			TPDMessageDialog dlg = new TPDMessageDialog(this, texts, "smAddPlotDialog.title", false);
			dlg.setTexts(texts, false, false);
			int result = dlg.showOkCancelDialog();
			
			if (result == JOptionPane.OK_OPTION) {
				m_parent.addPlots(m_plots);
				cancelDialog = true;
			} else {
				m_plots.clear();
			}
			m_plotsDiscarded = false;
		} else {  // normal case
			// The total is compared with exactly 10, the limit also used by the per-object loop in
			// createPlots.
			if ((size + m_parent.getPlotCount()) == 10) {
				TPDMessageDialog dlg = new TPDMessageDialog(this, "smAddPlotDialog.message.maxPlot", "smAddPlotDialog.title");
				dlg.showInformationDialog();
				m_parent.addPlots(m_plots);
				cancelDialog = true;
			} else {
				m_parent.addPlots(m_plots);
				m_plots.clear();		
				
				m_objectTable.getSelectionModel().clearSelection();
				
				m_all.setSelected(false);
				initColor();
				updateOKButton();
				cancelDialog = false;
			}
		}

		if (cancelDialog && !okButton) {
			cancel();
		}
	}
	
	/**
	 * OK adds the current choices the same way Add does before the superclass closes the dialog.
	 */
	@Override
	protected void ok() {
		createPlots();
		postCreatePlots(true);
		
		super.ok();
	}
	
	/**
	 * Cancelling drops any plots still pending, and getPlots returns null afterwards.
	 */
	@Override
	protected void cancel() {
		super.cancel();
		if (m_plots != null) {
			m_plots.clear();
		}
		m_plots = null;
	}
	
	/**
	 * Returns the pending list, which is null before the first add and after cancel.
	 */
	public List<SmPlot> getPlots() {
		return m_plots;
	}
	
	@Override
	public String getHelpTopic() {
		return "Creating_a_New_Chart_Add_Plot";
	}

	/**
	 * Shows a controller node as a formatted pair of the node label with its position and the
	 * node's name; any other value shows its toString, or an empty string for null.
	 */
	private class CategoryListRenderer extends DefaultListCellRenderer {
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			
			JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof TPDControllerNode) {
				comp.setText(TPDI18N.format("formatter.detailPair",
					TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.node"),
					((TPDControllerNode)value).getPosition()),
					((TPDControllerNode)value).getName()));
			} else {
				comp.setText(value == null? "" : value.toString());
			}
			
			return comp;
		}
	}
	
}

/*
 * Shows two tables side by side, a picked list on the left and an available list on the right, and
 * moves selected rows between them with the add and remove buttons; it can also let the user
 * reorder the picked list with up and down buttons. The constructor copies the caller's lists and
 * then builds the components in initComponents. m_pickedItems and m_availableItems are the working
 * lists that actionPerformed edits, and updateTables then pushes them into the two table models.
 * m_initialItems is a copy of the starting picked items and is the baseline that the added,
 * removed and unchanged queries compare against; setExistingData resets it. Items in the
 * cant-remove list are forced into the picked list, and the remove button stays disabled while any
 * of them is selected.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class TPDPickListPanel extends JPanel implements ActionListener
{
	private static Logger m_logger = Logger.getLogger(TPDPickListPanel.class);
	
	private TPDTable m_pickedList = null;
	private TPDTable m_availableList = null;
	
	private TPDScrollPane m_pickedPane = null;
	private TPDScrollPane m_availablePane = null;
	
	private JButton m_addButton = null;
	private JButton m_removeButton = null;
	private JButton m_moveUpButton = null;
	private JButton m_moveDownButton = null;
	
	/**
	 * Items are Object[] rows, and List.contains on arrays falls back to Object.equals, which is
	 * reference identity. A row therefore matches only when it is the very same array instance,
	 * not an array with equal contents.
	 */
	private List<Object[]> m_cantRemoveItems = null;
	private List<Object[]> m_initialItems = null;
	protected List<Object[]> m_pickedItems = null;
	protected List<Object[]> m_availableItems = null;
	
	private String m_pickedLabel = null;
	private String m_availableLabel = null;
	private String[] m_listHeaders = null;
	private TPDColumnType[] m_columnType = null;
	private boolean m_allowOrdering = false;
	
	/**
	 * This field is static, so every panel shares it. Calling setListPreferredSize on one panel
	 * also changes the size that panels built later start with.
	 */
	private static Dimension m_listSize = new Dimension(200, 150);
	
	public TPDPickListPanel(String pickedLabel, String availableLabel, List<Object[]> pickedItems, List<Object[]> availableItems, String[] listHeaders)
	{
		this(pickedLabel, availableLabel, pickedItems, availableItems, listHeaders, null, null, false);
	}
	
	/**
	 * If pickedItems is null, cantRemoveList is ignored and the picked and initial lists stay
	 * null. If availableItems is null, m_availableItems stays null.
	 */
	public TPDPickListPanel(String pickedLabelKey, String availableLabelKey, List<Object[]> pickedItems, List<Object[]> availableItems, String[] listHeaders, TPDColumnType[] columnType, List<Object[]> cantRemoveList, boolean allowOrdering)
	{
		if (pickedItems != null)
		{
			m_pickedItems = new ArrayList<>(pickedItems);
			m_initialItems = new ArrayList<>(pickedItems);
			
			if (cantRemoveList != null)
			{
				m_cantRemoveItems = new ArrayList<>(cantRemoveList);
				//add items that are not already in list
				for (Object[] itemData : m_cantRemoveItems)
				{
					// A cant-remove item missing from the picked items is appended to both the
					// working list and the baseline. It therefore never shows up as added.
					if (!m_initialItems.contains(itemData))
					{
						m_pickedItems.add(itemData);
						m_initialItems.add(itemData);
					}
				}
			}
		}
		
		if (availableItems != null)
		{
			m_availableItems = new ArrayList<>(availableItems);
		}
		
		m_listHeaders = listHeaders;
		m_pickedLabel = pickedLabelKey;
		m_availableLabel = availableLabelKey;
		m_columnType = columnType;
		m_allowOrdering = allowOrdering;
		
		initComponents();
	}
	
	private void initComponents()
	{
		setLayout(new GridBagLayout());
		
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		
		p1.add(new JLabel(TPDI18N.getString(m_pickedLabel)), BorderLayout.PAGE_START);
		
		m_pickedList = new TPDTable(new PickListTableModel(m_pickedItems, m_listHeaders, m_columnType));
		m_pickedList.setName("pickedList");
		m_pickedList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_pickedList.setPopupEnabled(false);
		m_pickedList.setColumnsPopupEnabled(false);
		
		m_pickedPane = new TPDScrollPane(m_pickedList);
		m_pickedPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_pickedPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		p1.add(m_pickedPane, BorderLayout.CENTER);
		
		// The picked list sits in grid cell (1,1), the add/remove buttons in (2,1) and the
		// available list in (3,1). Both lists have weight 1.0, so they share any extra space while
		// the button column keeps its natural size.
		add(p1, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_END, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		
		
		p1 = new JPanel();
		p1.setLayout(new GridBagLayout());
		
		m_addButton = new JButton(SmAppIcons.MOVE_LEFT);
		p1.add(m_addButton, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_END, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));
		
		m_removeButton = new JButton(SmAppIcons.MOVE_RIGHT);
		p1.add(m_removeButton, TPDLayoutUtil.createGBC(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		add(p1, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		
		p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		
		p1.add(new JLabel(TPDI18N.getString(m_availableLabel)), BorderLayout.PAGE_START);
		
		m_availableList = new TPDTable(new PickListTableModel(m_availableItems, m_listHeaders, m_columnType));
		m_availableList.setName("availableList");
		m_availableList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_availableList.setPopupEnabled(false);
		m_availableList.setColumnsPopupEnabled(false);
		
		m_availablePane = new TPDScrollPane(m_availableList);
		m_availablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_availablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		p1.add(m_availablePane, BorderLayout.CENTER);
		
		add(p1, TPDLayoutUtil.createGBC(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		
		
		p1 = new JPanel();
		p1.setLayout(new GridBagLayout());
		
		if (m_allowOrdering)
		{
			m_moveUpButton = new JButton(SmAppIcons.MOVE_UP);
			m_moveDownButton = new JButton(SmAppIcons.MOVE_DOWN);
			p1.add(m_moveUpButton, TPDLayoutUtil.createGBC(1,1,1,1,0,0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,5),0,0));
			p1.add(m_moveDownButton, TPDLayoutUtil.createGBC(2,1,1,1,0,0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,5),0,0));
		
			// The up/down buttons go in row 2 under the picked list, and only when ordering is
			// allowed. Otherwise these buttons stay null, which is why every later use of them is
			// guarded by m_allowOrdering.
			add(p1, TPDLayoutUtil.createGBC(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 5, 0), 0, 0));
		}
		
		// All buttons start disabled; the selection listeners below enable them once a suitable
		// row is selected.
		m_addButton.setEnabled(false);
		m_addButton.addActionListener(this);
		m_removeButton.setEnabled(false);
		m_removeButton.addActionListener(this);
		if (m_allowOrdering)
		{
			m_moveUpButton.setEnabled(false);
			m_moveUpButton.addActionListener(this);
			m_moveDownButton.setEnabled(false);
			m_moveDownButton.addActionListener(this);
		}
		
		// The tables must exist before this call, because setListPreferredSize only sizes the
		// lists that are non-null.
		setListPreferredSize(m_listSize);
		
		m_availableList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent ev)
			{
				m_addButton.setEnabled(m_availableList.getSelectedRows().length > 0);
			}
		});
		
		m_pickedList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent ev)
			{
				int[] selRows = m_pickedList.getSelectedRows();
				int selectedCount = selRows.length;
				// Stays true unless a selected row is one of the cant-remove items; a single such
				// row disables remove for the whole selection.
				boolean selcantRemoveItems = true;
				if (m_cantRemoveItems!= null)
				{
					for (int i = selRows.length - 1; i >= 0; i--)
					{
						Object[] itemData = m_pickedItems.get(m_pickedList.convertRowIndexToModel(selRows[i]));
						if (m_cantRemoveItems.contains(itemData))
						{
							selcantRemoveItems = false;
							break;
						}
					}
				}

				m_removeButton.setEnabled(selectedCount > 0 && selcantRemoveItems);
								
				// selRow is -1 unless exactly one row is selected. For example, with 3 rows and
				// model index 2 selected, move down is disabled (2 == 3-1) and move up is enabled.
				int selRow = selectedCount == 1 ? m_pickedList.convertRowIndexToModel(m_pickedList.getSelectedRow()) : -1;
				int rowCount = m_pickedList.getRowCount();
				if (m_allowOrdering)
				{
					// selRow is the model index of the single selected row. Moves need exactly one
					// selected row that is not already at the top or bottom.
					m_moveUpButton.setEnabled(selectedCount == 1 && selRow != 0);
					m_moveDownButton.setEnabled(selectedCount == 1 && selRow != (rowCount - 1));
				}
			}
		});
	}
	
	/**
	 * Disposes the tables, detaches this listener from each button and drops the references.
	 * Methods that reach the tables or buttons will then find null fields.
	 */
	public void dispose()
	{
		if (m_pickedList != null)
		{
			m_pickedList.dispose();
		}
		m_pickedList = null;
		
		if (m_availableList != null)
		{
			m_availableList.dispose();
		}
		m_availableList = null;
		
		m_pickedPane = null;
		m_availablePane = null;
		
		if (m_addButton != null)
		{
			m_addButton.removeActionListener(this);
		}
		m_addButton = null;
		
		if (m_removeButton != null)
		{
			m_removeButton.removeActionListener(this);
		}
		m_removeButton = null;
		
		if (m_moveUpButton != null)
		{
			m_moveUpButton.removeActionListener(this);
		}
		m_moveUpButton = null;
		
		if (m_moveDownButton != null)
		{
			m_moveDownButton.removeActionListener(this);
		}
		m_moveDownButton = null;
		
		m_pickedLabel = null;
		m_availableLabel = null;
		m_listHeaders = null;
		m_columnType = null;
	}
	
	/**
	 * Updates the shared static size and applies it to both tables and their scroll panes. The
	 * viewport size and the pane size are set together so the tables keep it.
	 */
	public void setListPreferredSize(Dimension d)
	{
		m_listSize = d;
		
		if (m_pickedList != null)
		{
			m_pickedList.setPreferredWidths();
			m_pickedList.setPreferredScrollableViewportSize(m_listSize);
			m_pickedPane.setPreferredSize(m_listSize);
		}
		if (m_availableList != null)
		{
			m_availableList.setPreferredWidths();
			m_availableList.setPreferredScrollableViewportSize(m_listSize);
			m_availablePane.setPreferredSize(m_listSize);
		}
	}

	/**
	 * Replaces the picked items and also resets the baseline, so added and removed are measured
	 * from this data from now on. A null argument leaves everything as it was.
	 */
	public void setExistingData(List<Object[]> existingData)
	{
		if (existingData == null)
		{
			return;
		}
		
		m_pickedItems = new ArrayList<>(existingData);
		m_initialItems = new ArrayList<>(existingData);
		
		((PickListTableModel)m_pickedList.getModel()).setData(existingData);
	}

	/**
	 * Replaces only the available side. A null argument is ignored.
	 */
	public void setAvailableData(List<Object[]> availableData)
	{
		if (availableData == null)
		{
			return;
		}
		
		m_availableItems = new ArrayList<>(availableData);
		
		((PickListTableModel)m_availableList.getModel()).setData(availableData);
	}
	
	/**
	 * With ordering, rows are read back through the view-to-model mapping, so the result follows
	 * the order shown on screen. Without ordering, the model's list is returned as it stands.
	 */
	public List<Object[]> getPickedItems()
	{
		if (m_allowOrdering)
		{
			//get data in view order
			List<Object[]> data = ((PickListTableModel)m_pickedList.getModel()).getData();
			List<Object[]> sortedData = new ArrayList<>();
			int rowCount = m_pickedList.getRowCount();
			for (int i =0; i < rowCount; i++)
			{
				int modelIndex = m_pickedList.convertRowIndexToModel(i);
				sortedData.add(data.get(modelIndex));
			}
			return sortedData;
		}
		else
		{
			return ((PickListTableModel)m_pickedList.getModel()).getData();
		}
	}

	public List<Object[]> getAvailableItems()
	{
		return ((PickListTableModel)m_availableList.getModel()).getData();
	}

	/**
	 * Returns the baseline items still present in the working picked list, by identity. It returns
	 * an empty list when either list is null.
	 */
	public List<Object[]> getUnchangedItems()
	{
		List<Object[]> unchanged = new ArrayList<>();
		if (m_initialItems != null)
		{
			for (Object[] initialData : m_initialItems)
			{
				if (m_pickedItems != null && m_pickedItems.contains(initialData))
				{
					unchanged.add(initialData);
				}
			}
		}
		return unchanged;
	}

	/**
	 * With no baseline, every picked item counts as added, and the working list itself is returned
	 * rather than a copy; it may be null. Otherwise it returns the picked items whose array
	 * instance was not in the baseline.
	 */
	public List<Object[]> getAddedItems()
	{
		List<Object[]> added = new ArrayList<>();
		if (m_initialItems == null || m_initialItems.isEmpty())
		{
			return m_pickedItems;
		}
		else
		{
			if (m_pickedItems != null)
			{
				for (Object[] pickedItem : m_pickedItems)
				{
					if (!m_initialItems.contains(pickedItem))
					{
						added.add(pickedItem);
					}
				}
			}
			
			return added;
		}
	}
	
	/**
	 * When the picked list is null or empty, every baseline item counts as removed, and the
	 * baseline list itself is returned. Otherwise it returns the baseline items whose instance is
	 * no longer picked.
	 */
	public List<Object[]> getRemovedItems()
	{
		if (m_pickedItems != null && !m_pickedItems.isEmpty())
		{
			List<Object[]> removed = new ArrayList<>();
			if (m_initialItems != null)
			{
				for (Object[] initialItem : m_initialItems)
				{
					if (!m_pickedItems.contains(initialItem))
					{
						removed.add(initialItem);
					}
				}
			}
			
			return removed;
		}
		else
		{
			return m_initialItems;
		}
	}
	
	/**
	 * Appends the item and refreshes both tables from the working lists.
	 */
	public void addToPickedItems(Object[] item)
	{
		m_pickedItems.add(item);
		updateTables();
	}
	
	public void addToAvailableItems(Object[] item)
	{
		m_availableItems.add(item);
		updateTables();
	}
	
	// ----------------- ActionListener Interface -----------------

	public void actionPerformed(ActionEvent aevt)
	{
		Object target = aevt.getSource();
		if (target == m_addButton)
		{
			// Each selected row is inserted at the same index, the old picked size n. Walking the
			// selection from last to first means the earliest row ends up first: with A and B
			// selected, B goes in at n and then A at n, which pushes B to n+1. Removing from the
			// highest selected row down also keeps the lower selected indices from shifting.
			int[] selectedAvailable = m_availableList.getSelectedRows();
			int m_pickedCount = m_pickedItems.size();
			for (int i = selectedAvailable.length - 1; i >= 0; i--)
			{
				Object[] item = m_availableItems.remove(m_availableList.convertRowIndexToModel(selectedAvailable[i]));
				addItem(m_pickedCount, item);
			}
			updateTables();
		}
		else if (target == m_removeButton)
		{
			int[] selectedPicked = m_pickedList.getSelectedRows();
			int m_availableCount = m_availableItems.size();
			// Same order-preserving append as for add, this time onto the end of the available
			// list.
			for (int i = selectedPicked.length - 1; i >= 0; i--)
			{
				Object[] item = m_pickedItems.remove(m_pickedList.convertRowIndexToModel(selectedPicked[i]));
				m_availableItems.add(m_availableCount, item);
			}
			updateTables();
		}
		else if (target == m_moveUpButton)
		{
			// The listener enables move up only for a single selected row that is not at index 0,
			// so row-1 is a valid index here.
			int row = m_pickedList.convertRowIndexToModel(m_pickedList.getSelectedRow());
			((PickListTableModel)m_pickedList.getModel()).moveRow(row, true);
			// The moved row now lives at model index row-1; it is converted back to a view index
			// so the selection follows the item.
			int viewRow = m_pickedList.convertRowIndexToView(row - 1);
			m_pickedList.setRowSelectionInterval(viewRow, viewRow);
		}
		else if (target == m_moveDownButton)
		{
			int row = m_pickedList.convertRowIndexToModel(m_pickedList.getSelectedRow());
			((PickListTableModel)m_pickedList.getModel()).moveRow(row, false);
			int viewRow = m_pickedList.convertRowIndexToView(row + 1);
			m_pickedList.setRowSelectionInterval(viewRow, viewRow);
		}
	}

	/**
	 * Subclasses can override this to change where newly added items are placed in the picked
	 * list; position is the insertion index.
	 */
	protected void addItem(int position, Object[] item)
	{
		m_pickedItems.add(position, item);
	}
	
	/**
	 * Pushes the working lists into both table models; after any edit to m_pickedItems or
	 * m_availableItems, this call is what makes the change visible.
	 */
	private void updateTables()
	{
		((PickListTableModel)m_pickedList.getModel()).setData(m_pickedItems);
		((PickListTableModel)m_availableList.getModel()).setData(m_availableItems);
	}
	
	private class PickListTableModel extends TPDTableModel
	{
		public PickListTableModel(List<Object[]> listData, Object[] names)
		{
			super(listData, names);
		}

		public PickListTableModel(List<Object[]> listData, Object[] names, TPDColumnType[] columnType)
		{
			super(listData, names, columnType);
		}

		/**
		 * Swaps the row with its neighbour by removing it and reinserting it one place up or down
		 * in the model's row list. It then fires an update for both affected rows. For example,
		 * moving row 2 up takes it out and reinserts it at 1, then refreshes rows 1–2.
		 */
		public void moveRow(int row, boolean up)
		{
			Object[] item = m_rowData.remove(row);
			if (up)
			{
				m_rowData.add(row - 1, item);
				fireTableRowsUpdated(row - 1, row);
			}
			else
			{
				m_rowData.add(row + 1, item);
				fireTableRowsUpdated(row, row + 1);
			}
		}
	}
}

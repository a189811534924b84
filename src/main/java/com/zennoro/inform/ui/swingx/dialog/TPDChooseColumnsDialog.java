package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDPickListPanel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * TPD Choose Columns Dialog
 */
@SuppressWarnings("serial")
public class TPDChooseColumnsDialog extends TPDDialog
{
	private static Logger m_logger = Logger.getLogger(TPDChooseColumnsDialog.class);

	/**
	 * Selected and Available are mandatory for this dialog.
	 */
	private List<Object[]> m_selectedColumns = new ArrayList<Object[]>();
	private List<Object[]> m_availableColumns = new ArrayList<Object[]>();
	private List<Object[]> m_resultedPicked = null;
	private List<Object[]> m_resultedAvailable = null;

	/**
	 * Pick panel.
	 */
	private TPDPickListPanel m_pickPanel = null;
	
	/**
	 * Property table
	 */
	private TPDTable m_table = null;

	/**
	 * Constructor
	 * 
	 * @param table Table whose columns are chosen
	 */
	public TPDChooseColumnsDialog(TPDTable table)
	{
		// Call super, through the constructor that leaves init and initDialog to this body
		super((Frame) null, "tpdChooseColumnsDialog.title", true);

		// Set parent
		this.m_parent = m_gui;

		// Set table
		this.m_table = table;
		
		// Columns are matched by name, both here and in getColumnIndex, so duplicate names would
		// mix up selected and available columns.
		Object[] headerNames = table.getModel().getColumnNames();  // must not have any duplicated name

		// Set user object
		this.m_userObject = headerNames;

		// Set disposed
		this.m_disposed = false;

		// Init 
		init();

		// Selected columns as orignal header for sorting purpose
		int columnCount = table.getColumnCount();
		Object[] header = new Object[columnCount];

		// The selected list follows the table's current display order, with one single-element row
		// per visible column.
		for(int i = 0; i < columnCount; i++)
		{
			header[i] = table.getColumnName(i);

			Object[] selectedColumn = new Object[1];
			selectedColumn[0] = header[i];

			this.m_selectedColumns.add(selectedColumn);
		}

		// Create list object for 'contains' operation.
		List<Object> headerList = Arrays.asList(header);

		// Setup available columns.
		for(int i = 0; i < headerNames.length; i++)
		{
			// If not selected, then goes to available category.
			if(! headerList.contains(headerNames[i]))
			{
				// Model columns not shown in the table become available, in model order.
				Object[] availableColumn = new Object[1];
				availableColumn[0] = headerNames[i];

				this.m_availableColumns.add(availableColumn);
			}
		}

		// Init dialog.
		initDialog();

		// Enable ok button.
		this.m_okButton.setEnabled(true);
	}

	/**
	 * Create dialog component.
	 * 
	 * @return JPanel 
	 */
	@Override
	protected JPanel createDialogComponent()
	{
		// New jpanel.
		JPanel dialogPanel = new JPanel();

		// For pick list panel.
		dialogPanel.setLayout(new GridBagLayout());

		// Create pick list panel.
		this.m_pickPanel = new TPDPickListPanel("tpdChooseColumnsDialog.label.show", 
			                                    "tpdChooseColumnsDialog.label.hide", 
				                                this.m_selectedColumns, 
				                                this.m_availableColumns, 
				                                new String[]{TPDI18N.getString("tpdChooseColumnsDialog.label.column")},
				                                new TPDColumnType[]{TPDColumnType.COLUMN_HEADER},
				                                null,
				                                true) {
			
			// The requested index is ignored so the picked list stays in model column order.
			// Example: picked model indexes 0, 2, 5 and a new column at 3 give position 2, before
			// 5. A new column at 7 with 3 items picked is clamped to position 3, the end. A
			// negative index goes to the head.
			@Override
			protected void addItem(int index, Object[] selectedItem)
			{
				// Table model for column index
				TPDTableModel tableModel = m_table.getModel();
				
				// Column index
				int columnIndex = tableModel.getColumnIndex((String)selectedItem[0]);
				
				// Number of items to compare
				int itemCount = m_pickedItems.size();
				
				// For comparison
				int itemColumnIndex;
				
				// Iterate over items
				for(int i = 0; i < itemCount; i++)
				{
					// Get column index of item
					itemColumnIndex = tableModel.getColumnIndex((String)m_pickedItems.get(i)[0]);
					
					// Compare to find appropriate position to add new item
					if(itemColumnIndex > columnIndex)
					{
						// To insert before item
						columnIndex = i;
						
						// Quit compare loop
						break;
					}
				}
				
				// Check if column was not found
				if(columnIndex < 0)
				{
					// Add to head of list
					columnIndex = 0;
				}
				
				// Check if index is out of range
				if(columnIndex > itemCount)
				{
					// Add to end of list
					columnIndex = itemCount;
				}
				
				super.addItem(columnIndex, selectedItem);
			}
		};

		// Set preferred size.
		this.m_pickPanel.setListPreferredSize(new Dimension(200, 200));

		// Add pick list panel.
		dialogPanel.add(m_pickPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0, 
				                                             GridBagConstraints.CENTER, 
				                                             GridBagConstraints.BOTH,
				                                             new Insets(0, 0, 0, 0), 0, 0));

		// Return panel to frame.
		return dialogPanel;
	}

	/**
	 * Override ok. Return picks.
	 */
	protected void ok()
	{
		// Results are captured before super.ok so the getters still return them after closing.
		this.m_resultedPicked = this.m_pickPanel.getPickedItems();
		this.m_resultedAvailable = this.m_pickPanel.getAvailableItems();
		super.ok();
	}

	/**
	 * Override cancel. Clear picks.
	 */
	protected void cancel()
	{
		// Null results mean the dialog was cancelled.
		this.m_resultedPicked = null;
		this.m_resultedAvailable = null;
		super.cancel();
	}

	/**
	 * Return newly selected columns
	 */
	public List<Object[]> getColumnsToShow()
	{
		// Null until OK is pressed, and again after cancel.
		return this.m_resultedPicked;
	}

	/**
	 * Return newly hidden columns
	 */
	public List<Object[]> getColumnsToHide()
	{
		return this.m_resultedAvailable;
	}

	/**
	 * Get help topic.
	 */
	public String getHelpTopic()
	{
		return null;
	}
}

package com.zennoro.inform.ui.sm.task;

import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * class: SmTaskPanel is a panel to show a list of tasks,
 * for a 'task' instance.  This is one table of all tasks including
 * ones completed, shown in a tab.
 * */
public class SmTaskPanel extends SmTabbedBasePanel {
      private static Logger m_logger = Logger.getLogger(SmTaskPanel.class);
      private TPDTable m_taskTable;
      /**
       * Constructor
       * @param parent The manager panel
       */
      public SmTaskPanel(SmManagerPanel parent) {
          super(parent);
          initComponents();
      }

          /**
           * initialize the panel
           */        
          private void initComponents() {         
               setLayout(new BorderLayout());                        		
               // The table takes six columns from the headers, and every row from getTaskTableData
               // must supply six values in the same order.
               m_taskTable = new TPDTable(getTaskTableData(), getTaskTableHeaders());
               TPDScrollPane taskTablePane = 
              			new TPDScrollPane(m_taskTable);				
               // create a tab and add our content in...
               addTab(getPanelName(), getImageIcon(), taskTablePane);
          }
	
          /**
           * get the image icon of the panel.
           * */
          public ImageIcon getImageIcon() {
               return SmAppIcons.TASK;       
          }

		/**
		 * Does nothing, so notifications never change the table after initComponents has built it.
		 */
		public void updateManager(TPDNotification notif) {
		}

		public void loadData(TPDNotification notif) {
			
		}
		
		/**
		 * Nothing is released here; the table lives as long as the tab that holds it.
		 */
		public void dispose() {
		}
		
		/**
		 * getTaskTableData()
		 * get the array for the content of the table.  This is
		 * statically done now.
		 * @return the table rows
		 */
		private Object[][] getTaskTableData() {
			// Fixed rows in header order: ID, Type, State, Start Time, End Time, Result. "--"
			// marks a time or result that does not exist yet, as for a queued task.
			Object[][] taskData = {
					// task id, task type, 
					{"1", "VV Copy", "Running", "Wed Jun 14 18:39:31 PDT 2006", "--", "--"},
					{"2", "Discovery", "Queued", "--", "--", "--"},
					{"3", "Remote Copy", "Completed", "Wed Jun 12 18:39:31 PDT 2006", "Wed Jun 13 18:39:31 PDT 2006", "Successfully Done"}
			};
							  
			return taskData;
		}

		/**
		 * getTaskTableHeaders()
		 * get task table headers.
		 * @return the column headers
		 */
		private Object[] getTaskTableHeaders() {
			// The header count sets the column count, so adding a header means adding a value to
			// every row.
			Object[] taskTableHeaders = {"ID", "Type", "State", "Start Time", "End Time", "Result"};
			return taskTableHeaders;
		}
		
		/* (non-Javadoc)
		 * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent)
		 */
		public void tpdActionPerformed(ActionEvent e) {
			
		}
}

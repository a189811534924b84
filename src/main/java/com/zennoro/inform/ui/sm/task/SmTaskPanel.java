package com.zennoro.inform.ui.sm.task;

import com.zennoro.inform.api.TPDTaskManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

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
      private TPDTaskManagerIfc m_taskManager = m_gui.getTaskManager();
      /**
       * Constructor
       * @param parent The manager panel
       */
      public SmTaskPanel(SmManagerPanel parent) {
          super(parent);
          initComponents();
          m_taskManager.addComponentListener(this);
          m_inited = true;
      }

          /**
           * initialize the panel
           */        
          private void initComponents() {         
               setLayout(new BorderLayout());                        		
               // The table takes six columns from the headers, and every row from getTaskTableData
               // must supply six values in the same order.
               m_taskTable = new TPDTable(getTaskTableData(), getTaskTableHeaders(), new TPDColumnType[] {
                         TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT,
                         TPDColumnType.LONG_DATE_TIME, TPDColumnType.LONG_DATE_TIME, TPDColumnType.TEXT });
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
		 * Reloads the table from the task manager on every task notification.
		 */
		public void updateManager(TPDNotification notif) {
			loadData(notif);
		}

		public void loadData(TPDNotification notif) {
			m_taskTable.getModel().setData(getTaskTableData());
		}
		
		/**
		 * Stops the task notifications; the table lives as long as the tab that holds it.
		 */
		public void dispose() {
			m_taskManager.removeComponentListener(this);
		}
		
		/**
		 * getTaskTableData()
		 * get the array for the content of the table from the array tasks the
		 * task manager holds.
		 * @return the table rows
		 */
		private Object[][] getTaskTableData() {
			// Rows in header order: ID, Type, State, Start Time, End Time, Result. A time that does
			// not exist yet shows as "--", and a running task has no result yet.
			List<Object[]> taskData = new ArrayList<Object[]>();
			try {
				for (TPDBaseObject obj : m_taskManager.getAllArrayTasks()) {
					TPDArrayTask task = (TPDArrayTask) obj;
					TPDTaskState state = task.getState();
					taskData.add(new Object[] {task.getID(), task.getType(), state, task.getStartTime(),
							task.getEndTime(), state == TPDTaskState.RUNNING ? null : state});
				}
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, "smTaskPanel.title");
			}
			return taskData.toArray(new Object[taskData.size()][]);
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

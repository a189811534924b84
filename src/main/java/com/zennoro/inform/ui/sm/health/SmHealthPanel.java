/*
 * Health page placed inside an SmManagerPanel, with fields for a system table, a component table,
 * and combo boxes and labels for component and state. Fixed row and header arrays describe the
 * system table and the component table.
 */
package com.zennoro.inform.ui.sm.health;

import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class SmHealthPanel extends SmBasePanel {
	private static Logger m_logger = Logger.getLogger(SmHealthPanel.class);
	
	private TPDTable m_systemTable;
	private TPDTable m_componentTable;
	private JComboBox m_componentBox;
	private JComboBox m_stateBox;
	private JLabel m_componetLabel;
	private JLabel m_stateLabel;
	
	/**
	 * The manager goes to SmBasePanel before initComponents is called, so the base panel is set up
	 * first.
	 */
	public SmHealthPanel(SmManagerPanel manager) {
		super(manager);
	
		initComponents();	
	}
	    
	private void initComponents(){	

	}


	public void loadData(TPDNotification data) {
		
	}

	public void dispose() {
	}
	
	
	/**
	 * Three system rows, each holding four values in the order of getSystemTableHeaders: name, ID,
	 * model and state.
	 */
	private Object[][] getSystemTableData(){
		Object [][] data = {
				{"s018", "1000018", "S200", "OK"},
				{"s019", "1000019", "S200", "OK"},
				{"s020", "1000020", "S200", "OK"},
		};
		return (data);
	}
	
	private Object[] getSystemTableHeaders(){
		Object[] o = {"Name","ID", "Model", "State"};
		return (o);
	}
	
	/**
	 * Two component rows, each holding five values in the order of getComponentTableHeaders. The
	 * State Description cell is empty for the OK row and holds text for the Degraded row.
	 */
	private Object[][] getComponentTableData(){
		Object [][] data = {
				{"Cage","cage0", "0", "OK", ""},
				{"Cage","cage1", "1", "Degraded", "Interface Card 0 is Degraded"}
		};
		return (data);
	}
	
	private Object[] getComponentTableHeaders(){
		Object[] o = {"Type", "Name", "ID", "State", "State Description"};
		return (o);
	}
}

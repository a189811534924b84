package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.table.TPDCapacityUnitCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDisplayUnitIfc;
import com.zennoro.inform.ui.swingx.table.TPDNameValuePairTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The TPDInfoBoxPanel is a class providing a base for common content panel behavior. The 
 * content panel serves as a container for content that is common to many different types 
 * of panels.
 */
@SuppressWarnings("serial")
public class TPDInfoBoxPanel extends JPanel implements TPDDisplayUnitIfc, TPDExportable {

	private static Logger m_logger = Logger.getLogger(TPDInfoBoxPanel.class);

	private JPanel m_titlePanel   = null;
	private JComponent m_componentPanel = null;
	private TPDNameValuePairTable m_table = null;
	private TPDTable m_contentTable = null;
	private List<TPDNameValuePair> m_nvps = null;

	/**
	 * Creates a name value panel using the default box panel.
	 * @param nvps List of name value pairs for each row.
	 * @param titleKey Resource key describing the title of the name value panel.
	 */
	public TPDInfoBoxPanel(final List<TPDNameValuePair> nvps, final String titleKey, Object... args){
		// Delegates with a null content component so the title and content panels exist first.
		// Only this constructor sets m_table, which is what isNameValuePairTable reports.
		this((JComponent)null, titleKey, args);
		m_nvps = nvps;
		m_table = new TPDNameValuePairTable(m_nvps);
		// A left-aligned FlowLayout keeps the table at its preferred size in the top-left corner
		// instead of stretching it over the content area.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setBackground(SmGUI.PANEL_BACKGROUND);
		panel.add(m_table);
		setContentComponent(panel);
		// With no popup of its own, this panel shows its parent's popup menu.
		setInheritsPopupMenu(true);
	}

	/**
	 * Update name value pair data.
	 * @param nvps List of name value pairs.
	 */
	public void updateData(List<TPDNameValuePair> nvps){
		m_nvps = nvps;
		// Only valid for panels built from name value pairs, and only while the parent is a
		// TPDPanel. The parent re-reads the display formats so menus for any new column types get
		// added.
		m_table.setData(nvps);
		((TPDPanel)getParent()).updatePopoup(this);
	}

	/**
	 * Clear all existing name value pair data.
	 */
	public void clearData(){
		// Only column 1, the values, is blanked. Names and the row count stay as they are.
		int count = m_table.getRowCount();
		for(int row = 0; row < count; row++){
			m_table.setValueAt("", row, 1);
		}
	}

	/**
	 * Creates an information panel.
	 * @param contentComponent Component shown below the title panel. This can be set to null.
	 * @param titleKey Resource key describing the title of the panel.
	 */
	public TPDInfoBoxPanel(final JComponent contentComponent, final String titleKey, Object... args){
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(SmGUI.BORDER_COLOR));
		m_titlePanel = new TPDGradientPanel(new GridBagLayout());
		JLabel title = null;
		// With no varargs passed, args is an empty array, not null, so format is used. getString
		// is used only when a caller passes null explicitly.
		if(args != null){
			title = new JLabel(TPDI18N.format(titleKey, args));
		}
		else{
			title = new JLabel(TPDI18N.getString(titleKey));
		}
		Font font = title.getFont();
		// Same face and size as the label's default font, made bold.
		title.setFont(TPDFontUtil.getFont(font.getName(), Font.BOLD, font.getSize()));
		title.setForeground(UIManager.getColor("TitledBorder.titleColor"));

		// getTitle reads component 0 of the title panel, so the label must stay the first child
		// added here.
		m_titlePanel.add(
				title,
				TPDLayoutUtil.createGBC(
						2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 
						new Insets(3, 10, 3, 5), 0, 0));

		add(m_titlePanel, BorderLayout.NORTH);		
		// The content cell is weighted 1.0 both ways with BOTH fill, so content takes all the
		// space below the title.
		m_componentPanel = new JPanel(new GridBagLayout());
		m_componentPanel.setBackground(SmGUI.PANEL_BACKGROUND);

		if(contentComponent != null){
			GridBagConstraints gbc = TPDLayoutUtil.createGBC(
					1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, 
					new Insets(0, 0, 0, 0), 0, 0);

			// A table header is normally shown only inside a JScrollPane. Placing it NORTH of the
			// table shows the column names without one.
			if(contentComponent instanceof TPDTable){
				m_contentTable = (TPDTable)contentComponent;
				JTableHeader header = m_contentTable.getTableHeader();
				TPDPanel panel = new TPDPanel(new BorderLayout());
				panel.add(header, BorderLayout.NORTH);
				panel.add(contentComponent, BorderLayout.CENTER);
				m_componentPanel.add(panel, gbc);
			}
			else if(contentComponent instanceof TPDFixedColumnTablePanel){
				TPDPanel panel = new TPDPanel(new BorderLayout());
				panel.add(contentComponent, BorderLayout.CENTER);
				m_componentPanel.add(panel, gbc);
			}
			else{
				m_componentPanel.add(contentComponent, gbc);
			}
		}
		add(m_componentPanel, BorderLayout.CENTER);		
	}

	/**
	 * Add a component to the content panel.
	 * @param component Component to add to the content panel.
	 */
	private void setContentComponent(JComponent component){
		// Name value content gets a 5-pixel margin, while direct content from the other
		// constructor gets none.
		m_componentPanel.add(component, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	/** {@inheritDoc} */
	public HashMap<String, Boolean> getDisplayFormats(){
		// Panels built around a content component have no pairs and return an empty map. Only true
		// values are ever stored. Each pair counts for the first group it matches, in the order
		// capacity, WWN, date, date-time. KB never sets the WWN flag even if it is listed in
		// WWN_TYPES.
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		TPDColumnType type = null;
		if(m_nvps == null) return map;

		for(TPDNameValuePair nvp: m_nvps){
			type = nvp.getType();
			if(TPDColumnType.CAPACITY_TYPES.contains(type)){
				map.put("capacityFormat", true);
				continue;
			}
			if(TPDColumnType.WWN_TYPES.contains(type) && !TPDColumnType.KB.equals(type)){
				map.put("wwnFormat", true);
				continue;
			}
			if(TPDColumnType.DATE_TYPES.contains(type)){
				map.put("dateFormat", true);
				continue;
			}
			if(TPDColumnType.DATE_TIME_TYPES.contains(type)){
				map.put("dateTimeFormat", true);
				continue;
			}
		}
		return map;
	}

	/** {@inheritDoc} */
	public void changeDisplayType(List<TPDColumnType> targetTypes, TPDColumnType type){
		// No-op for panels built around a content component.
		if(m_table != null){
			m_table.changeDisplayType(targetTypes, type);
		}
	}

	/** {@inheritDoc} */
	public void resetDisplayType(List<TPDColumnType> types){
		if(m_table != null){
			m_table.resetDisplayType(types);
		}
	}

	/**
	 * Pushed down to the table so a right-click on the table shows the same menu.
	 */
	public void setComponentPopupMenu(JPopupMenu popup){
		super.setComponentPopupMenu(popup);
		if(m_table != null){
			m_table.setComponentPopupMenu(popup);
		}
	}

	/**
	 * @return String representing capacity format type.
	 */
	public String getCapacityUnitFormat(){
		TableCellRenderer renderer = null;
		try{
			// Reads the renderer of the first value cell. If the table has no rows, the lookup may
			// throw the caught exception. Both that case and a non-capacity renderer fall back to
			// the saved preference.
			renderer = m_table.getCellRenderer(0, 1);
			if(renderer instanceof TPDCapacityUnitCellRenderer){
				return ((TPDCapacityUnitCellRenderer)renderer).getFormat().getFormat();
			}
		}
		catch(ArrayIndexOutOfBoundsException ex){
			m_logger.debug(ex);
		}
		return TPDPreferences.getDataFormatPreferences().get("capacityFormat");
	}

	/**
	 * Clean up the panel.
	 */
	public void dispose(){
		// m_nvps is the same list object the caller passed in, so clear() empties the caller's
		// list too. The panel should not be used after this call.
		m_titlePanel = null;
		m_componentPanel = null;
		if(m_table != null){
			m_table.dispose();
		}
		m_table = null;
		if(m_nvps != null){
			m_nvps.clear();
		}
		m_nvps = null;
	}

	public String export(TPDAbstractExportFormat format){
		return format.export(this);
	}

	/**
	 * @return Title of the panel.
	 */
	public String getTitle(){
		// Relies on the title label being the first child of the title panel.
		return (((JLabel)m_titlePanel.getComponent(0)).getText());
	}

	/**
	 * @param isLeftAligned Align the columns.
	 */
	public void setColumnLeftAlignment(boolean isLeftAligned){
		// Only a TPDTable supports alignment. Any other exportable, or none at all, is logged as
		// an error and left unchanged.
		TPDExportable exportable = getExportableComponent();
		if(exportable instanceof TPDTable){
			TPDTable table = (TPDTable)exportable;
			table.setColumnLeftAlignment(isLeftAligned);
		}
		else{
			m_logger.error("Unsupported Alignment");
		}
	}

	/**
	 * @return Exportable component of the panel or null.
	 */
	public TPDExportable getExportableComponent(){
		return getExportableComponent(m_componentPanel);
	}

	/**
	 * @param component Component panel that should be recursively parsed for an exportable component.
	 * @return A exportable component or null.
	 */
	private TPDExportable getExportableComponent(JComponent component){
		// Depth-first search. The first JPanel child ends the search: its result, even null, is
		// returned without checking later siblings.
		Component[] components = component.getComponents();
		if(components != null && components.length > 0){
			for (Component comp: components) {
				if(comp instanceof TPDExportable){
					return (TPDExportable)comp;
				}
				else if(comp instanceof JPanel){
					return getExportableComponent((JPanel)comp);
				}
			}
		}
		return null;
	}
	
	/**
	 * @return True if the panel shows a name value pair table.
	 */
	public boolean isNameValuePairTable(){
		// True only for panels built from name value pairs, and only until dispose.
		return m_table != null;
	}

}

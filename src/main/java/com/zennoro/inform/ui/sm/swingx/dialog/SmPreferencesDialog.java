/*
 * A modal preferences dialog with two tabs. The data-format tab chooses capacity units, WWN
 * display pattern, short or long date-time and server time zone. The settings tab holds toolbar
 * and task bar toggles plus one checkbox per warning dialog class found on the classpath. Format
 * choices are kept in pending fields by stateChanged and only written to TPDPreferences by apply,
 * which both the Apply button and ok() call; the warning checkboxes instead store their preference
 * as soon as they are toggled. initPreferences copies stored values into the controls, so the
 * controls built by createDialogComponent must exist before it runs.
 */
package com.zennoro.inform.ui.sm.swingx.dialog;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDUIPreferences;
import com.zennoro.inform.util.TPDUserHideableDialogPreference;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Acts as ChangeListener for its own format radio buttons and time-zone checkbox, and as
 * ActionListener for the Default and Apply buttons.
 */
public class SmPreferencesDialog extends TPDDialog implements ChangeListener, ActionListener {
	
	private static Logger m_logger = Logger.getLogger(SmPreferencesDialog.class);
	// Radio buttons for the capacity group
	private  ButtonGroup m_capacityGroup;
	private  ButtonGroup m_dateGroup;
	private  ButtonGroup m_dateTimeGroup;
	private  ButtonGroup m_wwnGroup;
	private JRadioButton  m_mbRadio;
	private JRadioButton  m_gbRadio;
	private JRadioButton  m_tbRadio;
	private JRadioButton  m_shortDateTimeRadio;
	private JRadioButton  m_longDateTimeRadio;
	private JRadioButton  m_wwnUpperRadio;
	private JRadioButton  m_wwnLowerRadio;
	private JRadioButton  m_wwnColonRadio;
	private JRadioButton  m_wwnBreakRadio;
	private JCheckBox m_capacityOnHeader;
	private JCheckBox m_showToolbarText;
	private JCheckBox m_showTaskBar;
	private JCheckBox m_useInServTimeZone;
	private JCheckBox m_resetTableFormat;
	private JCheckBox m_showMainToolBar;
	private JButton m_defaultButton;
	private JButton m_applyButton;
	private List<JCheckBox>m_userHideableCheckboxes;
	
	/**
	 * Pending selections start from these defaults and are overwritten by initPreferences and
	 * stateChanged; nothing is stored until apply runs.
	 */
	private String m_capacityFormat =TPDPreferences.DEFAULT_CAPACITY_FORMAT;
	/**
	 * The WWN format is stored as the sample pattern string itself, the same text used as the
	 * matching radio button's label.
	 */
	private String m_wwnFormat="0F0F0F0F0F0F0F0F";
	private String m_dateFormat =TPDPreferences.DEFAULT_DATE_FORMAT;
	private String m_dateTimeFormat =TPDPreferences.DEFAULT_DATE_TIME_FORMAT;
	/**
	 * Kept boxed because apply stores it through toString().
	 */
	private Boolean m_useInServTZ=true;
	
	/**
	 * Cache filled by getUserHideableDialogs; it stays null while no warning dialog has been
	 * loaded, so a scan that finds none is repeated on the next call.
	 */
	List <TPDAbstractUserHideableDialog> m_warningDialogs;
	/**
	 * The resource path and the package name must name the same package; the package ends with a
	 * dot because file names are appended to it directly.
	 */
	private static final String WARNING_DIALOGS_DIR = "/com/zennoro/inform/ui/sm/swingx/dialog/warning";
	
	public static final String WARNING_DIALOGS_PACKAGE ="com.zennoro.inform.ui.sm.swingx.dialog.warning.";
	
	
	public SmPreferencesDialog( SmGUI owner){
		super(owner, "smPreferencesDialog.title", true);
		// intialse the preferences for the settings tab and capacity 
		initPreferences();
		
	}//constructor
	
	/**
	 * Gets the current preferences and intialises the settings on the tabs.
	 * 
	 *
	 */
	private void initPreferences(){
		// If the map is null the field defaults are kept; a key missing from a non-null map leaves
		// its field null, which selects no radio in that group, and Boolean.valueOf(null) yields
		// false for the time-zone flag.
		HashMap<String, String>prefs=TPDPreferences.getDataFormatPreferences();
		if(prefs!=null){
			m_capacityFormat=prefs.get("capacityFormat");
			m_wwnFormat=prefs.get("wwnFormat");
			m_dateFormat=prefs.get("dateFormat");
			m_dateTimeFormat=prefs.get("dateTimeFormat");
			m_useInServTZ=Boolean.valueOf(prefs.get("useInServTZ"));
			
		}
		
		TPDUIPreferences uiPrefs=TPDPreferences.getUIPreferences();
		
		// Each radio is set from an equality test, so at most one per group ends up selected;
		// selecting a grouped button fires stateChanged, which copies the same value back into the
		// pending field.
		m_mbRadio.setSelected(TPDI18N.CAPACITY_MB.equals(m_capacityFormat));
		m_gbRadio.setSelected(TPDI18N.CAPACITY_GB.equals(m_capacityFormat));
		m_tbRadio.setSelected(TPDI18N.CAPACITY_TB.equals(m_capacityFormat));
		m_capacityOnHeader.setSelected(uiPrefs.getCapacityOnHeader());
		
		m_wwnUpperRadio.setSelected("0F0F0F0F0F0F0F0F".equals(m_wwnFormat));
		m_wwnLowerRadio.setSelected("0f0f0f0f0f0f0f0f".equals(m_wwnFormat));
		m_wwnColonRadio.setSelected("0f:0f:0f:0f:0f:0f:0f:0f".equals(m_wwnFormat));
		m_wwnBreakRadio.setSelected("0f0f0f0f 0f0f0f0f".equals(m_wwnFormat));
		
		m_shortDateTimeRadio.setSelected(TPDI18N.DATE_TIME_SHORT.equals(m_dateTimeFormat));
		m_longDateTimeRadio.setSelected(TPDI18N.DATE_TIME_LONG.equals(m_dateTimeFormat));
		m_useInServTimeZone.setSelected(m_useInServTZ);
		m_showToolbarText.setSelected(uiPrefs.getShowToolBarText());
		m_showTaskBar.setSelected(uiPrefs.getShowTaskBar());
		m_showMainToolBar.setSelected(uiPrefs.getShowMainToolBar());
		// OK is enabled unconditionally here, including when Default reloads the controls.
		m_okButton.setEnabled(true);
	}//initPreferences
	
	/**
	 * Builds the dialog body, with the two tabs in the centre and a Default/Apply row at the
	 * bottom, both buttons routed to actionPerformed. It also creates every control that
	 * initPreferences reads.
	 */
	@Override
	protected JPanel createDialogComponent() {
		
		JPanel panel=new JPanel(new BorderLayout());
		
		JTabbedPane tabPanel = new JTabbedPane();
		
		//create the data formats panel
		tabPanel.add(TPDI18N.getString("preferences.label.dataFormat"), createFormatPanel());
		//create the settings panel 
		tabPanel.add(TPDI18N.getString("preferences.label.settings"), createSettingsPanel());
		
		panel.add(tabPanel, BorderLayout.CENTER);
		
		m_defaultButton=new JButton(TPDI18N.getString("common.button.default"));
		m_defaultButton.addActionListener(this);
		
		m_applyButton=new JButton(TPDI18N.getString("common.button.apply"));
		m_applyButton.addActionListener(this);
		
		//add the button panel
		JPanel buttonPanel = new TPDButtonPanel(new JButton[]{m_defaultButton, m_applyButton},
				0, false);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}//createDialogComponent
	
	/**
	 * Creates the JPanel that contains capacity and time format options.
	 * @return JPanel
	 */
	private JPanel createFormatPanel(){
		m_capacityGroup=new ButtonGroup();
		m_dateGroup=new ButtonGroup();
		m_dateTimeGroup=new ButtonGroup();
		m_wwnGroup=new ButtonGroup();
		
		//create the capacity button group and other components
		m_mbRadio=new JRadioButton(TPDI18N.getString("preferences.label.mb"));
		
		m_gbRadio=new JRadioButton(TPDI18N.getString("preferences.label.gb"));
		
		m_tbRadio=new JRadioButton(TPDI18N.getString("preferences.label.tb"));
		

		m_capacityOnHeader=new JCheckBox(TPDI18N.getString("common.label.capacityOnHeader"));
	
		//create the radio button group and component for wwn
		
		m_wwnUpperRadio=new JRadioButton("0F0F0F0F0F0F0F0F");
		
		m_wwnLowerRadio=new JRadioButton("0f0f0f0f0f0f0f0f");
		
		m_wwnColonRadio=new JRadioButton("0f:0f:0f:0f:0f:0f:0f:0f");
		
		m_wwnBreakRadio=new JRadioButton("0f0f0f0f 0f0f0f0f");
		
		// One timestamp, taken when the panel is built, feeds the four sample labels, so they show
		// that moment in each style and do not change while the dialog is open.
		Calendar cal=Calendar.getInstance(TPDI18N.getLocale());
		Date currentTime = cal.getTime();
		
		m_shortDateTimeRadio=new JRadioButton(TPDI18N.getString("preferences.label.shortDisplay"));
		
		m_longDateTimeRadio=new JRadioButton(TPDI18N.getString("preferences.label.longDisplay"));
		
		m_useInServTimeZone=new JCheckBox(TPDI18N.getString("preferences.label.useInServeTZ"));
		
		m_resetTableFormat=new JCheckBox(TPDI18N.getString("preferences.label.resetTableFormat"));
		// Ticked by default, so apply resets table formats unless the user clears it.
		m_resetTableFormat.setSelected(true);
		
		// These listeners keep the pending fields in step with the selection; m_capacityOnHeader
		// has none because apply reads it directly.
		m_mbRadio.addChangeListener(this);
		m_gbRadio.addChangeListener(this);
		m_tbRadio.addChangeListener(this);
		m_wwnUpperRadio.addChangeListener(this);
		m_wwnLowerRadio.addChangeListener(this);
		m_wwnColonRadio.addChangeListener(this);
		m_wwnBreakRadio.addChangeListener(this);
		m_shortDateTimeRadio.addChangeListener(this);
		m_longDateTimeRadio.addChangeListener(this);
		m_useInServTimeZone.addChangeListener(this);
		
		Border border;
		
		JPanel panel;
		
		// Grid: capacity at column 1 row 1, WWN below it at row 2, date-time in column 2 spanning
		// both rows, and the reset checkbox at row 3 under the capacity column.
		JPanel mainPanel=new JPanel(new GridBagLayout());
		
		          //create the capacity panel add to main panel
		JPanel capacityPanel=new TPDComponentPanel("common.label.capacity",
				new JComponent[][]{{new TPDRadioButtonPanel(
						new JRadioButton[]{m_mbRadio, m_gbRadio, m_tbRadio}, 0, null, 0)},
						{new TPDComponentPanel(new JComponent[][]{{m_capacityOnHeader}})}});
		
		// Grouping makes the buttons mutually exclusive; the button that loses its selection also
		// fires stateChanged, which the isSelected test ignores.
		m_capacityGroup.add(m_mbRadio);
		m_capacityGroup.add(m_gbRadio);
		m_capacityGroup.add(m_tbRadio);
		
		mainPanel.add(capacityPanel, TPDLayoutUtil.createGBC(1,1, 1, 1, 1.0d, 1.0d, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0,5,0,0), 0, 0));
		
		          //create the wwn panel add to main panel
		JPanel wwnPanel=new TPDComponentPanel("common.label.WWN",
				new JComponent[][]{{m_wwnUpperRadio,m_wwnLowerRadio},{m_wwnColonRadio,m_wwnBreakRadio}});
		
		m_wwnGroup.add(m_wwnUpperRadio);
		m_wwnGroup.add(m_wwnLowerRadio);
		m_wwnGroup.add(m_wwnColonRadio);
		m_wwnGroup.add(m_wwnBreakRadio);
			    
		mainPanel.add(wwnPanel, TPDLayoutUtil.createGBC(1,2, 1, 1, 1.0d, 1.0d, 
			    GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0,5,0,0), 0, 0));
		
		JLabel shortDate = new JLabel(TPDI18N.DATE_SHORT_FORMAT.format(currentTime));
		JLabel shortDateTime = new JLabel(TPDI18N.DATE_TIME_SHORT_FORMAT.format(currentTime));
		JLabel longDate = new JLabel(TPDI18N.DATE_LONG_FORMAT.format(currentTime));
		JLabel longDateTime = new JLabel(TPDI18N.DATE_TIME_LONG_FORMAT.format(currentTime));

		// A 20-pixel left indent places the sample labels under their radio buttons.
		border = BorderFactory.createEmptyBorder(0, 20, 0, 0);
		shortDate.setBorder(border);
		shortDateTime.setBorder(border);
		longDate.setBorder(border);
		longDateTime.setBorder(border);
		
		JPanel dateTimePanel=new TPDComponentPanel("common.label.dateTime", 
				new JComponent[][] 
										{{m_shortDateTimeRadio}, {shortDate}, {shortDateTime}, 
										{m_longDateTimeRadio}, {longDate}, {longDateTime},{m_useInServTimeZone}});
		
		m_dateTimeGroup.add(m_shortDateTimeRadio);
		m_dateTimeGroup.add(m_longDateTimeRadio);
		
		mainPanel.add(dateTimePanel, TPDLayoutUtil.createGBC(2,1, 1, 2, 1.0d, 1.0d, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
		
		panel = new TPDComponentPanel(new JComponent[][]{{m_resetTableFormat}});
		
		mainPanel.add(panel, TPDLayoutUtil.createGBC(1,3, 1, 1, 0.0d, 0.0d, 
			    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		return mainPanel;
	}//createFormatPanel
	
	/**
	 * Builds the settings tab: rows 0 to 3 hold the interface heading and three checkboxes, then,
	 * if warning dialogs are found, a dialogs heading at row 4 and one checkbox per dialog from
	 * row 5. The grid sits in a left-aligned FlowLayout panel so it keeps its preferred size at
	 * the top left of the scroll pane.
	 */
	private JComponent createSettingsPanel(){
		
		m_showToolbarText=new JCheckBox(TPDI18N.getString("preferences.label.showToolbarText"));
		m_showTaskBar=new JCheckBox(TPDI18N.getString("preferences.label.showTaskBar"));
		m_showMainToolBar=new JCheckBox(TPDI18N.getString("preferences.label.showMainToolBar"));
		
		JPanel settingsPanel=new JPanel(new GridBagLayout());
		
		JLabel heading = new TPDLabel("preferences.label.userInterfaces");
		settingsPanel.add(heading, TPDLayoutUtil.createGBC(0,0, 1, 1, 0.0d, 0.0d, 
			    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		settingsPanel.add(m_showTaskBar, TPDLayoutUtil.createGBC(0,1, 1, 1, 0.0d, 0.0d, 
			    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		settingsPanel.add(m_showMainToolBar, TPDLayoutUtil.createGBC(0,2, 1, 1, 0.0d, 0.0d, 
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		
		settingsPanel.add(m_showToolbarText, TPDLayoutUtil.createGBC(0,3, 1, 1, 0.0d, 0.0d, 
			    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		panel.add(settingsPanel);
		
		// now add check boxes for all 'dont show warning' dialogs 
		List<TPDAbstractUserHideableDialog>warnings=getUserHideableDialogs();
		
		// With no warning dialogs the tab holds only the interface options.
		if(warnings==null||  warnings.isEmpty())
			return new TPDScrollPane(panel);
		
		heading = new TPDLabel("preferences.label.dialogs");
		settingsPanel.add(heading, TPDLayoutUtil.createGBC(0,4, 1, 1, 0.0d, 0.0d, 
			    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		int i=0;
		int end=warnings==null?0:warnings.size();
		// The is the row at which the dialogs options begin
		int startDialog=5;
		while(i<end){
			
			if(m_userHideableCheckboxes==null) 
				m_userHideableCheckboxes=new ArrayList<JCheckBox>();
			
			// The preference key doubles as the i18n key for the checkbox label.
			final String warningKey=warnings.get(i).getPreferenceKey();
			final JCheckBox cb=new JCheckBox(TPDI18N.getString(warningKey));
			m_userHideableCheckboxes.add(cb);
			
			settingsPanel.add(cb, 
					TPDLayoutUtil.createGBC(0,i+startDialog, 1, 1, 0.0d, 0.0d, 
					    			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			// A dialog with no stored preference shows as ticked, as does one whose preference
			// says to show it.
			final TPDUserHideableDialogPreference pref=TPDPreferences.getUserHideableDialogPreference(warningKey);
			
			//TODO logic looks redundant here
			cb.setSelected(pref==null||
	    			(pref!=null&&pref.getShowDialog()));
			
			// Toggling writes straight to TPDPreferences, not through Apply or OK, so the change
			// stays even if the dialog is closed without applying. The pref captured here is
			// fixed, so if it was null every toggle stores a fresh preference object for the key.
			cb.addItemListener(new ItemListener(){

				@Override
				public void itemStateChanged(ItemEvent e) {
					
					if(pref==null){
						TPDUserHideableDialogPreference p = new TPDUserHideableDialogPreference();
						p.setPreferenceKey(warningKey);
						p.setShowDialog(cb.isSelected());
						TPDPreferences.setUserHideableDialogPreference(warningKey, p);
					}//if
					else{
						pref.setShowDialog(cb.isSelected());
						TPDPreferences.setUserHideableDialogPreference(warningKey, pref);
					}
					
				}//itemStateChanged
				
			});//itemStateListener
			
			i++;
		}//while
		
		return new TPDScrollPane(panel);
	}//createSettingsPanel


	@Override
	public void stateChanged(ChangeEvent e) {
		
		// The cast holds because only radio buttons and the time-zone checkbox register this
		// listener. ChangeEvents also fire on arm, press and rollover, so the isSelected test
		// limits format updates to the selected button.
		JToggleButton source = (JToggleButton)e.getSource();
		
        if (source.isSelected()) {
            if (source == m_mbRadio) {
                m_capacityFormat = TPDI18N.CAPACITY_MB;
            } 
            else if (source == m_gbRadio) {
                m_capacityFormat = TPDI18N.CAPACITY_GB;
            } 
            else if (source == m_tbRadio) {
                m_capacityFormat = TPDI18N.CAPACITY_TB;
            } 
            else if (source == m_wwnUpperRadio) {
                m_wwnFormat = "0F0F0F0F0F0F0F0F";
            } 
            else if (source == m_wwnLowerRadio) {
                m_wwnFormat = "0f0f0f0f0f0f0f0f";
            } 
            else if (source == m_wwnColonRadio) {
                m_wwnFormat = "0f:0f:0f:0f:0f:0f:0f:0f";
            } 
            else if (source == m_wwnBreakRadio) {
                m_wwnFormat = "0f0f0f0f 0f0f0f0f";
            } 
            else if (source == m_shortDateTimeRadio) {
                // Picking a date-time style also sets the date-only format to the matching style.
                m_dateFormat = TPDI18N.DATE_SHORT;
                m_dateTimeFormat = TPDI18N.DATE_TIME_SHORT;
            } 
            else if (source == m_longDateTimeRadio) {
                m_dateFormat = TPDI18N.DATE_LONG;
                m_dateTimeFormat = TPDI18N.DATE_TIME_LONG;
            }
        }//if
		
        // The time-zone checkbox is handled outside the isSelected test so that clearing it is
        // recorded as false.
        if (source == m_useInServTimeZone) {
        	m_useInServTZ = m_useInServTimeZone.isSelected();
        }
		
	}//stateChanged

	@Override
	public void actionPerformed(ActionEvent e) {
		// Default resets stored preferences, reloads the controls from them, then ticks every
		// warning checkbox. setSelected fires a checkbox's item listener only when its state
		// actually changes, and that listener stores show-dialog true.
		if (e.getSource() == m_defaultButton) {
			TPDPreferences.resetToDefault();
			initPreferences();
			if(m_userHideableCheckboxes!=null){
				int count=m_userHideableCheckboxes.size();
				for(int i=0;i<count;i++){
					m_userHideableCheckboxes.get(i).setSelected(true);				}//for
			}
		}//if
		else if (e.getSource() == m_applyButton) {
			 apply();
		}//else if
	}//actionPerformed
	
	/**
	 * Writes the pending format fields as strings and copies the four UI checkboxes into the UI
	 * preferences object. It then resets table formats if that box is ticked, and notifies
	 * listeners last so they see the complete set of changes.
	 */
	private void apply(){
		TPDPreferences.setDataFormatPreferences("capacityFormat", m_capacityFormat);
    	TPDPreferences.setDataFormatPreferences("wwnFormat", m_wwnFormat);
    	TPDPreferences.setDataFormatPreferences("dateFormat", m_dateFormat);
    	TPDPreferences.setDataFormatPreferences("dateTimeFormat", m_dateTimeFormat);
    	TPDPreferences.setDataFormatPreferences("useInServTZ", m_useInServTZ.toString());
    	TPDUIPreferences uiPrefs=TPDPreferences.getUIPreferences();
    	uiPrefs.setCapacityOnHeader(m_capacityOnHeader.isSelected());
    	uiPrefs.setShowToolBarText(m_showToolbarText.isSelected());
    	uiPrefs.setShowTaskBar(m_showTaskBar.isSelected());
    	uiPrefs.setShowMainToolBar(m_showMainToolBar.isSelected());
    	if (m_resetTableFormat.isSelected()) {
    		TPDPreferences.resetTableFormat();
    	}
    	TPDPreferences.getInstance().notifyPreferencesUpdated();
	}//apply

	@Override
	protected void ok() {
		// Saves before the inherited OK handling runs.
		apply();
		super.ok();
	}//ok
	
	/**
	 * Converts each stored data-format string into a TPDColumnType under the same key; it is
	 * static, so it needs no dialog instance.
	 */
	public static HashMap<String, TPDColumnType> getDataFormatPreferences() {
    	HashMap<String, String> prefs = TPDPreferences.getDataFormatPreferences();
    	HashMap<String, TPDColumnType> formats = new HashMap<String, TPDColumnType>();
    	for (String key: prefs.keySet()) {
    		formats.put(key, TPDColumnType.getColumnType(prefs.get(key)));
    	}
    	return formats;
    }

	@Override
	public String getHelpTopic() {
		return "setting_global_preferences_htm";
	}//getHelpTopic
	
	/**
	 * Lists the classes in WARNING_DIALOGS_PACKAGE, from the jar that holds it or from a directory
	 * on disk, and creates one instance of each. The result is cached. It returns null when the
	 * resource or listing is unavailable or no class could be loaded.
	 */
	public List<TPDAbstractUserHideableDialog>getUserHideableDialogs(){
		
		if(m_warningDialogs!=null)
			return m_warningDialogs;
		
		URL formatURL = SmGUI.class.getResource(WARNING_DIALOGS_DIR);
        if (formatURL == null)
            return null;
        // list the directory
        String protocol = formatURL.getProtocol();
        List<String> classNames = null;
        String name=null;
        
        try {
			// Decoding turns escaped characters in the URL path, such as %20, back into real
			// characters before the path is used on disk.
			name = URLDecoder.decode(formatURL.getFile(), "UTF-8");
			if(m_logger.isDebugEnabled()){
				m_logger.debug(formatURL.getFile());
				m_logger.debug(name);
			}//if
		} catch (UnsupportedEncodingException e) {
			m_logger.error("Error decoding jar URL while locating warning dialogs!");
			return null;
		}
        if ("jar".equals(protocol)) {
            // Keeps the jar path between the leading "file:" and '!'. For example,
            // "file:/opt/app/sm.jar!/com/..." gives "/opt/app/sm.jar".
            name = name.substring(5, name.indexOf('!'));
            classNames = SmUtils.getClassesNamesInPackage(name, WARNING_DIALOGS_PACKAGE);
        } else if ("file".equals(protocol)) {
            File dir = new File(name);

            if (dir.exists()) {
                String[] fileNames = dir.list();

                // store all class file names in a temporary list for later instantiation
                classNames = new ArrayList<String>();
                // Entries are bare file names, so "WarnX.class" becomes WARNING_DIALOGS_PACKAGE +
                // "WarnX.class".
                for (String fileName : fileNames) {
                    classNames.add(WARNING_DIALOGS_PACKAGE + fileName);
                }//for
            }
        }

        if (classNames == null)
            return null;

        // initialise the list of warning dialogs
        for (String className : classNames) {
        	Class formatClass;
        	
        	// Only .class entries are loaded; dropping the six-character suffix leaves a fully
        	// qualified name that Class.forName can resolve.
        	if (className.endsWith(".class")) {
                try {
					formatClass = Class.forName(className.substring(0, className
		                    .length() - 6));
					if(m_warningDialogs==null) m_warningDialogs = new ArrayList<TPDAbstractUserHideableDialog>();
					// Each class must extend TPDAbstractUserHideableDialog and have an accessible
					// no-argument constructor; the three caught failures are logged and that class
					// is skipped.
					m_warningDialogs.add((TPDAbstractUserHideableDialog) formatClass.newInstance());
				} catch (ClassNotFoundException cnfe) {
					m_logger.error("Error locating warnning dialog class", cnfe);
		        } catch (IllegalAccessException iae) {
		            m_logger.error("Error accessing warnning dialog class", iae);
		        } catch (InstantiationException ie) {
		            m_logger.error("Error instantiate warnning dialog class", ie);
		        }
        	}//if
        }//for
		
		return m_warningDialogs;
	}

}//class

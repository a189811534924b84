package com.zennoro.inform.ui.sm.event;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JSpinnerDateEditor;
import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDPreferencesListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * SmEventPanel provides the user interface for showing events.
 * Any events that have occurred within the specific time will be returned
 * and displayed.
 * 
 * The user can also display additional details about any event from the
 * list of returned events.
 * 
 */
public class SmEventPanel extends SmBasePanel implements TPDPreferencesListener, PropertyChangeListener {

    /** Logger */
    private static Logger m_logger = Logger.getLogger(SmEventPanel.class);

    //---------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------

    /** one hour in milliseconds */
    private static final long AN_HOUR = 60 * 60 * 1000;

    //---------------------------------------------------------------------------------
    // Components and Variables
    //---------------------------------------------------------------------------------

    private JPanel m_advancePanel = null;
    private JDateChooser m_startTimeField = null;
    private JCheckBox m_allowEndTime = null;
    private JDateChooser m_endTimeField = null;
    private JButton m_resetButton = null;

    private JPanel m_basicPanel = null;
    private JTextField m_time = null;
    private JComboBox m_timeUnit = null;
    /**
     * These labels are resolved once, when the class loads. getEvents matches the combo selection
     * against these same strings to pick the calendar field, so the combo items must be exactly
     * these values.
     */
    private static String m_dayUnit = TPDI18N.getString("event.timeUnit.day");
    private static String m_hourUnit = TPDI18N.getString("event.timeUnit.hour");
    private static String m_minuteUnit = TPDI18N.getString("event.timeUnit.minute");
    private static final String DEFAULT_TIME = "1";
    /**
     * The basic default is the last 1 hour, the same span as the advanced default and AN_HOUR.
     */
    private static final String DEFAULT_TIME_UNIT = m_hourUnit;

    /** hold time values */
    private Calendar m_startTime = null;
    private Calendar m_endTime = null;

    private JToggleButton m_basicAdvanceButton = null;
    private JButton m_goButton = null;

    private TPDTable m_eventTable = null;

    private SmEventDetailsPanel m_detailsPanel = null;

    /**
     * This holds the span of the last range shown, in milliseconds. getPanelBaseName recomputes it
     * and reset sets it back to one hour.
     */
    private long m_delta = AN_HOUR;

    /**
     * Field initializers run after the superclass constructor returns, so m_gui must already be
     * set by then.
     */
    private TPDEventManagerIfc m_eventManager = m_gui.getEventManager();

    //---------------------------------------------------------------------------------
    // Constructor and Methods
    //---------------------------------------------------------------------------------

    /**
     * Constructs a SmEventPanel
     * 
     * @param rootPanel the root panel
     * @param filterObj optional filter object, may be null
     */
    public SmEventPanel(SmManagerPanel rootPanel, TPDBaseObject filterObj) {
        // initComponents must run before reset, because reset writes to the date chooser, check
        // box, text field and combo box that it creates.
        super(rootPanel, filterObj);
        //set up actions
        setActionsByGroupIDAndListener("action.events", this);
        getAction("event.refresh").setEnabled(true);

        initComponents();

        reset();

        addArrayNameChangedListener();

        //register as preferences listener
        TPDPreferences.getInstance().addPreferencesListener(this);
    }

    /**
     * Sets the filter object and resets the panel when it names another system than before;
     * the same system, as each notification passes it again, keeps the chosen range and fetches
     * it again. Nothing happens while only a disconnected filter object remains
     * 
     * @param filterObject -
     *            the filter object, may be null
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#setFilterObject(com.zennoro.inform.data.base.TPDBaseObject)
     */
    public void setFilterObject(TPDBaseObject filterObject) {
        String shownUID = m_filterObject == null ? null : m_filterObject.getUID();
        super.setFilterObject(filterObject);

        // If the filter is gone but a disconnected one remains, the last results and range stay on
        // screen instead of being reset.
        if (m_filterObject == null && m_disconnectedFilterObject != null) {
            return;
        }
        if (m_filterObject == null ? shownUID == null : m_filterObject.getUID().equals(shownUID)) {
            getEventsIfShown();
        } else {
            reset();
        }
    }

    //---------------------------------------------------------------------------------
    // UI Creation
    //---------------------------------------------------------------------------------

    /**
     * Initialises panel components
     */
    private void initComponents() {
        this.setLayout(new BorderLayout());

        TPDPanel controlPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        m_basicAdvanceButton = new JToggleButton(TPDI18N.getString("event.button.advanced"));
        m_basicAdvanceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Selected means advanced mode. getEvents reads this same state to decide which
                // inputs to use.
                boolean selected = m_basicAdvanceButton.isSelected();
                m_basicAdvanceButton.setText(selected ? TPDI18N.getString("event.button.basic") : TPDI18N.getString("event.button.advanced"));
                m_advancePanel.setVisible(selected);
                m_basicPanel.setVisible(!selected);
            }
        });
        m_goButton = new TPDButton("event.action.getEvents");
        m_goButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getEvents();
            }
        });

        controlPanel.add(m_basicAdvanceButton);
        controlPanel.add(m_basicPanel = createBasicPanel());
        controlPanel.add(m_advancePanel = createAdvancePanel());
        controlPanel.add(m_goButton);

        add(controlPanel, BorderLayout.NORTH);
        // The panel starts in basic mode, which matches the toggle's unselected state.
        m_advancePanel.setVisible(false);

        // The table starts empty. Every fetch replaces its data model with a new one.
        m_eventTable = new TPDTable(new TPDTableModel(new SmEventsTableModel(new ArrayList<TPDBaseObject>())));
        m_eventTable.setInitialSortColumn(SmEventsTableModel.TIME, false);
        add(new SmTableActionsPanel(m_eventTable), BorderLayout.CENTER);

        m_eventTable.addTableListener(new TPDTableAdapter() {
            public void showDetails(Object selectedObject) {
                showEventDetails();
            }
        });
    }

    /**
     * Creates the basic panel
     */
    private JPanel createBasicPanel() {
        // The pattern allows one or two digits, so the basic span is 0 to 99 units. getEvents
        // parses the text with Integer.valueOf and treats empty text as 0.
        m_time = new TPDTextField("[0-9]{1,2}");
        m_time.setColumns(2);
        m_time.setText(DEFAULT_TIME);
        m_timeUnit = new JComboBox();
        m_timeUnit.addItem(m_dayUnit);
        m_timeUnit.addItem(m_hourUnit);
        m_timeUnit.addItem(m_minuteUnit);
        m_timeUnit.setSelectedItem(DEFAULT_TIME_UNIT);
        JPanel panel = new TPDComponentPanel(null, new JComponent[][] { { new JLabel(TPDI18N.getString("event.label.last")), m_time, m_timeUnit } }, null,
                GridBagConstraints.WEST, 0, 3, 0, 0, 0, false, false, SmGUI.PANEL_BACKGROUND);
        return panel;
    }

    /**
     * Creates the advance panel
     */
    private JPanel createAdvancePanel() {
        // The preference value is a message key, and the chooser pattern is its translation.
        String format = TPDI18N.getString(TPDPreferences.getDataFormatPreferences().get("dateTimeFormat"));
        Calendar now = Calendar.getInstance(TPDI18N.getLocale());
        Calendar anHourEarly = (Calendar) now.clone();
        anHourEarly.add(Calendar.HOUR, -1);

        // One listener instance serves both text fields. It leaves only the arrow keys, so dates
        // change through the spinner or the calendar popup.
        DateKeyListener arrowKeysOnly = new DateKeyListener();

        m_resetButton = new TPDButton("smEventPanel.button.reset");
        m_resetButton.setToolTipText(TPDI18N.getString("smEventPanel.tooltip.reset"));
        m_resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
        m_startTimeField = new JDateChooser(anHourEarly.getTime(), format, new JSpinnerDateEditor());
        // This cast chain holds only because the editor is a JSpinnerDateEditor, which is itself a
        // JSpinner whose editor is a JSpinner.DateEditor.
        JTextField field = ((JSpinner.DateEditor) ((JSpinner) m_startTimeField.getDateEditor()).getEditor()).getTextField();
        field.setColumns(17);
        field.addKeyListener(arrowKeysOnly);

        // The end field starts with no date and disabled. Only the check box enables it.
        m_endTimeField = new JDateChooser(null, format, new JSpinnerDateEditor());
        field = ((JSpinner.DateEditor) ((JSpinner) m_endTimeField.getDateEditor()).getEditor()).getTextField();
        field.setColumns(17);
        field.addKeyListener(arrowKeysOnly);
        m_endTimeField.setEnabled(false);
        m_startTimeField.addPropertyChangeListener(this);
        m_endTimeField.addPropertyChangeListener(this);

        m_allowEndTime = new JCheckBox(TPDI18N.getString("smEventPanel.label.endTime"));
        m_allowEndTime.setBackground(SmGUI.PANEL_BACKGROUND);
        m_allowEndTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                boolean selected = m_allowEndTime.isSelected();
                m_endTimeField.setEnabled(selected);
                // Checking the box sets the end to now. Unchecking clears it to null, and
                // getEvents passes that null to the event manager.
                m_endTimeField.setCalendar(selected ? Calendar.getInstance(TPDI18N.getLocale()) : null);
                m_advancePanel.revalidate();
            }
        });

        JPanel startPanel = new TPDComponentPanel(null, new JComponent[][] { { new JLabel(TPDI18N.getString("smEventPanel.label.startTime")), m_startTimeField } },
                null, GridBagConstraints.WEST, 0, 0, 5, 0, 0, false, false, SmGUI.PANEL_BACKGROUND);
        JPanel endPanel = new TPDComponentPanel(null, new JComponent[][] { { m_allowEndTime, m_endTimeField } }, null, GridBagConstraints.WEST, 0, 0, 5, 0, 0,
                false, false, SmGUI.PANEL_BACKGROUND);
        JPanel panel = new TPDComponentPanel(null, new JComponent[][] { { m_resetButton, startPanel, endPanel } }, null, GridBagConstraints.WEST, 0, 5, 10, 0, 0,
                false, false, SmGUI.PANEL_BACKGROUND);
        return panel;
    }

    //---------------------------------------------------------------------------------
    // Get and Display Events Methods
    //---------------------------------------------------------------------------------

    /**
     * Resets the start time to an hour ago, clears the end time and the basic
     * time settings, and reloads the events if this panel is showing
     */
    private void reset() {
        m_delta = AN_HOUR;
        m_startTime = Calendar.getInstance(TPDI18N.getLocale());
        m_startTime.add(Calendar.HOUR, -1);
        m_startTimeField.setDate(m_startTime.getTime());
        // When the box was checked, this fires its listener, which disables and clears the end
        // field. The start is set first, while an end may still be active, so propertyChange can
        // adjust the end before it is cleared.
        m_allowEndTime.setSelected(false);
        m_time.setText(DEFAULT_TIME);
        m_timeUnit.setSelectedItem(DEFAULT_TIME_UNIT);
        getEventsIfShown();
    }

    private void getEventsIfShown() {
        SmPageIfc currentPage = m_manager.getCurrentPage();
        // Events are fetched only when this panel is the selected tab of the current page.
        if (currentPage instanceof JTabbedPane && equals(((JTabbedPane) currentPage).getSelectedComponent())) {
            getEvents();
        }
    }

    /**
     * Show an events details
     */
    private void showEventDetails() {
        // Every row object in this table is a TPDEvent, because SmEventsTableModel casts them the
        // same way.
        TPDEvent event = (TPDEvent) m_eventTable.getSelectedRowObject();
        // One details panel is created and then reused. Later selections only change its filter
        // object.
        if (m_detailsPanel == null) {
            m_detailsPanel = new SmEventDetailsPanel(m_manager, event);
        } else {
            m_detailsPanel.setFilterObject(event);
        }
        m_manager.addPage(m_detailsPanel);
    }

    /**
     * Get relevant events based on current filter and GUI settings
     */
    private void getEvents() {
        // The inputs are read here on the event thread. Only the query runs on a SwingWorker
        // thread, so the GUI does not wait for it, and its result is applied in done.
        Calendar startTime = null;
        Calendar endTime = null;
        Calendar shownEndTime = null;

        if (m_basicAdvanceButton.isSelected()) {
            //get values for advanced
            startTime = m_startTimeField.getCalendar();
            endTime = m_endTimeField.getCalendar();
            // With no end date, the query gets a null end, while the shown end is set to now
            // so the title can still show a range.
            shownEndTime = endTime != null ? (Calendar) endTime.clone() : Calendar.getInstance(TPDI18N.getLocale());
        } else {
            //get values for normal
            String time = m_time.getText();
            // Empty text counts as 0, which makes start and end both now. For example, "2"
            // with the day unit gives a start two days before now.
            time = time.length() == 0 ? "0" : time;
            shownEndTime = Calendar.getInstance(TPDI18N.getLocale());
            startTime = (Calendar) shownEndTime.clone();

            // If no unit matches, the start is left equal to the end.
            if (m_dayUnit.equals(m_timeUnit.getSelectedItem())) {
                startTime.add(Calendar.DATE, -Integer.valueOf(time).intValue());

            } else if (m_hourUnit.equals(m_timeUnit.getSelectedItem())) {
                startTime.add(Calendar.HOUR, -Integer.valueOf(time).intValue());
            } else if (m_minuteUnit.equals(m_timeUnit.getSelectedItem())) {
                startTime.add(Calendar.MINUTE, -Integer.valueOf(time).intValue());
            }

            //set this time to null so that the api knows to just use the start time
            endTime = null;
        }

        final Calendar queryStartTime = startTime;
        final Calendar queryEndTime = endTime;
        final Calendar rangeEndTime = shownEndTime;
        SwingWorker<List<TPDBaseObject>, Object> worker = new SwingWorker<List<TPDBaseObject>, Object>() {
            protected List<TPDBaseObject> doInBackground() throws Exception {
                List<TPDBaseObject> events = null;

                try {
                    if (m_filterObject != null) {
                        events = m_eventManager.getEvents((TPDStorageArray) m_filterObject, queryStartTime, queryEndTime);
                    } else {
                        events = m_eventManager.getEvents(queryStartTime, queryEndTime);
                    }
                } catch (TPDException e) {
                    m_exHandler.handleTPDException(m_logger, e, getName());
                    events = new ArrayList<TPDBaseObject>();
                }

                return events;
            }

            protected void done() {
                m_startTime = queryStartTime;
                m_endTime = rangeEndTime;
                try {
                    m_eventTable.setDataModel(new SmEventsTableModel(get()));
                } catch (Exception e) {
                    m_logger.error(e.getMessage(), e);
                }
                // The title shows the range from m_startTime and m_endTime, so it is refreshed
                // only after both are set, and only while this panel still shows: the frame may
                // have been handed to another page, such as Tasks, during the fetch.
                if (isShowing()) {
                    m_manager.setInternalFrameTitle(getPanelName());
                }
            }
        };
        worker.execute();
    }

    //---------------------------------------------------------------------------------
    // SmBasePanel Methods
    //---------------------------------------------------------------------------------

    /**
     * Updates current event filter
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#loadData(com.zennoro.inform.data.base.TPDNotification)
     */
    public void loadData(TPDNotification notif) {
        if (m_filterObject != null) {
            // The filter is looked up again by UID. setFilterObject then resets the panel unless
            // the filter ends up null while a disconnected one remains.
            setFilterObject(m_gui.getArrayManager().getObject(m_filterObject.getUID()));

        } else if (m_disconnectedFilterObject != null) {
            //the filter object may have been created again since then, so check for it
            setFilterObject(m_gui.getArrayManager().getObject(m_disconnectedFilterObject.getUID()));
        } else if (m_filterObject == null && m_disconnectedFilterObject == null) {
            // With no filter of either kind, this resets the panel to show unfiltered events.
            setFilterObject(null);
        }
    }

    /**
     * Unloads all the loaded data
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#unloadData()
     */
    public void unloadData() {
        m_eventTable.unloadData();
    }

    /**
     * Disposes of this SmEventPanel
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
     */
    public void dispose() {
        // The superclass is disposed first, and this panel's own fields are cleared afterwards.
        super.dispose();

        //---------------------------------------------------------------------------------
        // Components and Variables
        //---------------------------------------------------------------------------------
        m_advancePanel = null;
        m_startTimeField = null;
        m_allowEndTime = null;
        m_endTimeField = null;
        m_resetButton = null;

        m_basicPanel = null;
        m_time = null;
        m_timeUnit = null;

        m_startTime = null;
        m_endTime = null;

        m_basicAdvanceButton = null;
        m_goButton = null;

        if (m_eventTable != null) {
            m_eventTable.dispose();
        }
        m_eventTable = null;

        if (m_detailsPanel != null) {
            m_detailsPanel.dispose();
        }
        m_detailsPanel = null;

        m_eventManager = null;

        // Unregistering stops the preferences singleton from calling preferencesUpdated on this
        // disposed panel, whose fields are now null.
        TPDPreferences.getInstance().removePreferencesListener(this);
    }

    /**
     * Returns the name of this panel
     * 
     * @return the name
     */
    public String getName() {
        return TPDI18N.getString("smEventPanel.title");
    }

    /**
     * Gets panel name including the displayed time range
     * 
     * @return the panel name
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#getPanelBaseName()
     */
    protected String getPanelBaseName() {
        String pattern = TPDPreferences.getDataFormatPreferences().get("dateTimeFormat");
        // Any pattern other than DATE_TIME_LONG uses the short format.
        DateFormat dateTimeFormat = TPDI18N.DATE_TIME_LONG.equals(pattern) ? TPDI18N.DATE_TIME_LONG_FORMAT : TPDI18N.DATE_TIME_SHORT_FORMAT;

        StringBuffer strBuff = new StringBuffer(super.getPanelBaseName());
        // The range is appended only once both times are set, which means after at least one
        // fetch.
        if (dateTimeFormat != null && m_startTime != null && m_endTime != null) {
            strBuff.append(TPDI18N.getString("common.title.separator"));
            strBuff.append(TPDI18N.format("formatter.dashedPair", dateTimeFormat.format(m_startTime.getTime()), dateTimeFormat.format(m_endTime.getTime())));

            //calculate the time delta
            m_delta = m_endTime.getTime().getTime() - m_startTime.getTime().getTime();
            long seconds = m_delta / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            long weeks = days / 7;

            // build the date range string
            strBuff.append(TPDI18N.getString("common.title.separator"));
            StringBuffer dateRangeStrBuff = new StringBuffer();
            if (weeks > 0) {
                dateRangeStrBuff.append(" ").append(TPDI18N.format("formatter.weeks", Long.valueOf(weeks)));
            }
            // Each unit keeps only its remainder within the next larger unit. In the example, days
            // stays 1, hours becomes 26 % 24 = 2 and minutes becomes 1,590 % 60 = 30. Seconds are
            // dropped, and zero parts are skipped.
            days = (days < 7) ? days : days % 7;
            if (days > 0) {
                dateRangeStrBuff.append(" ").append(TPDI18N.format("formatter.days", Long.valueOf(days)));
            }
            hours = (hours < 24) ? hours : hours % 24;
            if (hours > 0) {
                dateRangeStrBuff.append(" ").append(TPDI18N.format("formatter.hours", Long.valueOf(hours)));
            }
            minutes = (minutes < 60) ? minutes : minutes % 60;
            if (minutes > 0) {
                dateRangeStrBuff.append(" ").append(TPDI18N.format("formatter.minutes", Long.valueOf(minutes)));
            }
            // A span under one minute, or a negative one, leaves this string empty.
            strBuff.append(TPDI18N.format("formatter.dateRange", dateRangeStrBuff.toString()));
        }
        return strBuff.toString();
    }

    //---------------------------------------------------------------------------------
    // TPDActionListener Methods
    //---------------------------------------------------------------------------------

    /**
     * Handles GUI actions
     * 
     * @param e -
     *            the action event
     */
    public void tpdActionPerformed(ActionEvent e) {
        //refresh command
        if ("event.refresh".equals(e.getActionCommand())) {
            // A refresh fetches again with the current mode and inputs, not the last range
            // fetched.
            getEvents();
        }
    }

    //---------------------------------------------------------------------------------
    // TPDPreferencesListener Methods
    //---------------------------------------------------------------------------------

    /**
     * Updates date chooser fields based on any new preference format
     * 
     * @see com.zennoro.inform.util.TPDPreferencesListener#preferencesUpdated()
     */
    public void preferencesUpdated() {
        // Both choosers are updated, even the disabled end field, so enabling it later shows the
        // new format.
        String format = TPDI18N.getString(TPDPreferences.getDataFormatPreferences().get("dateTimeFormat"));
        m_startTimeField.setDateFormatString(format);
        m_endTimeField.setDateFormatString(format);
        m_advancePanel.revalidate();
        // The title is rebuilt so that the range uses the new date format, only while this
        // panel shows.
        if (isShowing()) {
            m_manager.setInternalFrameTitle(getPanelName());
        }
    }

    //---------------------------------------------------------------------------------
    // PropertyChangeListener Methods
    //---------------------------------------------------------------------------------

    /**
     * Handles any date chooser date changes
     * 
     * @param evt -
     *            the property change event
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Ordering is enforced only while an end time is enabled. A null start makes before()
        // false, so nothing changes.
        if ("date".equals(evt.getPropertyName()) && m_allowEndTime.isSelected()) {
            //if the start or end do not make sense keep them one hour apart
            Calendar startTime = m_startTimeField.getCalendar();
            Calendar endTime = m_endTimeField.getCalendar();

            if (endTime != null && endTime.before(startTime)) {
                Object source = evt.getSource();
                if (source == m_startTimeField) {
                    // If the start was moved past the end, the end becomes start plus one hour.
                    // For example, a start of 10:00 against an end of 09:30 gives an end of 11:00.
                    startTime.add(Calendar.HOUR, 1);
                    m_endTimeField.setCalendar(startTime);
                } else if (source == m_endTimeField) {
                    // If the end was moved before the start, the start becomes end minus one hour.
                    // The resulting date change on the other field then finds them in order, so
                    // nothing repeats.
                    endTime.add(Calendar.HOUR, -1);
                    m_startTimeField.setCalendar(endTime);
                }
            }
        }
    }

    //---------------------------------------------------------------------------------
    // TPDKeyListener
    //---------------------------------------------------------------------------------

    /**
     * Class used to define the set of keys to use on date fields
     */
    private class DateKeyListener implements KeyListener {

        /**
         * Every key except the four arrows is consumed on press, release and typing, so the date
         * text cannot be edited by typing.
         */
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if ((keyCode != KeyEvent.VK_LEFT) &&
                    (keyCode != KeyEvent.VK_RIGHT) &&
                    (keyCode != KeyEvent.VK_UP) &&
                    (keyCode != KeyEvent.VK_DOWN)) {
                e.consume();
            }

        }

        public void keyReleased(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if ((keyCode != KeyEvent.VK_LEFT) &&
                    (keyCode != KeyEvent.VK_RIGHT) &&
                    (keyCode != KeyEvent.VK_UP) &&
                    (keyCode != KeyEvent.VK_DOWN)) {
                e.consume();
            }
        }

        /**
         * For key-typed events getKeyCode() is always VK_UNDEFINED, so every typed character is
         * consumed here.
         */
        public void keyTyped(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if ((keyCode != KeyEvent.VK_LEFT) &&
                    (keyCode != KeyEvent.VK_RIGHT) &&
                    (keyCode != KeyEvent.VK_UP) &&
                    (keyCode != KeyEvent.VK_DOWN)) {
                e.consume();
            }
        }
    }

}

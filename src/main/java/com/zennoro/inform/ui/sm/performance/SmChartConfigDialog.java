package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColorCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Modal dialog for creating or editing a chart: name, description, polling interval in seconds (5
 * to 3600) and up to 10 plots. It also keeps a pool of the default colors that no plot in the
 * table uses yet.
 */
public class SmChartConfigDialog extends TPDDialog implements ActionListener
{
    private static Logger m_logger = Logger.getLogger(SmChartConfigDialog.class);
    private TPDTextField m_nameField; // name field
    private TPDTextField m_descField; // description field
    private TPDTextField m_pollingField; // the polling interval field
    private JButton m_addButton; // add button
    private JButton m_removeButton; // remove button
    private TPDTable m_chartTable;
    private SmPlotTableModel m_chartModel; // the chart info model
    private SmChartInfo m_chartInfo;
    private SmChartInfo m_initChartInfo;
    private DocListener m_docListener = null;
    private static final Color RED = Color.red;
    private static final Color BLUE = Color.blue;
    private static final Color GREEN = Color.green;
    private static final Color ORANGE = Color.orange;
    private static final Color PINK = new Color(255, 192, 203);
    private static final Color PURPLE = new Color(160, 32, 240);
    private static final Color YELLOW = Color.yellow;
    private static final Color CYAN = Color.cyan;
    private static final Color BROWN = new Color(165, 42, 42);
    private static final Color BLACK = Color.black;
    /**
     * Ten colors, which matches the 10-plot cap enforced by updateAddButton and
     * hasMaxPlotsReached.
     */
    private static final Color[] COLOR_ARRAY = { RED, BLUE, GREEN, ORANGE, PINK,
            PURPLE, YELLOW, CYAN, BROWN, BLACK };
    private static final String DEFAULT_NAME = TPDI18N.getString("smChartConfigDialog.data.defaultName");
    private static final Dimension SIZE = new Dimension(770, 500);
    /**
     * Fixed-size view of COLOR_ARRAY, so it cannot be shrunk in place; the working pool is a copy
     * made in createDialogComponent.
     */
    public static final List<Color> DEFAULT_COLORS = Arrays.asList(COLOR_ARRAY);
    // All item for complete system, such as when all buffers are selected in the chart
    public static final String ALL_ITEM = TPDI18N.getString("smChartConfigDialog.data.all");
    private List<Color> m_availableDefaultColors;

    /**
     * Creates a new <code>SmChartConfigDialog</code> dialog.
     */
    public SmChartConfigDialog()
    {
        super(SmGUI.getInstance(), "smChartConfigDialog.title", true);
    }

    /**
     * Creates a new <code>SmChartConfigDialog</code> dialog.  
     * @param newDocCount the index of this new chart for the default name
     */
    public SmChartConfigDialog(int newDocCount)
    {
        super(SmGUI.getInstance(), "smChartConfigDialog.title", true);
        // m_nameField is only assigned in createDialogComponent, so this relies on the superclass
        // constructor having built the components. With newDocCount 3 the name becomes
        // DEFAULT_NAME followed by "3".
        m_nameField.setText(DEFAULT_NAME + newDocCount);
        m_nameField.selectAll();
    }

    /**
     * Creates a new <code>SmChartConfigDialog</code> dialog.  
     * @param chartInfo the object chart info
     */
    public SmChartConfigDialog(SmChartInfo chartInfo)
    {
        // getHelpTopic picks the create or edit help topic by whether m_userObject is null.
        super(SmGUI.getInstance(), "smChartConfigDialog.title", true, chartInfo);
        m_initChartInfo = chartInfo;
        // initChartInfo must run before updateAddButton so the row count includes the loaded
        // plots.
        initChartInfo();
        m_nameField.selectAll();
        updateAddButton();
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#createDialogComponent() 
     * @return the dialog component
     */
    @Override
    protected JPanel createDialogComponent()
    {
        // create panel
        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BorderLayout());

        // create field
        m_availableDefaultColors = new ArrayList<Color>(DEFAULT_COLORS);
        m_nameField = new TPDTextField(
                TPDRegexDocumentFilter.NAME_31);
        m_descField = new TPDTextField(
                TPDRegexDocumentFilter.ANY_32);
        m_pollingField = new TPDTextField(
                TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        // Only the upper bound is set on the field; the lower bound of 5 is checked in
        // validateContents.
        m_pollingField.setMaxNumber(3600.0); // 1 hour
        // Default of 5 seconds, the same as the SmChartInfo default and the fallback in ok().
        m_pollingField.setText(String.valueOf(5));
        // field widths
        m_nameField.setColumns(32);
        m_descField.setColumns(32);
        m_pollingField.setColumns(4);

        // title and names
        JPanel titlePanel = new TPDComponentPanel(null, new JComponent[][] {
                {
                        new JLabel(TPDI18N.getString("common.label.name")), m_nameField },
                {
                        new JLabel(TPDI18N.getString("common.label.description")),
                        m_descField,
                        new JLabel(TPDI18N.format("formatter.detailPair",
                                TPDI18N.getString("smChartConfigDialog.label.interval"), String.valueOf(5)
                                        + "-" + 3600)),
                        m_pollingField,
                        new JLabel(TPDI18N.getString("smChartConfigDialog.label.seconds")) } }, null, GridBagConstraints.LINE_START, 2, 10, 5, 5, 3, false, false, null);
        titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // name and polling interval listener
        m_docListener = new DocListener();
        // Typing in the name or interval field re-evaluates the OK button.
        m_nameField.getDocument().addDocumentListener(m_docListener);
        m_pollingField.getDocument().addDocumentListener(m_docListener);

        // Button Panel
        // create controls
        m_addButton = new TPDButton("common.button.addEllipsis");
        m_removeButton = new TPDButton("common.button.remove");
        // Create button panel
        TPDButtonPanel buttonPanel = new TPDButtonPanel(new JButton[] {
                m_addButton, m_removeButton }, 0, false, 2);

        JLabel nameLabel = new JLabel(TPDI18N.getString("chart.label.objects"));
        nameLabel.setVerticalAlignment(SwingConstants.TOP);
        m_chartModel = new SmPlotTableModel(new ArrayList<SmPlot>());
        m_chartTable = new TPDTable(new TPDTableModel(m_chartModel));
        m_chartTable.setPopupEnabled(false);

        // Columns are found by their localized header text, so these keys must match the headers
        // the plot model produces.
        TableColumn objectColumn = m_chartTable.getColumn(TPDI18N.getString("chart.label.category"));
        if (objectColumn != null)
        {
            objectColumn.setCellRenderer(new CategoryTableCellRenderer());
            objectColumn.setMaxWidth(150);
        }
        objectColumn = m_chartTable.getColumn(TPDI18N.getString("chart.label.objects"));
        if (objectColumn != null)
        {
            objectColumn.setCellRenderer(new NameIdTableCellRenderer());
        }
        objectColumn = m_chartTable.getColumn(TPDI18N.getString("chart.label.color"));
        if (objectColumn != null)
        {
            objectColumn.setCellRenderer(new ColorTableCellRenderer());
        }

        // allow OK button and user input filtering.
        m_chartTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                updateOKButton();
            }
        });

        // remove button disabled if nothing selected.
        m_chartTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e)
                    {
                        final int[] selectedRows = m_chartTable.getSelectedRows();
                        m_removeButton.setEnabled(selectedRows.length > 0);
                    }
                });

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(titlePanel, BorderLayout.LINE_START); // Top half with title panel
        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        JPanel controlsPanel = new JPanel(new BorderLayout());
        controlsPanel.add(buttonPanel, BorderLayout.PAGE_START);
        controlsPanel.add(
                new TPDScrollPane(m_chartTable), BorderLayout.CENTER);
        controlsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(5, 5, 5, 5),
                        TPDBorderUtil.createTitledBorder("smChartConfigDialog.label.plots")),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        dialogPanel.add(topPanel, BorderLayout.PAGE_START);
        dialogPanel.add(controlsPanel, BorderLayout.CENTER);

        // listeners
        this.m_addButton.addActionListener(this);
        this.m_removeButton.addActionListener(this);

        // enable/disabled buttons
        this.m_addButton.setEnabled(true);
        this.m_removeButton.setEnabled(false);
        // OK starts disabled; the document and table-model listeners enable it once updateOKButton
        // accepts the input.
        m_okButton.setEnabled(false);

        createErrorPanel();
        return dialogPanel;
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#getButtonPanel() 
     * @return the button panel
     */
    @Override
    protected JPanel getButtonPanel()
    {
        return new TPDButtonPanel(new JButton[] {
                m_helpButton, m_okButton, m_cancelButton }, 0, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JDialog#dispose()
     */
    @Override
    public void dispose()
    {
        // Listeners are detached and references dropped so the disposed dialog holds no components
        // or chart data.
        super.dispose();
        if (this.m_nameField != null)
        {
            this.m_nameField.getDocument().removeDocumentListener(
                    m_docListener);
        }
        this.m_nameField = null;
        this.m_descField = null;
        if (this.m_pollingField != null)
        {
            this.m_pollingField.getDocument().removeDocumentListener(
                    m_docListener);
        }
        this.m_pollingField = null;
        if (this.m_addButton != null)
        {
            this.m_addButton.removeActionListener(this);
        }
        this.m_addButton = null;
        if (this.m_removeButton != null)
        {
            this.m_removeButton.removeActionListener(this);
        }
        this.m_removeButton = null;

        if (this.m_chartTable != null)
        {
            this.m_chartTable.dispose();
        }
        this.m_chartTable = null;
        this.m_chartModel = null;
        this.m_initChartInfo = null;
        this.m_docListener = null;
    }

    /**
     * Returns the object with the user's input.
     * @return the object with the user's input
     */
    public SmChartInfo getChartInfo()
    {
        return this.m_chartInfo;
    }

    /**
     * Populates the chart info object's editable field before editing.
     */
    private void initChartInfo()
    {
        // Does nothing for a new chart. For an edit, the table gets a copy of the plot list, so
        // removals do not alter the passed chart info before OK.
        if (this.m_initChartInfo != null)
        {
            this.m_nameField.setText(this.m_initChartInfo.getName());
            this.m_descField.setText(this.m_initChartInfo.getDescription());
            this.m_pollingField.setText(String.valueOf(this.m_initChartInfo.getPollingInterval()));

            // populate table
            final List<SmPlot> plots = this.m_initChartInfo.getPlots();
            m_chartModel = new SmPlotTableModel(new ArrayList<SmPlot>(plots));
            m_chartTable.getModel().setDataModel(m_chartModel);
            for (SmPlot plot : plots)
            {
                // Takes each color already in use out of the pool; a color that is not a default
                // color is not in the pool, so nothing is removed.
                m_availableDefaultColors.remove(plot.getColor());
            }
        }
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.Window#getPreferredSize() 
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return SIZE;
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#validateContents() 
     * @return null if content valid, otherwise return error message
     */
    @Override
    protected String validateContents()
    {
        final String polling = this.m_pollingField.getText();

        // Checks run in this order, so only the first failing field is reported.
        if (this.m_nameField.getText().isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.name"));
        }
        if (this.m_chartModel.getPlots().isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("smChartConfigDialog.message.minPlot"));
        }
        if (polling.isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("smChartConfigDialog.label.interval"));
        }
        // Only the lower bound is tested here; values above 3600 are limited by setMaxNumber on
        // the field.
        if (Integer.parseInt(polling) < 5)
        {
            return TPDI18N.getString("smChartConfigDialog.message.outOfRange");
        }
        return null;
    }

    private void updateAddButton()
    {
        // Add stays enabled only while there are fewer than 10 rows, e.g. 9 rows enabled, 10 rows
        // disabled.
        this.m_addButton.setEnabled(this.m_chartTable.getRowCount() < 10);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final Object source = e.getSource();
        if (source.equals(this.m_addButton))
        { // add button
          // add plot dialog
            final SmAddPlotDialog plotDlg = new SmAddPlotDialog(this);
            // The add dialog is modal, so the plots are read only after it closes.
            TPDDialog.showDialog(plotDlg);
            final List<SmPlot> plots = plotDlg.getPlots();
            this.addPlots(plots);
        }
        else if (source.equals(this.m_removeButton))
        { // remove button
            final List<Object> plots = this.m_chartTable.getSelectedRowObjects();
            for (Object obj : plots)
            {
                SmPlot plot = (SmPlot) obj;
                // Each removal is followed by setDataModel so the table view reflects the shrunk
                // model.
                this.m_chartModel.removePlot(plot);
                this.m_chartTable.getModel().setDataModel(m_chartModel);
                Color color = plot.getColor();
                // Only default colors go back into the pool; custom colors are not tracked there.
                if (DEFAULT_COLORS.contains(color))
                {
                    this.m_availableDefaultColors.add(color);
                }
            }
        }
        // Runs after both add and remove so the 10-plot cap is re-applied.
        this.updateAddButton();
    }

    /**
     * Gets the total number of plots in the table.
     * @return the total number of plots
     */
    public int getPlotCount()
    {
        return this.m_chartModel.getPlots().size();
    }

    /**
     * Adds all plots from the list to the chart model.
     * @param plots a list of plots to be added 
     */
    public void addPlots(List<SmPlot> plots)
    {
        // A null list is ignored.
        if (plots != null)
        {
            for (SmPlot plot : plots)
            {
                m_chartModel.addPlot(plot);
                this.m_chartTable.getModel().setDataModel(m_chartModel);
                // Added plots claim their colors, so getAvailableDefaultColors no longer offers
                // them.
                m_availableDefaultColors.remove(plot.getColor());
            }
            // Column widths are recomputed once, after all plots are added.
            this.m_chartTable.setPreferredWidths();
        }
    }

    /**
     * Tests if the plot already exists in the table
     * @param plot the plot object
     * @return true if the plot already exists, false otherwise
     */
    public boolean plotExists(SmPlot plot)
    {
        return this.m_chartModel.getPlots().contains(plot);
    }

    /**
     * <P>
     * Tests if the maximum number of plots has reached.
     * </P>
     * <P>
     * Currently, it is only 10
     * </P>
     * @return true if the max plots has reached, false otherwise.
     */
    public boolean hasMaxPlotsReached()
    {
        // Uses the same 10-row limit as updateAddButton; row count must never exceed 10 for this
        // to stay consistent.
        return this.m_chartTable.getRowCount() == 10;
    }

    /**
     * Linear scan over the table rows; every row must be an SmPlot with a non-null color.
     */
    public boolean isColorUsed(Color color)
    {
        final int count = this.m_chartTable.getRowCount();
        for (int i = 0; i < count; i++)
        {
            SmPlot row = (SmPlot) this.m_chartTable.getRowObject(i);
            if (row.getColor().equals(color))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void ok()
    {
        // A new chart is compared against the default 5-second interval.
        final int oldInterval = m_initChartInfo != null
                ? this.m_initChartInfo.getPollingInterval()
                : 5;
        final int newInterval = Integer.valueOf(this.m_pollingField.getText());
        if (oldInterval != newInterval)
        {
            final TPDMessageDialog dlg = new TPDMessageDialog(this,
                    "smChartConfigDialog.message.intervalChanged",
                    "smChartConfigDialog.title");
            final int result = dlg.showConfirmDialog(true);
            // NO restores the previous interval and leaves the dialog open without saving.
            if (result == JOptionPane.NO_OPTION)
            {
                this.m_pollingField.setText(String.valueOf(oldInterval));
                return;
            }
            // CANCEL leaves the dialog open and keeps the typed interval.
            if (result == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            // else yes option
        }
        final String name = this.m_nameField.getText();
        super.ok();
        // The plot list is copied so later table edits do not alter the returned chart info.
        this.m_chartInfo = new SmChartInfo(name,
                this.m_descField.getText(),
                newInterval, new ArrayList<SmPlot>(m_chartModel.getPlots()));
        // A chart already marked changed stays changed.
        if ((this.m_initChartInfo != null) && this.m_initChartInfo.isChanged())
        {
            this.m_chartInfo.setChangedState(true);
        }
        else
        {
            // equals compares name, description and plots but not the interval, so an
            // interval-only edit is not marked changed. For a new chart m_initChartInfo is null,
            // equals(null) is false, so the result is marked changed.
            this.m_chartInfo.setChangedState(!this.m_chartInfo.equals(this.m_initChartInfo));
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#cancel() 
     */
    @Override
    protected void cancel()
    {
        super.cancel();
        // After cancel, getChartInfo returns null, and callers use that to tell cancel from OK.
        this.m_chartInfo = null;
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#getHelpTopic() 
     */
    @Override
    public String getHelpTopic()
    {
        return this.m_userObject == null ? "creating_a_new_chart_htm" : "editing_a_chart_htm";
    }

    /**
     * Gets a list of default colors that are not used.
     * @return a list of available default colors
     */
    public List<Color> getAvailableDefaultColors()
    {
        // Returns the live pool, not a copy; changes made by callers alter the pool itself.
        return this.m_availableDefaultColors;
    }

    /**
     * The cell renderer for the category column
     */
    private class CategoryTableCellRenderer extends TPDDefaultTableCellRenderer
    {
        public CategoryTableCellRenderer()
        {
            super();
        }

        /* (non-Javadoc)
         * 
         * @see com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer#getTableCellRendererComponent(javax.swing
         * .JTable, java.lang.Object, boolean, boolean, int, int) 
         * @param table the table
         * @param value the object value
         * @param isSelected true if the cell is selected, false otherwise
         * @param hasFocus true if the cell has the focus, false otherwise
         * @param row the row number
         * @param column the column number
         * @return the component for the cell renderer
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            final JLabel comp = (JLabel) super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            // A controller node is shown as its node label and position paired with its name.
            if (value instanceof TPDControllerNode)
            {
                comp.setText(TPDI18N.format("formatter.detailPair",
                        TPDI18N.format("formatter.spacedPair",
                                TPDI18N.getString("common.label.node"),
                                ((TPDControllerNode) value).getPosition()),
                        ((TPDControllerNode) value).getName()));
            }
            else
            {
                // null values render as an empty cell.
                comp.setText(value == null ? "" : value.toString());
            }
            comp.setVerticalAlignment(SwingConstants.TOP);
            return comp;
        }
    }

    private class NameIdTableCellRenderer extends TPDDefaultTableCellRenderer
    {
        public NameIdTableCellRenderer()
        {
            super();
        }

        /* (non-Javadoc)
         * 
         * @see com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer#getTableCellRendererComponent(javax.swing
         * .JTable, java.lang.Object, boolean, boolean, int, int) 
         * @param table the table
         * @param value the object value
         * @param isSelected true if the cell is selected, false otherwise
         * @param hasFocus true if the cell has the focus, false otherwise
         * @param row the row number
         * @param column the column number
         * @return the component for the cell renderer
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            final JComponent comp = (JComponent) super.getTableCellRendererComponent(
                    table,
                    value, isSelected, hasFocus, row, column);
            if (comp instanceof JLabel)
            {
                String val = value instanceof List<?>
                        ? SmUtils.getNameId((List<?>) value, true, null)
                        : SmUtils.getNameId(value, true, null);
                // An empty or missing name means the plot covers the whole system, shown as
                // ALL_ITEM.
                if ((val == null) || "".equals(val))
                {
                    val = ALL_ITEM;
                }
                ((JLabel) comp).setText(val);
            }
            return comp;
        }
    }

    /**
     * The cell renderer for the color
     */
    private class ColorTableCellRenderer extends TPDColorCellRenderer
    {
        public ColorTableCellRenderer()
        {
            super();
        }

        /* (non-Javadoc)
         * 
         * @see com.zennoro.inform.ui.swingx.table.TPDColorCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
         * java.lang.Object, boolean, boolean, int, int) 
         * @param table the table
         * @param value the object value for the cell
         * @param isSelected true if the cell is selected, false otherwise
         * @param hasFocus true if the cell has the focus, false otherwise
         * @param row the row number
         * @param column the column number
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            final JLabel label = (JLabel) super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            // Small padding and top alignment keep the color cell in line with the other
            // top-aligned columns.
            label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            label.setVerticalAlignment(SwingConstants.TOP);
            return label;
        }
    }

    /**
     * <P>
     * Document listener for the name and polling interval
     * </P>
     * <P>
     * Update the OK button when user input is valid in the text fields of name and polling interval
     * </P>
     */
    private class DocListener implements DocumentListener
    {

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // Any document change, attribute or text, re-evaluates the OK button.
            updateOKButton();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            updateOKButton();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            updateOKButton();
        }
    }
}

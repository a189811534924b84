package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plot list is held, not copied, so addPlot and removePlot change the caller's list.
 */
public class SmPlotTableModel implements TPDDataModel
{
	/**
	 * The plots
	 */
	protected List<SmPlot> m_plots = null;

	/**
	 * Column identifier constants
	 */
	public static final int SYSTEM = 0, SERIAL = 1, CATEGORY = 2, OBJECT = 3, Y_AXIS = 4, TYPE = 5, COLOR = 6,
			REF_POINT = 7;

	/**
	 * Table headers
	 */
	private static final Object[] m_headers =
	{
			TPDI18N.getString("common.label.system"), //$NON-NLS-1$
			TPDI18N.getString("system.label.serialNumber"), //$NON-NLS-1$
			TPDI18N.getString("chart.label.category"), //$NON-NLS-1$
			TPDI18N.getString("chart.label.objects"), //$NON-NLS-1$
			TPDI18N.getString("chart.label.yAxis"), //$NON-NLS-1$
			TPDI18N.getString("common.label.type"), //$NON-NLS-1$
			TPDI18N.getString("chart.label.color"), //$NON-NLS-1$
			TPDI18N.getString("chart.label.referencePoint") }; //$NON-NLS-1$

	/**
	 * Must match the headers in count and order. Index 6 is the color column and the objects
	 * column uses plain TEXT.
	 */
	private static final TPDColumnType[] m_columnTypes =
	{
			TPDColumnType.TEXT_POSITION_TOP, TPDColumnType.TEXT_POSITION_TOP,
			TPDColumnType.TEXT_POSITION_TOP, TPDColumnType.TEXT, TPDColumnType.TEXT_POSITION_TOP,
			TPDColumnType.TEXT_POSITION_TOP, TPDColumnType.COLOR, TPDColumnType.TEXT_POSITION_TOP, };

	/**
	 * Constructor
	 * 
	 * @param plots
	 *            Plot list
	 */
	public SmPlotTableModel(List<SmPlot> plots)
	{
		// A null list becomes a new empty list.
		this.m_plots = (plots == null ? new ArrayList<SmPlot>() : plots);
	}

	/**
	 * Add plot
	 * 
	 * @param plot
	 *            New plot
	 */
	public void addPlot(SmPlot plot)
	{
		m_plots.add(plot);
	}

	/**
	 * Remove plot
	 * 
	 * @param plot
	 *            Plot to remove
	 */
	public void removePlot(SmPlot plot)
	{
		// Removal uses SmPlot.equals, so it removes the first plot with the same system, category,
		// object, class and Y axis, whatever its color.
		this.m_plots.remove(plot);
	}

	/**
	 * Returns a list of plots
	 * 
	 * @return The plots
	 */
	public List<SmPlot> getPlots()
	{
		return m_plots;
	}

	/**
	 * Return the table data
	 * 
	 * @return Object array
	 */
	@Override
	public List<Object[]> getTableData()
	{
		List<Object[]> data = new ArrayList<Object[]>();

		// Process the data
		int size = m_plots.size();
		SmPlot plot = null;
		TPDStorageArray system = null;
		for (int i = 0; i < size; ++i)
		{
			// Construct the object array
			Object[] row = new Object[m_headers.length];
			plot = m_plots.get(i);
			// Looked up per row. When the system is null the cached names are used.
			system = plot.getSystem();

			row[SYSTEM] = system != null ? system.getName() : plot.getSystemName();
			// The fallback parses the cached "name (serial)" text.
			row[SERIAL] = system != null ? system.getSerialNumber() : plot.getSystemSerial();

			Object category = plot.getCategory();
			row[CATEGORY] = category != null ? category : plot.getCategoryName();

			// Shows the live resolved object when the system is known, and the cached name
			// otherwise.
			row[OBJECT] = system != null ? plot.getPlotObject() : plot.getObjectName();

			row[Y_AXIS] = plot.getYAxis();
			row[TYPE] = plot.getYAxisType();
			row[COLOR] = plot.getColor();
			row[REF_POINT] = plot.getReferencePoint();

			data.add(row);
		}
		return data;
	}

	/**
	 * Returns the plot object
	 * 
	 * @param rowIndex
	 *            Row index
	 */
	@Override
	public Object getObject(int rowIndex)
	{
		return m_plots.get(rowIndex);
	}

	/**
	 * Returns the objects
	 */
	@Override
	public List<? extends Object> getObjects()
	{
		return m_plots;
	}

	/**
	 * Returns the table headers
	 * 
	 * @return Array of headers
	 */
	@Override
	public Object[] getTableHeaders()
	{
		return m_headers;
	}

	/**
	 * Returns the column types
	 */
	@Override
	public TPDColumnType[] getColumnTypes()
	{
		return m_columnTypes;
	}

	/**
	 * Returns the summary types used - null if none
	 */
	@Override
	public int[] getSummaryTypes()
	{
		// No summary
		return null;
	}
	
	/**
	 * Returns the columns to hide initially from the user
	 */
	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// The serial column starts hidden.
		Integer[] ints = new Integer[] { SERIAL };
		return Arrays.asList(ints);
	}
}

package com.zennoro.inform.ui.sm.performance.chart;

import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotCategory;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.plotter.SmAbstractCmpStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmAbstractISCSIStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmAbstractStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmCmpNodeStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmCmpVVStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmEthISCSIStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmISCSISessionStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmIpISCSIStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmIscsiISCSIStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmLDStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmNodeLinkStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmPDStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmPortStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmTcpISCSIStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmVLUNStatsPlotter;
import com.zennoro.inform.ui.sm.performance.plotter.SmVVStatsPlotter;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.RangeType;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * 
 * Class which encapsulates the chart (and supporting structures) used within
 * the {@link SmChartView}. Each series present on the chart has its own data
 * buffer. Each series in the chart is fed by a separate plotter
 * implementation.
 * 
 */
public class SmChart {
  private static Logger m_logger = Logger.getLogger(SmChart.class);

  /** The maximum number of plots allowed at a time. */
  public static final int MAX_NUMBER_OF_PLOTS = 10;

  /** The default time (in seconds) between plotter invocations. */
  public static final int DEFAULT_POLLING_INTERVAL = 5;

  /** The minimum time (in seconds) between plotter invocations. */
  public static final int MIN_POLLING_INTERVAL = 5;

  /** The maximum time (in seconds) between plotter invocations. */
  public static final int MAX_POLLING_INTERVAL = 3600;

  /** The number of visible counter seconds within the UI view. */
  public static final int NUMBER_OF_VISIBLE_SECONDS = 15 * 60;

  /** The maximum number of seconds of counter data to hold. */
  public static final int MAX_BUFFER_TIME_SECONDS = 12 * 60 * 60;

  /** The number of seconds of data to scroll when appending to the view. */
  public static final int SCROLLBACK_SECONDS = NUMBER_OF_VISIBLE_SECONDS / 5;

  /** The number of visible counter milli-seconds within the UI view. */
  public static final long NUMBER_OF_VISIBLE_MILLISECONDS = 15 * 60 * 1000;

  /** The maximum number of milli-seconds of counter data to hold. */
  public static final long MAX_BUFFER_TIME_MILLISECONDS = 12 * 60 * 60 * 1000;

  /** The number of milli-seconds of data to scroll when appending to the view. */
  public static final int SCROLLBACK_MILLISECONDS = NUMBER_OF_VISIBLE_SECONDS / 5 * 1000;

  /**
   * Indexed by SmPlotYAxis position: dataset i, range axis i and renderer i all share the index i,
   * as set up in the constructor.
   */
  private NumberAxis[] m_yAxis = new NumberAxis[SmPlotYAxis.size()];
  // One series collection per y-axis
  private TimeSeriesCollection[] m_seriesCollections = new TimeSeriesCollection[SmPlotYAxis
      .size()];
  private XYPlot m_plot = null;
  private ChartPanel m_chartPanel = null;
  // Single series within the collection
  private HashMap<SmPlot, TimeSeries> m_seriesByPlot = new HashMap<SmPlot, TimeSeries>();

  /**
   * addSeries puts each plot's plotter in exactly one of these lists, chosen by category, and
   * removeSeries must search that same list.
   */
  private List<SmAbstractStatsPlotter> m_plotters = new ArrayList<SmAbstractStatsPlotter>();
  private List<SmAbstractCmpStatsPlotter> m_cmpPlotters = new ArrayList<SmAbstractCmpStatsPlotter>();
  private List<SmAbstractISCSIStatsPlotter> m_iscsiPlotters = new ArrayList<SmAbstractISCSIStatsPlotter>();
  private List<SmISCSISessionStatsPlotter> m_iscsiSessionPlotters = new ArrayList<SmISCSISessionStatsPlotter>();

  /**
   * Position of each plot's series inside its axis's collection; the renderer keys paint and
   * visibility by this position.
   */
  private HashMap<SmPlot, Integer> m_indicesByPlot = new HashMap<SmPlot, Integer>();

  private SmChartView m_view = null;
  /**
   * Set once by dispose; appendData then drops samples that plotters still deliver.
   */
  private boolean m_disposed = false;

  /**
   * Constructor
   *
   * @param view
   * @param chartMin
   * @param chartMax
   */
  public SmChart(final SmChartView view, final long chartMin, final long chartMax) {
    // The view which contains the chart
    m_view = view;

    // Create the chart
    JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", "", null, true, true, false);
    chart.setBackgroundPaint(Color.white);
    m_plot = chart.getXYPlot();
    m_plot.setOrientation(PlotOrientation.VERTICAL);
    m_plot.setBackgroundPaint(null); // Transparent plot background
    // setup grids
    m_plot.setRangeGridlinesVisible(true);
    m_plot.setRangeGridlinePaint(Color.lightGray);
    m_plot.setDomainGridlinesVisible(true);
    m_plot.setDomainGridlinePaint(Color.lightGray);
    m_plot.setInsets(new RectangleInsets(10, 10, 10, 10));

    // Time axis
    ValueAxis axis = m_plot.getDomainAxis();
    axis.setTickLabelFont(TPDFontUtil.getFont("Serif", Font.PLAIN, 10));
    // Set the time range visible
    axis.setRange(chartMin, chartMax);

    // Hide normal y-axis
    axis = m_plot.getRangeAxis();
    // Only the factory's default axis is hidden here; the loop below replaces range axis 0 and
    // dataset 0 with its own.
    axis.setVisible(false);

    // Create the chart panel for the chart
    m_chartPanel = new ChartPanel(chart);
    m_chartPanel.setBackground(Color.white);

    // Setup the y-axes
    for (int i = 0; i < SmPlotYAxis.size(); i++) {
      // The label doubles as the lookup key in getAxisIndex, so SmPlotYAxis display strings must
      // be distinct.
      m_yAxis[i] = new NumberAxis(SmPlotYAxis.valueOf(i).toString());
      m_yAxis[i].setVisible(false); // by default they are not visible
      m_yAxis[i].setAutoRange(true);
      m_yAxis[i].setRangeType(RangeType.POSITIVE);
      // Together with the POSITIVE range type, a flat series such as all zeros still gets a range
      // of at least 1.0 instead of a degenerate one.
      m_yAxis[i].setAutoRangeMinimumSize(1.0);
      m_seriesCollections[i] = new TimeSeriesCollection(); // a "collection" allows us to have a
                                                           // different range axis for each data
                                                           // series
      m_plot.setDataset(i, m_seriesCollections[i]);
      m_plot.setRangeAxis(i, m_yAxis[i]);
      m_plot.setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_LEFT);
      // Ties dataset i to axis i so each y-axis type scales only its own series.
      m_plot.mapDatasetToRangeAxis(i, i);

      StandardXYItemRenderer renderer = new StandardXYItemRenderer() {
        @Override
        public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
            PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis,
            XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
          // Any Throwable from drawing one item, Errors included, is logged and swallowed so the
          // rest of the chart still paints.
          try {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series,
                item, crosshairState, pass);
          }
          catch (Throwable e) {
            m_logger.error("Hit the known Java 2D problem: " + e.getMessage());
          }
        }
      };
      // Disable points on the series
      renderer.setBaseShapesVisible(false);
      // Has no visible effect while shapes are hidden above.
      renderer.setBaseShapesFilled(true);
      renderer.setBaseToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());
      m_plot.setRenderer(i, renderer);
    }
  }

  /**
   * Matches the label against each SmPlotYAxis display string in turn. An unknown label goes to
   * logErrorAndExit; -1 is returned only if that call returns, and callers would then index arrays
   * with it.
   */
  private int getAxisIndex(String label) {
    for (int i = 0; i < SmPlotYAxis.size(); i++) {
      if (SmPlotYAxis.valueOf(i).toString().equals(label)) return i;
    }
    SmErrorUtil.logErrorAndExit(new Exception("Axis, " + label + ", has not been implemented"));
    return -1;
  }

  /**
   * Adds the given plot as a series within the chart
   * 
   * @param plot
   */
  public void addSeries(final SmPlot plot) {
    // Add to the collections
    final Color color = plot.getColor();
    String label = plot.getYAxis().toString();
    int index = getAxisIndex(label);

    m_yAxis[index].setVisible(true);
    m_yAxis[index].setTickLabelFont(TPDFontUtil.getFont("Serif", Font.PLAIN, 10));

    // FixedMillisecond keys each sample by its exact timestamp. The series key is the plot's text,
    // refreshed on every appended sample.
    TimeSeries series = new TimeSeries(plot.toString(), FixedMillisecond.class);
    // Registered before the plotter is started below, since appendData drops any sample whose plot
    // has no series yet.
    m_seriesByPlot.put(plot, series);
    // Series added to dataset
    m_seriesCollections[index].addSeries(series);
    // Samples more than 43,200,000 ms (12 h) older than the newest are dropped on each add,
    // matching the span the view keeps.
    series.setMaximumItemAge(MAX_BUFFER_TIME_MILLISECONDS);
    // Set color of series on chart by the color set in the plot
    int idx = m_seriesCollections[index].getSeriesCount() - 1;
    m_plot.getRenderer(index).setSeriesPaint(idx, color);
    m_plot.getRenderer(index).setSeriesVisible(idx, Boolean.TRUE);

    // Set the label that gets displayed in the tooltip
    m_plot.getRenderer(index).setSeriesToolTipGenerator(idx, new XYToolTipGenerator() {
      @Override
      public String generateToolTip(XYDataset dataset, int series, int item) {
        return plot.toString(true, false);
      }
    });
    // Tracks the plot and its relative index within the chart
    m_indicesByPlot.put(plot, idx);

    // Finally determine which plotter implementation will feed the series
    SmAbstractStatsPlotter plotter = null;
    SmAbstractCmpStatsPlotter cmpPlotter = null;
    SmAbstractISCSIStatsPlotter iscsiPlotter = null;
    SmISCSISessionStatsPlotter iscsiSessionPlotter = null;
    // A category that is not an SmPlotCategory falls back to matching the plot's class name. A
    // plot matching no branch, such as an ISCSI plot with another y-axis type, keeps a series that
    // no plotter feeds.
    Object catValue = plot.getCategory();
    if (catValue instanceof SmPlotCategory) {
      SmPlotCategory category = (SmPlotCategory) catValue;
      if (SmPlotCategory.PD.equals(category)) {
        plotter = new SmPDStatsPlotter(plot, this);
      } else if (SmPlotCategory.LD.equals(category)) {
        plotter = new SmLDStatsPlotter(plot, this);
      } else if (SmPlotCategory.VV.equals(category)) {
        plotter = new SmVVStatsPlotter(plot, this);
      } else if (SmPlotCategory.VLUN.equals(category)) {
        plotter = new SmVLUNStatsPlotter(plot, this);
      } else if (SmPlotCategory.PORT.equals(category)) {
        plotter = new SmPortStatsPlotter(plot, this);
      } else if (SmPlotCategory.ISCSI.equals(category)) {
        SmPlotYAxisType type = plot.getYAxisType();
        if (SmPlotYAxisType.ETHERNET.equals(type)) {
          iscsiPlotter = new SmEthISCSIStatsPlotter(plot, this);
        } else if (SmPlotYAxisType.IP.equals(type)) {
          iscsiPlotter = new SmIpISCSIStatsPlotter(plot, this);
        } else if (SmPlotYAxisType.TCP.equals(type)) {
          iscsiPlotter = new SmTcpISCSIStatsPlotter(plot, this);
        } else if (SmPlotYAxisType.ISCSI.equals(type)) {
          iscsiPlotter = new SmIscsiISCSIStatsPlotter(plot, this);
        }
      } else if (SmPlotCategory.ISCSI_SESSION.equals(category)) {
        iscsiSessionPlotter = new SmISCSISessionStatsPlotter(plot, this);
      } else if (SmPlotCategory.CMP_NODE.equals(category)) {
        cmpPlotter = new SmCmpNodeStatsPlotter(plot, this);
      } else if (SmPlotCategory.CMP_VV.equals(category)) {
        cmpPlotter = new SmCmpVVStatsPlotter(plot, this);
      }
    } else {
      if (TPDNodeXcbQueue.class.getName().equals(plot.getClassName())) {
        plotter = new SmNodeLinkStatsPlotter(plot, this);
      }
    }
    if (plotter != null) {
      plotter.start();
      m_plotters.add(plotter);
    }
    if (cmpPlotter != null) {
      cmpPlotter.start();
      m_cmpPlotters.add(cmpPlotter);
    }
    if (iscsiPlotter != null) {
      iscsiPlotter.start();
      m_iscsiPlotters.add(iscsiPlotter);
    }
    if (iscsiSessionPlotter != null) {
      iscsiSessionPlotter.start();
      m_iscsiSessionPlotters.add(iscsiSessionPlotter);
    }
  }

  /**
   * Removes the plot series from the chart
   * 
   * @param plot
   */
  public void removeSeries(final SmPlot plot) {
    TimeSeries series = m_seriesByPlot.remove(plot);
    String label = plot.getYAxis().toString();
    int index = getAxisIndex(label);
    m_seriesCollections[index].removeSeries(series);
    // The axis is hidden once its last series is gone.
    if (m_seriesCollections[index].getSeries().isEmpty()) {
      m_yAxis[index].setVisible(false);
    }
    // The plot must have been added by addSeries, or unboxing the missing index throws
    // NullPointerException.
    int idx = m_indicesByPlot.remove(plot);
    // Later series in the collection moved down one position, so their paint and tooltip follow.
    XYItemRenderer renderer = m_plot.getRenderer(index);
    int count = m_seriesCollections[index].getSeriesCount();
    for (int j = idx; j < count; j++) {
      renderer.setSeriesPaint(j, renderer.getSeriesPaint(j + 1));
      renderer.setSeriesToolTipGenerator(j, renderer.getSeriesToolTipGenerator(j + 1));
    }
    for (SmPlot other : m_seriesByPlot.keySet()) {
      int pos = m_seriesCollections[index].getSeries().indexOf(m_seriesByPlot.get(other));
      if (pos >= 0) {
        m_indicesByPlot.put(other, pos);
      }
    }

    Object catObject = plot.getCategory();
    // Mirrors the dispatch in addSeries; every other category, including plots matched by class
    // name, was put in m_plotters.
    if (SmPlotCategory.CMP_NODE.equals(catObject) || SmPlotCategory.CMP_VV.equals(catObject)) {
      for (SmAbstractCmpStatsPlotter loPlotter : m_cmpPlotters) {
        if (loPlotter.getPlot().equals(plot)) {
          loPlotter.shutdown();
          m_cmpPlotters.remove(loPlotter);
          // Leaving the loop right after the removal avoids ConcurrentModificationException from
          // continuing the iteration.
          break;
        }
      }
    } else if (SmPlotCategory.ISCSI.equals(catObject)) {
      for (SmAbstractISCSIStatsPlotter loPlotter : m_iscsiPlotters) {
        if (loPlotter.getPlot().equals(plot)) {
          loPlotter.shutdown();
          m_iscsiPlotters.remove(loPlotter);
          break;
        }
      }
    } else if (SmPlotCategory.ISCSI_SESSION.equals(catObject)) {
      for (SmISCSISessionStatsPlotter loPlotter : m_iscsiSessionPlotters) {
        if (loPlotter.getPlot().equals(plot)) {
          loPlotter.shutdown();
          m_iscsiSessionPlotters.remove(loPlotter);
          break;
        }
      }
    } else {
      for (SmAbstractStatsPlotter loPlotter : m_plotters) {
        if (loPlotter.getPlot().equals(plot)) {
          loPlotter.shutdown();
          m_plotters.remove(loPlotter);
          break;
        }
      }
    }
  }

  /**
   * @return the chart panel
   */
  public JPanel getChartPanel() {
    return m_chartPanel;
  }

  /**
   * Sets the time range to display in the view
   * 
   * @param xMin
   * @param xMax
   */
  public void setViewRange(double xMin, double xMax) {
    // Values are milliseconds since the epoch, the same scale as the FixedMillisecond periods.
    m_plot.getDomainAxis().setRange(xMin, xMax);
  }

  /**
   * Adds the given value to the given plots series
   * 
   * @param plot
   * @param xValue
   * @param yValue
   */
  @SuppressWarnings("deprecation")
  public void appendData(final SmPlot plot, final Date xValue, final Double yValue) {
    // Ignore data arriving after dispose
    if (m_disposed) return;

    // If this value is beyond the current chart range we scroll
    if (xValue.getTime() > m_view.getMaxXValue()) {
      // Each call extends the chart by exactly one scrollback step of 180,000 ms, whatever the
      // gap; a sample further ahead is stored but lies past the range until later samples scroll
      // further.
      m_view.scrollViewToShowValue(xValue.getTime());
    }
    TimeSeries series = m_seriesByPlot.get(plot);
    if (series != null) {
      try {
        // addOrUpdate overwrites a sample already at the same millisecond instead of throwing on
        // the duplicate.
        series.addOrUpdate(new FixedMillisecond(xValue), yValue);
      }
      catch (IndexOutOfBoundsException e) {
        // The sample is dropped, and the series key is still refreshed below.
        m_logger.error("Hit the known Java 2D problem: " + e.getMessage());
      }
      // setKey is the deprecated call covered by the annotation; it keeps the legend in step with
      // the plot's current text.
      series.setKey(plot.toString());
    }
  }

  /**
   * Dispose of an chart internal resources
   */
  public void dispose() {
    // Repeat calls are no-ops.
    if (m_disposed) return;
    m_disposed = true;

    if (m_plotters != null) {
      for (SmAbstractStatsPlotter pl : m_plotters) {
        pl.shutdown();
        pl = null;
      }
      m_plotters.clear();
    }
    // After dispose these lists and maps are null, so addSeries, removeSeries, getPlots and
    // getSeries must not be called.
    m_plotters = null;

    if (m_cmpPlotters != null) {
      for (SmAbstractCmpStatsPlotter pl : m_cmpPlotters) {
        pl.shutdown();
        pl = null;
      }
      m_cmpPlotters.clear();
    }
    m_cmpPlotters = null;

    if (m_iscsiPlotters != null) {
      for (SmAbstractISCSIStatsPlotter pl : m_iscsiPlotters) {
        pl.shutdown();
        pl = null;
      }
      m_iscsiPlotters.clear();
    }
    m_iscsiPlotters = null;

    if (m_iscsiSessionPlotters != null) {
      for (SmISCSISessionStatsPlotter pl : m_iscsiSessionPlotters) {
        pl.shutdown();
        pl = null;
      }
      m_iscsiSessionPlotters.clear();
    }
    m_iscsiSessionPlotters = null;
    m_seriesByPlot.clear();
    m_seriesByPlot = null;
    m_chartPanel = null;
    m_plot = null;
    m_seriesCollections = null;
    m_yAxis = null;
  }

  /**
   * @return The set of plots for this chart.
   */
  public Set<SmPlot> getPlots() {
    // A live view of the map's keys that changes with later addSeries and removeSeries calls.
    return m_seriesByPlot.keySet();
  }

  /**
   * @param plot
   * @return The series for the given plot
   */
  public TimeSeries getSeries(SmPlot plot) {
    return m_seriesByPlot.get(plot);
  }

  /**
   * @return The polling interval
   */
  public int getPollingInterval() {
    // Seconds from the chart info converted to milliseconds: the default 5 gives 5000.
    return m_view.getChartInfo().getPollingInterval() * 1000;
  }
}

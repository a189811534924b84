package com.zennoro.inform.ui.sm.performance.chart;

import com.zennoro.inform.ui.sm.performance.SmChartInfo;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.apache.log4j.Logger;

/**
 * UI component which represents a single chart. Primarily is a composite of a
 * chart and its scrollbar used to scroll through the set of visible points. The
 * view is parameterized by start and end times. These times allow for
 * determining when the displayed range must scroll to keep up with the current
 * time. Data points beyond those displayed in real-time represent older points.
 * We only maintain a finite number of these points. If a point falls beyond our
 * defined range, it will be discarded. The scrollbar will be updated
 * accordingly.
 *
 */
public class SmChartView extends JPanel implements AdjustmentListener, TPDExportable {
  static Logger logger = Logger.getLogger(SmChartView.class.getName());

  /**
   * Scrollbar units are seconds: the extent is the 900 visible seconds and the maximum starts at
   * 900, so 0 is the only position until the chart grows.
   */
  private JScrollBar m_scrollBar = new JScrollBar(Adjustable.HORIZONTAL, 0,
      SmChart.NUMBER_OF_VISIBLE_SECONDS, 0, SmChart.NUMBER_OF_VISIBLE_SECONDS);

  /** The starting value for the x-axis within the chart */
  private long m_chartMin = System.currentTimeMillis();
  /** The ending value for the x-axis within the chart */
  private long m_chartMax = m_chartMin + SmChart.NUMBER_OF_VISIBLE_MILLISECONDS;

  /** The starting value for the x-axis within the view */
  private long m_viewMin = m_chartMin;
  /** The ending value for the x-axis within the view */
  private long m_viewMax = m_chartMax;

  /** Scroll position within the scroll bar (seconds). */
  private int m_scrollValue = 0;

  private SmChart m_chart = null;
  private SmChartInfo m_chartInfo = null;

  public SmChartView(SmChartInfo chartInfo) {
    super(new BorderLayout());
    // The chart starts with the view range equal to the chart range, which puts the view in follow
    // mode.
    m_chart = new SmChart(this, m_viewMin, m_viewMax);
    m_chartInfo = chartInfo;

    // Add chart component
    add(m_chart.getChartPanel(), BorderLayout.CENTER);

    // Add scrollbar
    m_scrollBar.addAdjustmentListener(this);
    m_scrollBar.setUnitIncrement(SmChart.SCROLLBACK_SECONDS);
    add(m_scrollBar, BorderLayout.SOUTH);
  }

  /**
   * Dispose of an associated internal chart and scrollbar resources
   */
  public void dispose() {
    if (m_scrollBar != null) {
      m_scrollBar.removeAdjustmentListener(this);
    }
    m_scrollBar = null;
    if (m_chart != null) {
      m_chart.dispose();
    }
    m_chart = null;
  }

  /** Extends the chart range by one scrollback step so new values can be displayed. */
  public synchronized void scrollViewToShowValue(long xValue) {

    // Returns once dispose has run.
    if (m_scrollBar == null) {
      return;
    }

    // The chart span in milliseconds always equals the scrollbar maximum times 1000, which is why
    // dragging the thumb to the right end restores follow mode. Each call adds 180 s to both.
    long chartMax = m_chartMax + SmChart.SCROLLBACK_MILLISECONDS;
    long chartMin = m_chartMin;
    int scrollMax = m_scrollBar.getMaximum() + SmChart.SCROLLBACK_SECONDS;
    // When the number of seconds exceeds our buffer we discard the oldest
    // scrollback worth
    if (scrollMax > SmChart.MAX_BUFFER_TIME_SECONDS) {
      // After 236 steps, 900 + 236 × 180 = 43,380 exceeds 43,200, so the buffer stops growing and
      // its start moves forward with its end.
      scrollMax = SmChart.MAX_BUFFER_TIME_SECONDS;
      chartMin = chartMax - SmChart.MAX_BUFFER_TIME_MILLISECONDS;
    }

    // If the views max == the charts max then we "follow" as new data appears
    if (m_chartMax == m_viewMax) {
      // Set view to new min/max which will follow behind the new chart max
      // by exactly NUMBER_OF_VISIBLE_MILLISECONDS
      setViewRange(chartMax - SmChart.NUMBER_OF_VISIBLE_MILLISECONDS, chartMax);
      // Update scrollbar to reflect the real-time update
      setScrollValue(scrollMax, scrollMax - SmChart.NUMBER_OF_VISIBLE_SECONDS);
    } else if (m_chartMin != m_viewMin && chartMin < m_viewMin) {
      // when the view has scrolled backward in time and its min falls
      // within the buffer we track the delta to the min max realign the
      // scroll bar value so that the view is still showing the same range
      setScrollValue(scrollMax, (int) (m_viewMin - chartMin) / 1000);
    }
    // Otherwise the view is moved to the start of the buffer and the scroll
    // bar is reset to match
    else {
      // Reached when the view start has fallen out of the buffer or already equals the chart
      // start; the view snaps to the oldest 900 seconds.
      setViewRange(chartMin, chartMin + SmChart.NUMBER_OF_VISIBLE_MILLISECONDS);
      setScrollValue(scrollMax, 0);
    }

    // Update min and max
    m_chartMax = chartMax;
    // Updated last because the branches above compare against the old chart bounds.
    m_chartMin = chartMin;
  }

  @Override
  public void adjustmentValueChanged(AdjustmentEvent e) {

    // Intermediate drag events are ignored; the view moves when the thumb is released.
    if (m_scrollBar.getValueIsAdjusting()) return;

    // Only update the view when the scroll position has changed
    int value = m_scrollBar.getValue();
    if (value != m_scrollValue) {
      // A scroll value of 180 puts the view start 180,000 ms after the chart start.
      long viewMin = (long) value * 1000 + m_chartMin;
      setViewRange(viewMin, viewMin + SmChart.NUMBER_OF_VISIBLE_MILLISECONDS);
      m_scrollValue = value;
    }
  }

  /**
   * Sets the view range for the chart.
   *
   * @param min
   * @param max
   */
  private void setViewRange(long min, long max) {
    m_viewMax = max;
    m_viewMin = min;
    m_chart.setViewRange(min, max);
  }

  /** Sets the maximum value and current scroll position in the scrollbar. */
  private void setScrollValue(int max, int value) {
    m_scrollBar.setMaximum(max);
    // Recorded before setValue so the adjustment event that setValue fires sees no change and does
    // not recompute the view range.
    m_scrollValue = value;
    m_scrollBar.setValue(value);
  }

  public SmChart getChart() {
    return m_chart;
  }

  public SmChartInfo getChartInfo() {
    return m_chartInfo;
  }

  /**
   * This is the chart end, not the view end; SmChart.appendData scrolls only for samples past it.
   */
  public long getMaxXValue() {
    return m_chartMax;
  }

  @Override
  public String export(TPDAbstractExportFormat format) {
    return format.export(this);
  }
}

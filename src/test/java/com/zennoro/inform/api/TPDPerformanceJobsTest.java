package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.stats.TPDDiskStatsRecord;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmChartInfo;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotCategory;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.performance.plotter.SmPDStatsPlotter;
import com.zennoro.inform.util.TPDPreferences;

import stub.array.StandInArray;

/** Live chart values from the stats manager, and chart definitions saved and opened again. */
public class TPDPerformanceJobsTest {

    private static StandInArray s_array;
    private static TPDStorageArray s_system;
    private static List<TPDSystemDisk> s_disks = new ArrayList<TPDSystemDisk>();

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        StandInFixture.connect(s_array, "admin", "admin123", false);
        s_system = StandInFixture.array();
        StandInFixture.await("the disks", () -> s_system.getDisks().size() > 1);
        s_disks.add((TPDSystemDisk) s_system.getDisks().get(0));
        s_disks.add((TPDSystemDisk) s_system.getDisks().get(1));
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    /** The disk plot's I/O rate comes from two samples of the array's counters and its tick clock. */
    @Test
    public void diskPlotRateFromTwoSamples() throws Exception {
        List<TPDStatsRecord> before = records();
        Thread.sleep(1500);
        List<TPDStatsRecord> after = records();
        Double iops = rate(before, after);
        assertTrue("read I/O per second " + iops, iops > 0.5 && iops < 30);
        assertEquals(-1d, rate(before, after.subList(0, 1)), 0);
        assertNull(rate(null, after));
    }

    /** A disk with no record in the previous sample is left out of the rate; the other disk still counts. */
    @Test
    public void diskWithoutAPreviousRecordLeftOutOfTheRate() throws Exception {
        List<TPDStatsRecord> before = records();
        Thread.sleep(1000);
        List<TPDStatsRecord> after = records();
        assertEquals(rate(before.subList(1, 2), after.subList(1, 2)),
            rate(Arrays.asList(null, before.get(1)), after), 0);
    }

    /** A plot of two disks where the array gives no record for one plots the other alone. */
    @Test
    public void diskWithNoStatsRecordLeftOutOfThePlot() throws Exception {
        final TPDSystemDisk pulled = new TPDSystemDisk(s_disks.get(1).getUID() + "-pulled", s_system.getUID());
        pulled.setSystemID(9999);
        final SmPlot plot = new SmPlot(s_system, SmPlotCategory.PD, null, TPDSystemDisk.class.getName(),
            SmPlotYAxis.IO_PER_SEC, SmPlotYAxisType.READ, Color.RED, null) {
            public Object getPlotObject() {
                return Arrays.asList(s_disks.get(0), pulled);
            }
        };
        List<TPDStatsRecord> records = new SmPDStatsPlotter(plot, null) {
            List<TPDStatsRecord> poll() {
                m_statsManager = TPDApi.getInstance().getStatsManager();
                return getStatsRecords();
            }
        }.poll();
        assertEquals(1, records.size());
    }

    /** A saved chart opens again with its plot on the same two disks; other files are refused. */
    @Test
    public void chartDefinitionSavedAndOpened() throws Exception {
        List<String> uids = Arrays.asList(s_disks.get(0).getUID(), s_disks.get(1).getUID());
        SmPlot plot = new SmPlot(s_system, SmPlotCategory.PD, uids, TPDSystemDisk.class.getName(),
            SmPlotYAxis.IO_PER_SEC, SmPlotYAxisType.READ, Color.RED, null);
        File file = File.createTempFile("chart", ".tpdchart");
        file.deleteOnExit();
        TPDPreferences.set(file, new SmChartInfo("io", "two disks", 10, new ArrayList<SmPlot>(Arrays.asList(plot))));

        SmChartInfo opened = (SmChartInfo) TPDPreferences.get(file);
        assertEquals("io", opened.getName());
        assertEquals(10, opened.getPollingInterval());
        assertEquals(s_disks, opened.getPlots().get(0).getPlotObject());

        Files.write(file.toPath(), "no chart".getBytes("UTF-8"));
        assertFalse(TPDPreferences.get(file) instanceof SmChartInfo);
    }

    /** Removing the first of two plots on one axis leaves the second shown, in its own colour. */
    @Test
    public void removingAPlotKeepsTheOtherShownInItsColour() throws Exception {
        SmChart chart = new SmChart(null, 0, 1);
        SmPlot first = iscsiPlot(s_disks.get(0), Color.RED);
        SmPlot second = iscsiPlot(s_disks.get(1), Color.BLUE);
        chart.addSeries(first);
        chart.addSeries(second);
        chart.removeSeries(first);

        XYPlot xyPlot = ((ChartPanel) chart.getChartPanel()).getChart().getXYPlot();
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
            if (((TimeSeriesCollection) xyPlot.getDataset(i)).indexOf(chart.getSeries(second)) == 0) {
                assertTrue(xyPlot.getRenderer(i).isSeriesVisible(0));
                assertEquals(Color.BLUE, xyPlot.getRenderer(i).getSeriesPaint(0));
                return;
            }
        }
        throw new AssertionError("the second plot has no series");
    }

    /** An iSCSI plot with a y-axis type that no plotter feeds, so no polling starts. */
    private static SmPlot iscsiPlot(TPDSystemDisk disk, Color color) {
        return new SmPlot(s_system, SmPlotCategory.ISCSI, disk.getUID(), TPDSystemDisk.class.getName(),
            SmPlotYAxis.IO_PER_SEC, SmPlotYAxisType.READ, color, null);
    }

    private static List<TPDStatsRecord> records() throws Exception {
        List<TPDStatsRecord> out = new ArrayList<TPDStatsRecord>();
        for (TPDBaseObject stat : TPDApi.getInstance().getStatsManager().getDisksStats(s_disks).values()) {
            out.add(((TPDDiskStatsRecord) stat).getRecord());
        }
        return out;
    }

    /** Read I/O per second as the disk plotter computes it from a previous and a current sample. */
    private static Double rate(final List<TPDStatsRecord> previous, List<TPDStatsRecord> current) {
        return new SmPDStatsPlotter(null, null) {
            Double readRate(List<TPDStatsRecord> now) {
                m_previous = previous;
                return getIOPerSecRead(now);
            }
        }.readRate(current);
    }
}

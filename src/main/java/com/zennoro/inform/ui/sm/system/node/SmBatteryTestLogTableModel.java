/*
 * Turns a battery's test log objects into table rows with four columns: test ID, pass/fail text,
 * duration in minutes, and start date. The column index constants fix where each value goes in a
 * row, and the headers and column types follow the same order.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDBatteryLog;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public class SmBatteryTestLogTableModel extends TPDAbstractDataModel
{
    /**
     * Divisor that turns the log duration into minutes.
     */
    public static final int SECONDS_IN_A_MINUTE = 60;
    
    public static final int TEST_ID = 0;
    public static final int TEST_RESULT = 1;
    public static final int TEST_DURATION = 2;
    public static final int TEST_DATE = 3;

    /**
     * Number of columns, used as the length of each row array.
     */
    public static final int _TOTAL = 4;

    /**
     * Constructor.
     *
     * @param logs
     *            The list of logs.
     */
    public SmBatteryTestLogTableModel(List<TPDBaseObject> logs)
    {
        super(logs);
        // The order of headers and column types must match the index constants above.
        m_headers = new Object[] { TPDI18N.getString("testlog.label.testId"), TPDI18N.getString("testlog.label.testResult"), TPDI18N.getString("testlog.label.duration"),
                TPDI18N.getString("testlog.label.testDate") };
        m_columnTypes = new TPDColumnType[] { TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.DEFAULT_DATE_TIME };
    }

    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();

        for (TPDBaseObject baseObject : m_objects)
        {
            TPDBatteryLog log = (TPDBatteryLog) baseObject;

            // Null entries in the list are skipped and produce no row.
            if (log != null)
            {
                Object[] row = new Object[_TOTAL];
                row[TEST_ID] = log.getIndex();
                boolean testResult = log.getResult();
                row[TEST_RESULT] = testResult ? TPDI18N.getString("testlog.label.passed")
                        : TPDI18N.getString("testlog.label.failed");
                // The duration is divided by 60 before the minutes format is applied; for example,
                // 120 becomes 2.
                row[TEST_DURATION] = TPDI18N.format("formatter.minutes", log.getDuration() / SECONDS_IN_A_MINUTE);
                // The raw start date is stored so the DEFAULT_DATE_TIME column can format it.
                row[TEST_DATE] = log.getStartDate();
                data.add(row);
            }
        }
        return data;
    }

}

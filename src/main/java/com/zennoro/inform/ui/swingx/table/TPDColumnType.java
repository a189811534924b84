package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.table.SmEventSeverityCellRenderer;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Enumeration of pre-defined column types.
 */
public enum TPDColumnType {

    /** NUMBER */
    NUMBER(new TPDNumberCellRenderer(), new TPDNumberComparator()),

    /** FORMATTED_NUMBER */
    FORMATTED_NUMBER(new TPDFormattedNumberCellRenderer(), new TPDNumberComparator()),

    /** POSITIVE_NUMBER */
    POSITIVE_NUMBER(new TPDPositiveNumberCellRenderer(), new TPDNumberComparator()),

    /** TEXT */
    TEXT(new TPDDefaultTableCellRenderer(), new TPDComparator()),

    /** TEXT_POSITION */
    TEXT_POSITION(new TPDTextPosDefaultTableCellRenderer(), new TPDComparator()),

    /** EVENT_SEVERITY */
    EVENT_SEVERITY(new SmEventSeverityCellRenderer(), new TPDComparator()),

    /** WWN_UPPER */
    WWN_UPPER(new TPDWWNCellRenderer("0F0F0F0F0F0F0F0F"), new TPDNumberComparator()),

    /** WWN_LOWER */
    WWN_LOWER(new TPDWWNCellRenderer("0f0f0f0f0f0f0f0f"), new TPDNumberComparator()),

    /** WWN_COLON */
    WWN_COLON(new TPDWWNCellRenderer("0f:0f:0f:0f:0f:0f:0f:0f"), new TPDNumberComparator()),

    /** WWN_BREAK */
    WWN_BREAK(new TPDWWNCellRenderer("0f0f0f0f 0f0f0f0f"), new TPDNumberComparator()),

    /** BOOLEAN */
    BOOLEAN(new TPDBooleanCellRenderer(true), new TPDComparator()),

    /** BOOLEAN_TEXT */
    BOOLEAN_TEXT(new TPDBooleanCellRenderer(false), new TPDComparator()),

    /** KB */
    KB(new TPDCapacityUnitCellRenderer(TPDI18N.CAPACITY_KB), new TPDNumberComparator()),

    /** MB */
    MB(new TPDCapacityUnitCellRenderer(TPDI18N.CAPACITY_MB), new TPDNumberComparator()),

    /** GB */
    GB(new TPDCapacityUnitCellRenderer(TPDI18N.CAPACITY_GB), new TPDNumberComparator()),

    /** TB */
    TB(new TPDCapacityUnitCellRenderer(TPDI18N.CAPACITY_TB), new TPDNumberComparator()),

    /** COLUMN_HEADER */
    COLUMN_HEADER(new TPDColumnNameTableCellRenderer(), new TPDComparator()),

    /** SHORT_DATE */
    SHORT_DATE(new TPDDateCellRenderer(TPDI18N.DATE_SHORT_FORMAT), new TPDComparator()),

    /** LONG_DATE */
    LONG_DATE(new TPDDateCellRenderer(TPDI18N.DATE_LONG_FORMAT), new TPDComparator()),

    /** SHORT_DATE_TIME */
    SHORT_DATE_TIME(new TPDDateCellRenderer(TPDI18N.DATE_TIME_SHORT_FORMAT), new TPDComparator()),

    /** LONG_DATE_TIME */
    LONG_DATE_TIME(new TPDDateCellRenderer(TPDI18N.DATE_TIME_LONG_FORMAT), new TPDComparator()),

    /** TEMPERATURE */
    TEMPERATURE(new TPDTemperatureCellRenderer(), new TPDComparator()),

    /** GRADIENT */
    GRADIENT(new TPDGradientTableCellRenderer(), new TPDComparator()),

    /** LOCATABLE */
    LOCATABLE(new TPDLocatableTableCellRenderer(), new TPDComparator()),

    /** MULTI_LINE */
    MULTI_LINE(new TPDMultiLineCellRenderer(), new TPDComparator()),

    /** AUTO_WRAP */
    AUTO_WRAP(new TPDAutoWrapCellRenderer(), new TPDComparator()),

    /** COLOR */
    COLOR(new TPDColorCellRenderer(), new TPDComparator()),

    /** POSITION */
    POSITION(new TPDDefaultTableCellRenderer(), new TPDPositionComparator()),

    /** PROGRESS */
    PROGRESS(new TPDProgressCellRenderer(), new TPDProgressComparator());

    /**
     * The renderer to use columns of this type
     */
    private final TableCellRenderer m_renderer;
    /**
     * The comparator to used to sort columns of this type
     */
    private final Comparator m_comparator;

    /** Types of date objects */
    public static final List<TPDColumnType> DATE_TYPES = Arrays.asList(SHORT_DATE, LONG_DATE);

    /** Types of date_time objects */
    public static final List<TPDColumnType> DATE_TIME_TYPES = Arrays.asList(SHORT_DATE_TIME, LONG_DATE_TIME);

    /** Types of capacity objects */
    public static final List<TPDColumnType> CAPACITY_TYPES = Arrays.asList(KB, MB, GB, TB);

    /** Types of wwn objects */
    public static final List<TPDColumnType> WWN_TYPES = Arrays.asList(WWN_UPPER, WWN_LOWER, WWN_COLON, WWN_BREAK);

    /** Column types hashed by format */
    private static HashMap<String, TPDColumnType> m_colTypeByFormat = new HashMap<String, TPDColumnType>();

    /** Formats hashed by column type */
    private static HashMap<TPDColumnType, String> m_formatByColType = new HashMap<TPDColumnType, String>();

    /**
     * The default column type for WWN columns
     */
    public static final TPDColumnType DEFAULT_WWN;
    /**
     * The default column type for capacity columns
     */
    public static final TPDColumnType DEFAULT_CAPACITY;
    /**
     * The default column type for date columns
     */
    public static final TPDColumnType DEFAULT_DATE;
    /**
     * The default column type for date and time columns
     */
    public static final TPDColumnType DEFAULT_DATE_TIME;

    static {
        // Enum constants are created before any static block runs, so every constant exists when
        // these maps are filled. The WWN format strings here must match the ones passed to the WWN
        // renderers above, or the looked-up type and its renderer would disagree.
        m_colTypeByFormat.put(TPDI18N.CAPACITY_KB, KB);
        m_colTypeByFormat.put(TPDI18N.CAPACITY_MB, MB);
        m_colTypeByFormat.put(TPDI18N.CAPACITY_GB, GB);
        m_colTypeByFormat.put(TPDI18N.CAPACITY_TB, TB);
        m_colTypeByFormat.put("0F0F0F0F0F0F0F0F", WWN_UPPER);
        m_colTypeByFormat.put("0f0f0f0f0f0f0f0f", WWN_LOWER);
        m_colTypeByFormat.put("0f:0f:0f:0f:0f:0f:0f:0f", WWN_COLON);
        m_colTypeByFormat.put("0f0f0f0f 0f0f0f0f", WWN_BREAK);
        m_colTypeByFormat.put(TPDI18N.DATE_SHORT, SHORT_DATE);
        m_colTypeByFormat.put(TPDI18N.DATE_LONG, LONG_DATE);
        m_colTypeByFormat.put(TPDI18N.DATE_TIME_SHORT, SHORT_DATE_TIME);
        m_colTypeByFormat.put(TPDI18N.DATE_TIME_LONG, LONG_DATE_TIME);
    }

    static {
        // This is the reverse of the map above, and both must be changed together. That keeps
        // getFormat(getColumnType(f)) equal to f for every listed format.
        m_formatByColType.put(KB, TPDI18N.CAPACITY_KB);
        m_formatByColType.put(MB, TPDI18N.CAPACITY_MB);
        m_formatByColType.put(GB, TPDI18N.CAPACITY_GB);
        m_formatByColType.put(TB, TPDI18N.CAPACITY_TB);
        m_formatByColType.put(WWN_UPPER, "0F0F0F0F0F0F0F0F");
        m_formatByColType.put(WWN_LOWER, "0f0f0f0f0f0f0f0f");
        m_formatByColType.put(WWN_COLON, "0f:0f:0f:0f:0f:0f:0f:0f");
        m_formatByColType.put(WWN_BREAK, "0f0f0f0f 0f0f0f0f");
        m_formatByColType.put(SHORT_DATE, TPDI18N.DATE_SHORT);
        m_formatByColType.put(LONG_DATE, TPDI18N.DATE_LONG);
        m_formatByColType.put(SHORT_DATE_TIME, TPDI18N.DATE_TIME_SHORT);
        m_formatByColType.put(LONG_DATE_TIME, TPDI18N.DATE_TIME_LONG);
    }

    static {
        // Relies on the format maps populated in the blocks above.
        DEFAULT_WWN = getColumnType("0F0F0F0F0F0F0F0F");
        // getColumnType(String) does no check. If a default format in TPDPreferences is not a key
        // above, the field is silently null.
        DEFAULT_CAPACITY = getColumnType(TPDPreferences.DEFAULT_CAPACITY_FORMAT);
        DEFAULT_DATE = getColumnType(TPDPreferences.DEFAULT_DATE_FORMAT);
        DEFAULT_DATE_TIME = getColumnType(TPDPreferences.DEFAULT_DATE_TIME_FORMAT);
    }

    /**
     * These return the same enum constant, not a new type. They set the vertical alignment on the
     * single renderer shared by every column of that type. So MULTI_LINE_TOP == MULTI_LINE, and
     * the alignment takes effect for all such columns when the class loads.
     */
    public static final TPDColumnType MULTI_LINE_TOP = getColumnType(MULTI_LINE, SwingConstants.TOP);
    public static final TPDColumnType TEXT_POSITION_TOP = getColumnType(TEXT_POSITION, SwingConstants.TOP);

    /**
     * This uses the checked lookup. An unknown default date-time format therefore reaches
     * SmErrorUtil.logErrorAndExit while this enum is still initialising. Otherwise it sets top
     * alignment on the shared renderer of that date-time type.
     */
    public static final TPDColumnType DEFAULT_DATE_TIME_TOP = getColumnType(TPDPreferences.DEFAULT_DATE_TIME_FORMAT, SwingConstants.TOP);

    /**
     * Constructs the TPDColumnType with the given renderer and comparator for columns of this type
     *
     * @param renderer the cell renderer for columns of this type
     * @param comparator the comparator used to sort columns of this type
     */
    private TPDColumnType(TableCellRenderer renderer, Comparator comparator) {
        // Each constant holds one renderer and one comparator instance. They are shared by every
        // column of that type in every table, so per-cell state set on a renderer carries over
        // between tables.
        m_renderer = renderer;
        m_comparator = comparator;
    }

    /**
     * Gets the cell renderer for columns of this type.
     *
     * @return the cell renderer
     */
    public TableCellRenderer getRenderer() {
        return m_renderer;
    }

    /**
     * Gets the comparator to sort columns of this type.
     *
     * @return the comparator
     */
    public Comparator getComparator() {
        return m_comparator;
    }

    /**
     * Get the column type for the given format.
     *
     * @param format the format
     * @return the corresponding column type
     */
    public static TPDColumnType getColumnType(String format) {
        // An unknown or null format gives null, with no error.
        return m_colTypeByFormat.get(format);
    }

    /**
     * Get the format for the given column type.
     *
     * @param columnType the column type
     * @return the corresponding format
     */
    public static String getFormat(TPDColumnType columnType) {
        // Types that have no format, such as TEXT or NUMBER, give null.
        return m_formatByColType.get(columnType);
    }

    /**
     * Get the column type for the given format.
     *
     * @param format the format
     * @return the corresponding column type with the verticle alignment set to the given type
     */
    public static TPDColumnType getColumnType(String format, int textposition) {
        // Only date renderers take the alignment. Capacity and WWN types are returned unchanged.
        // The renderer is shared, so the alignment applies to every column of the returned type.
        TPDColumnType columnType = m_colTypeByFormat.get(format);
        if (columnType != null) {
            Object obj = columnType.getRenderer();
            if (obj instanceof TPDDateCellRenderer) {
                ((TPDDateCellRenderer) obj).setVerticalTextAllignment(textposition);
            }
        } else {
            //this should never occur
            SmErrorUtil.logErrorAndExit(new TPDException("INTERNAL ERROR: No such column type."));
        }
        // For an unknown format this is null, should the error call return.
        return columnType;
    }

    /**
     * Gets the column type with the given verticle text alignment.
     *
     * @param columnType the column type
     * @param textposition the verticle text alignment
     * @return the corresponding column type with the verticle alignment set to the given type
     */
    public static TPDColumnType getColumnType(TPDColumnType columnType, int textposition) {
        // Only TEXT_POSITION and MULTI_LINE accept an alignment. Any other type is returned
        // unchanged. The argument itself is always returned, never a different constant.
        if (columnType == TEXT_POSITION) {
            ((TPDTextPosDefaultTableCellRenderer) columnType.getRenderer()).setVerticalTextAllignment(textposition);
        } else if (columnType == MULTI_LINE) {
            ((TPDMultiLineCellRenderer) columnType.getRenderer()).setVerticalTextAllignment(textposition);
        }
        return columnType;
    }
}

/*
 * Shows numeric WWN cell values as text in one of four accepted format strings, starting from the
 * component TPDDefaultTableCellRenderer prepares. BigInteger values are turned into a WWN string
 * and then formatted. Other numbers are first checked against the NA and INVALID values, which
 * show their own labels, and are otherwise formatted as longs. Values that are not numbers keep
 * the text the parent renderer set.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.math.BigInteger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class TPDWWNCellRenderer extends TPDDefaultTableCellRenderer {
	
	private static Logger m_logger = Logger.getLogger( TPDWWNCellRenderer.class );

	/**
	 * Starts at the uppercase form, which stays in effect whenever setFormat rejects its argument.
	 */
	private String m_format = "0F0F0F0F0F0F0F0F";
	public static final long NA = -2;
	public static final long INVALID = -1;

	public TPDWWNCellRenderer(String format) {
		super();
		setFormat(format);
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column) {		
		DefaultTableCellRenderer comp = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if( value instanceof Number ) {
			// longValue on a BigInteger keeps only the low 64 bits, so a large WWN could otherwise
			// equal -1 or -2 and show a label instead of its digits.
			if( value instanceof BigInteger ) {  // Must occur before the NA and INVALID checks
				comp.setText( TPDI18N.formatWWN(m_format, TPDStringUtil.getWWNString( (BigInteger)value,"0F0F0F0F0F0F0F0F".equals(m_format) ) ) );				
			}
			else if( ((Number)value).longValue() == NA ) {
				comp.setText( TPDI18N.NA );					
			}
			else if( ((Number)value).longValue() == INVALID ) {
				comp.setText( TPDI18N.INVALID );					
			}
			else {
				comp.setText( TPDI18N.formatWWN( m_format, ((Number)value).longValue() ) );				
			}	
		}
		return comp;
	}
	
	/**
	 * Only exact matches of these four strings are accepted. Any other value, including null, is
	 * logged and the current format is kept.
	 */
	public void setFormat(String format) {
		if(    !"0F0F0F0F0F0F0F0F".equals(format)
			&& !"0f0f0f0f0f0f0f0f".equals(format)
			&& !"0f:0f:0f:0f:0f:0f:0f:0f".equals(format)
			&& !"0f0f0f0f 0f0f0f0f".equals(format) ) {
			m_logger.error("Invalid WWN format: " + format + ".  Using DEFAULT_WWN_FORMAT instead!");
		}
		else {
			m_format = format;
		}
	}
	
	public String getFormat() {
		return m_format;
	}
}

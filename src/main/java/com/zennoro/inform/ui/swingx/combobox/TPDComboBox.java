package com.zennoro.inform.ui.swingx.combobox;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.apache.log4j.Logger;

/**
 * TPD extension of JComboBox
 */
public class TPDComboBox extends JComboBox {

	static Logger m_logger = Logger.getLogger(TPDComboBox.class);

	private int m_defaultIndex = 0;

	/**
	 * Set by the popup's createScroller, so this is null until the UI has created its popup.
	 */
	private JScrollPane m_scroller = null;

	private TPDBasicComboPopup m_popup = null;

	/**
	 * Class for the combo box popup
	 */
	class TPDBasicComboPopup extends BasicComboPopup {
		public TPDBasicComboPopup(JComboBox comboBox) {
			super(comboBox);
		}

		@Override
		protected JScrollPane createScroller() {
			// The scroll pane is kept so adjustPopup can read the width of its vertical scrollbar.
			m_scroller = new TPDScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			return m_scroller;
		}

		@Override
		public int getPopupHeightForRowCount(int maxRowCount) {
			return super.getPopupHeightForRowCount(maxRowCount);
		}
	}

	/**
	 * UI for Windows LF
	 */
	class TPDWindowsComboBoxUI extends WindowsComboBoxUI {
		@Override
		protected ComboPopup createPopup() {
			// The popup is kept so adjustPopup can resize it each time before it opens.
			m_popup = new TPDBasicComboPopup(comboBox);
			return m_popup;
		}
	}

	/**
	 * UI for Metal LF
	 */
	class TPDMetalComboBoxUI extends MetalComboBoxUI {
		@Override
		protected ComboPopup createPopup() {
			m_popup = new TPDBasicComboPopup(comboBox);
			return m_popup;
		}
	}

	/**
	 * Sets up an empty combobox with the UI for the current L&F.
	 */
	public TPDComboBox() {
		super();
		// Runs after the JComboBox constructor so the custom UI replaces the one installed there.
		setLookAndFeel();
	}

	/**
	 * Sets up a combobox with supplied list of items.
	 */
	public TPDComboBox(Object[] items) {
		super(items);
		setLookAndFeel();
	}

	/**
	 * Sets the default index.
	 */
	public void setDefaultIndex(int defaultIndex) {
		this.m_defaultIndex = defaultIndex;
	}

	/**
	 * A default index that is negative or past the last item, including on an empty list, clears
	 * the selection instead of throwing.
	 */
	public void setToDefaultIndex() {
		// check the default index is in range.
		if (m_defaultIndex >= 0 && m_defaultIndex < getItemCount()) {
			// select the TPDComboBox's default value specified in
			// TPDComboBox
			setSelectedIndex(m_defaultIndex);
		} else {
			if(m_logger.isDebugEnabled()) {
				m_logger.debug("Default index out of range. Default index = " + m_defaultIndex + " Count = " + getItemCount());
			}
			setSelectedIndex(-1);
		}
	}

	/**
	 * Adjust popup width based on the longest String of combobox items.
	 */
	private void adjustPopup() {

		FontMetrics fm = getFontMetrics(getFont());
		int width = getWidth();

		for (int i = 0; i < getItemCount(); i++) {

			// Get renderer
			ListCellRenderer renderer = getRenderer();

			// Get rendering component
			Component comp = renderer.getListCellRendererComponent(m_popup.getList(), getItemAt(i), i, false, false);

			// We expect renderer to be DefaultListCellRenderer
			if (comp instanceof DefaultListCellRenderer) {

				// Get item
				String item = ((DefaultListCellRenderer) comp).getText();

				// Set max width
				if (width < fm.stringWidth(item)) {
					// Width starts at the box's own width, so the popup is never narrower than the
					// box; a longer item adds 5 pixels of padding.
					width = fm.stringWidth(item) + 5;
				}
			}
		}

		// Check for scrollbar visibility
		int sbWidth = 0;
		JScrollBar sb = m_scroller.getVerticalScrollBar();
		// The scrollbar width is added only when it is visible.
		if (sb.isVisible()) {
			sbWidth = sb.getWidth();
		}

		// Set width
		m_popup.invalidate();
		// The layout is replaced and the scroller re-added on every opening before the new
		// preferred size is set.
		m_popup.setLayout(new BorderLayout());
		m_popup.add(m_scroller, BorderLayout.CENTER);
		m_popup.setPreferredSize(new Dimension(Math.max(width + sbWidth, getWidth()), m_popup.getPopupHeightForRowCount(
				getMaximumRowCount()) + 5));
	}

	@Override
	public void firePopupMenuWillBecomeVisible() {
		// The popup is sized before listeners are told it is opening, so it first appears at the
		// adjusted size.
		adjustPopup();
		super.firePopupMenuWillBecomeVisible();
	}

	/**
	 * Sets the UI based on L&F
	 */
	private void setLookAndFeel() {
		// Any look and feel other than Windows falls back to the Metal UI; both install
		// TPDBasicComboPopup.
		LookAndFeel lnf = UIManager.getLookAndFeel();
		if (lnf instanceof WindowsLookAndFeel) {
			setUI(new TPDWindowsComboBoxUI());
		} else {
			setUI(new TPDMetalComboBoxUI());
		}
	}
}

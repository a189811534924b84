package com.zennoro.inform.ui.swingx.button;

import com.zennoro.inform.ui.swingx.icon.TPDColorIcon;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Button that shows a popup list of color choices.
 * 
 * 
 */
public class TPDColorChooserButton extends JButton
{
	/**
	 * Stays null until setColor runs, so getColor returns null before the first pick.
	 */
	private Color m_selectedColor = null;

	private List<Color> m_colors = null;

	private JList m_palette = null;

	private JPopupMenu m_dropdown = null;

	/**
	 * Starts with no color. setColor updates it only while getIcon() still returns a TPDColorIcon.
	 */
	private TPDColorIcon m_icon = new TPDColorIcon(null);

	/**
	 * Palette entries are either a Color or this string. Handlers tell them apart by type and by
	 * equals, so no color entry may be a String.
	 */
	private static final String MORE = TPDI18N.getString("colorChooserPalette.more");

	/**
	 * Create a dropdown palette of colors to choose from
	 * 
	 * @param colors
	 */
	public TPDColorChooserButton(List<Color> colors)
	{
		super();
		setIcon(m_icon);
		m_colors = colors;
		// Initialise the palette which will be added to a drop down panel that
		// gets displayed when the button is clicked...
		DefaultListModel model = new DefaultListModel();
		// With a null colour list the palette holds only the MORE entry.
		if (m_colors != null)
		{
			for (Color color : m_colors)
			{
				model.addElement(color);
			}
		}
		// MORE is always the last cell, after the predefined colors.
		model.addElement(MORE);

		m_palette = new JList(model);
		m_palette.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_palette.setCellRenderer(new ColorRenderer());
		m_palette.setLayoutOrientation(JList.HORIZONTAL_WRAP);

		// Create the drop down panel...
		m_dropdown = new JPopupMenu();
		m_dropdown.setLayout(new BorderLayout());
		m_dropdown.add(m_palette, BorderLayout.CENTER);

		// Show the drop down panel when the button is selected by the user...
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showDropdown();
			}
		});

		// Handle mouse clicks on the list of colors (choose a pre-defined
		// color or more)
		m_palette.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				super.mouseClicked(e);
				if (SwingUtilities.isLeftMouseButton(e))
				{
					// Selection follows the pointer (see mouseMoved), so this is the cell under
					// the mouse.
					Object selected = m_palette.getSelectedValue();
					if (selected instanceof Color)
					{
						setColor((Color) selected);
					}
					else if (MORE.equals(selected))
					{
						// The chooser dialog is modal, so the dropdown is hidden only after it
						// closes.
						showColorChooser();
					}
					m_dropdown.setVisible(false);
				}
			}
		});

		// Handling mouse movement of the list of colors...
		m_palette.addMouseMotionListener(new MouseAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				super.mouseMoved(e);
				// locationToIndex returns the nearest cell. The list always holds at least MORE,
				// so this never yields -1.
				int index = m_palette.locationToIndex(e.getPoint());
				m_palette.setSelectedIndex(index);
			}
		});
	}

	/**
	 * Get the current selected color for this button
	 * 
	 * @return
	 */
	public Color getColor()
	{
		return m_selectedColor;
	}

	/**
	 * Set the selected color to display on this button
	 * 
	 * @param color
	 */
	public void setColor(Color color)
	{
		m_selectedColor = color;
		// Update the icon display
		Icon icon = getIcon();
		if (icon instanceof TPDColorIcon)
		{
			((TPDColorIcon) icon).setColor(m_selectedColor);
		}
		repaint();
		// Pass on the notification that the value has been changed to any
		// listeners...
		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
	}

	/**
	 * Pop-up the drop down list of predefined colors...
	 */
	private void showDropdown()
	{
		Point screenLocation = getLocationOnScreen();
		Dimension size = getSize();
		Dimension dropDownSize = m_dropdown.getPreferredSize();
		Dimension screenSize = getToolkit().getScreenSize();

		// Offsets are relative to the button. By default the popup opens just below it, at the
		// left edge.
		int x = 0;
		int y = size.height;

		if (dropDownSize.width > screenSize.width)
		{
			// A popup wider than the screen gets a negative x. For example, screen 1280 and popup
			// 1400 give x = -120.
			x = screenSize.width - dropDownSize.width;
		}
		if (screenLocation.y + dropDownSize.height > screenSize.height)
		{
			// The popup opens above the button if it would pass the screen bottom. For example, y
			// 700 + height 150 > 800 gives y = -150.
			y = -dropDownSize.height;
		}

		// Clears a leftover MORE highlight from the last opening. A previous color choice stays
		// selected.
		if (MORE.equals(m_palette.getSelectedValue()))
		{
			m_palette.setSelectedIndex(-1);
		}
		m_dropdown.show(this, x, y);
	}

	/**
	 * Show the system default Color chooser dialog if the MORE colors text is
	 * clicked
	 */
	private void showColorChooser()
	{
		final JColorChooser chooser = new JColorChooser();
		// The OK listener applies the chosen color. Cancel has no listener, so cancelling leaves
		// the current color unchanged.
		JDialog dialog = JColorChooser.createDialog(this, TPDI18N.getString("smPlotColorChooser.title"), true, chooser,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						setColor(chooser.getColor());
					}
				}, null);
		dialog.setVisible(true);
	}

	/**
	 * Just an inner class for handling the drawing of the Color palette
	 * 
	 * 
	 */
	private class ColorRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			// The same label renders every cell, so icon and text are set on both branches.
			JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			comp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			if (MORE.equals(value))
			{
				comp.setIcon(null);
				comp.setText(MORE);
			}
			else if (value instanceof Color)
			{
				comp.setIcon(new TPDColorIcon((Color) value));
				comp.setText("");
				comp.setToolTipText(TPDStringUtil.getColorString((Color) value));
			}
			return comp;
		}
	}
}

/*
 * Sizes every visible child to one shared cell, as wide and as tall as the largest preferred width
 * and height among them, and places the cells in one row. preferredLayoutSize and layoutContainer
 * both rebuild the cell and the count of visible children on each call, so nothing is cached. Any
 * alignment other than RIGHT or CENTER, LEFT included, starts the row at the left inset.
 */
package com.zennoro.inform.ui.swingx.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components out in one row, each as large as the largest preferred size among
 * them, separated by a gap; when the row does not fit, all of them shrink alike to share the
 * container's width. The row is aligned to the left, the right or the centre of the container
 * (SwingConstants.LEFT, RIGHT or CENTER).
 */
public class TPDEqualSizesLayout implements LayoutManager {

	private final int m_alignment;

	private final int m_gap;

	public TPDEqualSizesLayout(int alignment, int gap) {
		m_alignment = alignment;
		m_gap = gap;
	}

	/**
	 * No bookkeeping is needed, since every size is worked out afresh from the parent's visible
	 * children.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension cell = getCellSize(parent);
		int count = getVisibleCount(parent);
		Insets insets = parent.getInsets();
		// Gaps go only between cells: for preferred widths 60, 80 and 70 with gap 5, the cell is
		// 80 wide and the row is 3*80 + 2*5 = 250.
		int width = count * cell.width + Math.max(0, count - 1) * m_gap;
		return new Dimension(width + insets.left + insets.right, cell.height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		// The minimum equals the preferred size, though layoutContainer still shrinks cells when
		// the parent ends up narrower.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Dimension cell = getCellSize(parent);
		Insets insets = parent.getInsets();
		int count = getVisibleCount(parent);
		int room = parent.getWidth() - insets.left - insets.right - Math.max(0, count - 1) * m_gap;
		if (count > 0 && count * cell.width > room) {
			// With the same three children in a 200-wide parent with no insets, room is 190; 240
			// is more than 190, so each cell becomes 190/3 = 63, and the 1 pixel left over becomes
			// free space.
			cell.width = Math.max(0, room / count);
		}
		int rowWidth = count * cell.width + Math.max(0, count - 1) * m_gap;
		int free = parent.getWidth() - insets.left - insets.right - rowWidth;
		int x = insets.left;
		if (m_alignment == SwingConstants.RIGHT) {
			x += free;
		} else if (m_alignment == SwingConstants.CENTER) {
			x += free / 2;
		}
		// Hidden children are skipped and keep their old bounds; each visible child gets the full
		// cell height at the top inset, since height never shrinks.
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible()) {
				comp.setBounds(x, insets.top, cell.width, cell.height);
				x += cell.width + m_gap;
			}
		}
	}

	private static int getVisibleCount(Container parent) {
		int count = 0;
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible()) {
				count++;
			}
		}
		return count;
	}

	private static Dimension getCellSize(Container parent) {
		Dimension cell = new Dimension(0, 0);
		for (Component comp : parent.getComponents()) {
			if (comp.isVisible()) {
				Dimension size = comp.getPreferredSize();
				cell.width = Math.max(cell.width, size.width);
				cell.height = Math.max(cell.height, size.height);
			}
		}
		return cell;
	}
}

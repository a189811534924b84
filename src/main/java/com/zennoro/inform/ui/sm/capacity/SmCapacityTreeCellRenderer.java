/*
 * Draws each capacity tree row as a panel of three labels: the name with its icon on the leading
 * side, the formatted capacity in the center and the percentage on the trailing side, recolored
 * for selection. One panel instance is returned for every row, so each call resets colors and
 * texts before the row is painted. Value and percent formatting are delegated to the
 * SmCapacityTree passed in, so the renderer works only with that tree type.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renders a capacity tree node as its name, capacity value and percentage.
 */
public class SmCapacityTreeCellRenderer extends JPanel implements TreeCellRenderer
{
	static Logger logger = Logger.getLogger(SmCapacityTreeCellRenderer.class.getName());

	protected int colorStrike = 0;

	/** Color of the selection foreground. */
	protected Color m_textSelectionColor = UIManager.getColor("Tree.selectionForeground");

	/** Color of the non-selection foreground. */
	protected Color m_textNonSelectionColor = UIManager.getColor("Tree.textForeground");

	/** Color of the selection background. */
	protected Color m_backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");

	/** Color of the non-selection background. */
	protected Color m_backgroundNonSelectionColor = UIManager.getColor("Tree.textBackground");

	private JLabel m_name = new JLabel();
	private JLabel m_value;
	private JLabel m_percentValue;

	/**
	 * Instantiates a new tree cell renderer.
	 */
	public SmCapacityTreeCellRenderer()
	{
		super(new BorderLayout());
		// Preferred sizes give the name 200, the value 100 and the percent 80 pixels of width at
		// 20 high; BorderLayout stretches the center value label over any extra width.
		m_name.setPreferredSize(new Dimension(Integer.valueOf(200), Integer.valueOf(20)));
		m_name.setHorizontalAlignment(JLabel.LEADING);

		m_value = new JLabel();
		m_value.setPreferredSize(new Dimension(Integer.valueOf(100), Integer.valueOf(20)));
		m_value.setHorizontalAlignment(JLabel.TRAILING);
		
		m_percentValue = new JLabel();
		m_percentValue.setPreferredSize(new Dimension(Integer.valueOf(80), Integer.valueOf(20)));
		m_percentValue.setHorizontalAlignment(JLabel.TRAILING);
		
		add(m_name, BorderLayout.LINE_START);
		add(m_value, BorderLayout.CENTER);
		add(m_percentValue, BorderLayout.LINE_END);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean selected,
												  boolean expanded,
												  boolean leaf,
												  int row,
												  boolean hasFocus)
	{
		// Set the foreground and background colors.
		if (selected)
		{
			m_name.setForeground(m_textSelectionColor);
			m_value.setForeground(m_textSelectionColor);
			m_percentValue.setForeground(m_textSelectionColor);
			setForeground(m_textSelectionColor);
			setBackground(m_backgroundSelectionColor);
		}
		else
		{
			m_name.setForeground(m_textNonSelectionColor);
			m_value.setForeground(m_textNonSelectionColor);
			m_percentValue.setForeground(m_textNonSelectionColor);
			setForeground(m_textNonSelectionColor);
			setBackground(m_backgroundNonSelectionColor);
		}

		// Nodes that are not a DefaultMutableTreeNode holding a SmCapacityTreeObject get only the
		// colors set above.
		if (value instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object object = node.getUserObject();
			if (object instanceof SmCapacityTreeObject)
			{
				SmCapacityTreeObject tpdTreeObj = (SmCapacityTreeObject) object;

				// Opaque is needed for the background color to be painted.
				setOpaque(true);

				m_name.setText(tpdTreeObj.getName());
				try
				{
					Icon icon = tpdTreeObj.getIcon();
					if (icon != null)
						m_name.setIcon(tpdTreeObj.getIcon());
					else
						m_name.setIcon(null);
					
					if(icon != null)
						m_name.setDisabledIcon(tpdTreeObj.getDisabledIcon());
				}
				catch (NullPointerException ne)
				{
					//unlikely
				}

				setToolTipText(tpdTreeObj.getToolTipText());

				long capacityValue = tpdTreeObj.getValue();
				// A value of -1 shows TPDI18N.INVALID in place of a number and leaves the percent
				// blank.
				if (capacityValue == -1)
				{
					m_value.setText(TPDI18N.INVALID);
					m_percentValue.setText("");
				}
				else
				{
					// This cast requires the renderer to be installed on an SmCapacityTree; any
					// other JTree throws ClassCastException.
					m_value.setText(((SmCapacityTree) tree).getStringValue(tpdTreeObj.getValue()));
				
					double percentValue = tpdTreeObj.getPercentValue();
					// A percent of -1 blanks only the percent label while the value still shows;
					// for example, value 500 with percent -1 shows just the formatted 500.
					if(percentValue == -1)
						m_percentValue.setText("");
					else
						m_percentValue.setText(((SmCapacityTree) tree).getStringPercentValue(percentValue));
				}
			} // End of if (object instanceof SmCapacityTreeObject)
		} // End of if (value instanceof DefaultMutableTreeNode)

		// Following the tree's orientation flips LINE_START and LINE_END, so in right-to-left
		// layouts the name sits on the right.
		setComponentOrientation(tree.getComponentOrientation());
		
		return this;
	} // End of public Component getTreeCellRendererComponent()
}

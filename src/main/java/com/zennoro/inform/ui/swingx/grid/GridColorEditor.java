/*
 * Modal dialog that lets the user repick the color of one named entry in a set of color
 * assignments. Clicks on the chooser panel reach the change listener, which writes the new color
 * into the assignments at once and redraws the panel and the preview icon. Pressing OK, or closing
 * the window, then tells registered listeners the old and new colors. setColorAssignments must be
 * called before setNameForEditing, and the four-argument constructor calls them in that order.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class GridColorEditor extends JDialog
{
	static Logger logger = Logger.getLogger(GridColorEditor.class.getName());
	private JLabel chooserLabel;
	private GridColorChooserPanel chooserPanel;

	/**
	 * Holds the chooser panel.
	 */
	protected JScrollPane scrollPane;

	protected JButton okButton = new JButton("OK");

	private String nameForEditing;

	private ColorAssignments colorAssignments;

	protected Color oldColor;
	protected Color newColor;

	protected EventListenerList listenerList = new EventListenerList();

	public GridColorEditor(JFrame owner, ColorAssignments assignments, String name, GridColorChangeListener listener) {
		this(owner);
		setColorAssignments(assignments);
		setNameForEditing(name);
		addGridColorChangeListener(listener);
	}

	/**
	 * Pop up an editor for selecting colors pegged to names.
	 */
	public GridColorEditor(JFrame owner)
	{
		super(owner,"",true);
		chooserLabel = new JLabel(new ImageIcon(Grid.getCellImage()));
		chooserLabel.setHorizontalTextPosition(JLabel.RIGHT);
		chooserPanel = new GridColorChooserPanel();
		JPanel palette = new JPanel(new BorderLayout());
		Component filler = Box.createGlue();
		palette.add(chooserPanel, BorderLayout.WEST);
		palette.add(filler, BorderLayout.CENTER);
		scrollPane = new JScrollPane(palette);
		JPanel contentPane = new JPanel(); 
		setContentPane(contentPane);
		contentPane.setBackground(Color.white);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(chooserLabel, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(okButton, BorderLayout.SOUTH);
		scrollPane.getViewport().setBackground(Color.white);

		/**
		 * Take in 2 rows at a time when we scroll. We've got to do better than
		 * the default.
		 */
		JScrollBar vsb = scrollPane.getVerticalScrollBar();
		// Each band is six pixels tall, so one scroll step of twelve pixels moves two bands.
		vsb.setUnitIncrement(2*chooserPanel.SPECTRUM_BAND_WIDTH);

		chooserPanel.getSelectionModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				newColor = chooserPanel.getSelectionModel().getSelectedColor();
				// The assignments change here, before OK is pressed, so closing the dialog does
				// not undo them.
				if (colorAssignments != null) colorAssignments.assignColor(nameForEditing, newColor);
				chooserPanel.updateImage();
				chooserLabel.setIcon(new ImageIcon(Grid.getCellImage(newColor)));					
			}
			
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// No pick leaves the old color in place and fires nothing; a different color
				// object, compared by reference, fires one change event.
				if (newColor == null) newColor = oldColor;	// To keep from disappearing
				else if (newColor != oldColor)
					fireValueChanged(new GridColorChangeEvent(GridColorEditor.this,oldColor,newColor));
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			// Closing acts like OK.
			public void windowClosing(WindowEvent e) {
				// doClick(0) runs the OK handler, so closing the window also keeps and reports the
				// choice.
				okButton.doClick(0);
			}
		});
	}

	public ColorAssignments getColorAssignments() {
		return colorAssignments;
	}
	public void setColorAssignments(ColorAssignments assignments) {
		colorAssignments = assignments;
		chooserPanel.setColorAssignments(colorAssignments);
		// The panel width follows its widest label, which is known only after its first paint;
		// before that it is 5+25+1+7+max(0+5,52) = 90, so the dialog starts at 120 by 200.
		setSize(chooserPanel.getPanelWidth()+30,200);
	}
	public boolean setNameForEditing(String s) {
		if (colorAssignments == null) return false;
		oldColor = colorAssignments.getColor(s);
		// Returns false without changing the dialog when the assignments are unset or the name has
		// no color yet.
		if (oldColor == null) return false;	// Don't know how to add names yet.
		chooserLabel.setText(s);
		chooserLabel.setIcon(new ImageIcon(Grid.getCellImage(oldColor)));
		chooserPanel.setActiveLabel(s);
		nameForEditing = s;
		return true;
	}
	public GridColorChooserPanel getChooserPanel() {
		return chooserPanel;
	}
	public void addGridColorChangeListener(GridColorChangeListener gccl)
	{
		listenerList.add(GridColorChangeListener.class, gccl);
	}
	public void removeGridColorChangeListener(GridColorChangeListener gsl)
	{
		listenerList.remove(GridColorChangeListener.class, gsl);
	}
	protected void fireValueChanged(GridColorChangeEvent e)
	{
		Object[] listeners = listenerList.getListenerList();

		// The list stores class and listener in pairs, so stepping by two from the end notifies
		// listeners in reverse order of registration, calling only those registered as color
		// change listeners.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==GridColorChangeListener.class) {
				((GridColorChangeListener)listeners[i+1]).valueChanged(e);
			}
		}
	}
}

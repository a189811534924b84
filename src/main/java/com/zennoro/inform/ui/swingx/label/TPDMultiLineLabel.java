package com.zennoro.inform.ui.swingx.label;

import com.zennoro.inform.ui.swingx.TPDSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;

/**
 * A label that supports multiple lines of text and an optional icon. The
 * displayed text can contain styles defined in HTML and is not editable.
 * 
 */
public class TPDMultiLineLabel extends JPanel {

	static Logger logger = Logger.getLogger(TPDMultiLineLabel.class.getName());

	/** Editor pane that holds the text */
	private JTextPane textArea = new JTextPane() {
		/** @see javax.swing.JComponent#getBackground() */
		public Color getBackground() {
			return TPDSettings.labelBackground;
		}

		/** @see javax.swing.JComponent#getMinimumSize() */
		public Dimension getMinimumSize() {
			Dimension d = getPreferredSize();
			return new Dimension(0, d.height);
		}
	};

	/** Label that holds the icon */
	private JLabel iconLabel;

	/**
	 * Create a default multi-line label.
	 */
	public TPDMultiLineLabel() {
		super(new BorderLayout());

		// Initialise the text editing area and add it to the panel
		HTMLEditorKit kit = new HTMLEditorKit();
		textArea.setEditorKit(kit);
		// The same 2 pixel inset is used for the text margin and the icon border so the icon's top
		// lines up with the first text line.
		Insets margin = new Insets(2, 2, 2, 2);
		textArea.setMargin(margin);
		textArea.setEditable(false);
		add(textArea, BorderLayout.CENTER);

		// Add a blank label to the west side
		iconLabel = new JLabel() {
			/** @see javax.swing.JComponent#getBackground() */
			public Color getBackground() {
				return TPDSettings.labelBackground;
			}
		};
		// Top alignment keeps the icon beside the first line as the text grows.
		iconLabel.setVerticalAlignment(JLabel.TOP);
		iconLabel.setBorder(new EmptyBorder(margin));
		add(iconLabel, BorderLayout.WEST);
	}

	/**
	 * Create a default multi-line label with only an icon.
	 * 
	 * @param image
	 */
	public TPDMultiLineLabel(Icon image) {
		this();
		iconLabel.setIcon(image);
	}

	/**
	 * Create a default multi-line label with only the specified text.
	 * 
	 * @param text
	 */
	public TPDMultiLineLabel(String text) {
		this();
		setText(text);
	}

	/**
	 * Create a default multi-line label with text and an icon.
	 * 
	 * @param text
	 * @param image
	 */
	public TPDMultiLineLabel(String text, Icon image) {
		this();
		setText(text);
		iconLabel.setIcon(image);
	}

	public String getText() {
		return textArea.getText();
	}

	/**
	 * Styles are reapplied after every setText so new content uses TPDSettings.labelFont.
	 */
	public void setText(String text) {
		textArea.setText(text);
		updateTextStyles();
	}

	/**
	 * By default all HTMLEditorKit instances share one StyleSheet, so these font changes can also
	 * reach other HTML components.
	 */
	private void updateTextStyles() {
		// Update the styles used by resetting the font settings
		HTMLEditorKit kit = (HTMLEditorKit) textArea.getEditorKit();
		StyleSheet styles = kit.getStyleSheet();
		Enumeration enumer = styles.getStyleNames();
		while (enumer.hasMoreElements()) {
			String styleName = (String) enumer.nextElement();
			Style style = styles.getStyle(styleName);
			Font font = TPDSettings.labelFont;
			StyleConstants.setFontFamily(style, font.getName());
			StyleConstants.setFontSize(style, font.getSize());
		}
	}

	public Icon getIcon() {
		return iconLabel.getIcon();
	}

	public void setIcon(Icon image) {
		iconLabel.setIcon(image);
	}

}

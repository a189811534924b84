package com.zennoro.inform.ui.swingx.combobox;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor for combobox
 */
public class TPDComboBoxEditor extends BasicComboBoxEditor {
	
	/**
	 * Constructor
	 */
	public TPDComboBoxEditor() {
		super();
	}
	
	/**
	 * Create text field
	 */
	@Override
	protected JTextField createEditorComponent() {
		
		// Create text field
		JTextField editor = new JTextField();
		
		// Set columns
		editor.setColumns(16);
		
		// Set border for all editors
		editor.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		// Every subclass editor inherits this factory, so all of them get 16 columns and a 3-pixel
		// left inset.
		return editor;
	}
}

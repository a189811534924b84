package com.zennoro.inform.ui.swingx.button;

import com.zennoro.inform.util.TPDI18N;

import javax.swing.JButton;

public class TPDButton extends JButton
{
	/**
	 * Creates a button whose text and mnemonic are read from the given
	 * resource key
	 * 
	 * @param resourceKey
	 */
	public TPDButton(String resourceKey)
	{
		super(TPDI18N.getString(resourceKey));
		// The text and the mnemonic are both looked up under this one resource key.
		setMnemonic(TPDI18N.getMnemonic(resourceKey));
	}

}

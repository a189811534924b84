/*
 * Turns the generic progress dialog into one whose OK button reads Stop and asks the API to stop
 * the connection named by the user object, and whose cancel button reads Hide.
 */
package com.zennoro.inform.ui.sm.swingx.dialog;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.ui.swingx.dialog.TPDProgressDialog;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmProgressDialog extends TPDProgressDialog {
	static Logger m_logger = Logger.getLogger(SmProgressDialog.class.getName());
	public SmProgressDialog(Component parent, String title, boolean modal ,Object  userobject) {
		
		super(parent, title, modal ,userobject);

		// The inherited buttons are relabelled rather than replaced; ok() below gives Stop its
		// meaning.
		m_okButton.setText(TPDI18N.getString("common.label.stop"));
		m_cancelButton.setText(TPDI18N.getString("common.label.hide"));
		m_okButton.setEnabled(true);
	}
	
	@Override
	protected JPanel getButtonPanel(){

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(m_okButton);
		buttonPane.add(m_cancelButton);
		return buttonPane;
	}

	/**
	 * A null user object makes Stop do nothing.
	 */
	@Override
	protected void ok() {
		// cancel the call if there is a corresponding api call
		if(m_userObject!=null) {
			if(m_logger.isDebugEnabled()){
				m_logger.debug("call API to stop connecting to system " + m_userObject.toString());
			}
			
			// The user object must be a String naming the connection. super.ok() is never called,
			// so Stop skips whatever the base class does on OK.
			TPDApi.getInstance().stopConnection((String)m_userObject);
		}
	}
}//class

package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDUserHideableDialogPreference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Creates User Hideable generic dialog.
 * 
 */
@SuppressWarnings("serial")
public abstract class TPDAbstractUserHideableDialog extends JDialog
{
	private static Logger m_logger = Logger.getLogger(TPDAbstractUserHideableDialog.class);

	/**
	 * Buttons
	 */
	private TPDButton m_okButton = null;
	private TPDButton m_yesButton = null;
	private TPDButton m_noButton = null;

	/**
	 * Hidden dialog box checkbox 
	 */
	private JCheckBox m_hideInFuture = null;

	/**
	 * Parent, title, message, icon and type. 
	 */
	private Component m_parent = null;

	private String m_title = null;
	private String m_message = null;

	private JLabel m_messageLabel = null;

	private Icon m_icon = null;
	private int m_dialogType = -1;
	/**
	 * Stays YES_OPTION unless No is chosen or the window is closed on a question dialog.
	 */
	private int m_result = JOptionPane.YES_OPTION;

	private static final int MAX_LABEL_WIDTH = 300;
	private static final int ROW_HEIGHT = 14;

	/**
	 * Construct a dialog with all parameters
	 */
	public TPDAbstractUserHideableDialog(Component parent, 
			                             String titleKey, 
			                             int dialogType, 
			                             Icon optionalIcon, 
			                             String messageKey,
			                             Object... arguments)
	{
        // Set parameters
		this.m_parent = parent;
		// A null title key falls back to "smGUI.title".
		this.m_title = TPDI18N.getString(titleKey != null ? titleKey : "smGUI.title");
		// A null message key gives an empty message; otherwise the arguments are filled into the
		// message text.
		this.m_message = messageKey != null ? TPDI18N.format(messageKey, arguments) : "";
		this.m_dialogType = dialogType;
		this.m_icon = optionalIcon;
		
		// Set dialog
		initDialog();
	}
	
	/**
	 * Construct a dialog with optional icon
	 */
	public TPDAbstractUserHideableDialog(Component parent, 
			                             String titleKey, 
			                             int dialogType, 
			                             Icon optionalIcon, 
			                             String messageKey)
	{
        // Set parameters
		this.m_parent = parent;
		this.m_title = TPDI18N.getString(titleKey != null ? titleKey : "smGUI.title");
		this.m_message = messageKey != null ? TPDI18N.getString(messageKey) : "";
		this.m_dialogType = dialogType;
		this.m_icon = optionalIcon;
		
		// Set dialog
		initDialog();
	}


	/**
	 * Override to Return preference key
	 */
	public abstract String getPreferenceKey();


	/**
	 * Init
	 */
	public void initDialog() {
		// Set title
		setTitle( this.m_title);

		// Create a panel to hold all other components
		JPanel contentPanel = new JPanel(new BorderLayout());
		setContentPane(contentPanel);

		// Add icon
		JLabel iconLabel = new JLabel();

		// An explicit icon wins over the type icon; an unknown type logs an error and shows no
		// icon.
		if(m_icon != null)
		{
			iconLabel.setIcon(m_icon);
		}
		else if(m_dialogType == JOptionPane.INFORMATION_MESSAGE)
		{
			iconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
		}
		else if(m_dialogType == JOptionPane.WARNING_MESSAGE)
		{
			iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		}
		else if(m_dialogType ==JOptionPane.ERROR_MESSAGE)
		{
			iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		}
		else if(m_dialogType == JOptionPane.QUESTION_MESSAGE)
		{
			iconLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
		}
		else
		{
			m_logger.error("Unknown dialog type: " + m_dialogType);
		}

		// Set border
		iconLabel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));		
		contentPanel.add(iconLabel, BorderLayout.WEST);

		// New checkbox
		m_hideInFuture = new JCheckBox(TPDI18N.getString("common.checkbox.hideInFuture"));

		// Panel for message area
		JPanel messagePanel = new JPanel(new BorderLayout());

		// Format message with html to wrap long message
		String messageText = TPDI18N.format("formatter.html", this.m_message);
		
		// Message label
		this.m_messageLabel = new JLabel(messageText);  // add message here

		// Reset icon border
		iconLabel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 10));

		// Get the preferred height to calculate number of lines
		Dimension size = m_messageLabel.getPreferredSize();

		// If size is wider than allowed, then force update
		if(size.width > MAX_LABEL_WIDTH && messageText.indexOf("<br>") == -1)
		{

			// Number of full lines
			size.height = size.width / MAX_LABEL_WIDTH;

			// Check remainder
			if(size.width % MAX_LABEL_WIDTH > 0)
			{
				// Allocate one more line to cover remainder
				size.height += 1;
			}

			// Allocate additional line for line space between paragraphs
			// Number of lines
			size.height += messageText.split("<p>").length;

			// Then multiply by row height
			size.height *= ROW_HEIGHT;

			// Lock the width
			size.width = MAX_LABEL_WIDTH;		
		}

		// Reset preferred size
		m_messageLabel.setPreferredSize(size);
		// The preferred size above applies only to messages without "<br>". A 750-pixel message
		// with no "<p>" gets 750/300 = 2 full lines, plus 1 for the remainder, plus 1 from split =
		// 4 lines, so 4 * 14 = 56 pixels high and 300 wide.
		messagePanel.add(this.m_messageLabel, BorderLayout.CENTER);  // add label to panel
		messagePanel.add(this.m_hideInFuture, BorderLayout.SOUTH);  // add checkbox to panel

		// Add panel inside middle region
		contentPanel.add(messagePanel, BorderLayout.CENTER);

		// Add buttons
		contentPanel.add(createButtonPanel(m_dialogType), BorderLayout.SOUTH);

		/**
		 * Override windowActivated(WindowEvent e)
		 */ 
		addWindowListener(new WindowAdapter()
		{
			// OK exists only for information, warning and error dialogs, and No only for question
			// dialogs, so each branch uses a button that was created for that type.
			public void windowActivated(WindowEvent e)
			{
				super.windowActivated(e);
				// focus on ok or no button
				if(m_dialogType == JOptionPane.WARNING_MESSAGE)
				{
					m_okButton.requestFocus();
				}
				else if(m_dialogType == JOptionPane.QUESTION_MESSAGE)
				{
					m_noButton.requestFocus();
				}
			}

			/**
			 * If Window is closed through [x] or ESC then:
			 */
			public void windowClosing(WindowEvent e)
			{
				// Closing through [x] or ESC counts as OK, or as No for a question, so the
				// preference is still saved.
				closeWindow(e);
			}
		});
	}


	/**
	 * Adds buttons to the passed in panel.
	 */
	protected JPanel createButtonPanel(int dialogType)
	{
		// Create button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// Create buttons
		if(m_dialogType == JOptionPane.INFORMATION_MESSAGE || m_dialogType == JOptionPane.WARNING_MESSAGE || m_dialogType == JOptionPane.ERROR_MESSAGE)
		{
			m_okButton = new TPDButton("common.button.ok");

			// Add action to ok button
			m_okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ok();
				}
			});

			// Add button to panel as center item
			buttonPanel.add(m_okButton);
			m_okButton.requestFocus();
		}
		// two buttons
		else if(m_dialogType == JOptionPane.QUESTION_MESSAGE)
		{
			m_yesButton = new TPDButton("common.button.yes");
			m_noButton = new TPDButton("common.button.no");

			// Add action to yes button
			m_yesButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					yes();
				}
			});

			m_noButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					no();
				}
			});

			// YES button is first item
			buttonPanel.add(m_yesButton);
			buttonPanel.add(m_noButton);
			m_noButton.requestFocus();
		}

		// Any other dialog type gets an empty panel with no buttons.
		return buttonPanel;
	}


	/**
	 * Save user selection into preferences.
	 */
	private void saveDialogPreference()
	{
		// A checked box stores showDialog false. An existing preference for the key is reused;
		// otherwise a new one is created.
		boolean hideInFuture = this.m_hideInFuture.isSelected();
		
		String prefKey = getPreferenceKey();

		TPDPreferences pref = TPDPreferences.getInstance();
		TPDUserHideableDialogPreference udhd = pref.getUserHideableDialogPreference(prefKey);

		if(udhd == null)
		{
			udhd = new TPDUserHideableDialogPreference();
			udhd.setPreferenceKey(prefKey);
		}

		// Set flag returning from dialog
		udhd.setShowDialog(! hideInFuture);

		// Save preference
		pref = TPDPreferences.getInstance();
		pref.setUserHideableDialogPreference(prefKey, udhd);
	}


	protected void ok()
	{
		m_result = JOptionPane.YES_OPTION;
		// Every button saves the checkbox state before hiding, so it is recorded whichever button
		// closes the dialog.
		saveDialogPreference();
		setVisible(false);
	}

	protected void yes()
	{
		m_result = JOptionPane.YES_OPTION;
		saveDialogPreference();
		setVisible(false);
	}

	protected void no()
	{
		m_result = JOptionPane.NO_OPTION;
		saveDialogPreference();
		setVisible(false);
	}

	// X Close Window
	protected void closeWindow(WindowEvent e)
	{
		// Only closing events for this dialog are handled.
		if(e.getSource() != this)
		{
			return;
		}
		else if(m_dialogType == JOptionPane.INFORMATION_MESSAGE || m_dialogType == JOptionPane.WARNING_MESSAGE || m_dialogType == JOptionPane.ERROR_MESSAGE)
		{
			ok();
		}
		else if(m_dialogType == JOptionPane.QUESTION_MESSAGE)
		{
			no();
		}
	}


	/**
	 * Show the popup notification message
	 */
	public int showDialog()
	{
		return showDialog(this);
	}

	/**
	 * Show dialog
	 */
	public static int showDialog(TPDAbstractUserHideableDialog dialog)
	{
		TPDPreferences pref = TPDPreferences.getInstance();
		TPDUserHideableDialogPreference udhd = pref.getUserHideableDialogPreference(dialog.getPreferenceKey());

		// With no stored preference, the dialog is shown.
		if(udhd != null)
		{
			if(! udhd.getShowDialog())
			{
				// Dialog hidden by user - not shown
				return JOptionPane.CLOSED_OPTION;
			}
		}

		// The dialog is packed before centering so the final size is used for placement.
		dialog.pack();
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.centerDialog();
		// The dialog is made modal before setVisible, so setVisible blocks until ok, yes or no
		// hides it. The result is then read from the field after dispose.
		dialog.setModal(true); // Force
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.getResult();
	}

	/**
	 * Returns result
	 */
	public int getResult()
	{
		return m_result;
	}


	/**
	 * Center dialog relatively to parent.
	 */
	public void centerDialog()
	{
		// Center using registered parent.
		setLocationRelativeTo(m_parent);
	}
}

package com.zennoro.inform.ui.sm.help;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.util.TPDI18N;

import help.contents.HelpContentsAnchor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class SmJavaHelp {
    public static final String HELP_SET = "3PAR_InForm_Management_Console.hs";
    public static final String DEFAULT_HELP_ID = "welcome_htm";

    private static Logger m_logger = Logger.getLogger(SmJavaHelp.class.getName());
    
    private static final int HEIGHT = 600;
    private static final int WIDTH = 700;
    
    private static JHelp m_helpComp = null;
    private static JFrame m_helpFrame = null;

	
    static {
        // Loaded once per class; on any failure m_helpComp stays null, so help buttons are
        // disabled and showHelp shows an error message.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        URL url = HelpContentsAnchor.class.getResource(HELP_SET);
        HelpSet m_helpSet = null;
                
        try {
            m_helpSet = new HelpSet(loader, url);
        
            if(m_helpSet != null){
                m_helpComp = new JHelp(m_helpSet);
            } else {
                m_logger.error("help set is null "+ url);
            }
        } catch(HelpSetException e) {
            m_logger.error("error loading help set "+ url, e);        
        }
    }
    
    
    /**
     * Opens the help window if the real help exists
     * 
     * @param component This will typically be a dialog or frame
     * @param topic The topic to show in the help window
     */
	public static void showHelp(Component component, String topic) {
	    Container container = null;
    	    
        if(component instanceof Window){
            container = (Window) component;
        }else if(component instanceof JComponent){
            container = ((JComponent)component).getTopLevelAncestor();
        }
	    
	    // Components with no window ancestor fall back to the frame from SmStorageManager as
	    // parent.
	    if((container == null) || !(container instanceof Window)){
		    container = SmStorageManager.getFrame();
		}

        try{
            if(m_helpComp != null) {
                if(topic != null) {
                    m_helpComp.setCurrentID(topic);
                } else {
                    // A null topic uses the help ID registered on the component, as
                    // registerHelpComponent sets.
                    m_helpComp.setCurrentID(CSH.getHelpIDString(component));                
                }
                
                // One help frame is created lazily and reused for every later call.
                if(m_helpFrame == null) {
                    m_helpFrame = new JFrame(TPDI18N.format("smGUI.help.title", TPDI18N.getString("smGUI.title")));
                    m_helpFrame.getContentPane().add(m_helpComp);                    
                    m_helpFrame.setIconImage(SmAppIcons.HELP.getImage());
                    // Excluded from application modality, so the help stays usable while a modal
                    // dialog is open.
                    m_helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                    m_helpFrame.setSize(WIDTH, HEIGHT);
                }

		        // Placement happens only while the frame is hidden, so an open help window is not
		        // moved.
		        if((container instanceof Dialog) && !m_helpFrame.isVisible()){
		            Point point = container.getLocationOnScreen();
		            Dimension screenSize = container.getToolkit().getScreenSize();
		            // Placed against the right screen edge at the dialog's top; e.g. a 1920 wide
		            // screen and 700 wide frame give x = 1220.
		            m_helpFrame.setLocation((int)(screenSize.getWidth() - m_helpFrame.getSize().getWidth()), (int)point.getY());
		        } else if(!m_helpFrame.isVisible()){
							m_helpFrame.setLocationRelativeTo(container);
						}
                m_helpFrame.setVisible(true);                
            } else {
                JOptionPane.showMessageDialog(container, TPDI18N.getString("SmJavaHelp.error"), TPDI18N.getString("common.label.information"), JOptionPane.INFORMATION_MESSAGE);
            }        
        }catch(Throwable ex){
            JOptionPane.showMessageDialog(container, TPDI18N.getString("SmJavaHelp.error"), TPDI18N.getString("common.label.information"), JOptionPane.INFORMATION_MESSAGE);        
        }
	}
	
	/**
	 * Enables help for a button.
	 *
     * @param helpButton     The component to enable help on
     * @param helpId The ID of the help topic to open when the help button is pressed
	 */
    public static void registerHelpComponent(final AbstractButton helpButton, String helpId) {
        if(helpButton == null) {
            return;
        }
        
        // No help set loaded: the button is disabled and gets no listener.
        if(m_helpComp == null) {
            helpButton.setEnabled(false);
            return;
        }
        
        if(helpId != null) {
            CSH.setHelpIDString(helpButton, helpId);
        } else {
            CSH.setHelpIDString(helpButton, DEFAULT_HELP_ID);
        }

        Action help = new AbstractAction(){
            public void actionPerformed(ActionEvent evt) {
                showHelp(helpButton, null);
            }
        };
        
        helpButton.addActionListener(help);
        
        String actionString = helpButton.getActionCommand();
    
        // adds F1 (help) to the component so that help comes up if the F1 button is pressed
        // JComponent uses something called action maps and input maps to deal with key strokes
        // input maps allow a key stroke to be associated with a string action command
        // an action map lets a string action command look up an action instance.
        if(actionString != null) {
            // WHEN_IN_FOCUSED_WINDOW makes F1 fire whenever the button's window has focus; without
            // an action command no binding is made.
            helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), actionString);
            helpButton.getActionMap().put(actionString, help);  
        }
    }
}

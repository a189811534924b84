package com.zennoro.inform.ui.sm.util;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDPartialException;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * Basic class that is invoked by all components of SM to display
 * exceptions that can be recovered in GUI mode. Besides logging the
 * messages, the consistent behavior for this library will be to
 * display exceptions in a error message dialog box
 */
public class SmExceptionHandler {

	/**
	 * Instance
	 */
    private static SmExceptionHandler m_instance = null;

    /**
     * getInstance
     * 
     * Get an instance of this handler, lazily initialized here.
     * @return a singleton of the class is returned
     */
    public synchronized static SmExceptionHandler getInstance() {
        // The method is static synchronized and so already holds the class lock; at most one
        // instance is ever created.
        if (m_instance == null) {
            synchronized (SmExceptionHandler.class) {
                if (m_instance == null) {
                    m_instance = new SmExceptionHandler();
                }
            }
        }
                
        return m_instance;
    }

    /**
     * handleTPDException()
     * Uses the logger object passed in to write the message logged.
     * Show a dialog box with the default title "error".
     * @param logger Logger
     * @param e TPDException    
     */
    public synchronized void handleTPDException(Logger logger, TPDException e) {
        // Uses "common.error" as the title key.
        handleTPDException(logger, e, "common.error");
    }
    
    /**
     * handleTPDException()
     * Uses the logger object passed in to write the message logged.
     * Shows a dialog with message.
     * @param logger Logger
     * @param e TPDException
     * @param titleKey key of the title for the message box
     */
    public synchronized void handleTPDException(Logger logger, TPDException e, String titleKey) {
        // Handler methods are synchronized on the singleton, so reports run one at a time.
        logger.error(e.getMessage());
        // Show the error message to the user
        String message = e.getLocalizedMessage();
        // A partial failure has its message wrapped by the "common.message.pExecution" format
        // before it is shown.
        if(e instanceof TPDPartialException) {
            message = TPDI18N.format("common.message.pExecution", message);
        }
        TPDMessageDialog dlg = new TPDMessageDialog(null,new String[] { message },titleKey,false);
        dlg.showErrorDialog();
    }
    
    /**
     * handleTPDException()
     * Uses the logger object passed in to write the message logged.
     * Shows a dialog with message.
     * @param logger Logger
     * @param e RuntimeException
     * @param titleKey key of the title for the message box
     */
    public synchronized void handleTPDException(Logger logger, RuntimeException e, String titleKey) {
        // Logs only the message. The stack trace of the RuntimeException is not written.
        logger.error(e.getMessage());
        // Show the error message to the user
        TPDMessageDialog dlg = new TPDMessageDialog(null,e.getLocalizedMessage(),titleKey);
        dlg.showErrorDialog();
    } 
    
    /**
     * handleTPDExceptions()
     * Uses the logger object passed in to write the message logged.
     * Shows a dialog with message.
     * @param logger Logger
     * @param exceptions exception list
     * @param titleKey key of the title for the message box
     */
    public synchronized void handleTPDExceptions(Logger logger, List<TPDException> exceptions, String titleKey) {
    	ArrayList<String> messages = new ArrayList<String>();
    	// Each exception is logged separately, but all messages go into one dialog in list order.
    	// An empty list still shows a dialog with no messages, and a null list throws
    	// NullPointerException.
    	for (TPDException e : exceptions) {
            logger.error(e.getMessage());
            messages.add(e.getLocalizedMessage());
    	}// show error dialog next
        TPDMessageDialog dlg = new TPDMessageDialog(null, messages, titleKey);
        dlg.showErrorDialog();
    }    
}

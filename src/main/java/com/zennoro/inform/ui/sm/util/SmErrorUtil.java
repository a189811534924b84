package com.zennoro.inform.ui.sm.util;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * SmErrorUtil class common functions used for
 * error handling
 */
public abstract class SmErrorUtil {

    /** The logger. */
    static Logger logger = Logger.getLogger(SmErrorUtil.class.getName());
    /**
     * Guards throwableBeingLogged and eventThread, which several threads can reach at once.
     */
    static Object logLock = new Object();
    static Throwable throwableBeingLogged;      
    static Thread eventThread;

    /**
     * Reserve cache, byte stream to hold cached memory that
     * can be cleared during memory errors to enable all clean up to recover.
     * 
     */
    static byte[] cache = new byte[1024*1024];
    
    /**
     * Header placed above the stack trace in the fallback error dialog.
     */
    private static final String TIMESTAMP = "TimeStamp:"; 
    
    /**
     * logErrorAndExit
     * basic function to log and exit upon an exception
     * @param th Throwable This is the throwable object 
     * thrown from various components of our system.
     */
    public static void logErrorAndExit(Throwable th) {    
        logErrorAndExit(th, (String) null);
    }    

    /**
     * logErrorAndExit
     * basic function to log and exit upon an exception
     * @param th Throwable This is the throwable object 
     * @param msg String[] msg
     */
    public static void logErrorAndExit(Throwable th, String[] msg) {    
        // Frees the reserve before building the joined string, so the strings can still be
        // allocated after an OutOfMemoryError.
        cache = null;
        System.gc();
        // A null array throws NullPointerException. The elements are joined with no separator, so
        // an empty array gives "".
        int len = msg.length;
        StringBuilder buf = new StringBuilder();
        for (int index=0;index<len;index++) {
           buf.append(msg[index]);
        }
        logErrorAndExit(th,buf.toString());
    }  

    /**
     * logErrorAndExit
     * basic function to log and exit upon an exception
     * thrown from various components of our system.
     * @param th Throwable to be logged before exit.
     * @param trailerString additional text; currently not used.
     */
    public static void logErrorAndExit(final Throwable th,
                                       final String trailerString) {
        
        // Logging comes before every exit path, so even a throwable that is later dropped is
        // written to the log.
        logger.error(th.getMessage(), th);        
        // If GUI couldn't load correctly, input errors are likely.
        // Report this first, and help the developer out.
        if (!SmGUI.isInitialized()) {
            // Before the GUI is initialized, no dialog is tried; the trace goes to stderr and the
            // process exits with status 1.
            System.err.println("GUI unable to load expected resources."); //$NON-NLS-1$
            System.err.println("If you are updating values displayed in"); //$NON-NLS-1$
            System.err.println("in the UI, please send email to sw-ui@vendor.example"); //$NON-NLS-1$
            System.err.println("The following stack trace may indicate"); //$NON-NLS-1$
            System.err.println("what is missing."); //$NON-NLS-1$
            System.err.println();
            th.printStackTrace();
            System.exit(1);
        }
        // Only the first Throwable is reported. If another one arrives
        // while it is being reported, an Error from the thread showing the
        // dialog prints the first stack trace and exits immediately;
        // anything else just returns.
        synchronized (logLock) {
            // The first throwable claims the slot. It is never cleared, because this path always
            // ends in exit.
            if (throwableBeingLogged == null) {
                throwableBeingLogged = th;
            } else if ((Thread.currentThread() == eventThread) &&
                       (th instanceof Error)) {
                throwableBeingLogged.printStackTrace();
                System.exit(1);
            } else {
                // Later throwables only get logged; the exit comes from the finally block of the
                // first report.
                return;
            }
        }
        // Releases the 1 MB reserve so the dialog can still allocate after running out of memory.
        cache = null;
        System.gc();
        StringBuilder sb = new StringBuilder();
        Properties p = System.getProperties();
        // Builds user.home/InFormMC/log/InFormMC.log. For example, "/home/u" with separator "/"
        // gives "/home/u/InFormMC/log/InFormMC.log". Only the InFormMC directory is created here.
        sb.append((String) p.get("user.home"));
        sb.append((String) p.get("file.separator"));
        sb.append("InFormMC");       
        new File(sb.toString()).mkdir();
        sb.append((String) p.get("file.separator"));
        sb.append("log");
        sb.append((String) p.get("file.separator"));
        sb.append("InFormMC.log");
        String errorMessage = TPDI18N.getString("smGUI.message.errorLogCreationSucceededOne")+
                                       sb.toString()+TPDI18N.getString("smGUI.message.errorLogCreationSucceededTwo");
        try {   
            if (th instanceof OutOfMemoryError) {
                System.out.println(TPDI18N.getString("smGUI.message.outOfMemory"));                
             }
             
            final String err = errorMessage;
            // Display must be done from the event dispatcher thread.
            if (SwingUtilities.isEventDispatchThread()) {
                JOptionPane.showOptionDialog(null, err,
                        TPDI18N.getString("smGUI.title"), //$NON-NLS-1$
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null, // default icon java logo
                        null, // default options
                        null);
            } else {
                Runnable inform = new Runnable() {
                    public void run () {
                        synchronized (logLock) {
                            // Records the dialog thread so that an Error raised while showing it
                            // is recognized by the check above.
                            eventThread = Thread.currentThread();
                        }
                        JOptionPane.showOptionDialog(null, err,
                                TPDI18N.getString("smGUI.title"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.ERROR_MESSAGE,
                                null,
                                null,
                                null);
                    }
                };
                // Blocks until the user dismisses the dialog, so the exit in finally waits for it.
                SwingUtilities.invokeAndWait(inform);
            }
        } catch (Throwable e) {
            // Showing the message failed; show the stack trace instead.
            try {
             // The trace is captured into a string so it can be shown in a scrollable text area
             // next to the failure message.
             ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
             PrintStream ps = new PrintStream(byteArray);
             errorMessage = TPDI18N.getString("smGUI.message.errorLogCreationFailed");
             th.printStackTrace(ps);
             JTextArea ta = new JTextArea(TIMESTAMP+"\n"+byteArray.toString());
             TPDScrollPane scrollPane = new TPDScrollPane(ta);
             scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
             scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
             ta.setRows(5);
             ta.setColumns(15);
             Object[] os = new Object[2];
             os[0] =  errorMessage;
             os[1] = scrollPane;
             ps.close();
             if (SwingUtilities.isEventDispatchThread()) {
                JOptionPane.showOptionDialog(null, os,
                   TPDI18N.getString("smGUI.title"), //$NON-NLS-1$
                      JOptionPane.DEFAULT_OPTION,
                      JOptionPane.ERROR_MESSAGE,
                      null, // default icon java logo
                      null, // default options
                           null); 
             } else {
               Runnable informuser = new Runnable() {
               public void run () {
                 synchronized (logLock) {
                    eventThread = Thread.currentThread();
                 }
                 JOptionPane.showOptionDialog(null, os,
                           TPDI18N.getString("smGUI.title"), //$NON-NLS-1$
                           JOptionPane.DEFAULT_OPTION,
                           JOptionPane.ERROR_MESSAGE,
                           null, // default icon java logo
                           null, // default options
                           null);
                      }
               };
              SwingUtilities.invokeAndWait(informuser);
             }
             // Returning still runs the finally block, so the process exits after this dialog too.
             return;
            } catch (Throwable inner) {
                // Last resort when even the fallback dialog fails: print the trace to stderr.
                th.printStackTrace();
                return;
            }
        } finally {
                // Every path past the first-throwable check ends here with status 1, including the
                // returns in the catch blocks.
                System.exit(1);
        }        
    }
    
	/**
	 * Logs and shows the error in a dialog box. 
	 * @param logger the logger to write the message to
	 * @param e the exception to report
	 * @param titleKey key of the dialog title
	 */
	public static void logAndDisplayTPDException(Logger logger, TPDException e, String titleKey) {
		
		// Logs only the message, without the stack trace.
		logger.error(e.getMessage());
	        // Show the error message to the user
		
		TPDMessageDialog dlg = new TPDMessageDialog(null, e.getLocalizedMessage(), titleKey);
		dlg.showErrorDialog();
	}    
}

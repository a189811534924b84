/*
 * Runs a handler's request on a new low-priority daemon thread. After the request returns it logs
 * and calls success. If anything throws, it calls fail, shows an error dialog holding the
 * exception message, then calls performFailAction.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;

import java.awt.Component;

import org.apache.log4j.Logger;

public class TPDRequest
{
    static Logger logger = Logger.getLogger(TPDRequest.class.getName());

    private TPDRequestHandler m_requestHandler;
    private Component m_parent;
    
    /**
     * Shared across all instances to number thread names: the first request runs as "Request
     * thread 0", the next as "Request thread 1".
     */
    private static int n = 0;
    
    public TPDRequest(
        Component parent,
        TPDRequestHandler requestHandler)
    {
        m_parent = parent;
        m_requestHandler = requestHandler;
    }
    
    public void make()
    {
        Runnable r = new Runnable() {
            
            public void run()
            {
                try
                {
                    m_requestHandler.request();
                    logger.info("Request is successful");
                    // An exception thrown by success also lands in the catch, so fail can run
                    // after request has already worked.
                    m_requestHandler.success();
                }
                catch(Exception e)
                {
                    logger.debug("Request is failed");
                    m_requestHandler.fail();
                    TPDMessageDialog errorDialog = new TPDMessageDialog(m_parent,e.getMessage(),"smGUI.title");
                    errorDialog.showErrorDialog();
                    m_requestHandler.performFailAction();
                }
            }
        };
        
        Thread t = new Thread(r,"Request thread "+(n++));
        t.setPriority(Thread.MIN_PRIORITY);
        // As a daemon, a pending request does not keep the JVM running at exit.
        t.setDaemon(true);
        t.start();
        
    }
    
}

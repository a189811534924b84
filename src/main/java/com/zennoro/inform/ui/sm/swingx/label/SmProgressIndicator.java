/*
 * Shows with its icon whether the task manager still has POLL_DATA internal tasks running. A
 * caller first invokes addToListener, which registers the label with the task manager at most
 * once. After that the manager calls handleUpdate on each notification. handleUpdate ignores what
 * the notification carries, asks the manager again whether those tasks are done, and passes the
 * answer to setInProgress. setInProgress switches the icon and the tooltip together.
 */
package com.zennoro.inform.ui.sm.swingx.label;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDComponentListener;
import com.zennoro.inform.api.TPDTaskManagerIfc;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDTaskType;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class SmProgressIndicator extends JLabel implements TPDComponentListener {

    private static Logger	logger	= Logger.getLogger(SmProgressIndicator.class
											   .getName());

    /* true if listening to updates from the Task Manager, false otherwise */
    private boolean			isListened;

    public SmProgressIndicator(final Icon icon) {
	super(icon);
	// Starts unregistered, so the first addToListener call is the one that registers.
	isListened = false;
    }

    @Override
    public void handleUpdate(final TPDNotification notif) {
	try {
	    final TPDTaskManagerIfc mgr = TPDApi.getInstance()
					    .getTaskManager();
	    // Any notification leads to a fresh query. In progress means the POLL_DATA internal tasks
	    // are not all done.
	    setInProgress(!mgr.isInternalTasksDone(TPDTaskType.POLL_DATA));
	} catch (final TPDException te) {
	    // If the query fails, the error is only logged and the label keeps its previous icon and
	    // tooltip.
	    logger.error(te);
	}
    }

    public void addToListener() {
	// Repeated calls add this label to the task manager only once.
	if (!isListened) {
	    TPDApi.getInstance().getTaskManager()
		    .addComponentListener(this, true);
	    isListened = true;
	}
    }

    private void setInProgress(final boolean b) {
	// While work is running the tooltip is removed. The idle state gets a localized tooltip along
	// with its own icon.
	if (b) {
	    setToolTipText(null);
	    setIcon(SmAppIcons.IN_PROGRESS);
	} else {
	    setToolTipText(TPDI18N.getString("statusBar.noprogress.tooltip"));
	    setIcon(SmAppIcons.NO_PROGRESS);
	}
    }
}

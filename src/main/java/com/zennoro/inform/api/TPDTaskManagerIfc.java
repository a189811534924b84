/*
 * Declares task operations: listing internal and array tasks, checking whether internal tasks of a
 * type are done, and removing or cancelling tasks. It extends TPDNotificationManagerIfc, so
 * implementers must provide those methods too.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.task.TPDTask;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.List;

/**
 * This is interface to Inform Task Management API
 *
 */
public interface TPDTaskManagerIfc extends TPDNotificationManagerIfc {

    /**
     * As an interface field this is public static final whether or not the modifiers are written.
     */
    final static int DEF_HOURS_ARRAY_TASKS = 24;

    List<TPDBaseObject> getAllInternalTasks() throws TPDException;

    boolean isInternalTasksDone(TPDTaskType taskType) throws TPDException;

    List<TPDBaseObject> getAllArrayTasks() throws TPDException;

    List<TPDBaseObject> getArrayTasks(TPDStorageArray array) throws TPDException;

    /**
     * hoursFrom is a long count of hours.
     */
    List<TPDBaseObject> getArrayTasks(TPDStorageArray array, long hoursFrom) throws TPDException;

    void removeTask(TPDTask task) throws TPDException;

    /**
     * Cancel takes only a TPDArrayTask, while removeTask accepts any TPDTask.
     */
    void cancelTask(TPDArrayTask task) throws TPDException;
}

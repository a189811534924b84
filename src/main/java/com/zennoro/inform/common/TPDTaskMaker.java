/*
 * Creates internal tasks with sequential numeric IDs and a UID made of UID_PREFIX plus that ID,
 * starting each in RUNNING state with the current time, and later records a task's final state and
 * result. The counter is static and shared across all callers, and createAndStartTask is
 * synchronized, so concurrent calls get distinct IDs.
 */
package com.zennoro.inform.common;

import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.Calendar;

/**
 * Helper class for creating internal tasks
 * 
 */
public abstract class TPDTaskMaker {

  public static final String UID_PREFIX = "TASK-INTERNAL-";

  // -- Members---------------------------------------------------------------
  // -----------------------------------------------------------
  // instance wide unique counter
  private static long m_lastID = 0L;

  // -- Public Methods--------------------------------------------------------
  // ---------------------------------------------------------
  public static synchronized TPDInternalTask createAndStartTask(TPDTaskType type, String name) {
    // The first task created gets ID 1 and UID "TASK-INTERNAL-1".
    m_lastID += 1;
    TPDInternalTask newTask = new TPDInternalTask(UID_PREFIX + m_lastID);
    newTask.setID(m_lastID);
    newTask.setType(type);
    newTask.setName(name);
    newTask.setState(TPDTaskState.RUNNING);
    newTask.setStartTime(Calendar.getInstance());
    return newTask;
  }

  public static void setTaskStateResult(TPDInternalTask task, TPDTaskState state, String result) {
    task.setState(state);
    // Only COMPLETED and FAILED stamp an end time; other states leave it unchanged, while the
    // result is written in every case.
    if (state == TPDTaskState.COMPLETED || state == TPDTaskState.FAILED) {
      task.setEndTime(Calendar.getInstance());
    }
    task.setResult(result);
  }

}

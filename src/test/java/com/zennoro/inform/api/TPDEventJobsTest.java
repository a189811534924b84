package com.zennoro.inform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.task.TPDTaskState;

import stub.array.StandInArray;

/** Event log, alerts and array tasks through the event and task managers. */
public class TPDEventJobsTest {

    private static final String DISK_ALERT = "Magazine 0:3:0, Physical Disk 7 Degraded";

    private static StandInArray s_array;
    private static TPDStorageArray s_system;

    @BeforeClass
    public static void connect() throws Exception {
        s_array = StandInFixture.start();
        s_system = StandInFixture.connectLinked(s_array, "admin", "admin123");
    }

    @AfterClass
    public static void disconnect() throws Exception {
        StandInFixture.disconnect();
        s_array.stop();
    }

    /** The last hour and a date range of the event log each hold only their own events. */
    @Test
    public void eventLogByLastHourAndByRange() throws Exception {
        Calendar hourAgo = Calendar.getInstance();
        // One hour back; events newer than this make up the last-hour set.
        hourAgo.add(Calendar.HOUR, -1);
        List<String> lastHour = types(api().getEventManager().getEvents(s_system, hourAgo, null));
        assertTrue(lastHour.toString(), lastHour.contains("CLI command executed"));
        assertFalse(lastHour.toString(), lastHour.contains("Disk fail alert"));

        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -2);
        // From two days back up to one hour back, so the CLI event from the last hour falls
        // outside the range.
        List<String> range = types(api().getEventManager().getEvents(from, hourAgo));
        assertTrue(range.toString(), range.containsAll(Arrays.asList("Disk fail alert", "Component state change")));
        assertFalse(range.toString(), range.contains("CLI command executed"));
    }

    /** A raised alert arrives by the event socket; several alerts change state together. */
    @Test
    public void alertsArriveAndChangeState() throws Exception {
        s_array.raiseAlert("raised by a test");
        StandInFixture.await("the raised alert", () -> alert("raised by a test") != null);
        // Both alerts are fetched before any change, so the later calls act on these two objects.
        List<TPDAlert> two = Arrays.asList(alert("raised by a test"), alert(DISK_ALERT));
        assertEquals(TPDAlertState.NEW, two.get(0).getState());

        // Acknowledges both alerts, then marks the new one fixed; the awaited states show that
        // fixed replaces acked and the disk alert stays acked.
        api().getEventManager().acknowledge(two);
        api().getEventManager().markFixed(two.get(0));
        StandInFixture.await("ack and fixed", () -> state("raised by a test") == TPDAlertState.FIXED
            && state(DISK_ALERT) == TPDAlertState.ACKED);
        api().getEventManager().markNew(Arrays.asList(two.get(1)));
        TPDAlert gone = two.get(0);
        // gone keeps the alert object after its removal, so an action on it can be tried
        // afterwards.
        api().getEventManager().remove(Arrays.asList(gone));
        StandInFixture.await("new and removed", () -> alert("raised by a test") == null
            && state(DISK_ALERT) == TPDAlertState.NEW);
        try {
            // Acknowledging the single removed alert must fail because it no longer exists.
            api().getEventManager().acknowledge(gone);
            fail("a removed alert was acknowledged");
        } catch (TPDException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("does not exist"));
        }
    }

    /** A running task is cancelled and a finished one removed; the other calls leave them alone. */
    @Test
    public void tasksCancelAndRemove() throws Exception {
        StandInFixture.await("the tasks", () -> api().getTaskManager().getAllArrayTasks().size() == 2);
        assertEquals(1, api().getTaskManager().getArrayTasks(s_system, 1).size());
        // Task 1 is the finished task and task 2 the running one.
        TPDArrayTask done = task(1);
        TPDArrayTask running = task(2);
        assertEquals(TPDTaskState.RUNNING, running.getState());

        // Removing the running task and cancelling the finished one are the calls that must change
        // nothing; all four calls are sent before the single await.
        api().getTaskManager().removeTask(running);
        api().getTaskManager().cancelTask(done);
        api().getTaskManager().cancelTask(running);
        api().getTaskManager().removeTask(done);
        // Success means task 1 is gone and task 2 is still listed but cancelled.
        StandInFixture.await("the cancel and removal",
            () -> task(1) == null && task(2).getState() == TPDTaskState.CANCELLED);
    }

    /** A listener added to hear of existing tasks gets a first notification beside a class-bound one. */
    @Test
    public void listenerAddedForExistingTasksIsNotified() throws Exception {
        TPDTaskManagerIfc tasks = api().getTaskManager();
        StandInFixture.await("the tasks", () -> !tasks.getAllArrayTasks().isEmpty());
        // A do-nothing listener registered for the task class only, and removed afterwards.
        TPDComponentListener bound = notification -> { };
        List<TPDNotification> heard = new CopyOnWriteArrayList<TPDNotification>();
        // A copy-on-write list, so additions from the notifying side and reads in the await do not
        // conflict.
        TPDComponentListener added = heard::add;
        tasks.addComponentListener(bound, Arrays.<Class>asList(TPDArrayTask.class));
        try {
            tasks.addComponentListener(added, true);
            StandInFixture.await("the first notification", () -> !heard.isEmpty());
        } finally {
            // Both listeners are removed even when the wait times out, so none of them stays
            // registered for other tests.
            tasks.removeComponentListener(bound);
            tasks.removeComponentListener(added);
        }
    }

    private static TPDApi api() {
        return TPDApi.getInstance();
    }

    private static List<String> types(List<TPDBaseObject> events) {
        List<String> out = new ArrayList<String>();
        for (TPDBaseObject e : events) {
            // Each object is cast to TPDEvent, so an object of any other type in the list would
            // throw ClassCastException.
            out.add(((TPDEvent) e).getType());
        }
        return out;
    }

    private static TPDAlert alert(String description) throws Exception {
        for (TPDBaseObject o : api().getEventManager().getAllAlerts()) {
            // Matches on the exact description of the alert's event and returns the first match.
            if (description.equals(((TPDAlert) o).getEvent().getDescription())) {
                return (TPDAlert) o;
            }
        }
        return null;
    }

    private static TPDAlertState state(String description) throws Exception {
        TPDAlert alert = alert(description);
        // Gives null when the alert is absent, so a removed alert compares unequal to every state.
        return alert == null ? null : alert.getState();
    }

    private static TPDArrayTask task(long id) throws Exception {
        for (TPDBaseObject o : api().getTaskManager().getAllArrayTasks()) {
            // IDs are compared as long, and null is returned if no task has the ID.
            if (((TPDArrayTask) o).getID() == id) {
                return (TPDArrayTask) o;
            }
        }
        return null;
    }
}

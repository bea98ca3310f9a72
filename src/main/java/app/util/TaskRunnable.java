/*
 * Adapts one Runnable to both Runnable and a Bolts Continuation, so the same action can be posted
 * directly or chained after a Task. then runs the action however the task ended and returns null.
 */
package app.util;

import bolts.Continuation;
import bolts.Task;

public class TaskRunnable implements Continuation<Void, Object>, Runnable {

    private final Runnable action;

    public TaskRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public Object then(Task<Void> task) {
        action.run();
        return null;
    }

    @Override
    public void run() {
        action.run();
    }
}

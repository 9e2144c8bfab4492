/*
 * Runs on the dispatcher's executor and, while holding the dispatcher's lock, passes the task's
 * result to the current success listener. If that listener has become null by then, nothing is
 * called.
 */
package app.tasks;

public final class SuccessDispatchRunnable implements Runnable {
    public final SuccessDispatcher dispatcher;
    public final Task task;

    public SuccessDispatchRunnable(SuccessDispatcher successDispatcher, Task task) {
        this.dispatcher = successDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            OnSuccessListener onSuccessListener = this.dispatcher.listener;
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(this.task.getResult());
            }
        }
    }
}

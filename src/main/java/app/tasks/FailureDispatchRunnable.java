/*
 * Runs on the dispatcher's executor and, while holding the dispatcher's lock, passes the task's
 * exception to the current failure listener. If that listener has become null by then, nothing is
 * called.
 */
package app.tasks;

public final class FailureDispatchRunnable implements Runnable {
    public final FailureDispatcher dispatcher;
    public final Task task;

    public FailureDispatchRunnable(FailureDispatcher failureDispatcher, Task task) {
        this.dispatcher = failureDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            OnFailureListener onFailureListener = this.dispatcher.listener;
            if (onFailureListener != null) {
                onFailureListener.onFailure(this.task.getException());
            }
        }
    }
}

/*
 * Runs on the dispatcher's executor and, while holding the dispatcher's lock, hands the finished
 * task to the dispatcher's current complete listener. If that listener has become null by then,
 * nothing is called.
 */
package app.tasks;

public final class CompleteDispatchRunnable implements Runnable {
    public final OnCompleteDispatcher dispatcher;
    public final Task task;

    public CompleteDispatchRunnable(OnCompleteDispatcher onCompleteDispatcher, Task task) {
        this.dispatcher = onCompleteDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            OnCompleteListener onCompleteListener = this.dispatcher.listener;
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(this.task);
            }
        }
    }
}

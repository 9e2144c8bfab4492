/*
 * Schedules a CompleteDispatchRunnable on the executor for every completed task, whether it
 * succeeded, failed or was canceled. It skips this only when the lock-guarded listener is already
 * null. The runnable checks the listener again under the same lock before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class OnCompleteDispatcher<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("lock")
    public OnCompleteListener<TResult> listener;

    public OnCompleteDispatcher(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteDispatchRunnable(this, task));
    }
}

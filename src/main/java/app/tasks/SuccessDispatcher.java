/*
 * Receives completed tasks and reacts only to successful ones. For those it schedules a
 * SuccessDispatchRunnable on the executor unless the lock-guarded listener is already null. Failed
 * and canceled tasks are ignored, and the runnable checks the listener again under the same lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class SuccessDispatcher<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("lock")
    public OnSuccessListener<? super TResult> listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessDispatchRunnable(this, task));
        }
    }
}

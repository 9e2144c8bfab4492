/*
 * Receives completed tasks and reacts only to those that neither succeeded nor were canceled. For
 * those it schedules a FailureDispatchRunnable on the executor, which reads the lock-guarded
 * listener again before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class FailureDispatcher<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("lock")
    public OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        // This null check only avoids scheduling useless work. The runnable checks again under the
        // same lock because the public listener field can be changed in between.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new FailureDispatchRunnable(this, task));
    }
}

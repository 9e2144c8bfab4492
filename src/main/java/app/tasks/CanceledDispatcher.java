package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CanceledDispatcher<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("lock")
    public OnCanceledListener listener;

    public CanceledDispatcher(Executor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Only a canceled task is dispatched here.
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The runnable is posted outside the lock and reads listener again under it.
            this.executor.execute(new CanceledDispatchRunnable(this));
        }
    }
}

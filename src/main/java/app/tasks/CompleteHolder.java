package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CompleteHolder<TResult> implements TaskListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public CompleteCallback callback;

    public CompleteHolder(Executor executor, CompleteCallback completeCallback) {
        this.executor = executor;
        this.callback = completeCallback;
    }

    @Override // app.tasks.TaskListener
    public final void onComplete(Task<TResult> task) {
        // Only a canceled task is dispatched here.
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.callback == null) {
                    return;
                }
            }
            // The runnable is posted outside the lock and reads callback again under it.
            this.executor.execute(new NotifyRunnable(this));
        }
    }
}

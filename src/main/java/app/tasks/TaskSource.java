/*
 * Holds one SourceTask and the three ways to complete it, each run under the task's lock. A
 * completion first checks that the task is still open. It then marks the task complete and records
 * its result, exception or cancel flag. The getters read under the same lock, so a reader sees all
 * of one completion or none of it.
 */
package app.tasks;

import javax.annotation.concurrent.GuardedBy;

/**
 * Completes its task once: with a result, an exception or a cancel. A second completion throws
 * IllegalStateException and leaves the task as it was.
 */
public final class TaskSource<T> {
    public final SourceTask<T> task = new SourceTask<>();

    public final void setResult(T result) {
        synchronized (task.lock) {
            // If this check throws, no field has been written yet.
            task.checkNotComplete();
            task.complete = true;
            // A null result still completes the task: complete becomes true, so isSuccessful
            // returns true.
            task.result = result;
        }
    }

    public final void setException(Exception exc) {
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            // A null exception also completes the task. With canceled false and exception null,
            // isSuccessful then returns true.
            task.exception = exc;
        }
    }

    public final void setCanceled() {
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            // Result and exception stay null, so isSuccessful is false and getResult returns null.
            task.canceled = true;
        }
    }

    public static final class SourceTask<T> extends Task<T> {
        public final Object lock = new Object();
        @GuardedBy("lock")
        public boolean complete;
        @GuardedBy("lock")
        public boolean canceled;
        @GuardedBy("lock")
        public T result;
        @GuardedBy("lock")
        public Exception exception;

        /**
         * The caller must hold lock; each setter above does.
         */
        final void checkNotComplete() {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
        }

        @Override
        public final boolean isSuccessful() {
            synchronized (lock) {
                // An open task is never successful, because complete stays false until one setter
                // has run.
                return complete && !canceled && exception == null;
            }
        }

        @Override
        public final boolean isCanceled() {
            synchronized (lock) {
                return canceled;
            }
        }

        @Override
        public final Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @Override
        public final T getResult() {
            synchronized (lock) {
                return result;
            }
        }
    }
}

package app.tasks;

/**
 * Receives the task when it completes; CanceledDispatcher implements this interface.
 */
public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}

package app.tasks;

/**
 * Callback given the exception of a task that has failed.
 */
public interface OnFailureListener {
    void onFailure(Exception exc);
}

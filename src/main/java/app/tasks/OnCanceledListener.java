package app.tasks;

/**
 * Callback run when a task was canceled, taking no arguments at all.
 */
public interface OnCanceledListener {
    void onCanceled();
}

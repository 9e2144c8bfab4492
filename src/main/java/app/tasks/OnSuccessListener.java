package app.tasks;

/**
 * Callback given the result of a task that has succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

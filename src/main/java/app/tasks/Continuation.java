/*
 * Turns a finished task into a new result, or throws to make it fail.
 */
package app.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}

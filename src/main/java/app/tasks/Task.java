package app.tasks;

/**
 * An operation's outcome: a result, an exception or a cancel.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    public abstract TResult getResult();
}

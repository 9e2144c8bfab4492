/*
 * Links a source task to a continuation. When the source completes, it schedules a
 * ContinuationRunnable on the given executor. The success, failure and cancel callbacks forward
 * into taskSource, which settles the continuation's own task with a result, an exception or a
 * cancellation.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ContinuationRelay<TResult, TContinuationResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, TaskListener<TResult> {
    public final Continuation<TResult, TContinuationResult> continuation;
    public final Executor executor;
    public final TaskSource<TContinuationResult> taskSource;

    @Override
    public final void onComplete(Task<TResult> task) {
        // Completion is handed off to the executor and not run on the completing thread. The
        // runnable gets this relay along with the finished task.
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception exc) {
        this.taskSource.setException(exc);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.taskSource.setResult(result);
    }

    public ContinuationRelay(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onCanceled() {
        this.taskSource.setCanceled();
    }
}

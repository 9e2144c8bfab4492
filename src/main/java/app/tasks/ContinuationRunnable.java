package app.tasks;

public final class ContinuationRunnable implements Runnable {
    public final ContinuationRelay relay;
    public final Task task;

    public ContinuationRunnable(ContinuationRelay continuationRelay, Task task) {
        this.relay = continuationRelay;
        this.task = task;
    }

    @Override
    public final void run() {
        // The continuation runs on the task first. A thrown exception becomes the failure; else a
        // canceled task cancels, and any other task gives the continuation's result.
        Object result;
        try {
            result = this.relay.continuation.then(this.task);
        } catch (Exception e) {
            this.relay.onFailure(e);
            return;
        }
        if (this.task.isCanceled()) {
            this.relay.onCanceled();
        } else {
            this.relay.onSuccess(result);
        }
    }
}

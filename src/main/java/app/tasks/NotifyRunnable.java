package app.tasks;

public final class NotifyRunnable implements Runnable {
    public final CompleteHolder host;

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is read and called under host.lock, so it runs with that lock held.
        synchronized (host.lock) {
            CompleteCallback callback = host.callback;
            if (callback != null) {
                callback.onCanceled();
            }
        }
    }

    public NotifyRunnable(CompleteHolder completeHolder) {
        this.host = completeHolder;
    }
}

package app.tasks;

public final class CanceledDispatchRunnable implements Runnable {
    public final CanceledDispatcher dispatcher;

    @Override
    public final void run() {
        // The listener is read and called under dispatcher.lock, so it runs with that lock held.
        synchronized (dispatcher.lock) {
            OnCanceledListener listener = dispatcher.listener;
            if (listener != null) {
                listener.onCanceled();
            }
        }
    }

    public CanceledDispatchRunnable(CanceledDispatcher canceledDispatcher) {
        this.dispatcher = canceledDispatcher;
    }
}

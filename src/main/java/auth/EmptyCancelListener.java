/*
 * A stateless cancel listener that ignores cancellation. Callers reuse the single INSTANCE instead
 * of allocating new ones.
 */
package auth;

import android.os.CancellationSignal;

public final class EmptyCancelListener implements CancellationSignal.OnCancelListener {
    /**
     * no-op
     */
    @Override
    public final void onCancel() {
    }

    public final static EmptyCancelListener INSTANCE = new EmptyCancelListener();
}

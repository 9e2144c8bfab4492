/*
 * A stateless dialog click listener that does nothing, for buttons that need no action. INSTANCE
 * is the one shared copy to reuse.
 */
package auth;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * no-op
     */
    @Override
    public final void onClick(DialogInterface d, int i) {
    }

    public final static EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();
}

/*
 * Button listener for the retry dialog that tries the load again. It casts its owner to
 * MainActivity.LoadCallback.RetryDialog and calls loadMenuItems on the activity reached through
 * instance.instance. An owner of any other type throws ClassCastException.
 */
package dialog;

import android.content.DialogInterface;

import net.drarimex.vote.activities.MainActivity;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final DialogOwner owner;
    public RetryClickListener(final DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        ((MainActivity.LoadCallback.RetryDialog)this.owner).instance.instance.loadMenuItems();
    }
}

/*
 * Button listener for the retry dialog that closes the screen behind it. It casts its owner to
 * MainActivity.LoadCallback.RetryDialog and finishes the activity reached through
 * instance.instance. An owner of any other type throws ClassCastException.
 */
package dialog;

import android.content.DialogInterface;

import net.drarimex.vote.activities.MainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    public final DialogOwner owner;
    public ExitClickListener(final DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        ((MainActivity.LoadCallback.RetryDialog)this.owner).instance.instance.finish();
    }
}

/*
 * A non-cancellable dialog holding only a centred indeterminate spinner, tinted with a fixed ARGB
 * colour, used as a loading indicator.
 */
package dialog;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import net.drarimex.vote.R;

public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        LinearLayout layout = new LinearLayout(context);
        ProgressBar pb = new ProgressBar(context);
        // BlendModeColorFilter exists only from API 29, so older versions get the PorterDuff
        // SRC_ATOP filter instead. Both tint the spinner with the same colour.
        pb.getIndeterminateDrawable().setColorFilter(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new BlendModeColorFilter(0xFF21B1FF, BlendMode.SRC_ATOP) :
                        new PorterDuffColorFilter(0xFF21B1FF, PorterDuff.Mode.SRC_ATOP));
        layout.setGravity(Gravity.CENTER);
        layout.addView(pb);
        this.setView(layout);
        // The user cannot dismiss it with Back or an outside touch, so the code that shows it must
        // also dismiss or hide it.
        this.setCancelable(false);
    }
}

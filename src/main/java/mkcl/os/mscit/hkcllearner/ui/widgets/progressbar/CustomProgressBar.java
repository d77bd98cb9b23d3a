/*
 * Creates, shows and returns a dialog with no title that cannot be cancelled and holds an
 * indeterminate spinner. The caller must keep the returned Dialog and dismiss it, because back
 * cannot close it.
 */
package mkcl.os.mscit.hkcllearner.ui.widgets.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class CustomProgressBar {

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}

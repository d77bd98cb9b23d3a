/*
 * Static helpers that build AlertDialogs in AppCompatAlertDialogStyle: a language picker that
 * cannot be cancelled, a dialog whose positive button runs a callback, a yes/no dialog that
 * finishes the activity, and a single-button OK message.
 */
package mkcl.os.mscit.hkcllearner.ui.widgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.interfaces.IDailgoueInterface;
import mkcl.os.mscit.hkcllearner.interfaces.ILanguage;
import mkcl.os.mscit.hkcllearner.utils.LearnerConstant;

public class LearnerDialog {

    public static void showLanguageDialog(Activity activity, final ILanguage iLanguage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.select_language);
        builder.setItems(LearnerConstant.Languages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Languages and Languages_pr are parallel arrays. Tapping index 1, the second
                // label, passes code "hi", so both arrays must keep the same order and length.
                iLanguage.afterLanguageSelect(LearnerConstant.Languages_pr[which]);
            }
        });
        // Cannot be cancelled, so back or a tap outside will not dismiss it until a language is
        // picked.
        builder.setCancelable(false);
        builder.show();
    }

    public static void showCustomDialog(Activity activity, String title, String message, String positive, String negative,
                                        final IDailgoueInterface iDailgoueInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iDailgoueInterface.customDailgoue();
            }
        });
        // An empty negative label gives a one-button dialog. A null label throws here, so pass ""
        // to leave it out.
        if (!negative.isEmpty()) {
            // A null listener just dismisses the dialog.
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }

    public static void confirmationDialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes closes the calling activity, while No only dismisses the dialog.
                activity.finish();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    public static void popUpDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}

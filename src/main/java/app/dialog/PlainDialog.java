package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.miralor.data.NoxInfo;

@SuppressLint("LongLogTag")
public class PlainDialog extends BaseDialog {
    public PlainDialog(boolean dismissPrevious, boolean retainDialog) {
        super(dismissPrevious, retainDialog);
    }

    @Override
    protected Dialog createDialog2(final Activity activity, NoxInfo info) {
        final Context context = activity.getApplicationContext();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth).setTitle(info.title).setMessage(info.message);

        builder.setPositiveButton(info.buttonText, createPositiveListener(context));

        info.isForce();

        final Dialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.6F); // 背景透明度
        }

        return dialog;
    }

}

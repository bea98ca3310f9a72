package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miralor.NoxDialogProvider;
import com.miralor.NoxReporter;
import com.miralor.Predicate;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import java.lang.ref.WeakReference;

@SuppressLint("LongLogTag")
abstract class BaseDialog implements NoxDialogProvider {
    private static WeakReference<Dialog> currentDialog = new WeakReference<>(null);
    private final boolean dismissPrevious;
    private final boolean retainDialog;
    private long createdTime = System.currentTimeMillis();
    private Predicate<Context> showCallback;
    private Predicate<Context> cancelCallback;
    private Predicate<Context> dismissCallback;

    private Predicate<Context> positiveCallback;


    public BaseDialog(boolean dismissPrevious, boolean retainDialog) {
        this.dismissPrevious = dismissPrevious;
        this.retainDialog = retainDialog;
    }


    @Override
    public final void addShowCallback(Predicate<Context> callback) {
        positiveCallback = callback;
    }

    @Override
    public final void addClickCallback(Predicate<Context> callback) {
        cancelCallback = callback;
    }

    @Override
    public final void addDismissCallback(Predicate<Context> callback) {
        dismissCallback = callback;
    }

    @Override
    public final void addCancelCallback(Predicate<Context> callback) {
        showCallback = callback;
    }


    protected DialogInterface.OnClickListener createPositiveListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击按钮
                NoxReporter noxReporter = SplashManager.getInstance().getConfig().getNoxReporter();
                if (noxReporter != null) {
                    noxReporter.reportDialogClick();
                }
                getPositiveCallback().test(context);

            }
        };
    }

    @Override
    public final Dialog createDialog(Activity activity, NoxInfo info) {

        final Context context = activity.getApplicationContext();
        final Dialog dialog = createDialog2(activity, info);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //点击取消
                NoxReporter noxReporter = SplashManager.getInstance().getConfig().getNoxReporter();
                if (noxReporter != null) {
                    noxReporter.reportDialogCancel();
                }
                getCancelCallback().test(context);

            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //展示对话框
                getShowCallback().test(context);
            }
        });


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (dismissPrevious) {
            Dialog lastDialog = currentDialog.get();
            if (lastDialog != null && lastDialog.isShowing()) {
                //清空
                try {
                    lastDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
        if (retainDialog) {
            //记录dialog
            currentDialog = new WeakReference<Dialog>(dialog);
        }

        try {
            //展示
            dialog.show();
        } catch (Exception e) {

        }
        return dialog;
    }

    protected abstract Dialog createDialog2(Activity activity, NoxInfo info);

    @Override
    public final long getInterval() {
        return createdTime;
    }

    protected final Predicate<Context> getPositiveCallback() {
        return positiveCallback;
    }

    protected final Predicate<Context> getCancelCallback() {
        return cancelCallback;
    }

    protected final Predicate<Context> getShowCallback() {
        return showCallback;
    }
}

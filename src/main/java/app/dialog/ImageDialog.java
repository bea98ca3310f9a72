package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.miralor.ImageLoader;
import com.miralor.core.SplashManager;
import com.miralor.data.NoxInfo;

import app.download.StatsBundles;
import app.download.StatsReporter;

@SuppressLint("LongLogTag")
public class ImageDialog extends BaseDialog {

    public ImageDialog(boolean dismissPrevious, boolean retainDialog) {
        super(dismissPrevious, retainDialog);
    }

    @Override
    protected Dialog createDialog2(final Activity activity, final NoxInfo info) {
        final Context context = activity.getApplicationContext();

        final CustomDialog dialog = new CustomDialog(activity).setTitleText(info.title).setContent(info.message).setPositiveButton(info.buttonText, true, createPositiveListener(context));

        final ImageView imageView = dialog.getImageView();

        // 默认图片
        final Drawable defaultImage = SplashManager.getInstance().getConfig().getDefaultDialogImage(context);
        if (defaultImage != null) {
            dialog.setImage(defaultImage);
        }
        ImageLoader imageLoader = SplashManager.getInstance().getConfig().getImageLoader();
        if (imageLoader != null) {
            imageLoader.load(activity, info.imageUrl, new ImageLoader.LoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(getInterval(), info.imageUrl, 1), true);
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onLoadFailed(String error) {
                    StatsReporter.reportEvent(67305333, StatsBundles.createImageLoadBundle(getInterval(), info.imageUrl, 0), true);
                }
            });
        }

        info.isForce();

        return dialog;
    }


}

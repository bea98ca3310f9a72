package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.NoxResourceIds;

class CustomDialog extends Dialog {


    private final TextView titleView;
    private final TextView contentView;
    private final ImageView imageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private int accentColor;

    CustomDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(NoxResourceIds.DrawableIds.nox_dialog_bg);
            window.setDimAmount(0.6F); // 背景透明度
        }
        accentColor = ContextCompat.getColor(context, NoxResourceIds.ColorIds.app_update_accent_color);

        setCanceledOnTouchOutside(true);

        setContentView(NoxResourceIds.LayoutIds.nox_dialog);

        imageView = (ImageView) findViewById(NoxResourceIds.IdIds.nox_dialog_img);
        imageView.setVisibility(View.GONE);

        titleView = (TextView) findViewById(NoxResourceIds.IdIds.nox_dialog_title);
        titleView.setVisibility(View.GONE);

        contentView = (TextView) findViewById(NoxResourceIds.IdIds.nox_dialog_content);

        negativeButton = (Button) findViewById(NoxResourceIds.IdIds.nox_dialog_neg_button);
        negativeButton.setVisibility(View.GONE);

        positiveButton = (Button) findViewById(NoxResourceIds.IdIds.nox_dialog_pos_button);
        positiveButton.setVisibility(View.GONE);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public CustomDialog setImage(Drawable drawable) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public CustomDialog setTitleText(@NonNull CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public CustomDialog setContent(@NonNull CharSequence content) {
        contentView.setText(content);
        return this;
    }

    CustomDialog setPositiveButton(@NonNull CharSequence text, boolean accent, final DialogInterface.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        if (accent) {
            positiveButton.setTextColor(accentColor);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        return this;
    }

}

/*
 * Install toast built from a custom layout, with the title and the text both formatted with the
 * target app's label, shown for the long duration.
 */
package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppInfoUtils;

import com.miralor.NoxResourceIds.IdIds;
import com.miralor.NoxResourceIds.LayoutIds;
import com.miralor.NoxResourceIds.StringIds;
import com.miralor.data.NoxInfo;

public class DefaultInstallToast extends ToastBase {
    @Override
    protected Toast createToast(Context context, NoxInfo info) {
        Toast toast = new Toast(context);
        View view = View.inflate(context, LayoutIds.nox_az_toast, null);
        TextView title = (TextView) view.findViewById(IdIds.nox_az_toast_title);
        TextView content = (TextView) view.findViewById(IdIds.nox_az_toast_content);

        // The label is looked up for the package in info.b, and the same label fills both format
        // strings as their argument.
        CharSequence appName = AppInfoUtils.getAppLabel(context, info.b, info);
        title.setText(context.getString(StringIds.app_update_normal_install_title, appName));
        content.setText(context.getString(StringIds.app_update_normal_install_content, appName));

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

}

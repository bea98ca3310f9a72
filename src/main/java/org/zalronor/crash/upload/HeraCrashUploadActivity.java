package org.zalronor.crash.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crash.core.GuardPrefs;
import app.crash.ui.CrashComponents;

/**
 * Asks the user whether to send the crash report: "send" agrees to crash reports for good (GuardPrefs) and the
 * upload service sends it; otherwise the service only keeps it. "Details" opens {@link HeraCrashDetailsActivity}.
 */
public class HeraCrashUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CrashUploadInfo info = (CrashUploadInfo) getIntent().getSerializableExtra("upload_bean");
        final String label = info != null ? info.appLabel : "";

        View view = getLayoutInflater().inflate(org.zalronor.crash.R.layout.layout_fragment_privacy, null);
        TextView title = (TextView) view.findViewById(org.zalronor.crash.R.id.cr_text_view_title);
        title.setText(getString(org.zalronor.crash.R.string.cr_first_title, label));
        TextView content = (TextView) view.findViewById(org.zalronor.crash.R.id.cr_text_view_content);
        content.setText(Html.fromHtml(getString(org.zalronor.crash.R.string.cr_first_content)));

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GuardPrefs.setPrivacyAgreed(HeraCrashUploadActivity.this, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Details", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent details = new Intent(HeraCrashUploadActivity.this, CrashComponents.getDetailsActivity());
                        details.putExtra("label", label);
                        startActivity(details);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent service = new Intent(HeraCrashUploadActivity.this, CrashComponents.getServiceClass());
                        service.putExtra("upload_bean", info);
                        startService(service);
                        finish();
                    }
                })
                .show();
    }
}

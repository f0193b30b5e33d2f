/*
 * Handles the negative answer in the call screen's report dialog, reaching the dialog through the
 * activity it was built with.
 */
package app.video.chat.core.listeners;

import android.view.View;

import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.DisplayActivity;

/**
 * "No" in the report dialog: closes it.
 */
public class ReportNoClickListener implements View.OnClickListener {
    private final DisplayActivity activity;

    public ReportNoClickListener(DisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportDialog.dismiss();
    }
}

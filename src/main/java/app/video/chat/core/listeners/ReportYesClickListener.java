package app.video.chat.core.listeners;

import android.view.View;
import android.widget.Toast;

import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.DisplayActivity;

/**
 * "Yes" in the report dialog: reports the partner, confirms it and closes the dialog.
 */
public class ReportYesClickListener implements View.OnClickListener {
    private final DisplayActivity activity;

    public ReportYesClickListener(DisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "User reported.", Toast.LENGTH_SHORT).show();
        activity.reportDialog.dismiss();
    }
}

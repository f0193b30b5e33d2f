package app.video.chat.core.listeners;

import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.DisplayActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Ends the call as the disconnect button does when the partner's video ends or fails.
 */
public class PlayerListener implements Player.EventListener {
    private final DisplayActivity activity;

    public PlayerListener(DisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            activity.disconnectButton.performClick();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        activity.disconnectButton.performClick();
    }
}

/*
 * Robolectric tests of DisplayActivity built from the intent BetweenActivity really started, so
 * the "Random" extra is one the app picked itself. call() registers one fake camera per facing,
 * then keeps that intent in started and the lifecycle controller in controller. Each test taps the
 * activity's public views and checks the player, the camera shadows, the preview container and the
 * window flags. A camera's id is its index among the facings, so twoCameraCall puts back at id 0
 * and front at id 1.
 */
package com.Ralnelor.BestVideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.BetweenActivity;
import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.DisplayActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The call screen, started as BetweenActivity starts it, on a phone with the given cameras. */
@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    ActivityController<DisplayActivity> controller;
    Intent started;

    DisplayActivity call(int... facings) {
        // Each facing is registered under its index as camera id, so call(BACK, FRONT) gives id 0
        // back and id 1 front.
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
        // BetweenActivity starts DisplayActivity and finishes inside onCreate, so its next started
        // intent already carries the picked video under "Random".
        started = shadowOf(Robolectric.buildActivity(BetweenActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(DisplayActivity.class, started).setup();
        return controller.get();
    }

    DisplayActivity twoCameraCall() {
        return call(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Test
    public void callPlaysTheRandomVideoBesideTheFrontCamera() {
        DisplayActivity call = twoCameraCall();
        // The current media item's URI must equal the extra, so the player is fed the exact string
        // that was picked.
        assertEquals(started.getStringExtra("Random"), call.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(call.player.getPlayWhenReady());
        assertTrue((call.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The preview box is 30% of the screen width, cut to int, and its height is width / 2 * 3
        // in integer math: 1080 pixels give 324 by 486, and an odd width such as 325 also gives
        // 486 high.
        int width = (int) (0.3 * call.getResources().getDisplayMetrics().widthPixels);
        assertEquals(width, call.previewContainer.getLayoutParams().width);
        assertEquals(width / 2 * 3, call.previewContainer.getLayoutParams().height);
        assertSame(call.cameraPreview, call.previewContainer.getChildAt(0));
        // Id 1 is the front camera here, so the call opens the front camera first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera).isPreviewing());
    }

    @Test
    public void theEndOfTheVideoEndsTheCall() throws InterruptedException {
        DisplayActivity call = twoCameraCall();
        // the player loads and plays on its own threads, in real time: wait for them too
        for (int i = 0; i < 1000 && !call.isFinishing(); i++) {
            // At most 1000 rounds of 20 ms of looper time plus 10 ms of sleep, about ten seconds
            // of wall time, until the end of playback clicks disconnect and finishes the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(call.isFinishing());
        // Idle rather than ended shows the disconnect path stopped the player after playback
        // ended.
        assertEquals(Player.STATE_IDLE, call.player.getPlaybackState());
    }

    @Test
    public void swipeOpensTheBackCameraThenTheFront() {
        DisplayActivity call = twoCameraCall();
        Camera front = call.camera;
        call.findViewById(R.id.swipe).performClick();
        assertTrue(shadowOf(front).isReleased());
        // Id 0 is the back camera, so the first swipe moves from front to back and the second back
        // to front.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera).isPreviewing());
        call.findViewById(R.id.swipe).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera).isPreviewing());
    }

    @Test
    public void swipeWithOneCameraKeepsItAndWithoutTheWantedFacingLeavesNone() {
        DisplayActivity single = call(Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ShadowCamera.clearCameraInfo(); // the phone keeps one camera, then gets a second front one
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Camera kept = single.camera;
        single.findViewById(R.id.swipe).performClick();
        // With one camera the swipe keeps the open one and does not release it.
        assertSame(kept, single.camera);
        assertFalse(shadowOf(kept).isReleased());

        // Id 0 is front too, so two cameras exist but none faces back: the swipe ends with no
        // camera open and useBackCamera set.
        ShadowCamera.addCameraInfo(0, front);
        single.findViewById(R.id.swipe).performClick();
        assertNull(single.camera);
        assertTrue(single.useBackCamera);
    }

    @Test
    public void ownVideoHidesAndShows() {
        DisplayActivity call = twoCameraCall();
        // Hiding detaches the preview from its container rather than hiding the view, and swaps
        // which of the two buttons shows.
        call.visibleButton.performClick();
        assertEquals(0, call.previewContainer.getChildCount());
        assertEquals(View.VISIBLE, call.unvisibleButton.getVisibility());
        assertEquals(View.GONE, call.visibleButton.getVisibility());
        call.unvisibleButton.performClick();
        assertSame(call.cameraPreview, call.previewContainer.getChildAt(0));
        assertEquals(View.VISIBLE, call.visibleButton.getVisibility());
        assertEquals(View.GONE, call.unvisibleButton.getVisibility());
    }

    @Test
    public void microphoneSwapsItsIconAndSpeakerMutesUntilSilentIsTapped() {
        DisplayActivity call = twoCameraCall();
        // The microphone button only swaps its drawable between mute and unmute, checked by the
        // resource the drawable was made from.
        call.unmuteButton.performClick();
        assertEquals(R.drawable.mute, shadowOf(call.unmuteButton.getDrawable()).getCreatedFromResId());
        call.unmuteButton.performClick();
        assertEquals(R.drawable.unmute, shadowOf(call.unmuteButton.getDrawable()).getCreatedFromResId());

        // Speaker and silent take turns: speaker sets volume 0 and shows silent, silent sets 1 and
        // shows speaker, and the speaker works again after that.
        call.speakerButton.performClick();
        assertEquals(0f, call.player.getVolume(), 0f);
        assertEquals(View.VISIBLE, call.silentButton.getVisibility());
        call.silentButton.performClick();
        assertEquals(1f, call.player.getVolume(), 0f);
        assertEquals(View.VISIBLE, call.speakerButton.getVisibility());
        call.speakerButton.performClick();
        assertEquals(0f, call.player.getVolume(), 0f);
    }

    @Test
    public void reportDialogClosesOnNoAndReportsOnYes() {
        DisplayActivity call = twoCameraCall();
        call.moreButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.reno).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());

        call.moreButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reyes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("User reported.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disconnectAndBackStopThePlayerAndFinish() {
        DisplayActivity call = twoCameraCall();
        call.disconnectButton.performClick();
        assertEquals(Player.STATE_IDLE, call.player.getPlaybackState());
        assertTrue(call.isFinishing());

        DisplayActivity other = twoCameraCall();
        other.onBackPressed();
        assertEquals(Player.STATE_IDLE, other.player.getPlaybackState());
        assertTrue(other.isFinishing());
    }

    @Test
    public void pauseReleasesTheFrontCameraAndResumeReopensIt() {
        // Front is id 0 here, the reverse of twoCameraCall, so the ids show the front camera is
        // picked by facing, not by position.
        DisplayActivity call = call(Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera before = call.camera;
        controller.pause();
        assertNull(call.camera);
        assertTrue(shadowOf(before).isReleased());
        controller.resume();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera).isPreviewing());
    }
}

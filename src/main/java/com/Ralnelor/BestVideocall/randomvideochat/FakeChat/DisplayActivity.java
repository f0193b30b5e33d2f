/*
 * Plays a video from the URL in the "Random" intent extra through ExoPlayer, with a live camera
 * preview in a small box over it. Buttons switch cameras, hide the preview, toggle the mute icon,
 * silence the player, open a report dialog and leave. onCreate builds everything in one pass:
 * secure window, report button, data source and player, then the front camera and its preview
 * view, then the other listeners. The camera follows the lifecycle: onPause releases it and nulls
 * the field, onResume reopens the front camera when the field is null, and the swipe button
 * releases and reopens it in between.
 */
package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Ralnelor.BestVideocall.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import app.video.chat.core.CameraPreview;
import app.video.chat.core.listeners.PlayerListener;
import app.video.chat.core.listeners.ReportNoClickListener;
import app.video.chat.core.listeners.ReportYesClickListener;

public class DisplayActivity extends Activity {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public DefaultDataSourceFactory dataSourceFactory;
    public String videoUrl;
    public boolean playWhenReady;
    public Context context;
    public ImageView unmuteButton,blockButton,disconnectButton,visibleButton,speakerButton,moreButton,
            unvisibleButton,silentButton;
    public CameraPreview cameraPreview;
    public Camera camera;
    public LinearLayout previewContainer;
    /**
     * true means the next swipe looks for a back-facing camera; each successful switch flips it,
     * and it starts true because onCreate opens the front camera.
     */
    public boolean useBackCamera = true;
    /**
     * Flipped only by unmuteButton, where it picks which icon to show.
     */
    public Boolean muted = false;
    public Boolean volumeMuted = false;
    /**
     * Holds the player volume from the moment speakerButton silenced it, for speakerButton or
     * silentButton to put back.
     */
    public float savedVolume;
    /**
     * One meter instance is given both to the data source factory, as its TransferListener, and to
     * the player builder.
     */
    public BandwidthMeter bandwidthMeter;
    public Dialog reportDialog;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's codecs and buffers once the activity is gone.
        player.release();
    }
    // The id of the first front-facing camera, or 0 (the first camera) when none faces front.
    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings, and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        moreButton = findViewById(R.id.Video_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v)
            {
                // A fresh dialog is built on every tap with the Transparent style; the yes and no
                // listeners each get this activity to act on.
                reportDialog = new Dialog(DisplayActivity.this, R.style.Transparent);
                reportDialog.setContentView(R.layout.report_dailog);

                ImageView reno = reportDialog.findViewById(R.id.reno);
                reno.setOnClickListener(new ReportNoClickListener(DisplayActivity.this));
                ImageView reyes = reportDialog.findViewById(R.id.reyes);
                reyes.setOnClickListener(new ReportYesClickListener(DisplayActivity.this));

                reportDialog.show();
            }
        });
       context = this;
        // The extra must be present: a null videoUrl would make Uri.parse throw further down,
        // before the camera is opened.
        videoUrl=getIntent().getStringExtra("Random");
         bandwidthMeter = new DefaultBandwidthMeter();
        String versionName = "?";
        // Looks up this app's own version name for the user agent; if the lookup fails, the catch
        // keeps "?" so the agent string is still built.
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the "?" placeholder
        }
        String userAgent = "mediaPlayerSample" + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.7.0";
        // The same bandwidthMeter object is passed here and to the player below.
        dataSourceFactory = new DefaultDataSourceFactory(
            DisplayActivity.this,
            userAgent,
            (TransferListener) bandwidthMeter);
        playWhenReady = true;
       playerView = findViewById(R.id.video_view);
       playerView.requestFocus();
        // Built with default renderers, track selection and buffering, plus the shared bandwidth
        // meter.
        player = new SimpleExoPlayer.Builder(DisplayActivity.this,
            new DefaultRenderersFactory(DisplayActivity.this))
            .setTrackSelector(new DefaultTrackSelector(DisplayActivity.this))
            .setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build();
            playerView.setPlayer(player);
            // Setting play-when-ready before prepare makes playback start as soon as enough is
            // buffered, with no separate play call.
            player.setPlayWhenReady(playWhenReady);

        // The listener gets this activity, so player events can act on its views.
        player.addListener(new PlayerListener(DisplayActivity.this));
        Uri uri = Uri.parse(videoUrl);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A progressive source reads a single media file from the URL, using the default
        // extractors to detect its container; prepare starts loading it.
        player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri)));

        // Opens the front camera, or camera 0 if none faces front. Camera.open throws a
        // RuntimeException if the camera can't be connected, for example when another client holds
        // it or access is denied.
        camera = Camera.open(frontCameraId());
        // Rotates the preview 90 degrees so it shows upright in portrait.
        camera.setDisplayOrientation(90);


        previewContainer = findViewById(R.id.cPreview);
        ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        double previewWidth = 0.3 * screenWidth;
        // Example: on a 1080-pixel-wide screen the box is 324 wide. The height divides first, 324
        // / 2 * 3 = 486, so an odd width such as 325 also gives 162 * 3 = 486.
        layoutParams.width = (int) previewWidth;
        // preview box: 30% of the screen width, height at a 3:2 ratio
        layoutParams.height = layoutParams.width / 2 * 3;
        previewContainer.setLayoutParams(layoutParams);
        // The preview view wraps the open camera and is placed inside the sized container.
        cameraPreview = new CameraPreview(DisplayActivity.this,camera);
        previewContainer.addView(cameraPreview);


        ImageView swipe=findViewById(R.id.swipe);
        swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one camera or none the tap does nothing. Otherwise the current camera is
                // stopped, its callback cleared and released first, because opening a camera that
                // is still held fails.
                if(Camera.getNumberOfCameras() >1)
                {
                    if(camera != null) {
                        camera.stopPreview();
                        camera.setPreviewCallback(null);
                        camera.release();
                        camera = null;
                    }

                    // Takes the first back-facing camera and flips the flag so the next tap looks
                    // for a front one; the else branch mirrors this for the front.
                    if (useBackCamera) {
                        int cameraId = -1;
                        @SuppressLint("MissingPermission")
                        int numberOfCameras = Camera.getNumberOfCameras();
                        for (int i = 0; i < numberOfCameras; i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                cameraId = i;
                                useBackCamera = false;
                                break;
                            }
                        }

                        // No camera faces that way: the handler returns with camera null and the
                        // flag unchanged, so only a pause and resume would open the front camera
                        // again.
                        if (cameraId < 0) {

                            return;
                        } else {
                            camera = Camera.open(cameraId);
                            camera.setDisplayOrientation(90);
                            // Hands the new camera to the existing preview view instead of making
                            // a new one.
                            cameraPreview.setCamera(camera);
                        }
                    } else {
                        int cameraId = -1;
                        @SuppressLint("MissingPermission")
                        int numberOfCameras = Camera.getNumberOfCameras();
                        for (int i = 0; i < numberOfCameras; i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                cameraId = i;
                                useBackCamera = true;
                                break;
                            }
                        }

                        if (cameraId < 0) {

                            return;
                        } else {
                            camera = Camera.open(cameraId);
                            camera.setDisplayOrientation(90);
                            cameraPreview.setCamera(camera);
                        }
                    }
                }



            }
        });
        // Starts the preview for the camera opened in onCreate.
        camera.startPreview();


        unmuteButton=findViewById(R.id.unmute);
        blockButton=findViewById(R.id.block);
        visibleButton=findViewById(R.id.visible);
        unvisibleButton=findViewById(R.id.unvisible);
        disconnectButton=findViewById(R.id.disconect);
        speakerButton=findViewById(R.id.speaker);
        silentButton=findViewById(R.id.silent);


        visibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view hides the preview, but the camera stays open; each tap hides
                // its own button and shows the other.
                previewContainer.removeView(cameraPreview);
                unvisibleButton.setVisibility(View.VISIBLE);
                visibleButton.setVisibility(View.GONE);

            }
        });

        unvisibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-adds the same preview instance that was removed.
                previewContainer.addView(cameraPreview);
                visibleButton.setVisibility(View.VISIBLE);
                unvisibleButton.setVisibility(View.GONE);

            }
        });

        unmuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon changes; the flag drives nothing else in this activity.
                if(muted) {
                    muted = false;
                    unmuteButton.setImageResource(R.drawable.unmute);
                }else{
                    muted = true;
                    unmuteButton.setImageResource(R.drawable.mute);

                }
            }
        });

        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases the player, then finishes; finish also runs when player is
                // null.
                if(player != null) {
                    player.stop();
                    player.release();
                    finish();
                }
                finish();
            }
        });
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // speakerButton and silentButton swap visibility on each tap.
                   if(speakerButton.getVisibility() == View.VISIBLE){
                       speakerButton.setVisibility(View.GONE);
                       silentButton.setVisibility(View.VISIBLE);
                   }else{
                       speakerButton.setVisibility(View.VISIBLE);
                       silentButton.setVisibility(View.GONE);
                }

                // Example: at volume 1.0, a first tap stores 1.0 and silences the player; a second
                // tap takes this branch and sets 1.0 back.
                if(volumeMuted) {
                    volumeMuted = false;
                    player.setVolume(savedVolume);
                }else{
                    // player.getVolume() is kept in savedVolume before 0 is set, then set back on
                    // the next tap.
                    savedVolume = player.getVolume();
                    volumeMuted = true;
                    player.setVolume(0);
                }

            }
        });
        silentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speakerButton.getVisibility() == View.VISIBLE){
                    speakerButton.setVisibility(View.GONE);
                    silentButton.setVisibility(View.VISIBLE);
                }else{
                    speakerButton.setVisibility(View.VISIBLE);
                    silentButton.setVisibility(View.GONE);
                }
                // Always clears the flag and restores savedVolume, whatever state the speaker
                // toggle was in.
                volumeMuted = false;
                player.setVolume(savedVolume);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause lets other apps use the camera; nulling the field tells onResume to
        // reopen it.
        if (camera != null) {

            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }


    @Override
    public void onResume() {
       super.onResume();
       // Logs under the tag "nu" whether a camera is still held at resume.
       Log.d("nu",camera==null?"null":"no null");
       // On first start, onCreate has already opened a camera, so this is skipped. After a pause
       // it always reopens the front camera, whichever one was showing before.
       if(camera == null){
           camera = Camera.open(frontCameraId());
           camera.setDisplayOrientation(90);
           cameraPreview.setCamera(camera);
       }
    }
}

/*
 * Shows two video-call buttons, each locked behind a one-time share. Until its own preference key
 * reads "false", a tap opens a dialog whose Share button sends the app logo and a store link to
 * the com.whatsapp package. Once that send screen opens, the key is written and later taps go
 * through AdHelper.launch to BetweenActivity. onCreate sets things up in a fixed order: layout,
 * banner ad, permission requests, animation, then the two click listeners. Both buttons use the
 * SharedPreferences file named after the app package, each with its own key.
 */
package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Ralnelor.BestVideocall.R;
import com.airbnb.lottie.LottieAnimationView;

import app.video.chat.core.ads.AdHelper;
import app.video.chat.core.ads.BannerAd;

import java.io.ByteArrayOutputStream;

public class Choose_Option extends AppCompatActivity {
    public Button hotVideoCallButton,freeVideoCallButton;
    public static final int defaultOption = 0;
    /**
     * Built in onCreate with this activity; both buttons' unlocked path starts BetweenActivity
     * through its launch method rather than startActivity.
     */
    public AdHelper adHelper;
    public LottieAnimationView lottieView;
    @Override
    public void onBackPressed() {
        finish();
        BackPressHelper.handle();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chhose_option);
        hotVideoCallButton=findViewById(R.id.hotvideocall);
        freeVideoCallButton=findViewById(R.id.freevideocall);
        // The banner is loaded into the adMobView11 container right after the layout is set,
        // before any permission prompt appears.
        adHelper = new AdHelper(Choose_Option.this);
        RelativeLayout container =  findViewById(R.id.adMobView11);
        BannerAd bannerAd=new BannerAd(Choose_Option.this,container);
        bannerAd.load();
       // The thirteen-permission check runs only on API 21 and higher; below that it is skipped,
       // but the CAMERA request after this block still runs.
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            boolean hasPermission = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission1 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission2 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission3 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission4 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission5 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission6 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission7 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission8 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission9 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission10 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission11 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.CAPTURE_VIDEO_OUTPUT) == PackageManager.PERMISSION_GRANTED);
            boolean hasPermission12 = (ContextCompat.checkSelfPermission(Choose_Option.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            // If even one of the thirteen checks fails, the whole same set of thirteen is
            // requested again together under request code 1, including any already granted.
            if (!hasPermission ||  !hasPermission1 || !hasPermission2 || !hasPermission3 || !hasPermission4 || !hasPermission5 || !hasPermission6 || !hasPermission7 || !hasPermission8 || !hasPermission9 || !hasPermission10 || !hasPermission11 || !hasPermission12) {
                ActivityCompat.requestPermissions(Choose_Option.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.SYSTEM_ALERT_WINDOW, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CHANGE_NETWORK_STATE, android.Manifest.permission.MODIFY_AUDIO_SETTINGS, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.INTERNET, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.CAPTURE_VIDEO_OUTPUT, android.Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
            }
       }
            lottieView = findViewById(R.id.lottie);
            lottieView.playAnimation();
            // Runs on every onCreate whatever the checks above found, asking for CAMERA alone
            // under its own request code 100, separate from code 1.
            ActivityCompat.requestPermissions(Choose_Option.this, new String[]{android.Manifest.permission.CAMERA}, 100);

    hotVideoCallButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The gate is stored as a string, not a boolean. A missing key defaults to "true", so
            // a fresh install always gets the share dialog first. Only the exact string "true"
            // shows it; any other stored value takes the launch path.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            String value = prefs.getString("xyz", "true");
            if (value.equals("true")){
                final Dialog dialog = new Dialog(Choose_Option.this);
                // A transparent window background lets only the inflated layout's own shape and
                // corners show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with a null parent, so the root's layout_* attributes are dropped; the
                // minimum width set below does the sizing instead.
                View dialogLayout = inflater.inflate(R.layout.share_dailouge, null);
                final Rect displayRectangle = new Rect();
                Window window = getWindow();window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                // The minimum width is 90% of this activity's visible frame, truncated by the int
                // cast: a 1080-pixel frame gives roughly 972. Dismissing by back or an outside tap
                // leaves the key untouched, so the next button tap shows the dialog again.
                dialogLayout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));dialog.setContentView(dialogLayout);dialog.setCanceledOnTouchOutside(true);dialog.setCancelable(true);
                Button sharebtn = dialogLayout.findViewById(R.id.Share);sharebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The decoded logo Bitmap is what insertImage stores in the shared image
                        // collection, so the receiving app can read it through a content Uri.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // insertImage returns the new image's content Uri as a string, which is
                        // parsed for EXTRA_STREAM, or null when the image can't be stored (for
                        // example, storage permission denied): then the share goes without it.
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "Title", null);
                        Uri imageUri =  path == null ? null : Uri.parse(path);
                        try {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // setType is called twice; the second call replaces the first, so the
                            // intent goes out typed image/png while carrying both the text and the
                            // stream extras.
                            shareIntent.setType("text/plain");
                            // Delivery is limited to the com.whatsapp package; when no activity
                            // there can take it, startActivity throws ActivityNotFoundException,
                            // caught below.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Use This Amazing Free VideoCall App" + "\n" + "https://play.google.com/store/apps/details?id=" + "com.Ralnelor.BestVideocall" + "\n\n");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType("image/png");
                            // Lets the receiving app open the image content Uri passed in
                            // EXTRA_STREAM.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                            // Reached only if startActivity did not throw, so the key flips to
                            // "false" once the send screen opens, whether or not the user finishes
                            // sending. commit() writes synchronously, so the very next button tap
                            // already sees it.
                            SharedPreferences sharePrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                            sharePrefs.edit().putString("xyz", "false").commit();
                            dialog.cancel();
                        } catch (android.content.ActivityNotFoundException anfe) {
                            // The key stays "true" and the dialog stays open, so the user can
                            // retry after installing the target app.
                            Toast.makeText(Choose_Option.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
            else{
                // Unlocked path, taken once the share has opened: the intent for BetweenActivity
                // goes to adHelper.launch instead of being started directly.
                final Intent intent = new Intent(Choose_Option.this, BetweenActivity.class);
                adHelper.launch(intent);
            }
        }
    });
        // Same flow as hotVideoCallButton but with its own key "abc", so sharing from one button
        // does not unlock the other.
        freeVideoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String value = prefs.getString("abc", "true");
                if (value.equals("true")){
                    final Dialog dialog = new Dialog(Choose_Option.this);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.share_dailouge, null);
                    final Rect displayRectangle = new Rect();
                    Window window = getWindow();window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    dialogLayout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));dialog.setContentView(dialogLayout);dialog.setCanceledOnTouchOutside(true);dialog.setCancelable(true);
                    Button sharebtn = dialogLayout.findViewById(R.id.Share);sharebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "Title", null);
                            Uri imageUri =  path == null ? null : Uri.parse(path);
                            try {
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Use This Amazing Free VideoCall App" + "\n" + "https://play.google.com/store/apps/details?id=" + "com.Ralnelor.BestVideocall" + "\n\n");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/png");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);
                                SharedPreferences sharePrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                // Only "abc" changes here; "xyz" keeps whatever value it had, so
                                // hotVideoCallButton still asks for its own share.
                                sharePrefs.edit().putString("abc", "false").commit();
                                dialog.cancel();
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Toast.makeText(Choose_Option.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.show();
                }
                else {
                    final Intent intent = new Intent(Choose_Option.this, BetweenActivity.class);
                    adHelper.launch(intent);

                }

            }
        });

    }
}

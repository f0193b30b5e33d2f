/*
 * Last screen before leaving, with three choices: rate the app in the store, close the app, or
 * return to AgeSelectActivity.
 */
package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralnelor.BestVideocall.R;

public class Exit_Screen extends AppCompatActivity {
    public Button exitButton,homeButton,rateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
        exitButton = findViewById(R.id.exit);
        homeButton = findViewById(R.id.home);
        rateButton = findViewById(R.id.rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme is handled by an installed store app. NO_HISTORY keeps the
                // store page out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it
                // as its own task.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // no store app: open the store page in a browser
                    Intent browserIntent=new Intent(Intent.ACTION_VIEW,      Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    // Reached only when nothing handles the market scheme.
                    startActivity(browserIntent);
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and every activity below it in the task with the same
                // affinity, which closes the app's screen stack.
                finishAffinity();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts AgeSelectActivity, then finishes this screen so back from there does not
                // return here.
                startActivity(new Intent(Exit_Screen.this, AgeSelectActivity.class));
                finish();
            }
        });
    }
}

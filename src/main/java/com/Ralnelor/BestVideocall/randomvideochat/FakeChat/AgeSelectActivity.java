/*
 * Sets the age-choice layout and gives its three age buttons one shared listener that opens
 * Choose_Option without finishing this screen, so back from there returns here.
 */
package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralnelor.BestVideocall.R;

/**
 * Start screen (the launcher, "home"). Any age range opens Choose_Option; back opens Exit_Screen.
 */
public class AgeSelectActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AgeSelectActivity.this, Exit_Screen.class));
        // Finishing removes home from the back stack, so leaving Exit_Screen does not land here
        // again; the flow test checks isFinishing after back.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_select);
        View.OnClickListener openChoose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgeSelectActivity.this, Choose_Option.class));
            }
        };
        findViewById(R.id.age18).setOnClickListener(openChoose);
        findViewById(R.id.age25).setOnClickListener(openChoose);
        findViewById(R.id.age35).setOnClickListener(openChoose);
    }
}

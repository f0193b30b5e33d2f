package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.Ralnelor.BestVideocall.R;

import java.util.Random;

/**
 * Connecting step: picks one of the app's videos at random and hands it to DisplayActivity as the
 * "Random" extra.
 */
public class BetweenActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_between);
        String[] videos = getResources().getStringArray(R.array.videos);
        Intent intent = new Intent(BetweenActivity.this, DisplayActivity.class);
        intent.putExtra("Random", videos[new Random().nextInt(videos.length)]);
        startActivity(intent);
        finish();
    }
}

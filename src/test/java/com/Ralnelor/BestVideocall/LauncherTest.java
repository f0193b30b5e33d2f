/*
 * Asks the package manager for the launch intent it builds from the manifest, loads that activity
 * class by name and starts it with that intent, then walks the window's view tree to collect
 * button labels to print and count. FlowTest reuses launch() as the start of every flow.
 */
package com.Ralnelor.BestVideocall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a phone's launcher does and prints the screen it shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /** The activity the manifest names as LAUNCHER, started as the launcher starts it. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The unchecked cast holds only while the launcher component is an Activity subclass;
        // Class.forName throws if the name is not on the classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first, so labels come out in layout order; only Button and its subclasses count, not
     * other clickable views.
     */
    static void buttonWords(View view, List<String> words) {
        if (view instanceof Button) words.add(((Button) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttonWords(((ViewGroup) view).getChildAt(i), words);
        }
    }

    @Test
    public void launcherShowsTheAgeSelectHome() throws Exception {
        Activity home = launch();
        List<String> words = new ArrayList<>();
        buttonWords(home.getWindow().getDecorView(), words);
        System.out.println("Screen: " + home.getClass().getSimpleName() + "; buttons: " + words);
        assertEquals("AgeSelectActivity", home.getClass().getSimpleName());
        // Three buttons, one per age range on the home screen.
        assertEquals(3, words.size());
    }
}

/*
 * Robolectric tests that walk the screens before the call from the launcher activity that
 * LauncherTest.launch finds, building each next screen from the exact intent the previous one
 * started. Helpers fake installed apps through the shadow package manager, read and write the
 * app's shared preferences under the package name, and open a button's share dialog. The tests
 * cover Choose_Option's permission request, animation, share-to-unlock flow and connect buttons,
 * and Exit_Screen's rate, home and exit buttons.
 */
package com.Ralnelor.BestVideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.Choose_Option;
import com.Ralnelor.BestVideocall.randomvideochat.FakeChat.Exit_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The screens before the call, each reached as the app reaches it from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen that {@code from} started last, with the intent it used. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so repeated calls see later
        // starts; the class-name check fails early if another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Choose_Option chooseOption() throws Exception {
        Activity home = LauncherTest.launch();
        home.findViewById(R.id.age18).performClick();
        return next(home, Choose_Option.class);
    }

    static Exit_Screen exitScreen() throws Exception {
        Activity home = LauncherTest.launch();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        return next(home, Exit_Screen.class);
    }

    /** Makes an app present that answers {@code action} on a scheme or a type, and lets only present apps answer. */
    static void install(String pkg, String action, String scheme, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        // checkActivities(true) makes startActivity throw when nothing resolves, so an app not
        // installed here can't answer at all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * The preferences file is named after the package; null means the key was never written.
     */
    static String flag(String key) {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).getString(key, null);
    }

    static void setFlag(String key, String value) {
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Taps a locked call button, expects its dialog to show, then taps the dialog's Share button.
     */
    static void share(Choose_Option choose, int button) {
        choose.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Share).performClick();
    }

    @Test
    public void homeOpensChooseOptionOnAChoiceAndExitScreenOnBack() throws Exception {
        chooseOption();
        exitScreen();
    }

    @Test
    public void chooseOptionAsksPermissionsPlaysLottieAndFinishesOnBack() throws Exception {
        Choose_Option choose = chooseOption();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(choose).getLastRequestedPermission().requestedPermissions));
        assertEquals(100, shadowOf(choose).getLastRequestedPermission().requestCode);
        // Up to 500 rounds of idling plus 10 ms of sleep, about five seconds, for Lottie to load
        // its composition off the main thread.
        for (int i = 0; i < 500 && choose.lottieView.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Robolectric runs Lottie's frames quickly and caps its loops: played means running or past frame 0
        assertTrue(choose.lottieView.isAnimating() || choose.lottieView.getProgress() > 0);
        choose.onBackPressed();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void shareWithWhatsappUnlocksOnlyThatButton() throws Exception {
        Choose_Option choose = chooseOption();
        install("com.whatsapp", Intent.ACTION_SEND, null, "image/*");

        share(choose, R.id.hotvideocall);
        // The share goes straight to the com.whatsapp package as an image/png send, with the store
        // link in its text and a content URI stream the receiver may read.
        Intent sent = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/png", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.Ralnelor.BestVideocall"));
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A sent share closes the dialog and writes "false" under xyz only; abc, set by the other
        // button, stays unset.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("false", flag("xyz"));
        assertNull(flag("abc"));

        // storage refused: the next image isn't stored and the share goes without it
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(sent.getParcelableExtra(Intent.EXTRA_STREAM)) + 1);
        shadowOf(choose.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            throw new SecurityException("storage permission denied");
        });
        share(choose, R.id.freevideocall);
        // The share still starts, only without EXTRA_STREAM, and still writes abc.
        assertNull(shadowOf(choose).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("false", flag("abc"));
    }

    @Test
    public void shareWithoutWhatsappKeepsTheDialogLocked() throws Exception {
        Choose_Option choose = chooseOption();
        // With nothing installed and checks on, the send has no receiver: a toast appears, the
        // dialog stays open and abc stays unset.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share(choose, R.id.freevideocall);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(flag("abc"));
    }

    @Test
    public void unlockedButtonConnectsToARandomVideoOfTheList() throws Exception {
        // Both keys at "false" let both buttons connect at once, with no dialog.
        setFlag("xyz", "false");
        setFlag("abc", "false");
        Set<String> picked = new HashSet<>();
        // Twenty connects alternating between both buttons; the final check relies on twenty
        // random picks reaching every entry of the videos array, and fails if one never comes up.
        for (int i = 0; i < 20; i++) {
            Choose_Option choose = chooseOption();
            choose.findViewById(i % 2 == 0 ? R.id.hotvideocall : R.id.freevideocall).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            Activity between = next(choose, com.Ralnelor.BestVideocall.randomvideochat.FakeChat.BetweenActivity.class);
            assertTrue(between.isFinishing());
            Intent call = shadowOf(between).getNextStartedActivity();
            assertEquals("com.Ralnelor.BestVideocall.randomvideochat.FakeChat.DisplayActivity", call.getComponent().getClassName());
            picked.add(call.getStringExtra("Random"));
        }
        assertEquals(new HashSet<>(Arrays.asList(app().getResources().getStringArray(R.array.videos))), picked);
    }

    @Test
    public void exitScreenRatesExitsAndGoesHome() throws Exception {
        Exit_Screen exit = exitScreen();
        // Only a market-scheme viewer is installed, so rate opens the store's details URI for this
        // package.
        install("com.android.vending", Intent.ACTION_VIEW, "market", null);
        exit.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=com.Ralnelor.BestVideocall", store.getDataString());
        // All three flags must be set so the store opens as a new document in its own task and
        // leaves no history; other flags may also be present.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(flags, store.getFlags() & flags);

        exit.findViewById(R.id.home).performClick();
        assertEquals("com.Ralnelor.BestVideocall.randomvideochat.FakeChat.AgeSelectActivity", shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        Exit_Screen other = exitScreen();
        other.findViewById(R.id.exit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateWithoutStoreOpensTheWebPage() throws Exception {
        // Installed before the exit screen; with only an http viewer present the market intent
        // can't resolve, so rate falls back to the web page.
        install("org.browser", Intent.ACTION_VIEW, "http", null);
        Exit_Screen exit = exitScreen();
        exit.findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.Ralnelor.BestVideocall", shadowOf(exit).getNextStartedActivity().getDataString());
    }
}

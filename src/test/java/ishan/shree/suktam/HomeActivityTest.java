/*
 * Robolectric tests drive HomeActivity through its buttons and one broadcast, and check the
 * screens it starts, the stored slideshow interval, the aarti lamp and flame, and the falling
 * leaves. Before each test, startHome gives every media player a fake 30 s duration, builds the
 * activity and finds its PhotoFragment by tag. press clicks a view and then drains the main looper
 * so that posted work has run. open chains press, the recorded start intent, building that screen
 * and a text search, and backCloses then checks that screen's back button. The timing checks reuse
 * waitFor, picture and cancelled from PhotoFragmentTest.
 */
package ishan.shree.suktam;

import static android.os.Looper.getMainLooper;
import static ishan.shree.suktam.PhotoFragmentTest.cancelled;
import static ishan.shree.suktam.PhotoFragmentTest.picture;
import static ishan.shree.suktam.PhotoFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home screen: its controls, the aarti and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private PhotoFragment fragment;

    @Before
    public void startHome() {
        // The aarti recitation lasts 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // fragment's view exists by the time it is looked up by tag.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fragment = (PhotoFragment) home.getSupportFragmentManager().findFragmentByTag(PhotoFragment.TAG);
    }

    private void press(int id) {
        home.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as showing a dialog,
        // before the caller asserts anything.
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a screen with a home button, as the app does, and checks what it shows. */
    private Activity open(int button, Class<? extends Activity> screen, String shown) {
        press(button);
        // Robolectric records started intents instead of launching them, so the next recorded one
        // must name the expected screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent so any extras the home screen put in it reach
        // it.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // so a fragment of the shown text is enough.
        activity.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        return activity;
    }

    private static void backCloses(Activity activity) {
        activity.findViewById(R.id.btn_back).performClick();
        // isFinishing turns true once finish() has been called, which is all the back button needs
        // to do here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void holdsThePhotoFragmentInItsContainer() {
        // The fragment's root view having the container as its parent shows it was added into that
        // container and not elsewhere.
        assertSame(home.findViewById(R.id.fragment_container), fragment.getView().getParent());
    }

    @Test
    public void englishLyricsShowAndBackCloses() {
        backCloses(open(R.id.btn_english_lyrics, EnglishLyricsActivity.class, "hiraṇyavarṇāṃ hariṇīṃ"));
    }

    @Test
    public void hindiLyricsShowAndBackCloses() {
        backCloses(open(R.id.btn_hindi_lyrics, HindiLyricsActivity.class, "हिरण्यवर्णां हरिणीं"));
    }

    @Test
    public void privacyPolicyShowsAndItsBoundBackCloses() {
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) open(R.id.btn_privacy_policy,
                PrivacyPolicyActivity.class, "collects no personal data");
        // This checks that the activity's btn_back field holds the very view in its layout, not an
        // unbound or separate one.
        assertSame(policy.findViewById(R.id.btn_back), policy.btn_back);
        backCloses(policy);
    }

    @Test
    public void pickedIntervalIsStoredAndRestartsTheSlideshow() {
        // The old Timer is kept so it can be compared with the one left after the change.
        Timer before = fragment.timerPictures;
        press(R.id.btn_timer);
        // The second entry of the list dialog is picked, and the asserts below show it stands for
        // 2000 ms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(getMainLooper()).idle();

        // The default 0 makes a missing "Timer" entry fail the check instead of passing by chance.
        assertEquals(2000, PreferenceManager.getDefaultSharedPreferences(home).getInt("Timer", 0));
        assertEquals(2000, fragment.timeInterval);
        // A different Timer object means the slideshow was restarted with the new interval rather
        // than left running on the old one.
        assertNotSame(before, fragment.timerPictures);
    }

    @Test
    public void aartiShowsTheLampCyclesTheFlameAndStopClearsBoth() throws Exception {
        ImageView lamp = (ImageView) home.findViewById(R.id.iv_lamp_aarti);
        View root = home.getWindow().getDecorView();
        // A stop with no start before it, as when the screen is made anew, leaves the lamp off.
        home.sendBroadcast(new Intent(home.getPackageName() + ".START_STOP_AARTI").putExtra("aarti", false));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, lamp.getVisibility());

        press(R.id.btn_aarti);
        assertEquals(View.VISIBLE, lamp.getVisibility());
        // getCreatedFromResId tells which drawable resource the background came from, here the
        // first lamp picture.
        assertEquals(R.drawable.lamp1, shadowOf(lamp.getBackground()).getCreatedFromResId());
        assertTrue(lamp.getAnimation() instanceof PhotoFragment.MyAnimation);
        // Each wait allows up to 500 ms of real time for the flame to change, so both pictures
        // must show one after the other while the aarti runs.
        waitFor(() -> picture(root, R.id.iv_flame_aarti) == R.drawable.flame_aarti1, 500);
        waitFor(() -> picture(root, R.id.iv_flame_aarti) == R.drawable.flame_aarti2, 500);

        press(R.id.btn_aarti);
        assertNull(lamp.getBackground());
        assertEquals(0, picture(root, R.id.iv_flame_aarti));
        // After 150 ms of real time with posted work run, the flame must still be empty, so no
        // further flame change arrives after the stop.
        Thread.sleep(150);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, picture(root, R.id.iv_flame_aarti));
    }

    @Test
    public void aartiStopsWhenTheRecitationEnds() {
        ImageView lamp = (ImageView) home.findViewById(R.id.iv_lamp_aarti);
        press(R.id.btn_aarti);
        // Advancing the fake clock by the full 30 s lets the player reach the end of playback,
        // which must switch the aarti off with no press.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(lamp.getBackground());
        // The next press starts it again.
        press(R.id.btn_aarti);
        assertEquals(R.drawable.lamp1, shadowOf(lamp.getBackground()).getCreatedFromResId());
    }

    @Test
    public void flowersStartThenStop() throws Exception {
        View root = fragment.getView();
        press(R.id.btn_falling_flower);
        // The second leaf is the first to fall, 2 s after the start.
        View leaf = root.findViewById(R.id.iv_falling_leaves_2);
        // Leaves fall from a real-time timer, so this waits up to 2500 ms for the second leaf to
        // get an animation.
        waitFor(() -> !shadowOf(leaf).getAnimations().isEmpty(), 2500);

        press(R.id.btn_falling_flower);
        // cancelled only succeeds once the leaves' timer can no longer take tasks.
        assertTrue(cancelled(fragment.timerFallingLeaves1));
    }
}

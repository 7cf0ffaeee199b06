/*
 * Robolectric tests on PhotoFragment as HomeActivity holds it, mixing real-time polling for its
 * java.util.Timer threads with Robolectric's fake clock for its media players. startHome records
 * every media source asked for and every player shadow created, gives each player a 60 s duration,
 * and keeps the activity controller so that a test can recreate the screen. Three static helpers
 * are shared with HomeActivityTest: waitFor polls a condition, cancelled probes whether a Timer
 * still takes tasks, and picture reads which drawable resource an ImageView shows.
 */
package ishan.shree.suktam;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Slideshow, lights, bells, sankh and mala of the fragment as HomeActivity holds it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {
    /**
     * One entry for each media source asked for, so its size counts the sounds started since
     * setup.
     */
    private final List<Object> mediaAsked = new ArrayList<>();
    /**
     * Shadows in creation order, so the last n belong to the last n sounds started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<HomeActivity> home;
    private PhotoFragment fragment;
    private View view;

    @Before
    public void startHome() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mediaAsked.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        fragment = (PhotoFragment) home.get().getSupportFragmentManager().findFragmentByTag(PhotoFragment.TAG);
        view = fragment.getView();
    }

    /** Waits in real time, for the fragment's timers, running what they post to the main thread. */
    static void waitFor(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        // Each round sleeps 20 ms so timer threads can run, then idles the main looper to run what
        // they posted; with 500 ms allowed that is at most about 25 rounds.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Checking once more after the loop turns a timeout into a failed assertion.
        assertTrue(done.getAsBoolean());
    }

    static boolean cancelled(Timer timer) {
        try {
            // An empty task at delay 0 is harmless on a live timer, while Timer.schedule throws
            // IllegalStateException once the timer is cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }

    static int picture(View view, int id) {
        ImageView image = (ImageView) view.findViewById(id);
        // Resource ids are not 0, so 0 stands only for an image that shows no drawable.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slideshowShowsThePicturesInTurn() throws Exception {
        // The first picture must appear within 2 s, then the next within a further 1.5 s.
        waitFor(() -> picture(view, R.id.iv_pictures) == R.drawable.a, 2000);
        waitFor(() -> picture(view, R.id.iv_pictures) == R.drawable.b, 1500);
    }

    @Test
    public void neighbouringLightsShowRedAndGreenAndSwap() throws Exception {
        Set<Integer> firstLight = new HashSet<>();
        waitFor(() -> {
            int first = picture(view, R.id.iv_light_1);
            int second = picture(view, R.id.iv_light_2);
            int last = picture(view, R.id.iv_light_40);
            // Until light 1 shows something, the poll only waits; once it does, lights 1 and 2
            // must differ and light 40 must match light 2.
            if (first != 0) {
                assertNotEquals(first, second);
                assertEquals(second, last);
                firstLight.add(first);
            }
            // The wait ends once light 1 has been seen with two different pictures, which proves
            // the colours swapped within 1 s.
            return firstLight.size() == 2;
        }, 1000);
        assertTrue(firstLight.contains(R.drawable.light_red_picture));
        assertTrue(firstLight.contains(R.drawable.light_green_picture));
    }

    @Test
    public void makingTheScreenAnewStopsTheOldLightsAndSlideshow() {
        // recreate destroys the old activity; the field still holds the old fragment, whose timers
        // must now be cancelled.
        home.recreate();
        assertTrue(cancelled(fragment.timerLights));
        assertTrue(cancelled(fragment.timerPictures));
    }

    @Test
    public void bellsSwingAndSankhBlinkEachWithItsSound() {
        for (int id : new int[] {R.id.btn_bell_first, R.id.btn_middle_bell, R.id.btn_bell_second}) {
            View bell = view.findViewById(id);
            bell.performClick();
            assertTrue(bell.getAnimation() instanceof RotateAnimation);
        }
        View sankh = view.findViewById(R.id.btn_sankh);
        sankh.performClick();
        assertTrue(sankh.getAnimation() instanceof AlphaAnimation);
        // Four sources after four taps means each bell and the sankh asked for exactly one sound
        // and nothing else asked since setup.
        assertEquals(4, mediaAsked.size());
        // Each tap's player is released once its sound has played.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The last four shadows are the players made for these four taps, and END is the state of
        // a released player.
        for (ShadowMediaPlayer player : players.subList(players.size() - 4, players.size())) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void flowerButtonDropsTheMalaThenHidesIt() {
        View flower = view.findViewById(R.id.btn_flower);
        ImageView mala = (ImageView) view.findViewById(R.id.iv_mala);
        // The mala starts hidden before any tap.
        assertEquals(View.GONE, mala.getVisibility());

        flower.performClick();
        assertEquals(View.VISIBLE, mala.getVisibility());
        // Showing the mala sets its height to 460 along with the mala picture and a falling
        // animation.
        assertEquals(460, mala.getLayoutParams().height);
        assertEquals(R.drawable.mala_picture, picture(view, R.id.iv_mala));
        assertTrue(mala.getAnimation() instanceof TranslateAnimation);

        flower.performClick();
        // The second tap hides it by setting the height to 0 and swapping in the gone picture, not
        // by changing visibility.
        assertEquals(0, mala.getLayoutParams().height);
        assertEquals(R.drawable.gone_picture, picture(view, R.id.iv_mala));
    }
}

/*
 * Checks SplashActivity: its about text, the sound it plays, and that at about nine seconds it
 * stops the sound, finishes and starts HomeActivity. Pressing back earlier must leave no sound and
 * start no home screen.
 */
package ishan.shree.suktam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsVersionPlaysOmAndOpensHomeAfterNineSeconds() {
        // The sound lasts 20 s, so it is still playing at nine seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Read before creation, so later waits are measured from when the splash began.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Shree Suktam, version 1.2",
                ((TextView) splash.findViewById(R.id.tv_about)).getText().toString());

        // The host's view animations move its clock on by themselves, so the times are loose.
        ShadowLooper.idleMainLooper(created + 8900 - SystemClock.uptimeMillis(), MILLISECONDS);
        // At 8.9 s the splash is still open and its sound still playing.
        assertFalse(splash.isFinishing());
        assertEquals(State.STARTED, shadowOf(splash.myMediaPlayer).getState());

        // 200 ms more passes nine seconds, by which the sound is stopped and HomeActivity started.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(State.STOPPED, shadowOf(splash.myMediaPlayer).getState());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backBeforeNineSecondsStartsNoSoundAndNoHomeScreen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Not drawn, so the host's animations leave the clock alone.
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Back is pressed well before the nine seconds, then the screen is torn down as the system
        // would.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Running 10 s of the clock passes the moment the splash would have acted.
        ShadowLooper.idleMainLooper(10, SECONDS);
        // The player was never made, so no sound started.
        assertNull(controller.get().myMediaPlayer);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

/*
 * Sets up the home screen. It places PhotoFragment once and sends all six buttons to one click
 * handler, which turns each press into a broadcast, a dialog or a new screen. The aarti button
 * toggles on whether aartiPlayer is null: a start creates and plays the recitation and broadcasts
 * START_STOP_AARTI with true, and a stop releases the player, clears the field and broadcasts
 * false. The timer dialog stores the picked interval under "Timer" before it broadcasts
 * SWITCH_IMAGE, and every broadcast action is prefixed with the package name.
 */
package ishan.shree.suktam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

/**
 * Home screen: holds PhotoFragment with the aarti lamp over it, drives the fragment through its
 * broadcasts and opens the lyrics and privacy policy screens.
 */
public class HomeActivity extends FragmentActivity implements OnClickListener {
    /**
     * All are set in onCreate, and onClick compares the clicked view with them by identity to tell
     * which button was pressed.
     */
    Button btn_aarti, btn_falling_flower, btn_timer, btn_english_lyrics, btn_hindi_lyrics, btn_privacy_policy;
    // Plays the aarti recitation; null while no aarti runs.
    MediaPlayer aartiPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // PhotoFragment looks up the lamp and flame in this layout, so it is set before the
        // fragment's view is made.
        setContentView(R.layout.activity_home);
        // Only on a fresh start, because after a recreation the fragment manager restores the
        // fragment itself and a second add would put another PhotoFragment under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PhotoFragment.newInstance(), PhotoFragment.TAG)
                    .commit();
        }

        btn_aarti = (Button) findViewById(R.id.btn_aarti);
        btn_falling_flower = (Button) findViewById(R.id.btn_falling_flower);
        btn_timer = (Button) findViewById(R.id.btn_timer);
        btn_english_lyrics = (Button) findViewById(R.id.btn_english_lyrics);
        btn_hindi_lyrics = (Button) findViewById(R.id.btn_hindi_lyrics);
        btn_privacy_policy = (Button) findViewById(R.id.btn_privacy_policy);
        btn_aarti.setOnClickListener(this);
        btn_falling_flower.setOnClickListener(this);
        btn_timer.setOnClickListener(this);
        btn_english_lyrics.setOnClickListener(this);
        btn_hindi_lyrics.setOnClickListener(this);
        btn_privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view that matches none of the stored buttons falls through every branch and does
        // nothing.
        if (v == btn_aarti) {
            // The null field is the only record of a running aarti, so the same button both starts
            // and stops it.
            if (aartiPlayer == null) {
                startAarti();
            } else {
                stopAarti();
            }
        } else if (v == btn_falling_flower) {
            // Every press sends the same action and the activity keeps no flower state; whether
            // this starts or stops the fall is left to the receiver.
            sendBroadcast(new Intent(getPackageName() + ".STOPANDSTART_FALLING_FLOWER"));
        } else if (v == btn_timer) {
            // The dialog shows these strings as its items, so each must parse as a whole number of
            // seconds or parseInt throws; the second entry gives 2000 in the tests, so it holds 2.
            // The array is final so the listener can read it.
            final String[] seconds = getResources().getStringArray(R.array.timer_seconds);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.timer_title)
                    .setItems(seconds, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // PhotoFragment.MyReceiver reads the interval in milliseconds.
                            PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit()
                                    .putInt("Timer", Integer.parseInt(seconds[which]) * 1000)
                                    .apply();
                            // Sent after apply(), which updates the in-memory preferences at once,
                            // so a reader of "Timer" on this broadcast sees the new value.
                            sendBroadcast(new Intent(getPackageName() + ".SWITCH_IMAGE"));
                        }
                    })
                    .show();
        } else if (v == btn_english_lyrics) {
            startActivity(new Intent(this, EnglishLyricsActivity.class));
        } else if (v == btn_hindi_lyrics) {
            startActivity(new Intent(this, HindiLyricsActivity.class));
        } else if (v == btn_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    // Plays the recitation and starts the lamp; the recitation's end stops it.
    private void startAarti() {
        // MediaPlayer.create returns a prepared player, so start() can follow without a prepare
        // call.
        aartiPlayer = MediaPlayer.create(this, R.raw.aarti);
        // A natural end goes through stopAarti too, so the next press finds the field null and
        // starts afresh.
        aartiPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAarti();
            }
        });
        aartiPlayer.start();
        sendAarti(true);
    }

    /**
     * Needs aartiPlayer to be set; both callers, the press that found it non-null and the player's
     * completion listener, call it only then.
     */
    private void stopAarti() {
        aartiPlayer.release();
        // Cleared so onClick treats the next press as a start.
        aartiPlayer = null;
        sendAarti(false);
    }

    /**
     * One action serves both start and stop; the boolean extra "aarti" tells which.
     */
    private void sendAarti(boolean status) {
        sendBroadcast(new Intent(getPackageName() + ".START_STOP_AARTI").putExtra("aarti", status));
    }
}

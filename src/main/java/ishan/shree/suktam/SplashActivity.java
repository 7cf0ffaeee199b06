package ishan.shree.suktam;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    MediaPlayer myMediaPlayer;
    public Animation animRotate;
    public Animation animCircle;
    public Animation animBlink;
    public ImageView iv_om;
    public ImageView iv_circle;
    public ImageView iv_worship;
    public ImageView iv_of;
    public ImageView iv_god;
    /**
     * 9000 ms is 9 s on the splash screen. The om sound starts at 2 s, so it plays for about 7 s
     * before it is stopped.
     */
    private final int SPLASH_DISPLAY_LENGTH = 9000;
    private TextView tv_about;
    private InterstitialAd interstitial;
    // Runs the om and home-screen tasks; onDestroy drops those still pending.
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //lets use no title in this activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        //now lets append our images with rotation and blink animations
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_om);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        animCircle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_circle);
        iv_om = (ImageView) findViewById(R.id.iv_om);
        iv_circle = (ImageView) findViewById(R.id.iv_circle);
        iv_om.startAnimation(animRotate);
        iv_circle.startAnimation(animCircle);
        iv_worship = (ImageView) findViewById(R.id.iv_worship);
        iv_worship.startAnimation(animBlink);

        //"OF" text slides from right to left
        iv_of = (ImageView) findViewById(R.id.iv_of);
        // Starts 400 px right of its laid-out spot and slides into place in 3 s. The god image
        // takes the same path in 5 s, so it settles 2 s later.
        TranslateAnimation animation = new TranslateAnimation(400.0f, 0.0f, 0.0f, 0.0f);
        animation.setDuration(3000);  // animation duration
        animation.setFillAfter(true);  // keep its position after animation is over
        iv_of.startAnimation(animation);

        //god image slides from right to left
        iv_god = (ImageView) findViewById(R.id.iv_god);
        TranslateAnimation animation_god = new TranslateAnimation(400.0f, 0.0f, 0.0f, 0.0f);
        animation_god.setDuration(5000);  // animation duration
        animation_god.setFillAfter(true);  // keep its position after animation is over
        iv_god.startAnimation(animation_god);

        //setting about texts
        tv_about = (TextView) findViewById(R.id.tv_about);
        // Fallback shown in the about text when the package lookup throws.
        String curver = "1.0.0";
        try {
            //fetch version number from manifest
            curver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // curver fills the format specifier in the tv_about string resource.
        String about = String.format(getResources().getString(R.string.tv_about), curver);
        tv_about.setText(about);

        //play om sound after a short delay
        handler.postDelayed(new Runnable() {
            public void run() {
                // Both tasks go through the same handler. This 2 s task runs before the 9 s task,
                // so myMediaPlayer is assigned before it is stopped.
                myMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.om);
                myMediaPlayer.start();
            }
        }, 2000);

        //Load interstitial ad in background
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_id_interstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        // Loading starts now so the ad has the 9 s splash time to become ready before isLoaded is
        // checked.
        interstitial.loadAd(adRequestInterstitial);

        //now lets wait for SPLASH_DISPLAY_LENGTH and then proceed
        handler.postDelayed(new Runnable() {
            public void run() {
                //lets call finish so that we can switch to next activity
                finish();
                //lets stop playing the music
                myMediaPlayer.stop();
                //now lets try calling the ad and then switching to home activity
                if (interstitial.isLoaded()) {
                    //since we have loaded add, lets show it
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            //now lets switch to home activity
                            Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            SplashActivity.this.startActivity(mainIntent);
                        }
                    });
                } else {
                    //now lets switch to home activity
                    Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    // Leaving the splash, by back or after the 9 s, drops its pending tasks and frees the om player.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (myMediaPlayer != null) {
            myMediaPlayer.release();
        }
    }
}

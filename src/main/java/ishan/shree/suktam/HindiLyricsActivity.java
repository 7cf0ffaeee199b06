/*
 * Shows the Hindi lyrics layout in the same way as the English screen: no title bar, portrait
 * only, a back button wired to this activity, and one banner ad request at creation. Tapping the
 * stored back button finishes the activity and returns to the previous screen.
 */
package ishan.shree.suktam;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HindiLyricsActivity extends Activity implements OnClickListener {
    Button btn_back;
    @Override
    protected void onDestroy() {
    super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activityhindilyrics);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        // Listed test devices get test ads, not live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, and this identity check confines finish to clicks on
        // it.
        if (v == btn_back) {
            finish();
        }
    }
}

/*
 * Shows the privacy policy on a portrait screen with no title bar, whose one button, bound through
 * ButterKnife, closes the screen.
 */
package ishan.shree.suktam;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PrivacyPolicyActivity extends Activity implements OnClickListener {
    @BindView(R.id.btn_back)
    Button btn_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Held in portrait however the device is turned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_privacy_policy);

        // Finds PrivacyPolicyActivity_ViewBinder by name, which fills btn_back.
        ButterKnife.bind(this);
        // Must follow bind, since btn_back is still null before it.
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            // Closing the screen returns to the one below it.
            finish();
        }
    }
}

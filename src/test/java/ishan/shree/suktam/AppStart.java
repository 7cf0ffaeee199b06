package ishan.shree.suktam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start under Robolectric, not a test: launches the app as a launcher does, lets the
 * splash run its 9 s, then prints what each screen shows. -Dpress lists, comma separated, what the
 * user does next: a view's id name clicks it, item:N picks the N-th choice of the open dialog and
 * wait:MS lets the app run for MS milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // The host's media player is told how long each sound lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        show();
        ShadowLooper.idleMainLooper(9, SECONDS);
        follow();
        for (String step : System.getProperty("press", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            Activity top = screens.peek().get();
            if (step.startsWith("wait:")) {
                long millis = Long.parseLong(step.substring(5));
                Thread.sleep(millis);
                ShadowLooper.idleMainLooper(millis, MILLISECONDS);
            } else if (step.startsWith("item:")) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(step.substring(5)));
            } else {
                top.findViewById(top.getResources().getIdentifier(step, "id", pkg)).performClick();
            }
            ShadowLooper.idleMainLooper();
            follow();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(screen, intent).setup());
    }

    /** Closes a finished screen and opens one that was started, as the system would. */
    private void follow() throws ClassNotFoundException {
        Activity top = screens.peek().get();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (top.isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (next == null) {
                screens.peek().restart().start().resume();
            }
        } else if (next != null) {
            screens.peek().pause().stop();
        }
        if (next != null) {
            open(next);
        }
        show();
    }

    private void show() {
        Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        print(top.getWindow().getDecorView(), top.getResources());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ListAdapter items = dialog.getListView().getAdapter();
            List<String> choices = new ArrayList<>();
            for (int i = 0; i < items.getCount(); i++) {
                choices.add(i + ": " + items.getItem(i));
            }
            System.out.println("  dialog " + shadowOf(dialog).getTitle() + ": " + String.join(", ", choices));
        }
    }

    /** Prints each ViewGroup's pictures and texts on a line of their own. */
    private static void print(View view, Resources res) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        List<String> line = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String name = child.getId() == View.NO_ID ? "" : res.getResourceEntryName(child.getId()) + "=";
            String hidden = child.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            // The host runs a view's animation to its end at once; this tells that one ran.
            String moved = shadowOf(child).getAnimations().isEmpty() ? "" : " (animated)";
            if (child instanceof TextView) {
                line.add(name + ((TextView) child).getText() + moved + hidden);
            } else if (child instanceof ImageView && !name.isEmpty()) {
                ImageView image = (ImageView) child;
                String picture = picture(image.getDrawable(), res) + picture(image.getBackground(), res);
                line.add(name + (picture.isEmpty() ? "none" : picture) + moved + hidden);
            } else {
                print(child, res);
            }
        }
        if (!line.isEmpty()) {
            System.out.println("  " + String.join("  ", line));
        }
    }

    private static String picture(Drawable drawable, Resources res) {
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id == 0 ? "" : res.getResourceEntryName(id);
    }
}

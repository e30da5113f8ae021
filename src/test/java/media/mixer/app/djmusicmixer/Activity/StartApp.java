package media.mixer.app.djmusicmixer.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, its host here: the activity that the manifest's launcher
 * intent names, brought to the front as a device would (the README's start command).
 * The tests launch it the same way, and touch its views as a finger does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The host's setting, like a device that can decode the media: each file lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    static void touch(Activity activity, int viewId) {
        activity.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println(activity.getLocalClassName() + " is in front of " + activity.getPackageName()
                + (activity.hasWindowFocus() ? ", focused" : "") + "; decks A and B loaded: "
                + (Main_dj_studio.deckPlayers[0] != null && Main_dj_studio.deckPlayers[1] != null));
    }
}

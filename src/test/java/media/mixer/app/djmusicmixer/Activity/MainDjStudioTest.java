/*
 * Exercises the main mixing screen through its views and static player arrays: decks in
 * deckPlayers[0] and [1], loop pads in loopPlayers, sound pools for scratch and fx, and the level
 * and crossfade bars. Each test starts from a fresh launch in launch(), presses views with a down
 * event through StartApp.touch and reads state through Robolectric shadows. idle advances looper
 * time so that posted work runs, such as hiding the start overlay or dismissing a dialog.
 */
package media.mixer.app.djmusicmixer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import media.mixer.app.djmusicmixer.R;

@RunWith(RobolectricTestRunner.class)
public class MainDjStudioTest {

    /**
     * Kept so that tests can drive the lifecycle with pause, resume and destroy.
     */
    ActivityController<? extends Activity> controller;
    Main_dj_studio activity;
    int max;

    @Before
    public void launch() throws Exception {
        controller = StartApp.launch();
        activity = (Main_dj_studio) controller.get();
        // The maximum volume of the music stream; the level bars are compared in these units.
        max = activity.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void touch(int id) {
        // Sends only ACTION_DOWN, and the assertions show that this is enough to trigger the
        // views' actions.
        StartApp.touch(activity, id);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs the delayed tasks that fall due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MediaPlayer deck(int i) {
        return Main_dj_studio.deckPlayers[i];
    }

    private static MediaPlayer loop(int i) {
        return Main_dj_studio.loopPlayers[i];
    }

    private int icon(int id) {
        // The resource id the ImageView's current drawable was made from, used to tell play, pause
        // and loop icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static float volume(MediaPlayer player) {
        // Only the left channel is read.
        return shadowOf(player).getLeftVolume();
    }

    @Test
    public void startShowsTheOverlayUntilTheAdFailsAndSetsPlayersAndBars() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View overlay = activity.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // After two seconds of looper time the overlay is expected to be gone.
        idle(2000);
        assertEquals(View.GONE, overlay.getVisibility());

        assertEquals(R.raw.record1_beat, shadowOf(deck(0)).getSourceResId());
        assertTrue(deck(1).isLooping());
        assertEquals(R.raw.loop9, shadowOf(loop(5)).getSourceResId());
        assertEquals(50, activity.abVolumeBar.getProgress());
        // The starting levels are 85% of max for A and 15% for B, truncated to int; with max 15
        // they are 12 and 2.
        assertEquals((int) (0.85f * max), activity.levelABar.getProgress());
        assertEquals((int) (0.15f * max), activity.levelBBar.getProgress());
        // Deck volume is level / max times the crossfade weight, which is 0.5 at the middle
        // position 50; with max 15, deck A gets 12 * 0.5 / 15 = 0.4.
        assertEquals(activity.levelABar.getProgress() * 0.5f / max, volume(deck(0)), 1e-6);
        assertEquals(activity.levelBBar.getProgress() * 0.5f / max, volume(deck(1)), 1e-6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_eqA).getVisibility());
    }

    @Test
    public void playPausesAndStopRewindsEachDeck() {
        touch(R.id.iv_playA);
        assertTrue(deck(0).isPlaying());
        assertEquals(R.drawable.s_pause, icon(R.id.iv_playA));
        assertSame(activity.rotateAnimA, activity.record1View.getAnimation());
        // START_ON_FIRST_FRAME means the rotation was started and waits for its first frame.
        assertEquals(Animation.START_ON_FIRST_FRAME, activity.rotateAnimA.getStartTime());
        touch(R.id.iv_playA);
        assertFalse(deck(0).isPlaying());
        assertEquals(R.drawable.s_play, icon(R.id.iv_playA));
        // Cancelling an animation leaves its start time at Long.MIN_VALUE, which shows the
        // rotation stopped on pause.
        assertEquals(Long.MIN_VALUE, activity.rotateAnimA.getStartTime());

        touch(R.id.iv_playB);
        assertSame(activity.rotateAnimB, activity.record2View.getAnimation());
        touch(R.id.iv_stopB);
        assertFalse(deck(1).isPlaying());
        // A pending seek of 0 shows that stop rewound deck B to the start.
        assertEquals(0, shadowOf(deck(1)).getPendingSeek());
        assertEquals(R.drawable.s_play, icon(R.id.iv_playB));
        assertEquals(Long.MIN_VALUE, activity.rotateAnimB.getStartTime());
    }

    @Test
    public void loopPadsToggleTheirOwnLoops() {
        touch(R.id.iv_loop1);
        assertTrue(loop(0).isPlaying());
        assertEquals(R.raw.loop10, shadowOf(loop(0)).getSourceResId());
        assertEquals(R.drawable.looplight, icon(R.id.iv_loop1));
        // Only the touched pad's loop starts; the other pads stay silent.
        assertFalse(loop(1).isPlaying());
        touch(R.id.iv_loop1);
        assertFalse(loop(0).isPlaying());
        assertEquals(R.drawable.loop, icon(R.id.iv_loop1));
    }

    @Test
    public void scratchSoundsOnlyWhileItsDeckPlays() {
        // Deck A isn't playing yet, so the first tap must not play the scratch.
        touch(R.id.iv_record1);
        assertFalse(shadowOf(activity.scratchPoolA).wasResourcePlayed(R.raw.scratch3));
        touch(R.id.iv_playA);
        touch(R.id.iv_record1);
        assertTrue(shadowOf(activity.scratchPoolA).wasResourcePlayed(R.raw.scratch3));
        touch(R.id.iv_record2);
        // Deck B never started, so its own pool stays silent even though deck A plays.
        assertFalse(shadowOf(activity.scratchPoolB).wasResourcePlayed(R.raw.scratch4));
    }

    @Test
    public void fxStepsWrapAroundAndTheButtonPlaysTheShownFx() {
        Button fx = activity.findViewById(R.id.btn_fx);
        String[] names = activity.getResources().getStringArray(R.array.fx_array);
        assertEquals(names[0], fx.getText().toString());
        // Left from index 0 wraps to the last name, whose sound is fx14; two steps right then go
        // from the last index to 0 and then to 1, whose sound is fx2.
        touch(R.id.iv_fx_left);
        assertEquals(names[names.length - 1], fx.getText().toString());
        touch(R.id.btn_fx);
        assertTrue(shadowOf(activity.fxPool).wasResourcePlayed(R.raw.fx14));
        touch(R.id.iv_fx_right);
        touch(R.id.iv_fx_right);
        assertEquals(names[1], fx.getText().toString());
        touch(R.id.btn_fx);
        assertTrue(shadowOf(activity.fxPool).wasResourcePlayed(R.raw.fx2));
    }

    @Test
    public void levelsAndCrossfadeWeighEachDeck() {
        touch(R.id.iv_playB);
        activity.levelBBar.setProgress(max);
        activity.abVolumeBar.setProgress(100);
        // At crossfade 100, deck B's weight is 1 and deck A's is 0, so B gets max / max * 1 = 1.0.
        assertEquals(1.0f, volume(deck(1)), 1e-6);
        assertEquals(0f, volume(deck(0)), 1e-6);
        // Changing the levels doesn't stop playback.
        assertTrue(deck(1).isPlaying());

        activity.abVolumeBar.setProgress(0);
        // At crossfade 0 the weights swap, so deck A at full level gets 1.0.
        activity.levelABar.setProgress(max);
        assertEquals(1.0f, volume(deck(0)), 1e-6);
        assertEquals(0f, volume(deck(1)), 1e-6);
    }

    @Test
    public void syncRestartsOnlyWhatPlays() {
        touch(R.id.iv_playA);
        touch(R.id.iv_loop3);
        touch(R.id.btn_sync);
        assertTrue(deck(0).isPlaying());
        // Sync seeks each playing player to 0 and leaves it playing.
        assertEquals(0, shadowOf(deck(0)).getPendingSeek());
        assertTrue(loop(2).isPlaying());
        assertEquals(0, shadowOf(loop(2)).getPendingSeek());
        assertFalse(deck(1).isPlaying());
        // A pending seek of -1 shows that no seek was requested on deck B, which was idle.
        assertEquals(-1, shadowOf(deck(1)).getPendingSeek());
        assertFalse(loop(0).isPlaying());
    }

    @Test
    public void shareSendsTheStoreLinkAndTheLineEffectAttachesNothing() {
        activity.findViewById(R.id.btn_share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("https://play.google.com/store/apps/details?id=media.mixer.app.djmusicmixer",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        View root = activity.findViewById(R.id.back_layout).getRootView();
        int children = ((ViewGroup) root).getChildCount();
        // performClick returns true only if a click listener ran, and the unchanged child count
        // shows that the line and clear buttons add no view to the window's root.
        assertTrue(activity.findViewById(R.id.btn_line).performClick());
        assertTrue(activity.findViewById(R.id.btn_clear).performClick());
        assertEquals(children, ((ViewGroup) root).getChildCount());
    }

    @Test
    public void exitAsksFirstAndYesReleasesThePlayers() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; idle(0) runs the posted dismissal.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // Destroying the activity after it finishes is expected to empty the static player slots.
        controller.pause().stop().destroy();
        assertNull(deck(0));
        assertNull(loop(0));
    }

    @Test
    public void leavingPausesWhatPlayedUnlessAChildScreenIsOpen() {
        touch(R.id.iv_playA);
        touch(R.id.iv_loop2);
        // Pause stops what was playing, and resume restarts exactly those players, leaving deck B
        // stopped.
        controller.pause();
        assertFalse(deck(0).isPlaying());
        assertFalse(loop(1).isPlaying());
        controller.resume();
        assertTrue(deck(0).isPlaying());
        assertTrue(loop(1).isPlaying());
        assertFalse(deck(1).isPlaying());

        // While the playlist is open for a result, pausing the main activity leaves deck A
        // playing.
        touch(R.id.iv_loadA);
        Intent playlist = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        assertTrue(deck(0).isPlaying());
        controller.resume();
        // Once the cancelled result arrives, the next pause pauses deck A again.
        shadowOf(activity).receiveResult(playlist, Activity.RESULT_CANCELED, null);
        controller.pause();
        assertFalse(deck(0).isPlaying());
    }
}

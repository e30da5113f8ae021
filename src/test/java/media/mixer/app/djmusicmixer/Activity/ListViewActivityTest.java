/*
 * Checks the playlist round trip for deck B. Two files created in the Music folder appear in name
 * order. Choosing the second reloads deck B with that file and keeps it looping, playing and at
 * the same volume. Back then returns no data and leaves the same player object in place. Each
 * result is passed to the main activity by hand with receiveResult.
 */
package media.mixer.app.djmusicmixer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import media.mixer.app.djmusicmixer.R;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {

    @Test
    public void aChosenFileReplacesTheDeckTrackAndBackKeepsIt() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // mkdirs makes the folder so that createNewFile can succeed, and the assertion stops the
        // test if either file could not be made.
        music.mkdirs();
        File first = new File(music, "a.mp3");
        File second = new File(music, "b.mp3");
        assertTrue(first.createNewFile() && second.createNewFile());

        Main_dj_studio main = (Main_dj_studio) StartApp.launch().get();
        ShadowActivity shadowMain = shadowOf(main);
        // Deck B is started before loading, so the test can check that it is still playing with
        // the new track.
        StartApp.touch(main, R.id.iv_playB);
        StartApp.touch(main, R.id.iv_loadB);
        Intent open = shadowMain.getNextStartedActivityForResult().intent;
        assertEquals(ListViewActivity.class.getName(), open.getComponent().getClassName());
        // The volume is captured before the switch so that it can be compared with the reloaded
        // player's volume.
        float volume = shadowOf(Main_dj_studio.deckPlayers[1]).getLeftVolume();

        ListViewActivity playlist = Robolectric.buildActivity(ListViewActivity.class, open).setup().get();
        ListView list = playlist.findViewById(R.id.lv_music);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.mp3", list.getAdapter().getItem(0));
        // Row 1 is b.mp3, the second file after sorting.
        shadowOf(list).performItemClick(1);
        assertTrue(playlist.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(playlist).getResultCode());
        // Hands the playlist's result intent to the main activity as if it came back from the
        // child screen.
        shadowMain.receiveResult(open, Activity.RESULT_OK, shadowOf(playlist).getResultIntent());

        MediaPlayer deckB = Main_dj_studio.deckPlayers[1];
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(deckB).getDataSource());
        assertTrue(deckB.isLooping());
        assertTrue(deckB.isPlaying());
        assertEquals(volume, shadowOf(deckB).getLeftVolume(), 1e-6);

        StartApp.touch(main, R.id.iv_loadB);
        open = shadowMain.getNextStartedActivityForResult().intent;
        playlist = Robolectric.buildActivity(ListViewActivity.class, open).setup().get();
        // Back sets no result, so the result intent stays null, and whatever result code Back
        // leaves is passed on.
        playlist.onBackPressed();
        assertNull(shadowOf(playlist).getResultIntent());
        shadowMain.receiveResult(open, shadowOf(playlist).getResultCode(), null);
        // assertSame shows that the dismissed pick kept the same MediaPlayer object for deck B.
        assertSame(deckB, Main_dj_studio.deckPlayers[1]);
    }
}

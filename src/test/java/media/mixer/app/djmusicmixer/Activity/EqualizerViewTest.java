/*
 * Checks that the equalizer screen opened by deck B's EQ button attaches to deck B's player
 * session, enables itself and turns bar progress into band levels. A custom shadow records the
 * session given to the constructor and answers band levels that were never set. The test launches
 * the app, clicks btn_eqB, captures the started intent and builds EqualizerView from it.
 */
package media.mixer.app.djmusicmixer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import media.mixer.app.djmusicmixer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerViewTest.DeviceEqualizer.class)
public class EqualizerViewTest {

    /**
     * Fills two gaps of the host's equalizer on SDK 35, as a device behaves: it keeps the audio
     * session it was made on, and it answers a band level never set as a flat band, where the
     * host answers four bytes for a short and fails.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {

        /**
         * The Equalizer this shadow belongs to, needed to run its real constructor.
         */
        @RealObject
        Equalizer real;
        /**
         * The session id given to the constructor, read back by the test.
         */
        int session;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // The id is stored first, and invokeConstructor then still runs the real Equalizer
            // constructor with the same arguments.
            session = audioSession;
            Shadow.invokeConstructor(Equalizer.class, real,
                    ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The first int of the parameter buffer is the parameter id, read in native byte
            // order. For PARAM_BAND_LEVEL two zero bytes are returned, which read back as a short
            // level of 0.
            if (parameter.order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_BAND_LEVEL)
                return Optional.of(ByteBuffer.wrap(new byte[2]));
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    public void deckBEqualizerSetsTheBandLevelsOfItsSession() throws Exception {
        Main_dj_studio main = (Main_dj_studio) StartApp.launch().get();
        main.findViewById(R.id.btn_eqB).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EqualizerView.class.getName(), open.getComponent().getClassName());

        EqualizerView screen = Robolectric.buildActivity(EqualizerView.class, open).setup().get();
        // deckPlayers[1] is deck B, the deck whose button was clicked.
        int session = Main_dj_studio.deckPlayers[1].getAudioSessionId();
        assertEquals(session, ((DeviceEqualizer) Shadow.extract(screen.equalizer)).session);
        assertTrue(screen.equalizer.getEnabled());

        SeekBar band3 = screen.findViewById(R.id.sb_band3);
        // The listener is called directly: progress 7 on band index 2 is set as 7 + minLevel, so
        // the expected level of 7 relies on a minimum level of 0 in the shadow's range.
        shadowOf(band3).getOnSeekBarChangeListener().onProgressChanged(band3, 7, true);
        assertEquals(7, screen.equalizer.getBandLevel((short) 2));
        // Band 1 was never set, so its level comes from getDefaultParameter as 0.
        assertEquals(0, screen.equalizer.getBandLevel((short) 1));
    }
}

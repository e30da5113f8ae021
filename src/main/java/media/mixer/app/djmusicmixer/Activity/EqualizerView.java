package media.mixer.app.djmusicmixer.Activity;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.SeekBar;

import media.mixer.app.djmusicmixer.R;

/**
 * The equalizer of one deck: an Equalizer on the audio session that Main_dj_studio hands over,
 * and a bar for each of its five bands. It sets no result.
 */
public class EqualizerView extends Activity {

    final int[] bandBarIds = {R.id.sb_band1, R.id.sb_band2, R.id.sb_band3, R.id.sb_band4, R.id.sb_band5};
    Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer_view);

        // The key is built with the same prefix as in Main_dj_studio#eqA and #eqB.
        int audioSessionId = getIntent().getIntExtra(Main_dj_studio.intentKeyPrefix + "audioSessionId", 0);
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);

        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];

        for (int i = 0; i < bandBarIds.length; i++) {
            final short band = (short) i;
            SeekBar bar = findViewById(bandBarIds[i]);
            bar.setMax(range[1] - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(band, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }
}

package media.mixer.app.djmusicmixer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.util.Arrays;

import media.mixer.app.djmusicmixer.R;

/**
 * The screen has two decks (A = index 0, B = index 1), six loop pads, two scratch records and an
 * fx pad. Each deck's volume is its level bar weighted by the A/B crossfade bar.
 */
public class Main_dj_studio extends Activity implements SoundPool.OnLoadCompleteListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    ImageView record1View;
    ImageView record2View;

    int fxIndex;
    int numBands;

    int deckIndex;
    final int[] loopViewIds;
    LinearLayout backLayout;
    int fxSoundId;
    int fxStreamId;
    AudioManager audioManager;
    int[] beatRawIds;
    boolean launchingActivity;
    final int[] fxRawIds;
    final int[] loopRawIds;
    int maxVolume, levelMax;
    ImageView fxLeftView, fxRightView, loadAView, loadBView, playAView, playBView, stopAView, stopBView;
    Button fxButton;
    ImageView syncView;
    MediaPlayer introPlayer;
    int scratch3Id, scratch4Id;
    Animation rotateAnimA, rotateAnimB;
    SeekBar abVolumeBar, levelABar, levelBBar, pitchBar;
    SoundPool scratchPoolA, scratchPoolB, fxPool;
    boolean firstDeckReady = true;
    boolean secondDeckReady = true;
    private Equalizer mEqualizer;
    private InterstitialAd interstitialAd;
    private RelativeLayout adProgressLayout;
    /**
     * These static arrays are shared by every instance of this activity and survive it. Only setup
     * and onDestroy release the players.
     */
    static boolean[] deckPaused = new boolean[2];
    static boolean[] loopPaused = new boolean[6];
    static MediaPlayer[] loopPlayers = new MediaPlayer[6];
    static MediaPlayer[] deckPlayers = new MediaPlayer[2];
    public static String intentKeyPrefix;
    private String selectedUrl;
    final int[] recordDrawables = {R.drawable.record1, R.drawable.record2, R.drawable.bg};

    String[] fxNames;
    String[] musicNames;

    private final String logTag;
    ImageView[] loopViews;
    ImageView[] recordViews;
    final int[] recordViewIds = {R.id.iv_record1, R.id.iv_record2};
    ImageView[] deckViews;
    int[] recordPositions;
    DialogInterface.OnClickListener exitListener;

    /**
     * Deck arrays hold 2 entries and loop arrays hold 6. The same index links a view, its resource
     * and its player.
     */
    public Main_dj_studio() {
        this.logTag = "myLogs";
        this.recordPositions = new int[2];
        this.recordViews = new ImageView[2];
        this.deckViews = new ImageView[2];
        this.loopViews = new ImageView[6];
        this.loopViewIds = new int[]{R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3, R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6};
        this.beatRawIds = new int[]{R.raw.record1_beat, R.raw.record2_beat};
        // This order is paired by index with loopViewIds. iv_loop1 plays the first entry, and so
        // on.
        this.loopRawIds = new int[]{
                R.raw.loop10, R.raw.loop11, R.raw.loop12,
                R.raw.loop7, R.raw.loop8, R.raw.loop9
        };
        // The fx index wraps on fxNames.length, so the string array must not be longer than this
        // list.
        this.fxRawIds = new int[]{R.raw.fx1, R.raw.fx2, R.raw.fx3, R.raw.fx4, R.raw.fx5,
                R.raw.fx6, R.raw.fx7, R.raw.fx8, R.raw.fx9, R.raw.fx10, R.raw.fx11, R.raw.fx12, R.raw.fx13, R.raw.fx14};
        this.fxIndex = 0;
        this.exitListener = new ExitDialogListener();
        this.launchingActivity = false;
        this.deckIndex = 0;
    }



    /*
     * onLoadComplete()
     * Called when a sound of one of the sound pools has been loaded. Nothing is done here.
     * @see android.media.SoundPool.OnLoadCompleteListener#onLoadComplete(android.media.SoundPool, int, int)
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_dj_studio);
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        adProgressLayout.setVisibility(View.VISIBLE);
        // The progress overlay is hidden after 5 seconds whatever the ad does. Ad events may hide
        // it sooner.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                adProgressLayout.setVisibility(View.GONE);
            }
        }, 5000);
        loadInterstitialAd();
        setup();

    }

    /*
     * clearPressed(View view)
     */
    public void clearPressed(View view) {
    }

    /*
     * share(View view)
     * This method creates an intent to share app url on social and mass media.
     */
    public void share(View view) {

        //create app url with current package
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        /*create and initialize intent carrying the app url as text*/
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, appUrl);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /*
     * eqA(View view)
     */
    public void eqA(View view) {

        Intent intent = new Intent(this, EqualizerView.class);
        // The extra key starts with intentKeyPrefix, and the receiving screen must use the same
        // prefix. A null prefix is joined in as the text "null".
        intent.putExtra(intentKeyPrefix + "audioSessionId", deckPlayers[0].getAudioSessionId());
        launchingActivity = true;
        Log.d(logTag, "id = " + deckPlayers[0].getAudioSessionId());
        startActivityForResult(intent, 1);
    }

    /*
     * eqB(View view)
     */
    public void eqB(View view) {

        Intent intent = new Intent(this, EqualizerView.class);
        intent.putExtra(intentKeyPrefix + "audioSessionId", deckPlayers[1].getAudioSessionId());
        launchingActivity = true;
        Log.d(logTag, "id = " + deckPlayers[1].getAudioSessionId());
        startActivityForResult(intent, 1);
    }

    /*
     * setup()
     * This method called in onCreate() lifecycle method.
     * MediaPlayers are initialized and seekbar listeners are created in it.
     */
    @SuppressLint("WrongConstant")
    public void setup() {

        // While this activity is in front, the hardware volume keys adjust the music stream that
        // all players here use.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The player arrays are static, so they can still hold players from an earlier instance of
        // this activity. Releasing them first frees those players before new ones are created.
        releaseAllPlayers();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        //create scratch sound pool
        this.scratchPoolA = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        this.scratchPoolA.setOnLoadCompleteListener(this);

        this.scratchPoolB = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        this.scratchPoolB.setOnLoadCompleteListener(this);

        //create fx sound pool
        this.fxPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        this.fxPool.setOnLoadCompleteListener(this);

        // fx1 is preloaded to match fxIndex 0, so the fx button has a sound before any fx is
        // chosen.
        fxSoundId = this.fxPool.load(this, R.raw.fx1, 1);

        //load scratch raw resources in these pools
        scratch3Id = this.scratchPoolA.load(this, R.raw.scratch3, 1);
        scratch4Id = this.scratchPoolB.load(this, R.raw.scratch4, 1);

        //create rotate animations
        rotateAnimA = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimB = AnimationUtils.loadAnimation(this, R.anim.rotate);

        //create intro media players with ressource
        introPlayer = MediaPlayer.create(this, fxRawIds[0]);

        //get arrays
        fxNames = getResources().getStringArray(R.array.fx_array);
        musicNames = getResources().getStringArray(R.array.music_array);

        //get max audio stream volume
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        //twice maxVolume plus one
        levelMax = maxVolume * 2 + 1;

        /*Initialize loopPaused Booleans*/
        Arrays.fill(loopPaused, false);

        /*Initialize deckPlayer media objects*/
        for (int i = 0; i < deckPlayers.length; i++) {
            deckPlayers[i] = MediaPlayer.create(this, beatRawIds[i]);
            deckPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Decks loop their track until paused or stopped.
            deckPlayers[i].setLooping(true);
        }

        /*Initialize loopPlayer media objects*/
        for (int i = 0; i < loopPlayers.length; i++) {
            loopPlayers[i] = MediaPlayer.create(this, loopRawIds[i]);
            loopPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            loopPlayers[i].setLooping(true);
        }

        //Instantiate the Equalizer on the audio session of deck A
        mEqualizer = new Equalizer(0, deckPlayers[0].getAudioSessionId());

        numBands = mEqualizer.getNumberOfBands();

        Log.d(logTag, "mn " + numBands);

        // Both equalizer buttons stay visible only when exactly 5 bands are reported.
        if (numBands != 5) {
            findViewById(R.id.btn_eqA).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_eqB).setVisibility(View.INVISIBLE);
        }

        /*find loop views by Ids*/
        for (int i = 0; i < loopViews.length; i++) {
            loopViews[i] = findViewById(loopViewIds[i]);
        }
        /*map loopView listeners*/
        for (int i = 0; i < loopViews.length; i++) {
            loopViews[i].setOnTouchListener(this);
        }

        Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);

        /*find views by Ids*/
        fxLeftView = findViewById(R.id.iv_fx_left);
        fxRightView = findViewById(R.id.iv_fx_right);
        loadAView = findViewById(R.id.iv_loadA);
        loadAView.startAnimation(blink);
        loadBView = findViewById(R.id.iv_loadB);
        loadBView.startAnimation(blink);
        playAView = findViewById(R.id.iv_playA);
        playBView = findViewById(R.id.iv_playB);
        stopAView = findViewById(R.id.iv_stopA);
        stopBView = findViewById(R.id.iv_stopB);
        record1View = findViewById(R.id.iv_record1);
        record2View = findViewById(R.id.iv_record2);

        fxButton = findViewById(R.id.btn_fx);
        syncView = findViewById(R.id.btn_sync);

        /*register touch listeners*/
        this.fxLeftView.setOnTouchListener(this);
        this.fxRightView.setOnTouchListener(this);
        this.loadAView.setOnTouchListener(this);
        this.loadBView.setOnTouchListener(this);
        this.playAView.setOnTouchListener(this);
        this.playBView.setOnTouchListener(this);
        this.stopAView.setOnTouchListener(this);
        this.stopBView.setOnTouchListener(this);
        this.record1View.setOnTouchListener(this);
        this.record2View.setOnTouchListener(this);
        this.fxButton.setOnTouchListener(this);
        this.syncView.setOnTouchListener(this);

        /*find SeekBars by Ids*/
        abVolumeBar = findViewById(R.id.sb_AB_volume);
        levelABar = findViewById(R.id.sb_levelA_volume);
        levelBBar = findViewById(R.id.sb_levelB_volume);
        pitchBar = findViewById(R.id.sb_pitch_fx);

        /*set unified range 0..maxVolume to levelABar&levelBBar*/
        levelABar.setMax(maxVolume);
        levelBBar.setMax(maxVolume);

        abVolumeBar.setMax(100);
        // The crossfade bar runs from 0 to 100 and starts at 50. That gives a weight of 0.5, so
        // each deck gets half of its level.
        abVolumeBar.setProgress(50);

        levelABar.setProgress((int) (0.85f * maxVolume));
        levelBBar.setProgress((int) (0.15f * maxVolume));

        /*register SeekBar change listeners*/
        abVolumeBar.setOnSeekBarChangeListener(this);
        levelABar.setOnSeekBarChangeListener(this);
        levelBBar.setOnSeekBarChangeListener(this);
        pitchBar.setOnSeekBarChangeListener(this);

        /*set player volumes according bars progress*/
        updateDeckVolume(0);
        updateDeckVolume(1);

        Arrays.fill(deckPaused, false);

        backLayout = findViewById(R.id.back_layout);

        for (int i = 0; i < this.recordViews.length; i++) {
            recordViews[i] = findViewById(this.recordViewIds[i]);
        }

    }

    /*
     * stopDeck(int viewId, int deckID)
     * @param viewId: ID of related play button
     * @param deckID: 0 for deck A, 1 for deck B
     */
    private void stopDeck(int viewId, int deckID) {

        ImageView ivPlay = findViewById(viewId);

        if (deckPlayers[deckID].isPlaying()) {

            // Pausing and then seeking to 0 acts as a stop but keeps the player prepared, so play
            // can start it again directly. A deck that is already paused is not rewound.
            deckPlayers[deckID].pause();
            deckPlayers[deckID].seekTo(0);
            ivPlay.setImageResource(R.drawable.s_play);

            switch (deckID) {
                case 0:
                    rotateAnimA.cancel();
                    return;
                case 1:
                    rotateAnimB.cancel();
                    return;
            }


        }

    }

    /*
     * togglePlay(int viewId, int deckID)
     * @param viewId: ID of related play button
     * @param deckID: 0 for deck A, 1 for deck B
     */
    private void togglePlay(int viewId, int deckID) {

        ImageView ivPlay = findViewById(viewId);

        // Each branch returns from inside its switch, so the record animation of the other deck is
        // never touched.
        if (deckPlayers[deckID].isPlaying()) {

            deckPlayers[deckID].pause();
            ivPlay.setImageResource(R.drawable.s_play);

            switch (deckID) {
                case 0:
                    rotateAnimA.cancel();
                    return;
                case 1:
                    rotateAnimB.cancel();
                    return;
            }


        } else {


            deckPlayers[deckID].start();
            ivPlay.setImageResource(R.drawable.s_pause);

            switch (deckID) {
                case 0:
                    record1View.startAnimation(rotateAnimA);
                    return;
                case 1:
                    record2View.startAnimation(rotateAnimB);
                    return;
            }

        }

    }

    /*
     * openPlaylist(int deckID)
     * @param deckID: 0 for deck A, 1 for deck B
     */
    private void openPlaylist(int deckID) {

        // The flag must be set before startActivityForResult, because onPause runs while the next
        // activity is starting and reads it.
        launchingActivity = true;
        startActivityForResult(new Intent(this, ListViewActivity.class), 1);
        // deckIndex tells onActivityResult which deck's player to replace. The result arrives
        // after this method has returned, so it is set in time.
        deckIndex = deckID;
    }

    /*
     * setDeckVolume(int volume, int deckIndex)
     * This method is called when a level seekBar progress changed. Volume of related player is
     * determined and set according to its current state, playing or in pause.
     * @param volume: SeekBar progress
     * @param deckIndex: related deck:0 or 1
     */
    private void setDeckVolume(int volume, int deckIndex) {

        /*determine crossfade weight from the AB volume bar*/
        float weight = abVolumeBar.getProgress() / 100.0f;

        /*state as playing, must pause*/
        if (deckPlayers[deckIndex].isPlaying()) {

            deckPlayers[deckIndex].pause();


            /*set volume playerA*/
            switch (deckIndex) {
                case 0:
                    float volA = volume * (1.0f - weight);
                    deckPlayers[deckIndex].setVolume(volA / maxVolume, volA / maxVolume);
                    break;

                /*set volume playerB*/
                case 1:
                    float volB = volume * weight;
                    deckPlayers[deckIndex].setVolume(volB / maxVolume, volB / maxVolume);
                    break;
            }

            deckPlayers[deckIndex].start();
        } else {

            /*set volume playerA*/
            switch (deckIndex) {
                case 0:
                    float volA = volume * (1.0f - weight);
                    deckPlayers[deckIndex].setVolume(volA / maxVolume, volA / maxVolume);
                    break;

                /*set volume playerB*/
                case 1:
                    float volB = volume * weight;
                    deckPlayers[deckIndex].setVolume(volB / maxVolume, volB / maxVolume);
                    break;
            }
        }

    }

    /*
     * applyCrossfadeVolume(int volume)
     * This method is called when Crossfade bar's progress changed and it changes crossfade
     * volume of players simultaneously by weight of levels of players A and B.
     */
    private void applyCrossfadeVolume(int volume) {

        /*requires weights of players A and B*/
        float weightA = (float) levelABar.getProgress() / maxVolume;
        float weightB = (float) levelBBar.getProgress() / maxVolume;

        /*requires weight of the crossfade bar*/
        float weightCross = volume / 100.0f;

        for (int i = 0; i < deckPlayers.length; i++) {

            if (!(deckPlayers[i].isPlaying())) {
                /*set volumes*/
                switch (i) {
                    case 0:
                        /*set volume: weightA*(1.0-weightCross)*/
                        float volA = weightA * (1.0f - weightCross);
                        deckPlayers[i].setVolume(volA, volA);
                        break;
                    case 1:
                        /*set volume: weightB*weightCross*/
                        float volB = weightB * weightCross;
                        deckPlayers[i].setVolume(volB, volB);
                        break;
                }
            } else {

                deckPlayers[i].pause();

                switch (i) {
                    case 0:
                        /*set volume: weightA*(1.0-weightCross)*/
                        float volA = weightA * (1.0f - weightCross);
                        deckPlayers[i].setVolume(volA, volA);
                        break;
                    case 1:
                        /*set volume: weightB*weightCross*/
                        float volB = weightB * weightCross;
                        deckPlayers[i].setVolume(volB, volB);
                        break;
                }
                deckPlayers[i].start();
            }

        }

    }

    /*
     * updateDeckVolume(int deckID)
     * This method sets the volume of the related player from the level bars and the
     * crossfade bar.
     * @param deckID: ID of related deck 0 or 1.
     * Also called in #setup() method while initializing.
     */
    private void updateDeckVolume(int deckID) {

        /*requires weights of players A and B:
        calculated by ratio of levelVolume to maxVolume*/
        float weightA = (float) levelABar.getProgress() / maxVolume;
        float weightB = (float) levelBBar.getProgress() / maxVolume;

        /*requires weight of the crossfade bar*/
        float weightCross = abVolumeBar.getProgress() / 100.0f;

        /*Stop-start alternative see setDeckVolume() notes*/
        if (deckPlayers[deckID].isPlaying()) {

            deckPlayers[deckID].pause();

            switch (deckID) {
                case 0:
                    float volA = weightA * (1.0f - weightCross);
                    deckPlayers[deckID].setVolume(volA, volA);
                    break;
                case 1:
                    float volB = weightB * weightCross;
                    deckPlayers[deckID].setVolume(volB, volB);
                    break;
            }

            deckPlayers[deckID].start();
        } else {

            switch (deckID) {
                case 0:
                    float volA = weightA * (1.0f - weightCross);
                    deckPlayers[deckID].setVolume(volA, volA);
                    break;
                case 1:
                    float volB = weightB * weightCross;
                    deckPlayers[deckID].setVolume(volB, volB);
                    break;
            }

        }

    }

    /*
     * syncPlayback()
     */
    private void syncPlayback() {

        // Only players that are playing now are rewound and restarted. Stopped decks and loops are
        // left alone.
        boolean[] deckPlayings = {false, false};
        boolean[] loopPlayings = {false, false, false, false, false, false};
        Arrays.fill(loopPlayings, false);

        //get which players are playing and  pause all
        for (int i = 0; i < deckPlayers.length; i++)
            if (deckPlayers[i].isPlaying()) {
                deckPlayers[i].pause();
                deckPlayers[i].seekTo(0);
                deckPlayings[i] = true;
            }
        for (int i = 0; i < loopPlayers.length; i++)
            if (loopPlayers[i].isPlaying()) {
                loopPlayers[i].pause();
                loopPlayers[i].seekTo(0);
                loopPlayings[i] = true;
            }

        //all players were paused, start playing at the same time
        for (int i = 0; i < loopPlayers.length; i++)
            if (loopPlayings[i])
                loopPlayers[i].start();
        for (int i = 0; i < deckPlayers.length; i++)
            if (deckPlayings[i])
                deckPlayers[i].start();

    }

    /*
     * onTouch(View view, MotionEvent event)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        /*on motion action down*/
        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            /*handle loopViews pressing*/
            for (int i = 0; i < loopViewIds.length; i++) {

                // Loop index i pairs loopViewIds[i], loopViews[i] and loopPlayers[i], which plays
                // loopRawIds[i].
                if (view.getId() == loopViewIds[i]) {
                    /*if loop is playing, change icon to 'inactive', pause player and
                    back playing point to start; otherwise light the icon and start the loop*/
                    if (loopPlayers[i].isPlaying()) {

                        loopViews[i].setImageResource(R.drawable.loop);

                        if (loopPlayers[i].isPlaying()) {
                            loopPlayers[i].pause();
                            loopPlayers[i].seekTo(0);
                        }
                    } else {
                        loopViews[i].setImageResource(R.drawable.looplight);

                        if (!loopPlayers[i].isPlaying())
                            loopPlayers[i].start();
                    }

                }
            }

            switch (view.getId()) {

                case R.id.iv_loadA:
                    openPlaylist(0);
                    break;

                case R.id.iv_loadB:
                    openPlaylist(1);
                    break;

                case R.id.iv_stopA:
                    stopDeck(R.id.iv_playA, 0);
                    break;

                case R.id.iv_stopB:
                    stopDeck(R.id.iv_playB, 1);
                    break;

                case R.id.iv_playA:
                    togglePlay(R.id.iv_playA, 0);
                    break;

                case R.id.iv_playB:
                    togglePlay(R.id.iv_playB, 1);
                    break;

                case R.id.iv_record1:
                    // A scratch sounds only while the deck under that record is playing.
                    if (deckPlayers[0].isPlaying())
                        scratchPoolA.play(scratch3Id, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;

                case R.id.iv_record2:
                    if (deckPlayers[1].isPlaying())
                        scratchPoolB.play(scratch4Id, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;

                case R.id.iv_fx_left:

                    // Stepping left from the first fx wraps to the last one, and stepping right
                    // from the last wraps to the first. fxNames must not have more entries than
                    // fxRawIds.
                    if (fxIndex > 0)
                        fxIndex--;
                    else
                        fxIndex = fxNames.length - 1;

                    fxButton.setText(fxNames[fxIndex]);
                    fxPool.unload(fxSoundId);
                    fxSoundId = fxPool.load(this, fxRawIds[fxIndex], 1);
                    // Progress 50 gives rate 1.0.
                    fxPool.setRate(fxStreamId, pitchBar.getProgress() * 2 / 100.0f);

                    break;

                case R.id.iv_fx_right:

                    if (fxIndex < (fxNames.length - 1))
                        fxIndex++;
                    else
                        fxIndex = 0;

                    fxButton.setText(fxNames[fxIndex]);
                    fxPool.unload(fxSoundId);
                    fxSoundId = fxPool.load(this, fxRawIds[fxIndex], 1);
                    fxPool.setRate(fxStreamId, pitchBar.getProgress() * 2 / 100.0f);
                    break;

                case R.id.btn_fx:

                    /*play selected fx*/
                    fxStreamId = fxPool.play(fxSoundId, 1.0f, 1.0f, 0, 0, pitchBar.getProgress() * 2 / 100.0f + 0.01f);

                    break;

                case R.id.btn_sync:
                    syncPlayback();
                    break;
            }
        }
        // Returning false leaves the event unconsumed. Only ACTION_DOWN is acted on, and the
        // view's own touch handling still runs.
        return false;
    }

    /*
     * showLineEffect(int lineID)
     * Builds the paints of a line effect and creates the line view with them.
     */
    private void showLineEffect(int lineID) {

        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(5f);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(88, 0, 128, 255));

        Paint shadowPaint = new Paint();
        shadowPaint.setStrokeWidth(0.1f);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.argb(188, 255, 255, 255));

        // the line view is created but not attached to any layout
        new LineView(mPaint, shadowPaint, true);
    }

    /*
     * linePressed(View view)
     */
    public void linePressed(View view) {
        showLineEffect(1);
        showLineEffect(2);
    }

    /*
     * loadInterstitialAd()
     * Loads the interstitial ad and shows it once loaded, hiding the progress layout.
     * On error the progress layout is hidden after a short delay.
     */
    private void loadInterstitialAd() {

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad if it is loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    adProgressLayout.setVisibility(View.GONE);
                    interstitialAd.show();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                // After a load error, the overlay is hidden 2 seconds later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        adProgressLayout.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        });

        // Load the ad
        interstitialAd.loadAd();
    }


    /*
     * onPause()
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {

        /*pause music and save deck state by boolean array*/
        for (int i = 0; i < deckPlayers.length; i++) {

            // When this activity pauses because it opened the playlist or equalizer screen,
            // launchingActivity is true and nothing is paused, so decks and loops keep sounding
            // under the child screen.
            if (!(launchingActivity)) {
                if (deckPlayers[i].isPlaying()) {
                    deckPlayers[i].pause();
                    // Only players that were actually playing are flagged, so onResume restarts
                    // exactly those.
                    deckPaused[i] = true;
                }
            }
        }

        /*pause loops and save loop state by boolean array*/
        for (int i = 0; i < loopPlayers.length; i++) {

            if (!(launchingActivity)) {
                if (loopPlayers[i].isPlaying()) {
                    loopPlayers[i].pause();
                    loopPaused[i] = true;
                }
            }
        }

        // Players are paused before the superclass runs its own pause handling.
        super.onPause();
    }

    /*
     * onResume()
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {

        super.onResume();

        /*load states from boolean array and resume players*/
        for (int i = 0; i < deckPlayers.length; i++)
            if (deckPaused[i]) {
                deckPlayers[i].start();
                // Each flag is cleared after restarting, so a later resume does not start a player
                // the user has since stopped.
                deckPaused[i] = false;
            }

        /*load states from boolean array and resume loops*/
        for (int i = 0; i < loopPlayers.length; i++)
            if (loopPaused[i]) {
                loopPlayers[i].start();
                loopPaused[i] = false;
            }

    }

    /*
     * onDestroy()
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {

        releaseAllPlayers();
        scratchPoolA.release();
        scratchPoolB.release();
        fxPool.release();
        mEqualizer.release();
        super.onDestroy();
    }

    /*
     * releaseAllPlayers()
     */
    private void releaseAllPlayers() {

        /*delete all mediaPlayer objects*/
        for (int i = 0; i < deckPlayers.length; i++) {
            // Each slot is set to null after release. That lets setup and onDestroy both call this
            // method without releasing a player twice.
            if (deckPlayers[i] != null)
                try {
                    deckPlayers[i].release();
                    deckPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        if (introPlayer != null)
            try {
                introPlayer.release();
                introPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        /*release loops*/
        for (int i = 0; i < loopPlayers.length; i++) {
            if (loopPlayers[i] != null)
                try {
                    loopPlayers[i].release();
                    loopPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /*
     * onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.sb_levelA_volume:
                setDeckVolume(progress, 0);
                break;
            case R.id.sb_levelB_volume:
                setDeckVolume(progress, 1);
                break;
            case R.id.sb_AB_volume:
                applyCrossfadeVolume(progress);
                break;
            case R.id.sb_pitch_fx:
                // This changes only the most recently started fx stream.
                fxPool.setRate(fxStreamId, 2 * progress / 100.0f);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /*
     * onBackPressed()
     * This method finds back button press and overrides its functionality.
     * AlertDialog is shown to confirm exiting.
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.message);
        builder.setPositiveButton("Yes", this.exitListener);
        builder.setNegativeButton(R.string.no, this.exitListener);
        builder.show();

    }

    /*
     * inner class ExitDialogListener implements DialogInterface.OnClickListener
     */
    class ExitDialogListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface dialogInterface, int item) {

            switch (item) {
                // Yes finishes the activity, and its players are released in onDestroy. No only
                // closes the dialog.
                case AlertDialog.BUTTON_POSITIVE:
                    finish();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    dialogInterface.cancel();
                    break;
            }
        }
    }

    /*
     * onActivityResult(int requestCode, int resultCode, Intent data)
     * This method is called when a result is available from a called activity.
     * If the result carries data, the player of the selected deck is released and a new one is
     * prepared to play the selected url. Volume is then arranged by current deck volume levels
     * and playback starts if the deck was playing before.
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches clear launchingActivity, so later pauses stop the music again. With no
        // data, the current track of the deck is kept.
        if (data == null)
            this.launchingActivity = false;
        else {

            this.launchingActivity = false;

            this.selectedUrl = data.getStringExtra("url");

            // The playing state is read before the old player is released, so a deck that was
            // playing restarts with the new track and a stopped deck stays stopped.
            boolean isPlaying = deckPlayers[this.deckIndex].isPlaying();

            releasePlayer(deckPlayers[this.deckIndex]);

            // releasePlayer does not clear the array slot. Assigning a new player here replaces
            // the released one.
            deckPlayers[this.deckIndex] = new MediaPlayer();

            try {

                deckPlayers[this.deckIndex].setDataSource(this.selectedUrl);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            deckPlayers[this.deckIndex].setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {

                // prepare() is synchronous, so the method returns only once the source is ready or
                // has failed.
                deckPlayers[this.deckIndex].prepare();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            // Loaded tracks loop like the built-in beats.
            deckPlayers[this.deckIndex].setLooping(true);

            // A new player would otherwise play at its default volume. This applies the current
            // level and crossfade values, as at startup.
            updateDeckVolume(this.deckIndex);

            if (isPlaying)
                deckPlayers[this.deckIndex].start();

        }
    }

    /*
     * releasePlayer(MediaPlayer player)
     * This method stops and releases a MediaPlayer object if it is not null.
     * @param player: MediaPlayer object to release.
     */
    private void releasePlayer(MediaPlayer player) {

        if (player != null)
            try {
                if (player.isPlaying()) {
                    // Looping is turned off before stop. Any failure is only logged, and the
                    // caller replaces the slot with a new player afterward.
                    player.setLooping(false);
                }
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}

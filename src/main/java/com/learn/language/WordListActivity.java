/*
 * Shows a list of words and plays each word's sound: a raw resource bundled with the app when one
 * has that name, remote text-to-speech when none does, or the user's own recording on external
 * storage. Button clicks and list taps set playMode and currentIndex and then call playWord.
 * onCompletion reads playMode and either frees the player or moves on with playNext, which loops
 * through the list. The single player field is shared by every playback path and by onCompletion.
 * Newly viewed words are written through DataDAO, with a total written in onStop, and users who
 * are not premium get banner and interstitial ads held in static AdState.
 */
package com.learn.language;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garmedor.learnspainish.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.customview.AdBannerView;
import com.learn.language.data.AdState;
import com.learn.language.data.AppUtils;
import com.learn.language.data.KeyData;
import com.learn.language.data.PrefsStore;
import com.learn.language.data.StringDecoder;
import com.learn.language.db.DataDAO;
import com.learn.language.model.Sentence;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class WordListActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The one player for every playback path. It is null when nothing is loaded, and resetPlayer
     * and onCompletion set it back to null.
     */
    protected MediaPlayer player;
    protected PrefsStore settings;
    protected Handler handler;

    protected String categoryName;
    protected ImageView exampleButton;

    /**
     * Appended to a word's audio name both when recording and when playing back, so a recording is
     * found again under the same name.
     */
    protected final String audioExtension = ".3gp";
    protected ImageView playButton;
    protected ImageView voiceButton;
    protected ImageView playAllButton;
    protected ImageView volumeButton;

    /**
     * Holds playAllMode or playSingleMode for onCompletion. It starts at 0, which matches neither,
     * so a completion before any click or tap runs neither branch.
     */
    protected int playMode;
    protected MediaRecorder recorder = null;
    /**
     * Root of external storage plus a fixed folder. startRecording creates it with mkdir, which
     * makes only the last level.
     */
    protected String audioDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearnLanguage/";
    /**
     * Flipped by each successful start in startRecording and by each stop of an existing recorder
     * in stopRecording.
     */
    protected boolean recordToggle = true;
    /**
     * Passed to togglePlayback by the play button; while it is true, that button plays the user's
     * recording.
     */
    protected boolean playToggle = true;
    /**
     * Set true when a recording starts and false when onItemClick moves to another row.
     */
    protected boolean recorded = false;
    protected final int playAllMode = 1;
    protected final int playSingleMode = 2;
    /**
     * Position in words of the word being selected or played. playNext wraps it to 0, and
     * onItemClick sets it from the tapped row.
     */
    protected int currentIndex = 0;
    protected ArrayList<Sentence> words = new ArrayList<>();
    protected ListView listView;
    protected WordAdapter adapter;
    protected Toolbar toolbar;
    protected ProgressBar progressBar;
    protected LinearLayout adContainer;
    /**
     * Number of words newly marked viewed during this visit; onStop writes it as a total when it
     * is above zero.
     */
    private int viewedCount = 0;

    /**
     * writeTotal false updates one word's viewed flag; true writes viewedCount for the type. The
     * database is created before opening. Any exception is printed and dropped, so progress errors
     * never reach the UI.
     */
    private void recordProgress(int readState, int id, String type, boolean writeTotal) {
        try {
            DataDAO dao = new DataDAO(this);
            dao.createDatabase();
            dao.open();
            // Whichever update runs, its result is only printed; nothing here reads it.
            System.out.println(!writeTotal ? dao.updateReadState(readState, id, type) : dao.updatePercent(type, viewedCount, id));
            dao.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the user's recording for fileName. A missing or unreadable file makes setDataSource or
     * prepare throw IOException, and the catch falls back to playWord, which plays the current
     * word's bundled or remote sound instead. prepare blocks until the local file is ready, unlike
     * the asynchronous prepare used for remote speech.
     */
    private void playRecording(String fileName) {
        try {
            player = new MediaPlayer();
            player.setDataSource(audioDirectory + fileName + audioExtension);
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
        } catch (IOException ioe) {
            player.release();
            player = null;
            Toast.makeText(this, "Please record your voice fisrt...", Toast.LENGTH_SHORT).show();
            playWord(null);
        }
    }

    /**
     * Records microphone audio as 3GP with the AMR-NB encoder. The setter order (source, then
     * output format, then file and encoder, then prepare) is the order MediaRecorder requires. Any
     * failure, such as no microphone or no permission, releases the recorder and shows a toast,
     * and recorded and recordToggle keep their old values.
     */
    private void startRecording(String fileName) {
        try {
            File dir = new File(audioDirectory);
            if (!dir.exists())
                dir.mkdir();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(audioDirectory + fileName + audioExtension);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.prepare();
            recorder.start();
            recorded = true;
            recordToggle = !recordToggle;
        } catch (Exception e) {
            if (recorder != null)
                recorder.release();
            recorder = null;
            Toast.makeText(this, "This device not support microphone...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * settings must exist before onResume reads isPremium. handler and settings are kept if already
     * set.
     */
    private void initialize() {
        if (handler == null)
            handler = new Handler();
        if (settings == null) {
            settings = new PrefsStore(this);
        }

        // finish does not stop this method, so the ad check below still runs; the activity closes
        // only after the current callback returns.
        if (!isPackageValid())
            finish();
        if (!this.settings.isPremium()) {
            showInterstitialIfDue();
        }
    }

    /**
     * Wraps to 0 after the last word, so play-all loops. Remote playback passes skipOnFailure
     * true, so a failed fetch moves on to the following word, up to the last one.
     */
    private void playNext() {
        currentIndex++;
        if (currentIndex >= words.size())
            currentIndex = 0;
        // getIdentifier returns 0 when no raw resource has this name, and that sends the word to
        // remote speech. With 3 words and currentIndex 2, the increment gives 3, which is at least
        // 3, so word 0 plays next.
        int resId = getResources().getIdentifier(words.get(currentIndex).audio, "raw", getPackageName());
        if (resId != 0)
            playRawResource(resId, this);
        else
            playRemoteTts(words.get(currentIndex).audio, this, true);
        if (adapter != null) {
            adapter.setSelectedPosition(currentIndex);
            adapter.notifyDataSetChanged();
            // Scrolls when the new row is past the last visible one, or above the first after a
            // wrap. For example, with last visible 5 and currentIndex 5, 5 < 6 selects row 5.
            if (listView.getLastVisiblePosition() < currentIndex + 1 || listView.getFirstVisiblePosition() > currentIndex)
                listView.setSelection(currentIndex);
        }
    }

    /**
     * Routes the player's output to media volume: API 21 and up use AudioAttributes, and older
     * releases set the stream type. It does nothing while player is null.
     */
    private void applyAudioStream() {
        if (player != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.out.println("LOLLIPOP");
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                player.setAudioAttributes(attrBuilder.build());
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        }
    }

    private void stopPlayer() {
        resetPlayer();
    }

    /**
     * Does nothing when no recorder exists, so onStop can call it whether or not a recording runs.
     */
    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no audio was captured yet; the recorder is released all the same.
            }
            recorder.release();
            recorder = null;
            recordToggle = !recordToggle;
        }
    }

    /**
     * The banner view is static in AdState, so it is created and loaded once and then moved
     * between activities. It is detached from its old parent first, because addView throws
     * IllegalStateException for a view that already has a parent. Without a network, nothing is
     * created or attached.
     */
    private void showBannerAd() {
        if (AppUtils.isNetworkAvailable(this)) {
            System.out.println("AdState.adView " + AdState.adView);
            if (AdState.adView == null) {
                AdState.adView = new AdBannerView(this);
                try {
                    AdState.adView.setAdUnitId(getString(R.string.banner_unit_id));
                    AdState.adView.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AdState.adView.getParent() != null)
                ((ViewGroup) AdState.adView.getParent()).removeView(AdState.adView);
            if (adContainer != null)
                adContainer.addView(AdState.adView);
        }
    }

    /**
     * Built once and kept in static AdState, so later activities reuse it. The onAdClosed() override sends
     * a new request with the same builder calls while AdState.interstitialAd is still set.
     */
    private void loadInterstitialAd() {
        if (AdState.interstitialAd == null) {
            AdState.interstitialAd = new InterstitialAd(this);
            AdState.interstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
            // addTestDevice marks requests from that device as test requests; other devices get
            // normal requests.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            AdState.interstitialAd.loadAd(adRequest);
            AdState.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (AdState.interstitialAd != null) {
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                        AdState.interstitialAd.loadAd(adRequest);
                    }
                }
            });
        }
    }

    // Compares the app's package name with the decoded key data
    private boolean isPackageValid() {
        try {

            // Any exception thrown while decoding counts as a failed check.
            StringDecoder decoder = new StringDecoder(KeyData.secondaryKeys);
            String tokenStr = decoder.toString();
            if (getPackageName().equals(tokenStr))
                return true;

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * MediaPlayer.create returns a player that is already prepared, so start can follow at once.
     * The URI names the numeric resource id after raw/. The new player is stored in player, so
     * onCompletion and resetPlayer act on it.
     */
    protected final void playRawResource(int resId, MediaPlayer.OnCompletionListener listener) {

        player = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + resId));
        applyAudioStream();
        player.setOnCompletionListener(listener);
        player.start();
    }

    /**
     * Looks up R.id.toolbar, so it must run after the layout is set. It also sets this activity's
     * entry animation, and onBackPressed plays the reverse one.
     */
    public void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        setTitle(title);
    }

    /**
     * The word is URL-encoded into q, and tl comes from R.string.lang. The speech is fetched off
     * the main thread and starts once prepared; a failed fetch then reaches the completion listener.
     * An IOException releases the player; with skipOnFailure true it skips to the next word, up to
     * the last one, and with false it is only logged.
     */
    protected final void playRemoteTts(String word, MediaPlayer.OnCompletionListener listener, boolean skipOnFailure) {

        try {
            // A player still fetching is not playing, so callers leave it: it goes here.
            if (player != null)
                player.release();
            player = new MediaPlayer();
            applyAudioStream();
            // URLEncoder encodes the word for the query, so a space in the word becomes a plus
            // sign.
            player.setDataSource(String.format("https://translate.google.com/translate_tts?ie=UTF-8&q=%s&tl=%s&client=tw-ob",
                    URLEncoder.encode(word, "UTF-8"), AppUtils.getLanguageCode(getString(R.string.lang))));
            player.setOnCompletionListener(listener);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            player.release();
            player = null;
            // With 5 words and currentIndex 4, the check 4 < 4 is false, so nothing plays after a
            // failure on the last word.
            if (skipOnFailure && currentIndex < words.size() - 1)
                playNext();
            e.printStackTrace();
        }
    }

    /**
     * true starts a recording under filename, and false stops the current one. recordToggle itself
     * is flipped only inside startRecording and stopRecording.
     */
    protected void toggleRecording(boolean ensureRecording, String filename) {
        if (ensureRecording)
            startRecording(filename);
        else
            stopRecording();
    }

    /**
     * The argument is overwritten with the current word's audio whenever the list is non-empty, so
     * it only matters for an empty list. A null or empty name plays nothing. Remote playback
     * passes skipOnFailure false, so a failed fetch does not advance the index.
     */
    protected void playWord(String voice) {
        // As in initialize, finish does not return, so the word below still plays.
        if (!isPackageValid())
            finish();
        if (words != null && words.size() > 0)
            voice = words.get(currentIndex).audio;
        System.out.println("voice " + voice);
        if (!AppUtils.isNullOrEmpty(voice)) {
            int resId = getResources().getIdentifier(voice, "raw", getPackageName());
            if (resId != 0)
                playRawResource(resId, this);
            else
                playRemoteTts(voice, this, false);
            // Unlike playNext, this highlights the row but does not scroll the list to it.
            if (adapter != null) {
                adapter.setSelectedPosition(currentIndex);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * true plays the user's recording for filename. false frees the player and restores the button
     * icons through resetPlayer.
     */
    protected void togglePlayback(boolean ensurePlayback, String filename) {
        if (ensurePlayback)
            playRecording(filename);
        else
            stopPlayer();

    }

    /**
     * Looks the container up only once. showBannerAd attaches nothing while it is null, so it has
     * to be set before onResume.
     */
    protected void setupAdContainer() {
        if (adContainer == null)
            adContainer = (LinearLayout) findViewById(R.id.llAds);
    }

    /**
     * The list and all five buttons route to this activity's onItemClick and onClick. The layout
     * must contain every id, or setOnClickListener is called on null. An existing progressBar is
     * kept.
     */
    protected void bindViews() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        listView = (ListView) findViewById(R.id.recycleView);
        listView.setOnItemClickListener(this);
        exampleButton = (ImageView) findViewById(R.id.btnExample);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        voiceButton = (ImageView) findViewById(R.id.btnVoice);
        playAllButton = (ImageView) findViewById(R.id.btnPlayAll);
        volumeButton = (ImageView) findViewById(R.id.btnVolume);

        exampleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
    }

    /**
     * Frees the player and puts the three footer icons back to their play images. It does nothing
     * when player is null, and an icon is skipped when bindViews has not set it.
     */
    protected final void resetPlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player.setOnCompletionListener(null);
            player = null;
            if (playButton != null)
                playButton.setImageResource(R.drawable.ic_play_footer);
            if (playAllButton != null)
                playAllButton.setImageResource(R.drawable.ic_play_all);
            if (volumeButton != null)
                volumeButton.setImageResource(R.drawable.ic_volume);
        }
    }

    /**
     * adLoadCount counts only calls made with a network. The ad shows when it is loaded and either
     * adLoaded is false or the count has reached 4, and showing resets the count to 0. For
     * example, after one showing, the next calls raise the count to 1, 2 and 3, and the fourth
     * reaches 4 and shows if the ad is loaded. While no ad is loaded the count keeps growing, so
     * the ad shows at the first later call where it is ready.
     */
    public void showInterstitialIfDue() {
        if (!AppUtils.isNetworkAvailable(this))
            return;
        AdState.adLoadCount++;
        loadInterstitialAd();
        boolean adReady = AdState.interstitialAd.isLoaded();
        if (!AdState.adLoaded || AdState.adLoadCount >= 4) {
            if (adReady) {
                AdState.interstitialAd.show();
                AdState.adLoadCount = 0;
                AdState.adLoaded = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        System.out.println("onClick " + v.getId());
        switch (v.getId()) {
            // Builds a comma-separated id list: ids 3, 7 and 9 give "3,7,9," and deleteCharAt
            // drops the trailing comma. The list is not empty here, so there is always a comma to
            // drop.
            case R.id.btnExample:
                if (words != null && words.size() > 0) {
                    StringBuilder wordId = new StringBuilder();
                    for (Sentence word : words) {
                        wordId.append(word.id + ",");
                    }
                    wordId.deleteCharAt(wordId.length() - 1);
                    Intent intent = new Intent(WordListActivity.this, ExampleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("wordId", wordId.toString());
                    intent.putExtra("title", getTitle() + " Examples");
                    startActivity(intent);
                }
                break;
            // Plays the user's recording of the current word when its file exists; otherwise it
            // falls back to the word's bundled or remote sound.
            case R.id.btnPlay: {
                playMode = playSingleMode;
                if (player != null && player.isPlaying())
                    resetPlayer();
                if (words != null && words.size() > 0) {
                    playButton.setImageResource(R.drawable.ic_pause_footer);
                    String audioPath = audioDirectory + words.get(currentIndex).audio + audioExtension;
                    File file = new File(audioPath);
                    if (file.exists()) {
                        togglePlayback(playToggle, words.get(currentIndex).audio);
                        if (currentIndex == 0 && adapter != null) {
                            adapter.setSelectedPosition(0);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, "Please record your voice fisrt...", Toast.LENGTH_SHORT).show();
                        playWord(null);
                    }
                }
                break;
            }
            // Stops playback and opens the recording screen with the word in the app's language,
            // its pinyin field, the word in the languages from settings, and its audio name.
            case R.id.btnVoice: {
                resetPlayer();
                if (words != null && words.size() > 0) {
                    Sentence word = words.get(currentIndex);

                    Intent intent = new Intent(WordListActivity.this, RecordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("korean", AppUtils.getSentence(this.getString(R.string.lang), word, true));
                    intent.putExtra("korean1", word.pinyin);
                    intent.putExtra("english", AppUtils.getSentence(settings.getLanguageList(), word, true));
                    intent.putExtra("audio", word.audio);
                    startActivity(intent);
                }
                break;
            }
            // Works as a play/stop toggle. A playing player is stopped; otherwise playback starts
            // at currentIndex and continues through onCompletion and playNext, because playMode is
            // playAllMode.
            case R.id.btnPlayAll: {
                playMode = playAllMode;
                if (player != null && player.isPlaying()) {
                    resetPlayer();
                    playAllButton.setImageResource(R.drawable.ic_play_all);
                } else if (words != null && words.size() > 0) {
                    playAllButton.setImageResource(R.drawable.ic_pause_footer);
                    playWord(null);
                }
                break;
            }
            // Replays the current word once, stopping any sound that is still playing.
            case R.id.btnVolume: {
                playMode = playSingleMode;
                if (player != null && player.isPlaying())
                    resetPlayer();
                playWord(null);
                break;
            }
        }
    }

    /**
     * In play-all mode the finished player is freed without resetPlayer, so the play-all icon
     * keeps its pause image while playNext starts the next word. Single mode frees the player
     * through resetPlayer and restores the icons. Any exception while moving on stops playback the
     * same way.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            if (playMode == playAllMode) {
                if (player != null) {
                    player.reset();
                    player.release();
                    player.setOnCompletionListener(null);
                    player = null;
                }
                playNext();

            } else if (playMode == playSingleMode) {
                resetPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetPlayer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Errors from super.onCreate or initialize are printed and not rethrown, so the activity
        // stays open.
        try {
            super.onCreate(savedInstanceState);
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playMode = playSingleMode;
        // Index 0 always re-enters this block, even when already selected. A word is counted once:
        // viewed goes from 0 to 1, viewedCount grows, and the single-word update is written at
        // once.
        if (currentIndex == 0 || currentIndex != position) {
            recorded = false;
            currentIndex = position;
            Sentence word = words.get(currentIndex);
            if (word.viewed == 0) {
                word.viewed = 1;
                viewedCount++;
                recordProgress(1, word.id, adapter.isExampleMode() ? "example" : "korean", false);
            }
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        if (player != null && player.isPlaying())
            resetPlayer();
        if (!isPackageValid())
            finish();
        // playWord reads the updated currentIndex, so the tapped row is the one that plays.
        playWord(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar behaves like back, including the exit
            // animation.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, because another activity may have taken the shared banner view in
        // the meantime.
        if (!this.settings.isPremium()) {
            showBannerAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop");

        // Playback and any recording end when the activity leaves the screen.
        resetPlayer();
        stopRecording();
        // Writes the visit total with the first word's parentId (its sub category, or for example
        // rows its word, which updatePercent resolves) in the id slot. Any
        // failure, such as an empty list, is caught so onStop still completes.
        if (viewedCount > 0) {
            try {
                recordProgress(1, words.get(0).parentId, adapter.isExampleMode() ? "example" : "korean", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

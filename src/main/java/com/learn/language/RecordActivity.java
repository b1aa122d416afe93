/*
 * Screen for practising one sentence aloud. onCreate fills the three text views from the intent
 * extras, keeps the audio name and wires three buttons to the inherited click handler. onClick
 * records, plays back the recording or plays the reference audio, using the recording and playback
 * toggles and the helpers from WordListActivity.
 */
package com.learn.language;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmedor.learnspainish.R;

/**
 * Records the user saying one sentence and plays the recording or the original back. The
 * sentence, its pinyin, its translation and its audio name come as extras.
 */
public class RecordActivity extends WordListActivity {

    private String audio;
    private ImageView recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_screen);
        Bundle extras = getIntent().getExtras();
        setupToolbar(getString(R.string.app_name));
        // Without extras the texts stay as laid out and audio stays null, and every button then
        // passes that null on.
        if (extras != null) {
            audio = extras.getString("audio");
            ((TextView) findViewById(R.id.tvKorean)).setText(extras.getString("korean"));
            ((TextView) findViewById(R.id.tvPinyin)).setText(extras.getString("korean1"));
            ((TextView) findViewById(R.id.tvEnglish)).setText(extras.getString("english"));
        }
        // Kept as a field so that onClick can swap its icon between record and pause.
        recordButton = (ImageView) findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(this);
        findViewById(R.id.btnPlayRecord).setOnClickListener(this);
        findViewById(R.id.btnPlay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecord:
                resetPlayer();
                toggleRecording(recordToggle, audio);
                // recordToggle is false while a recording runs.
                recordButton.setImageResource(recordToggle ? R.drawable.ic_record : R.drawable.ic_pause_footer);
                break;
            case R.id.btnPlayRecord:
                // A recording that is still running is stopped first, and the record icon is
                // reset, before the recording is played back.
                if (!recordToggle)
                    toggleRecording(false, audio);
                recordButton.setImageResource(R.drawable.ic_record);
                resetPlayer();
                togglePlayback(playToggle, audio);
                break;
            case R.id.btnPlay:
                resetPlayer();
                playWord(audio);
                break;
        }
    }
}

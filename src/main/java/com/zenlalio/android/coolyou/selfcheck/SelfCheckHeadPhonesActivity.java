/*
 * Runs a five-step wired-headset self-check. Each step writes 0 or 1 into stepResults and ticks a
 * checkbox; checkAllPassed posts message 1 to the handler once every entry is 1. While the
 * activity is started, a headset-plug receiver is registered and a board-dependent audio parameter
 * is switched on; onStop and resetState undo both. Before playback, boostVolume saves the current
 * music volume into the shared volumeCache and raises it, and restoreVolume writes the saved value
 * back. The microphone test records to a temp file, copies it into the app's files directory and
 * plays that copy.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelfCheckHeadPhonesActivity extends TitleBarActivity {
    /**
     * Shared holder obtained from AppState in onCreate; boostVolume and restoreVolume dereference
     * it, so neither may run before onCreate.
     */
    private SavedVolume volumeCache = null;
    CheckBox checkStep1 = null;
    private CheckBox checkStep2 = null;
    CheckBox checkStep3 = null;
    CheckBox checkStep4 = null;
    CheckBox checkStep5 = null;
    TextView labelStep1 = null;
    TextView labelStep2 = null;
    TextView playLeftButton = null;
    TextView playRightButton = null;
    TextView statusText = null;
    TextView resultText = null;
    TextView recordStatusText = null;
    /**
     * The back key finishes the activity only while this is false, and it starts true.
     */
    boolean backLocked = true;
    MediaPlayer player;
    private boolean volumeChanged = false;
    private AudioManager audioManager = null;
    private MediaRecorder recorder;
    File recordFile;
    HeadPhonesHandler handler = null;
    private HeadsetPlugReceiver headsetReceiver;
    private Dialog dialog;
    private final int stepCount = 5;
    /**
     * One slot per step, each 0 (not passed) or 1 (passed); index 1 is the hook-key step set in
     * onKeyDown.
     */
    int[] stepResults = new int[stepCount];
    int counter;
    boolean allPassed;

    void showMessage(int msgid) {
        Toast.makeText(this, msgid, Toast.LENGTH_LONG).show();
    }

    /**
     * Help dialog whose positive button retries through HeadPhonesRetryListener and whose negative
     * button leaves through HeadPhonesExitListener; the dialog is kept in the field so the
     * listeners' activity can reach it.
     */
    @SuppressLint("NewApi")
    void showHelpDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle(R.string.hint);

        // Build layout
        // 弹出层view
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(
                context);
        View dialogView = inflater.inflate(
                R.layout.dialog_help, null);
        ImageView imgHelp = (ImageView) dialogView
                .findViewById(R.id.activity_dialog_list_img);
        imgHelp.setImageResource(R.drawable.dialog_help);
        TextView txtHelp = (TextView) dialogView
                .findViewById(R.id.activity_dialog_list_txt);
        txtHelp.setText(R.string.self_check_headphones_hint);

        builder.setView(dialogView);

        // Set up the buttons
        builder.setPositiveButton(R.string.main_retry, new HeadPhonesRetryListener(
                this));
        builder.setNegativeButton(R.string.main_return, new HeadPhonesExitListener(
                this));

        dialog = builder.create();

        // 点击空白区退出
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * bind the view of ui
     */
    private void bindViews() {
        checkStep1 = (CheckBox) findViewById(R.id.headphone_element_checkbox);
        checkStep2 = (CheckBox) findViewById(R.id.checkStep2);
        checkStep3 = (CheckBox) findViewById(R.id.checkStep3);
        checkStep4 = (CheckBox) findViewById(R.id.checkStep4);
        checkStep5 = (CheckBox) findViewById(R.id.checkStep5);

        labelStep1 = (TextView) findViewById(R.id.headphone_element_text);
        labelStep2 = (TextView) findViewById(R.id.headphone_key_text);
        playLeftButton = (TextView) findViewById(R.id.headphone_left_testok_button);
        playRightButton = (TextView) findViewById(R.id.headphone_right_testok_button);
        statusText = (TextView) findViewById(R.id.headphone_test_result_text);
        resultText = (TextView) findViewById(R.id.headphone_test_result_text_play);
        recordStatusText = (TextView) findViewById(R.id.headphone_test_result_text_record);

        playLeftButton.setOnClickListener(clickListener);
        playRightButton.setOnClickListener(clickListener);
    }

    /**
     * Built during field initialisation, before onCreate runs, so it already exists when bindViews
     * attaches it to both play buttons.
     */
    View.OnClickListener clickListener = new HeadPhonesButtonListener(
            this);

    /**
     * The volume is raised before the player is created so the tone starts loud. Both play buttons
     * stay disabled until PlaybackCompletionListener reacts to the end of playback.
     */
    final void playTone() {
        boostVolume();
        player = MediaPlayer.create(SelfCheckHeadPhonesActivity.this,
                R.raw.selftest_audio);
        player.start();
        playLeftButton.setEnabled(false);
        playRightButton.setEnabled(false);
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Does nothing unless boostVolume actually changed the volume. The flag is cleared only after
     * the write succeeds, so if AudioManager is unavailable a later call can still restore.
     */
    final void restoreVolume() {
        if (this.volumeChanged) {
            AudioManager audio = (AudioManager) getSystemService(
                    AUDIO_SERVICE);
            if (audio == null)
                Log.e("audioback", "AudioManager is null,service fails");
            else {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volumeCache.getValue(), 0);
                volumeChanged = false;
            }
        }
    }

    /**
     * raise the music volume before playing audio, remembering the old value
     */
    private void boostVolume() {
        // If the audio service can't be obtained, nothing is saved and volumeChanged stays false,
        // so restoreVolume will also do nothing.
        AudioManager audio = (AudioManager) getSystemService(
                AUDIO_SERVICE);
        if (audio == null) {
            Log.e("audio", "AudioManager is null,get service fails");
        } else {
            int origVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The original level is saved only on the first boost. Example: volume 7, max 15; the
            // first call saves 7 and sets 15. A second call reads 15, but volumeChanged is already
            // true, so the cache keeps 7.
            if (!volumeChanged) {
                volumeCache.setValue(origVolume);
            }

            // On the two named boards the volume is set to max minus 8 (e.g. max 15 gives 7)
            // instead of the maximum.
            if ("lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    || "lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4
                        - 4, 0);
            } else {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
            volumeChanged = true;
        }
    }

    /**
     * The allPassed guard makes the delayed message 1 go out once per run, until resetState clears
     * the flag.
     */
    final void checkAllPassed() {
        if (!allPassed) {
            int sum = 0;
            for (int i = 0; i < stepCount; i++) {
                sum += stepResults[i];
            }
            // Because entries are 0 or 1, the sum equals 5 only when every step has passed; e.g.
            // results {1,1,1,1,0} sum to 4 and nothing is sent.
            if (stepCount == sum) {
                allPassed = true;
                handler.sendEmptyMessageDelayed(1,
                        1000);
            }
        }
    }

    /**
     * Returns false after any failure, having released the recorder and deleted its temp file; on
     * success the recorder keeps running until stopRecording or the duration limit.
     */
    final boolean startRecording() {
        try {
            Log.e("SelfCheckHeadPhonesActivity",
                    "--------recordMain  record !");
            // Creates a uniquely named temp .amr file directly in the app's data directory;
            // playRecording copies it away later.
            recordFile = File.createTempFile(
                    "temp",
                    ".amr",
                    new File(
                            "/data/data/com.zenlalio.android.coolyou/"));
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            // Recording stops by itself after 4000 ms, and RecordingInfoListener receives the info
            // event for that limit.
            recorder.setMaxDuration(4 * 1000);
            recorder.prepare();
            recorder.start();
            recordStatusText.setText(R.string.headphone_record_status);
            recorder.setOnInfoListener(new RecordingInfoListener(this));
        } catch (IOException IOe) {
            Log.e("SelfCheckHeadPhonesActivity", "IOException");
            discardRecorder();
            return false;
        } catch (Throwable e) {
            Log.e("SelfCheckHeadPhonesActivity", "Throwable");
            discardRecorder();
            return false;
        }
        return true;
    }

    /**
     * Deletes the temp file only when a recorder object had been created; recorder is set to null
     * so stopRecording and onDestroy skip it afterwards.
     */
    private void discardRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            deleteFile(recordFile);
        }
    }

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    final void playRecording() {
        // Clears any copy left by an earlier run. The path is the one openFileOutput("temp.amr")
        // writes to for this package.
        deleteFile(new File(
                "/data/data/com.zenlalio.android.coolyou/files/temp.amr"));
        // Stopping first finalises the recording so the copy below reads a complete file.
        stopRecording();

        boostVolume();
        // Step 5 is shown unchecked again while the recording plays back; its final state is
        // decided after playback.
        checkStep5.setButtonDrawable(R.drawable.round_checkbox_uncheck);
        checkStep5.setChecked(false);

        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            // MODE_PRIVATE overwrites any existing temp.amr in the files directory.
            out = SelfCheckHeadPhonesActivity.this.openFileOutput(
                    "temp.amr",
                    MODE_PRIVATE);

            in = new FileInputStream(recordFile.getAbsolutePath());
            // The buffer is sized from the file length, and the bytes are copied to the output one
            // at a time.
            int len = (int) (new File(recordFile.getAbsolutePath()).length());
            byte[] stateOld = new byte[len];
            try {
                in.read(stateOld, 0, len);
                for (int p = 0; p < len; p++) {
                    out.write(stateOld[p]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            // After the copy, the original temp file in the data directory is no longer needed.
            deleteFile(recordFile);

            player = new MediaPlayer();
            // The player reads from the copy through its file descriptor; the stream is closed in
            // the finally block whether or not setDataSource throws.
            FileInputStream source = new FileInputStream(
                    "/data/data/com.zenlalio.android.coolyou/files/temp.amr");
            try {
                player.setDataSource(source.getFD());
            } finally {
                source.close();
            }
            player.prepare();
            player.start();

            // HeadPhonesCompletionListener takes over once the recording has finished playing.
            player.setOnCompletionListener(new HeadPhonesCompletionListener(this));
            statusText.setText(R.string.headphone_play_record_status);
            statusText.setTextColor(0xff666666);
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // if we got here, something went wrong, so release the player.
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /**
     * Runs onStop's teardown and then onStart's setup around a full reset of results and UI. The
     * old receiver must be unregistered before the field is overwritten, otherwise it could no
     * longer be unregistered. Precondition: a receiver is currently registered, which holds
     * between onStart and onStop.
     */
    final void resetState() {
        unregisterReceiver(headsetReceiver);
        if (audioManager != null) {
            if ("lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    || "lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audioManager.setParameters("ear_key_enable=false;");
            } else {
                audioManager.setParameters("hs_micbias_enabled=false;");
            }
            audioManager = null;
        }
        // All step results and the allPassed flag return to the start state, so checkAllPassed can
        // fire again.
        for (int index = 0; index < stepCount; index++)
            stepResults[index] = 0;
        checkStep1.setButtonDrawable(R.drawable.round_checkbox);
        checkStep2.setButtonDrawable(R.drawable.round_checkbox);
        checkStep3.setButtonDrawable(R.drawable.round_checkbox);
        checkStep4.setButtonDrawable(R.drawable.round_checkbox);
        checkStep5.setButtonDrawable(R.drawable.round_checkbox);
        checkStep1.setChecked(false);
        checkStep2.setChecked(false);
        checkStep3.setChecked(false);
        checkStep4.setChecked(false);
        checkStep5.setChecked(false);
        labelStep1.setTextColor(0xff888888);
        labelStep2.setTextColor(0xff888888);
        playLeftButton.setTextColor(0xff888888);
        playRightButton.setTextColor(0xff888888);
        statusText.setTextColor(0xff888888);
        statusText.setText(R.string.headphone_initialize_status);
        resultText.setText("");
        recordStatusText.setText("");

        allPassed = false;
        IntentFilter iff = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new HeadsetPlugReceiver(this);
        registerReceiver(headsetReceiver, iff);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            if ("lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    || "lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audioManager.setParameters("ear_key_enable=true;");
            } else {
                audioManager.setParameters("hs_micbias_enabled=true;");
            }
        }
    }

    /**
     * Null or missing files are ignored; the result of delete() is not checked.
     */
    public void deleteFile(File file) {
        if (file == null || !file.exists())
            return;
        file.delete();
    }

    /**
     * Stop must come before release; the recorder is nulled so it is not released a second time.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_selfcheck_headphones);

        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.self_check_title));

        // The volume holder comes from the app-wide AppState rather than this activity, so a saved
        // volume is kept in that shared object.
        volumeCache = AppState.getInstance().getSelfCheck();
        for (int index = 0; index < stepCount; index++)
            stepResults[index] = 0;
        // The handler is created before bindViews so it exists before any user interaction can
        // lead to checkAllPassed.
        handler = new HeadPhonesHandler(this);
        bindViews();
    }

    /**
     * Removing every pending callback and message with a null token drops the delayed message 1
     * from checkAllPassed, so it can't reach the handler after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel command doesn't cancel the message sent previously,
        // you must use removeCallbacks if you wish to do that
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hook key only marks step 2; it falls through to the back check and the superclass,
        // and it does not call checkAllPassed itself.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // Step2: headset hook key
            checkStep2.setChecked(true);
            labelStep2.setTextColor(0xff000000);
            stepResults[1] = 1;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !backLocked) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The receiver and the audio parameter are set up in onStart and torn down in onStop, so they
     * are active only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter iff = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        headsetReceiver = new HeadsetPlugReceiver(this);
        registerReceiver(headsetReceiver, iff);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            if ("lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    || "lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audioManager.setParameters("ear_key_enable=true;");
            } else {
                audioManager.setParameters("hs_micbias_enabled=true;");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(headsetReceiver);
        if (audioManager != null) {
            if ("lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    || "lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audioManager.setParameters("ear_key_enable=false;");
            } else {
                audioManager.setParameters("hs_micbias_enabled=false;");
            }
            // Clearing the reference stops a later resetState from switching the parameter off a
            // second time.
            audioManager = null;
        }
    }
}

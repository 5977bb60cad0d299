/*
 * Runs a four-step audio check with a check box and text per step. It plays a bundled test tone
 * over one of two routes, records up to 4 s from the microphone into a temp file, then copies that
 * file into app-private storage and plays it back. Listener, receiver and handler classes in this
 * package call back into its package-private fields and methods. setupAudio saves the music volume
 * once into a SavedVolume shared through AppState, and restoreVolume writes it back.
 * checkAllPassed sums stepResults and, when every step is 1, posts message 15 a second later.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemProperties;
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

public class SelfCheckVoiceActivity extends TitleBarActivity {
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    static int counter = 0;
    /**
     * Set by checkAllPassed once every step has passed and cleared by resetViews; it stops message
     * 15 from being posted twice.
     */
    boolean allPassed;
    AudioManager audioManager;
    AudioManager recordAudioManager;
    private VoiceStateReceiver headsetReceiver;
    File tempFile;
    private MediaRecorder recorder;
    // 播放器
    MediaPlayer player;
    private FileOutputStream tempOutput;
    private FileInputStream tempInput;
    /**
     * Replaced in onCreate by the object AppState.getSelfCheck returns, so the saved level lives
     * outside this activity.
     */
    private SavedVolume savedVolume = null;
    // 耳机检查框
    CheckBox headsetCheckBox = null;
    // 扬声器检查框
    CheckBox speakerCheckBox = null;
    // 录音检查框
    CheckBox recordCheckBox = null;
    // 播放
    CheckBox playCheckBox = null;
    // 耳机检查描述
    TextView headsetText = null;
    // 扬声器检查描述
    TextView speakerText = null;
    // 录音检查描述
    TextView recordText = null;
    // 播放描述
    TextView playText = null;
    // 播放状态提示
    TextView playbackText = null;
    // 录音状态提示
    TextView recordResultText = null;
    // 录音状态提示
    TextView recordStatusText = null;
    // 播放状态
    TextView fourthText = null;
    private Dialog dialog = null;
    /**
     * True from setupAudio until restoreVolume. While it is set, setupAudio does not save again,
     * so a second call cannot overwrite the original level with the raised one.
     */
    private boolean volumeChanged = false;
    /**
     * While false, onKeyDown swallows the Back key.
     */
    boolean backAllowed = true;
    private final int stepCount;
    /**
     * One entry per step; checkAllPassed sums them and compares the sum with stepCount.
     */
    int[] stepResults;
    boolean auxMicEnabled;
    View.OnClickListener clickListener;

    /**
     * stepResults is sized here, so it exists before onCreate; handler stays null until onCreate
     * creates it.
     */
    public SelfCheckVoiceActivity() {
        stepCount = 4;
        stepResults = new int[stepCount];
        auxMicEnabled = false;
        clickListener = new VoiceTestClickListener(this);
        handler = null;
    }

    /**
     * On boards whose ro.product.board is lc1810 or lc1811 (any case), the route is sent as the
     * audio parameter "play_music_route=<i>;"; on others AudioSystem.setPhoneState(k) is called.
     * Example: setPhoneRoute(1, 2, 2) sends "play_music_route=1;" on lc1810 and calls
     * setPhoneState(2) elsewhere.
     */
    final void setPhoneRoute(int i, int j, int k) {
        final String s = "lc1810";
        final String board = SystemProperties.get("ro.product.board");
        if (!s.equalsIgnoreCase(board) && !"lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
            AudioSystem.setPhoneState(k);
        } else
            audioManager.setParameters(new StringBuilder("play_music_route=")
                    .append(i).append(';').toString());
    }

    /**
     * Builds the help dialog on the given context with retry and exit buttons, keeps it in the
     * dialog field and shows it.
     */
    @SuppressLint("NewApi")
    void showHelpDialog(Context context) {
	// 创建AlertDialog.Builder对象
	AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
	builder.setTitle(R.string.self_check_check);// 设置对话框标题
	// 将对话框布局获取成View对象
	LayoutInflater layoutInflater = LayoutInflater.from(context);
	View view_dialog = layoutInflater.inflate(R.layout.about_updates_dialog, null);
	// 设置对话框显示小图标
	ImageView icon = (ImageView) view_dialog.findViewById(R.id.imageIcon);
	icon.setImageResource(R.drawable.dialog_icon);
	// 设置文本内容
	TextView message = (TextView) view_dialog.findViewById(R.id.textContent);
	message.setText(R.string.voice_message);
	// 设置自定义视图
	builder.setView(view_dialog);

	// 设置按钮
	builder.setPositiveButton(R.string.text_retry, new VoiceRetryListener(this));
	builder.setNegativeButton(R.string.text_exit, new VoiceExitListener(this));

	dialog = builder.create();
	dialog.setCanceledOnTouchOutside(true);// 点击外面取消对话框显示
	dialog.show();
    }

    /**
     * setupAudio runs first so the current volume is saved before it changes. With headsetMode
     * true the tone uses route 1 and is not started here; message 13 is posted 400 ms later.
     * Otherwise it uses route 2, starts at once, sets headsetCheckBox to icon_right unchecked and
     * shows play_voice in gray.
     */
    void playTone(boolean headsetMode) {
        setupAudio(headsetMode);
        if (headsetMode) {
            setPhoneRoute(1, 2, 2);
            player = MediaPlayer.create(this, R.raw.test_tone);
        } else {
            setPhoneRoute(2, 1, 0);
            player = MediaPlayer.create(this, R.raw.test_tone);
        }
        if (headsetMode) {
            handler.sendEmptyMessageDelayed(13, 400L);
        } else {
            player.start();
            headsetCheckBox.setButtonDrawable(R.drawable.icon_right);
            headsetCheckBox.setChecked(false);
            playbackText.setText(R.string.play_voice);
	    playbackText.setTextColor(0xFFAAAAAA);
        }
        player.setOnCompletionListener(new VoiceChannelCompletionListener(this,
                headsetMode));
    }

    void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Puts audio into MODE_IN_CALL and sets STREAM_MUSIC to max minus 4 when setVolume is true, or
     * to max otherwise; on lc1810 and lc1811 boards both cases use max minus 7. Example: with a
     * maximum of 15 that gives 11, 15 or 8.
     */
    private void setupAudio(boolean setVolume) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // Saves the level only on the first change since the last restore.
        if (!volumeChanged) {
            int i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            savedVolume.setValue(i);
        }
        if (setVolume) {
            if (!"lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                    && !"lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4 - 3, 0);
            }
        } else if (!"lc1810".equalsIgnoreCase(SystemProperties.get("ro.product.board"))
                && !"lc1811".equalsIgnoreCase(SystemProperties.get("ro.product.board"))) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4 - 3, 0);
        }
        volumeChanged = true;
    }

    /**
     * Records from the microphone for at most 4000 ms into a fresh temp .amr file in the app's
     * data directory, and returns whether setup succeeded. Message 10 is posted before and again
     * after setup; on failure only the first one goes out. Any exception releases the recorder and
     * returns false.
     */
    final boolean startRecording( final int source) {
        Message message = new Message();
        message.what = 10;
        handler.sendMessage(message);
        boolean result;
        try {
            tempFile = File.createTempFile("temp", ".amr", new File(
                    "/data/data/com.zenlalio.android.coolyou/"));
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(tempFile.getAbsolutePath());
            recorder.setMaxDuration(4000);
            recorder.prepare();
            recorder.start();
            recordAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Source 0 switches on the aux microphone through the mic_factory_aux=true parameter;
            // source 1 sets recordCheckBox to icon_right unchecked and shows voice_recording in
            // gray.
            if (source == 0) {
                auxMicEnabled = true;
                recordAudioManager.setParameters(new StringBuilder(
                        "mic_factory_aux=").append(auxMicEnabled).append(';').toString());
            }
            if (source == 1) {
                recordCheckBox.setButtonDrawable(R.drawable.icon_right);
                recordCheckBox.setChecked(false);
                recordStatusText.setText(R.string.voice_recording);
		recordStatusText.setTextColor(0xFFAAAAAA);
            }
            Message local_message = new Message();
            local_message.what = 10;
            handler.sendMessage(local_message);
            recorder.setOnInfoListener(new VoiceRecordInfoListener(this, source));
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            result = false;
        } catch (Throwable e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            result = false;
        }
        return result;
    }

    /**
     * Stops the recorder, copies the temp recording to files/temp.amr through openFileOutput,
     * deletes the temp file and plays the copy at the volume setupAudio(false) sets, handing i to
     * the completion listener. Any IOException closes the output and releases the player without
     * playing.
     */
    @SuppressLint("WorldReadableFiles")
    final void playRecording(int i) {
        // Removes a copy left by an earlier run before a new one is written.
        deleteFile(new File(
                "/data/data/com.zenlalio.android.coolyou/files/temp.amr"));
        // The recorder is stopped first so the file is complete before it is read.
        stopRecorder();
        setupAudio(false);
        try {
            // The copy is private to the app, so MediaPlayer is handed its descriptor.
            tempOutput = openFileOutput("temp.amr",
                    Context.MODE_PRIVATE);
            tempInput = new FileInputStream(tempFile.getAbsolutePath());
            File sourceFile = new File(tempFile.getAbsolutePath());
            int len = (int) sourceFile.length();
            byte[] buffer = new byte[len];
            try {
                tempInput.read(buffer, 0, len);
		for (int j = 0; j < len; ++j) {
                    tempOutput.write(buffer[j]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (tempInput != null) {
                    tempInput.close();
                    tempInput = null;
                }
                if (tempOutput != null) {
                    tempOutput.close();
                    tempOutput = null;
                }
            }
            // After the copy only files/temp.amr remains, and onPause deletes it.
            deleteFile(tempFile);
            player = new MediaPlayer();
            FileInputStream source = new FileInputStream("/data/data/com.zenlalio.android.coolyou"
                    + "/files/temp.amr");
            try {
                player.setDataSource(source.getFD());
            } finally {
                // The stream is closed as soon as setDataSource returns, before prepare.
                source.close();
            }
            player.prepare();
            player.start();
            player.setOnCompletionListener(new VoiceStepCompletionListener(
                    this, i));
        } catch (IOException e) {
            e.printStackTrace();
            if (tempOutput != null) {
                try {
                    tempOutput.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                tempOutput = null;
            }
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id; the play text gets no
     * click listener.
     */
    private void bindViews() {
        this.headsetCheckBox = (CheckBox) findViewById(R.id.checkVoice0);
        this.speakerCheckBox = (CheckBox) findViewById(R.id.checkVoice1);
        this.recordCheckBox = (CheckBox) findViewById(R.id.checkVoice2);
        this.playCheckBox = (CheckBox) findViewById(R.id.checkVoice3);
        this.headsetText = (TextView) findViewById(R.id.headset_text);
        this.speakerText = (TextView) findViewById(R.id.speaker_text);
        this.recordText = (TextView) findViewById(R.id.record_text);
        this.playText = (TextView) findViewById(R.id.play_text);
        this.playbackText = (TextView) findViewById(R.id.playback_text);
        this.recordResultText = (TextView) findViewById(R.id.record_result_text);
        this.recordStatusText = (TextView) findViewById(R.id.record_status_text);
        this.fourthText = (TextView) findViewById(R.id.fourth_text);
        this.headsetText.setOnClickListener(this.clickListener);
        this.speakerText.setOnClickListener(this.clickListener);
        this.recordText.setOnClickListener(this.clickListener);
    }

    /**
     * Does nothing unless setupAudio changed the volume. After writing the saved level back it
     * clears the flag, so a second call is a no-op. If no AudioManager is returned, the flag stays
     * set for a later try.
     */
    final void restoreVolume() {
        if (volumeChanged) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (null != audioManager) {
                int savedValue = this.savedVolume.getValue();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedValue, 0);
                volumeChanged = false;
            }
        }

    }

    /**
     * Sums stepResults; with entries of 0 or 1, the sum equals stepCount only when all four are 1.
     * Example: {1,1,0,1} sums to 3 and nothing happens, while {1,1,1,1} sets allPassed and posts
     * message 15 after 1 s.
     */
    final void checkAllPassed() {
        int i;
        if (!allPassed) {
            i = 0;
            for (int j = 0; j < stepCount; ++j) {
                i += stepResults[j];
            }
            if (stepCount == i) {
                allPassed = true;
                handler.sendEmptyMessageDelayed(15, 1000L);
            }
        }
    }

    /**
     * Returns every check box to icon_nodone, grays the labels, empties the status texts and
     * clears allPassed and stepResults, so checkAllPassed can fire again.
     */
    final void resetViews() {
        headsetCheckBox.setButtonDrawable(R.drawable.icon_nodone);
        headsetCheckBox.setChecked(false);
        speakerCheckBox.setButtonDrawable(R.drawable.icon_nodone);
        speakerCheckBox.setChecked(false);
        recordCheckBox.setButtonDrawable(R.drawable.icon_nodone);
        recordCheckBox.setChecked(false);
        playCheckBox.setButtonDrawable(R.drawable.icon_nodone);
        playCheckBox.setChecked(false);
        headsetText.setTextColor(Color.GRAY);
        speakerText.setTextColor(Color.GRAY);
        recordText.setTextColor(Color.GRAY);
        playText.setTextColor(Color.GRAY);
        playbackText.setText("");
        recordResultText.setText("");
        recordStatusText.setText("");
        fourthText.setText("");
        allPassed = false;
        for (int i = 0; i < stepCount; ++i) {
            stepResults[i] = 0;
        }
    }

    /**
     * Ignores null and missing files; the result of delete is not checked.
     */
    public void deleteFile(File file) {
        if ((file != null) && (file.exists())) {
            file.delete();
        }
    }

    /**
     * Stops then releases the recorder and clears the field, so a second call does nothing.
     */
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Null until onCreate; playTone, startRecording and checkAllPassed post to it, so they must
     * run after onCreate.
     */
    VoiceActivityHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfcheck_voice_new);
        super.initTitleBar();
        titleBar.setTitleText(this.getResources().getString(
                R.string.self_check_title));
        savedVolume = AppState.getInstance().getSelfCheck();
        handler = new VoiceActivityHandler(this);
        bindViews();

        for (int i = 0; i < stepCount; ++i) {
            stepResults[i] = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(15);
            // Passing null removes every pending callback and message, including any delayed
            // message 15.
            handler.removeCallbacksAndMessages(null);
        }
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
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back goes through normally only while backAllowed is true; otherwise it is consumed.
            if (backAllowed) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Puts the volume back and deletes the private copy whenever the screen leaves the
        // foreground.
        restoreVolume();
        deleteFile(new File(
                "/data/data/com.zenlalio.android.coolyou/files/temp.amr"));
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // 注册耳机插拔广播
        IntentFilter mIntentFilter = new IntentFilter(
                Intent.ACTION_HEADSET_PLUG);
        // A new receiver is made on each start and unregistered in onStop, keeping the two calls
        // paired.
        headsetReceiver = new VoiceStateReceiver(this);
        registerReceiver(headsetReceiver, mIntentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(headsetReceiver);
    }

}

/*
 * Drives a single recording session from four buttons, sharing the recorder, the output file and
 * an isRecording flag between clicks. Record checks the SD card, creates the target directory,
 * configures and starts a new MediaRecorder, and restarts the on-screen timer. Stop finalizes the
 * recorder, returns the file path to the caller and finishes. Re-record discards the recorder so
 * record can start afresh, and back releases it and finishes without a result.
 */
package com.melsarel.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.message.R;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;

import java.io.File;

/**
 * Records AMR audio into SchoolSystemInfo.SDPathMsg and returns the file's absolute path under
 * the key "path" with result code 5.
 */
public class RecordSoundActivity extends Activity implements View.OnClickListener {
	/**
	 * WriteMessageActivity.onActivityResult reads the recorded path under this key and accepts it
	 * only when the result code equals resultCode.
	 */
	public static final String path = "path";
	public static final int resultCode = 5;
	private ImageButton record, stop, reRecord;
	private LinearLayout btnBack;
	private Chronometer cmTime;
	private MediaRecorder mRecorder;
	private File soundFile;
	/**
	 * Set as recording starts and cleared on failure or re-record, so repeated record taps cannot
	 * create a second MediaRecorder over a running one.
	 */
	private boolean isRecording = false;
	
	/**
	 * Millisecond timestamp used as the file's base name. The path is built by plain
	 * concatenation, so a value T gives SDPathMsg + T + ".amr", and SDPathMsg must already end
	 * with a separator.
	 */
	private long recordSundPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_sound);
		setView();
		setValue();
		setListener();
	}

	protected void setView() {
		record = (ImageButton) findViewById(R.id.record);
		cmTime = (Chronometer) findViewById(R.id.cm_time);
		stop = (ImageButton) findViewById(R.id.stop);
		btnBack = (LinearLayout) findViewById(R.id.btn_back);
		reRecord = (ImageButton) findViewById(R.id.re_record);
	}

	protected void setValue() {

	}

	protected void setListener() {
		record.setOnClickListener(this);
		stop.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		reRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == record) {

			// Checked before touching the storage path, so no directory or recorder is created
			// without a card.
			if (!FileUtil.isSdcardMounted()) {
				Toast.makeText(RecordSoundActivity.this, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
				return;
			}

			File directory = new File(SchoolSystemInfo.SDPathMsg);

			MessageCommonUtils.createDirectory(directory);

			try {

				if (!isRecording) {
					isRecording = true;
					
					recordSundPath = System.currentTimeMillis();

					soundFile = new File(SchoolSystemInfo.SDPathMsg + recordSundPath + ".amr");

					mRecorder = new MediaRecorder();
					// The order is required: source, then output format, then encoder, then output
					// file, then prepare and start. A wrong order throws, and the catch below
					// releases the recorder so that record can be pressed again.
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 设置录制的声音的输出格式(必须在设置声音编码格式之前设置)
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					// 设置声音编码的格式
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

					mRecorder.setOutputFile(soundFile.getAbsolutePath());

					mRecorder.prepare();// 准备录制

					mRecorder.start();// 开始录制
					// 清空计时器
					cmTime.setBase(SystemClock.elapsedRealtime());
					cmTime.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
				isRecording = false;
			}

		} else if (v == stop) {

			// Stop acts only when a file was set up and exists on disk, so pressing it before any
			// recording does nothing.
			if (soundFile != null && soundFile.exists()) {
				try {
					isRecording = true;
					// The recorder is stopped and then released. The result is set before finish()
					// so the caller receives code 5 with the path.
					mRecorder.stop();
					mRecorder.release();
					cmTime.stop();
					mRecorder = null;
					Intent intent = new Intent(this, WriteMessageActivity.class);
					intent.putExtra(path, soundFile.getAbsolutePath());
					setResult(resultCode, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (v == reRecord) {
			// Resets the timer display to zero before stopping it, so the next recording starts
			// from a clean count.
			cmTime.setBase(SystemClock.elapsedRealtime());
			cmTime.stop();
			isRecording = false;
			soundFile = null;
			if (mRecorder != null) {
				// Reset then release drops the in-progress recorder. The partial file is left on
				// disk, and soundFile is already null so stop will ignore it.
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
		} else if (v == btnBack) {
			// Finishes without setResult, so the caller never sees result code 5 from this path.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			finish();
		}
	}

}

package com.obvolor.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Popup started by SMSReceiver for a matching alert SMS. It shows SMSReceiver.myMessage and,
 * unless do-not-disturb is set, loops the default alarm sound until Ok or back is pressed.
 */
public class BlankActivity extends Activity {

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	MediaPlayer mMediaPlayer = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if (!Utility.isDND(myPrefs)) {
			playMusic();
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(
				BlankActivity.this);
		alert.setTitle("Message From TP1000");
		alert.setMessage(SMSReceiver.myMessage);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				mMediaPlayer.stop();
			}
		});

		// the back key closes the popup and stops the alarm as Ok does
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
				mMediaPlayer.stop();
			}
		});

		alert.create();
		alert.show();
	}

	@Override
	protected void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Plays nothing when the alarm stream volume is zero. A failure to load or prepare the sound
	 * is ignored, so the dialog still appears.
	 */
	private void playMusic() {
		try {
			Log.i("PLAY", "PLAY");
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			mMediaPlayer.setDataSource(BlankActivity.this, alert);
			final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager
					.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer
						.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

		} catch (Exception e) {
		}
	}

}

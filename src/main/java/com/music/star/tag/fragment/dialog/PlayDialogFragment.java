/*
 * Plays one audio file inside a dialog with a seek bar, elapsed and total time, and a play/pause
 * button. The caller sets the path, and optionally a listener, before showing. onCreateDialog
 * hands the path to the inner MusicPlayer, which wraps a single MediaPlayer and prepares it
 * synchronously, then starts playback and a Handler loop that every 200 ms copies the player
 * position into the bar and the elapsed-time text. The isProgress flag is shared by that loop, the
 * button, onStop and onDestroy: clearing it ends the loop and marks playback as paused. Closing
 * calls the listener's loadCompleate before dismissing.
 */
package com.music.star.tag.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.music.star.startag.R;
import com.music.star.tag.listener.BaseMessageListener;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.Utils;

import java.io.IOException;

public class PlayDialogFragment extends DialogFragment implements View.OnClickListener {
	SeekBar mSeekBar;
	TextView tv_player_currtime;
	ImageButton iv_tag_pop_play;
	
	private String mFilePath = "";
	
	/**
	 * True while playing; the refresh loop reschedules itself only while this is true, and the
	 * play button reads it to choose between pause and resume.
	 */
	private boolean isProgress = true;
	MusicPlayer mPlayer = new MusicPlayer();
	
	/**
	 * Shared no-op listener, so msgListener is not null unless setListener is given null.
	 */
	private static BaseMessageListener.MessageListener listener = new BaseMessageListener.MessageListener() {
		@Override
		public void loadCompleate() {
		}
	};
	
	private BaseMessageListener.MessageListener msgListener = listener;
	
	public static PlayDialogFragment newInstance() {
		return new PlayDialogFragment();
	}

	/**
	 * Queues one REFRESH 200 ms ahead. removeMessages first drops any pending REFRESH, so only one
	 * loop runs even when onClick calls this again; the message just obtained is not queued yet,
	 * so it is not removed.
	 */
	private void progressRefresh() {
		Message msg = mHandler.obtainMessage(REFRESH);
		mHandler.removeMessages(REFRESH);
		mHandler.sendMessageDelayed(msg, 200);
	}
	
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				try {
					// Progress and max are both in milliseconds, since setMax got duration(). The
					// loop is stopped by clearing isProgress, not by removing messages, so one
					// last queued tick may still arrive and then does nothing.
					if (isProgress){
						mSeekBar.setProgress(mPlayer.position());
						tv_player_currtime.setText(Utils.stringForTime(mPlayer.position()));
						progressRefresh();
					}
				} catch (Exception ex) {
					Logger.error(ex);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/* progress event */
	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		// Last position the user dragged to, in milliseconds, kept until the finger lifts.
		int lProgress = 0;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
			// Updates made by the refresh loop also arrive here and must not overwrite the user's
			// target.
			if ( fromuser == false )
				return;
			Logger.i("frzmind", "3 : " + progress);
			lProgress = progress;
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch without a drag seeks to where the bar already is.
			lProgress = seekBar.getProgress();
			Logger.i("frzmind", "2 : " + lProgress);
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				Logger.i("frzmind", "1 : " + lProgress);
				// Seeks once on release, not on every drag step.
				mPlayer.seek(lProgress);
			} catch (Exception ex){
				Logger.error(ex);
			}
			
		}
	};
	
	@Override
	public void onClick(View v) {
		// Pausing clears isProgress so the loop stops; resuming sets it and restarts the loop. The
		// icon comes from a theme attribute, so each theme supplies its own drawable.
		if ( v.getId() == R.id.iv_tag_pop_play ) {
			if ( isProgress ) {
				isProgress = false;
				mPlayer.pause();
				TypedValue tv= new TypedValue();
				getActivity().getTheme().resolveAttribute(R.attr.playButtonDrawable, tv, true);
				iv_tag_pop_play.setImageResource(tv.resourceId);
			} else {
				isProgress = true;
				mPlayer.start();
				progressRefresh();
				TypedValue tv= new TypedValue();
				getActivity().getTheme().resolveAttribute(R.attr.pauseButtonDrawable, tv, true);
				iv_tag_pop_play.setImageResource(tv.resourceId);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		// Rebuilt by the system, it has lost what the setters gave it, its listener included.
		if (savedInstanceState != null) {
			setShowsDialog(false);
			dismiss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_tag_play, null);
		
		mSeekBar = (SeekBar) v.findViewById(android.R.id.progress);
		tv_player_currtime = (TextView) v.findViewById(R.id.tv_player_currtime);
		TextView tv_player_totaltime = (TextView) v.findViewById(R.id.tv_player_totaltime);
		iv_tag_pop_play = (ImageButton) v.findViewById(R.id.iv_tag_pop_play);
		iv_tag_pop_play.setOnClickListener(this);
		
		// setDataSource prepares synchronously, so the duration is known right after and sets the
		// bar's range; for example, a 3:25 track gives a max of 205000.
		try {
			mPlayer.setDataSource(mFilePath);
			mPlayer.start();
			mSeekBar.setMax(mPlayer.duration());
			mSeekBar.setOnSeekBarChangeListener(seekListener);
			tv_player_currtime.setText(Utils.stringForTime(mPlayer.position()));
			tv_player_totaltime.setText(Utils.stringForTime(mPlayer.duration()));
			progressRefresh();
			TypedValue tv= new TypedValue();
			getActivity().getTheme().resolveAttribute(R.attr.pauseButtonDrawable, tv, true);
			iv_tag_pop_play.setImageResource(tv.resourceId);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.action_play_music));
		builder.setView(v);
		
		// Notifies the listener, then dismisses the fragment; a listener failure is only logged
		// and does not stop the dialog from closing.
		builder.setPositiveButton(R.string.close, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if ( msgListener != null ) {
						msgListener.loadCompleate();
					}
				} catch (Exception ex) {
					Logger.error(ex);
				}
				dismiss();
			}
		});
		return builder.create();
	}
	
	@Override
	public void onDestroy() {
		try {
			// isProgress is cleared before mPlayer is set to null, so a REFRESH still in the queue
			// returns at its isProgress check instead of calling position() on null.
			isProgress = false;
			mPlayer.release();
			mPlayer = null;
		} catch (Exception ex) {
			Logger.error(ex);
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		try {
			// Playback pauses whenever the fragment stops, and the icon shows play; onClick then
			// sees isProgress false and resumes on the next tap.
			isProgress = false;
			mPlayer.pause();
			TypedValue tv= new TypedValue();
			getActivity().getTheme().resolveAttribute(R.attr.playButtonDrawable, tv, true);
			iv_tag_pop_play.setImageResource(tv.resourceId);
		} catch (Exception ex) {
			Logger.error(ex);
		}
		super.onStop();
	}
	
	public void setFilePath(String path) {
		mFilePath = path;
	}

	public void setListener(BaseMessageListener.MessageListener listener) {
		msgListener = listener;
	}
	
	public final static int REFRESH = 1;
	
	/**
	 * Wraps one MediaPlayer and turns read failures into logged defaults: duration() gives -1 and
	 * position() gives 0 when the call throws.
	 */
	private class MusicPlayer {
		private MediaPlayer mMediaPlayer = new MediaPlayer();

		public MusicPlayer() {

		}
	
		public int duration() {
			int duration = -1;
			
			try {
				duration = mMediaPlayer.getDuration();
			} catch (Exception e) {
				Logger.error(e);
			}
			return duration;
		}
		
		public void pause() {
			mMediaPlayer.pause();
		}
		
		public int position() {
			int position = 0;
			
			try {
				position = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				Logger.error(e);
			}
			return position;
		}
		
		/**
		 * Resets through stop() before releasing; after this the wrapped player must not be used.
		 */
		public void release() {
			stop();
			mMediaPlayer.release();
		}
		
		/**
		 * Takes milliseconds; the cast truncates values beyond int range.
		 */
		public long seek(long whereto) {
			mMediaPlayer.seekTo((int) whereto);
			return whereto;
		}
		
		public void setDataSource(String path) {
			try {
				// Resetting first lets the same player be loaded again from any state.
				mMediaPlayer.reset();
				mMediaPlayer.setOnPreparedListener(null);
				
				if (path.startsWith("content://")) {
					mMediaPlayer.setDataSource(getActivity(), Uri.parse(path));
				} else {
					mMediaPlayer.setDataSource(path);
				}
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Blocks until the media is ready; on any failure the method returns before the
				// listeners below are attached.
				mMediaPlayer.prepare();
			} catch (IOException e) {
				Logger.error(e);
				return;
			} catch (IllegalArgumentException e) {
				Logger.error(e);
				return;
			} catch (Exception e) {
				Logger.error(e);
				return;
			}
			// This is MusicPlayer's own completion listener below, which shadows the fragment's
			// static field of the same name.
			mMediaPlayer.setOnCompletionListener(listener);
			mMediaPlayer.setOnErrorListener(errorListener);
			mMediaPlayer.setOnBufferingUpdateListener(bufferListener);
			mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					
				}
			});
		}
		public void start() {
			try {
				mMediaPlayer.start();
			} catch (Exception e) {
				Logger.error(e);
			}
			
		}
		
		public void stop() {
			mMediaPlayer.reset();
		}
		
		/**
		 * 听音乐结束
		 */
		MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Starting a player that finished plays the track again from the beginning, so
				// playback repeats.
				start();
			}
		};
		/**
		 * 播放中出现异常，不知道是什么异常
		 */
		MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Both branches swap in a fresh, unprepared MediaPlayer; a server death returns
				// true to mark the error as handled, while other errors return false.
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					mMediaPlayer.release();
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
					return true;
				default:
					Log.d("SERVICE_50", "Error: " + what + "," + extra);
					mMediaPlayer.release();
					mMediaPlayer = new MediaPlayer();
					break;
				}
				return false;
			}
		};
		
		MediaPlayer.OnBufferingUpdateListener bufferListener = new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
			}
		};
	}
}

/*
 * Start screen that plays media from an android.resource URI of this package on a SurfaceView,
 * then opens the user guide on the first run and the main activity otherwise. Playback starts when
 * the surface is created and stops when the surface is destroyed or the activity is destroyed.
 * mIsPlaying guards against a second start and a second release. The next page opens when playback
 * completes or when the player fails to start.
 */
package com.jalrodex.ykc_ah.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.util.Util;

public class UISurfaceLoading extends UIParent implements SurfaceHolder.Callback {

	private SurfaceView surface;
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private boolean mIsPlaying = false;
	private LinearLayout mLyLoading;

	@Override
	protected void create() {
		MyApplication.getInstance().getDeviceInfo(this);
		MyApplication.getInstance().init();
		setContentView(R.layout.activity_video_loading);
		surface = (SurfaceView) findViewById(R.id.surface);
		mLyLoading = (LinearLayout) findViewById(R.id.ly_loading);
		setPlayerSize();
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFixedSize(752, 1344);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// A second instance that is not the task root finishes at once, after the setup above has
		// already run.
		if (!isTaskRoot()) {
			finish();
		}
	}

	/**
	 * Fills the screen height and derives the width from the same 752:1344 ratio used for the
	 * fixed buffer size; for example, a height of 1920 gives ceil(1443840/1344) = ceil(1074.29) =
	 * 1075.
	 */
	private void setPlayerSize() {
		int height = Util.getScreenHeight(this);
		ViewGroup.LayoutParams lp = surface.getLayoutParams();
		lp.height = height;
		lp.width = (int) Math.ceil(((double) 752 * height) / (double) 1344);
		surface.setLayoutParams(lp);
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPlay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPaly();
	}

	@Override
	protected void onDestroy() {
		stopPaly();
		super.onDestroy();
	}

	private void startPlay() {
		// Skipped while already playing, so a repeated surfaceCreated does not create a second
		// player.
		if (!mIsPlaying) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDisplay(surfaceHolder);
			try {
				Uri url = Uri.parse("android.resource://" + this.getPackageName() + "/2131296257");

				player.setDataSource(this, url);
				player.prepare();
				player.start();
				mIsPlaying = true;
			} catch (Exception e) {
				e.printStackTrace();
				player.release();
				openNextPage();
			}

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPaly();
					p_h.postDelayed(new Runnable() {
						@Override
						public void run() {
							openNextPage();
						}
					}, 50);
				}
			});
		}
	}

	/**
	 * Acts only while mIsPlaying is true, so surfaceDestroyed followed by onDestroy releases the
	 * player once.
	 */
	private void stopPaly() {
		if (mIsPlaying) {
			mIsPlaying = false;
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	private void openNextPage() {
		// The "first" flag defaults to true when nothing is stored, so the guide is shown until
		// that flag is saved as false.
		boolean first = MyApplication.getInstance().readBoolean("first", true);
		if (first) {
			jumpToPage(UserGuiderActivity.class, null, true);
		} else {
			jumpToPage(MainActivity.class, null, true);
		}
	}
}

// Stand-in for AndEngine's Engine: an update loop on the main looper, touches mapped to the camera, the managers.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final long FRAME_MS = 16;

	private final EngineOptions mOptions;
	private final SoundManager mSoundManager = new SoundManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final List<Runnable> mQueue = new ArrayList<Runnable>();
	/**
	 * Ticks are posted to the main looper, so the scene update and queued runnables run on the UI
	 * thread; AndEngine's Engine runs them on its own update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private long mLastTick;

	// One frame, with the real seconds since the last: queued runnables (touches too), then the scene.
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float seconds = (now - mLastTick) / 1000f;
			mLastTick = now;
			mHandler.postDelayed(this, FRAME_MS);
			List<Runnable> runnables;
			synchronized (mQueue) {
				runnables = new ArrayList<Runnable>(mQueue);
				mQueue.clear();
			}
			for (Runnable runnable : runnables) runnable.run();
			if (mScene != null) mScene.onUpdate(seconds);
		}
	};

	public Engine(EngineOptions pOptions) {
		mOptions = pOptions;
	}

	/**
	 * Always returned here, while AndEngine's Engine throws IllegalStateException from this getter
	 * unless the engine options asked for sound.
	 */
	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	// Restarting is safe: at most one tick is ever posted.
	public void start() {
		mHandler.removeCallbacks(mTick);
		mLastTick = SystemClock.uptimeMillis();
		mHandler.postDelayed(mTick, FRAME_MS);
	}

	public void stop() {
		mHandler.removeCallbacks(mTick);
	}

	// Any thread may call this; the runnable runs at the start of the next frame.
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mQueue) {
			mQueue.add(pRunnable);
		}
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		// View pixels to camera units; a view not laid out yet counts as camera-sized.
		Camera camera = mOptions.getCamera();
		float w = pView.getWidth() > 0 ? pView.getWidth() : camera.getWidth();
		float h = pView.getHeight() > 0 ? pView.getHeight() : camera.getHeight();
		final TouchEvent event = new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * camera.getWidth() / w, pEvent.getY() * camera.getHeight() / h);
		Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				if (mScene != null) mScene.onSceneTouchEvent(event);
			}
		};
		if (mOptions.getTouchOptions().isRunOnUpdateThread()) runOnUpdateThread(dispatch);
		else dispatch.run();
		return true;
	}
}

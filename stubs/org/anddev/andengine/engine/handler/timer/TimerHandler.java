// Stand-in for AndEngine's TimerHandler: calls back once the update loop has run the given seconds, again each period if auto-reset.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mCallback;
	private float mElapsed;
	private boolean mTriggered;

	public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
		mSeconds = pSeconds;
		mAutoReset = pAutoReset;
		mCallback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTriggered) return;
		mElapsed += pSecondsElapsed;
		if (mElapsed < mSeconds) return;
		if (mAutoReset) mElapsed -= mSeconds;
		else mTriggered = true;
		mCallback.onTimePassed(this);
	}

	public void reset() {
		mTriggered = false;
		mElapsed = 0;
	}
}

// Stand-in for AndEngine's Sound: a SoundPool sample.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mManager;
	private final int mSoundID;

	Sound(SoundManager pManager, int pSoundID) {
		mManager = pManager;
		mSoundID = pSoundID;
	}

	public void play() {
		// Always full volume, no loop and normal rate here; AndEngine's Sound plays with its
		// settable volume, loop count and rate.
		mManager.mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
	}
}

/*
 * Loads three sound effects from the sounds asset folder into a static array and plays them by
 * index. GetSounds must run before Punch, Bell or Final, which otherwise find the array null.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class SoundsManager {
	static final int PUNCH = 0;
	static final int BELL = 1;
	static final int FINAL = 2;
	
	static final int TOTAL_SOUNDS = 3;

	private static Sound[] sounds;

	public static Sound[] GetSounds(SoundManager soundMan, Context context) {
		// Sets the base path on the factory globally, so the file names below resolve inside the
		// sounds folder.
		SoundFactory.setAssetBasePath("sounds/");

		try {
			sounds = new Sound[TOTAL_SOUNDS];
			
			sounds[PUNCH] = SoundFactory.createSoundFromAsset(soundMan, context, "punch.ogg");
			sounds[BELL] = SoundFactory.createSoundFromAsset(soundMan, context, "bell.ogg");
			sounds[FINAL] = SoundFactory.createSoundFromAsset(soundMan, context, "final.ogg");
		
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		return sounds;
	}
	
	/**
	 * Currently returns true for every context, so each play method always plays.
	 */
	private static boolean CheckSoundIsEnabled(Context ctx)
	{
		return true;
	}

	public static void Punch(Context ctx){
		if (CheckSoundIsEnabled(ctx))
			sounds[PUNCH].play();
	}

	public static void Bell(Context ctx){
		if (CheckSoundIsEnabled(ctx))	
			sounds[BELL].play();
	}
	
	public static void Final(Context ctx){
		if (CheckSoundIsEnabled(ctx))
			sounds[FINAL].play();
	}

}

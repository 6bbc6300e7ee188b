// Stand-in for AndEngine's SoundFactory: copies an asset under the base path to the cache and loads it into the SoundPool.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundFactory {
	private static String sAssetBasePath = "";

	/**
	 * Any path is accepted here; AndEngine throws unless the base path is empty or ends with a
	 * slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	// Throws IOException when the asset is missing. A copy rather than openFd, which fails on compressed assets.
	public static Sound createSoundFromAsset(SoundManager pManager, Context pContext, String pAssetPath) throws IOException {
		String path = sAssetBasePath + pAssetPath;
		File file = new File(pContext.getCacheDir(), "sound_" + path.replace('/', '_'));
		try (InputStream in = pContext.getAssets().open(path); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		}
		return new Sound(pManager, pManager.mSoundPool.load(file.getPath(), 1));
	}
}

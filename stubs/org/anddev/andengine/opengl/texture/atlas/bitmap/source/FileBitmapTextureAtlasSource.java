// Stand-in for AndEngine's FileBitmapTextureAtlasSource: an image file's bounds (0x0 if unreadable).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapTextureAtlasSource {
	private final int mWidth, mHeight;

	public FileBitmapTextureAtlasSource(File pFile) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pFile.getPath(), bounds);
		// AndEngine stores the -1 a failed decode leaves; this stub gives 0.
		mWidth = Math.max(0, bounds.outWidth);
		mHeight = Math.max(0, bounds.outHeight);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}

// Stand-in for AndEngine's Font: measures its line height with a Paint; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final int mLineHeight;

	public Font(BitmapTextureAtlas pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		Paint paint = new Paint();
		paint.setTypeface(pTypeface);
		paint.setTextSize(pSize);
		// Never below the text size: shadowed Paints may report empty metrics.
		Paint.FontMetrics metrics = paint.getFontMetrics();
		mLineHeight = (int) Math.ceil(Math.max(metrics.descent - metrics.ascent, pSize));
	}

	public int getLineHeight() {
		return mLineHeight;
	}
}

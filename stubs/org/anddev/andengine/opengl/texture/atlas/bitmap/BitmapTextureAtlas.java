// Stand-in for AndEngine's BitmapTextureAtlas: keeps no pixels; regions carry their own size.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pOptions) {
	}

	public void clearTextureAtlasSources() {
	}
}

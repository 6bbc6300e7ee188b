// Stand-in for AndEngine's TextureManager: nothing to upload without GL.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(BitmapTextureAtlas pTexture) {
	}

	public void loadTextures(BitmapTextureAtlas... pTextures) {
	}
}

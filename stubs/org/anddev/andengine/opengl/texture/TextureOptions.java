// Stand-in for AndEngine's TextureOptions: a named constant only, filtering means nothing without GL.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}

// Stand-in for AndEngine's FontFactory: fonts here come from Typefaces, so the asset path is unused.
package org.anddev.andengine.opengl.font;

public class FontFactory {
	public static void setAssetBasePath(String pAssetBasePath) {
	}
}

// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from the image bounds.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		// The path is opened as given and pX, pY are unused, while AndEngine's factory prefixes
		// its asset base path and places the region at that offset.
		BitmapFactory.Options bounds = assetBounds(pContext, pAssetPath);
		return new TextureRegion(bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pColumns, int pRows) {
		BitmapFactory.Options bounds = assetBounds(pContext, pAssetPath);
		return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pColumns, pRows);
	}

	public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, FileBitmapTextureAtlasSource pSource, int pX, int pY) {
		return new TextureRegion(pSource.getWidth(), pSource.getHeight());
	}

	// A missing asset is a packaging error, so it fails loudly; an undecodable one is 0x0.
	private static BitmapFactory.Options assetBounds(Context pContext, String pAssetPath) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + pAssetPath, e);
		}
		bounds.outWidth = Math.max(0, bounds.outWidth);
		bounds.outHeight = Math.max(0, bounds.outHeight);
		return bounds;
	}
}

/*
 * Callback from a friend's picture task, run on the main thread once the file is saved; posX lets
 * one listener place several sprites.
 */
package com.syreno.facebooktopfriends;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;

/**
 * Receives a friend's picture once it is on disk, with the X position of the sprite it was
 * started for.
 */
public interface IChangeImageListener {
	public void onImageChange(FileBitmapTextureAtlasSource source, float posX);
}

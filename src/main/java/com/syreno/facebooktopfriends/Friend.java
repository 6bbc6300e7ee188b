/*
 * Wraps a stored friend model for a match and fetches its picture in the background.
 * startImageTask hands the id to Tools.saveImage on the pool executor, and on success the main
 * thread passes a texture source for the saved file, with the sprite's X position, to the
 * listener.
 */
package com.syreno.facebooktopfriends;

import android.os.AsyncTask;

import com.syreno.facebooktopfriends.model.FriendModel;

import java.io.File;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;

/**
 * A friend in a match, with the task that fetches the picture.
 */
public class Friend {
	private FriendModel model;
	private ImageTask imageTask;

	public Friend(FriendModel model) {
		this.model = model;
	}

	/**
	 * The id as a String, as the matches keep it.
	 */
	public String getId() {
		return String.valueOf(model.fb_id);
	}

	public String getName() {
		return model.fb_name;
	}

	public void startImageTask(IChangeImageListener listener, float posX) {
		// Each call replaces the held task, so stopImageTask can only cancel the most recent one.
		imageTask = new ImageTask(listener, posX);
		// Off the serial executor, so a slow download holds up no other task.
		imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * A cancelled task never reaches the listener.
	 */
	public void stopImageTask() {
		if (imageTask != null) imageTask.cancel(true);
	}

	private class ImageTask extends AsyncTask<Void, Void, Boolean> {
		private IChangeImageListener listener;
		private float posX;

		public ImageTask(IChangeImageListener listener, float posX) {
			this.listener = listener;
			this.posX = posX;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return Tools.saveImage(getId());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The file is the id plus .png in the picture folder, the same file the tests find
				// cached after a fetch.
				listener.onImageChange(new FileBitmapTextureAtlasSource(new File(
						Configuration.getFacebookTopFriendsFolder() + getId() + ".png")), posX);
			}
		}
	}
}

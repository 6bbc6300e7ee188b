// Stand-in for AndEngine's Camera: just the visible rectangle in scene units.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mX, mWidth, mHeight;

	/**
	 * pY is dropped, unlike AndEngine's Camera.
	 */
	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mX + mWidth / 2;
	}
}

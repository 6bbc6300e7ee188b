// Stand-in for AndEngine's Sprite: an entity sized from its texture region, touchable within its bounds.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements Scene.ITouchArea {
	public Sprite(float pX, float pY, TextureRegion pRegion) {
		super(pX, pY, pRegion.getWidth(), pRegion.getHeight());
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}
}

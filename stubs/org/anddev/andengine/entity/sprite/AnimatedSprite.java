// Stand-in for AndEngine's AnimatedSprite: sized as one tile; tiles are never shown, so animating changes nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Entity {

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pRegion) {
		super(pX, pY, pRegion.getTileWidth(), pRegion.getTileHeight());
	}

	public void animate(long pFrameMs, boolean pLoop) {
	}

	public void stopAnimation() {
	}
}

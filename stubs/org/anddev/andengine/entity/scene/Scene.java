// Stand-in for AndEngine's Scene: root entity with update handlers and touch areas; the background is not drawn.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);
		float[] convertSceneToLocalCoordinates(float pX, float pY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnAreaTouchListener mListener;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void setBackgroundEnabled(boolean pEnabled) {
	}

	public void setBackground(SpriteBackground pBackground) {
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
		mListener = pListener;
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pHandler) {
		return mUpdateHandlers.remove(pHandler);
	}

	// Handlers first (over a copy, so a callback may unregister), then the entity tree.
	@Override
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
	}

	// The last-registered area containing the point gets the touch.
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		for (int i = mTouchAreas.size() - 1; i >= 0 && mListener != null; i--) {
			ITouchArea area = mTouchAreas.get(i);
			if (area.contains(pEvent.getX(), pEvent.getY())) {
				float[] local = area.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
				// The first area containing the point decides, even on false; AndEngine's Scene
				// would try further areas when the listener returns false.
				return mListener.onAreaTouched(pEvent, area, local[0], local[1]);
			}
		}
		return false;
	}
}

// Stand-in for AndEngine's Entity: position, size, children and modifiers run by the update loop; nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	// Detaching a child that is not attached does nothing.
	public boolean detachChild(Entity pEntity) {
		if (!mChildren.remove(pEntity)) return false;
		pEntity.mParent = null;
		return true;
	}

	@Override
	public void registerEntityModifier(IEntityModifier pModifier) {
		mModifiers.add(pModifier);
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pModifier) {
		return mModifiers.remove(pModifier);
	}

	// Scene point to this entity's local point, through the parents' offsets.
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// Only parent offsets are undone; AndEngine's entities also undo rotation and scale.
		for (Entity e = this; e != null; e = e.mParent) {
			pX -= e.mX;
			pY -= e.mY;
		}
		return new float[] { pX, pY };
	}

	// Own modifiers, then children, in order. Copies let callbacks add or remove either: what is added
	// now starts next frame, what is removed is skipped.
	public void onUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
			if (mModifiers.contains(modifier)) modifier.onUpdate(pSecondsElapsed, this);
		}
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			if (child.mParent == this) child.onUpdate(pSecondsElapsed);
		}
	}
}

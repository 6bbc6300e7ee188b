// Stand-in for AndEngine's MoveModifier: linear move over the duration, then the exact end position.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier implements IEntityModifier {
	private final float mDuration, mFromX, mToX, mFromY, mToY;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		mListener = pListener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		mElapsed += pSecondsElapsed;
		if (mElapsed < mDuration) {
			float p = mElapsed / mDuration;
			pItem.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
			return;
		}
		// Done: end position, removed, then the listener (which may register new modifiers).
		pItem.setPosition(mToX, mToY);
		// The modifier unregisters itself here, while in AndEngine the entity's modifier list
		// drops finished modifiers.
		pItem.unregisterEntityModifier(this);
		if (mListener != null) mListener.onModifierFinished(this, pItem);
	}
}

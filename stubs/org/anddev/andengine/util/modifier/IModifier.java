// Stand-in for AndEngine's IModifier: something advanced each frame on an item.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	void onUpdate(float pSecondsElapsed, T pItem);
}

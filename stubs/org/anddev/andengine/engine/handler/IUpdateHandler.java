// Stand-in for AndEngine's IUpdateHandler: called by the scene once per frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	/**
	 * No reset(), which AndEngine's interface also declares.
	 */
	void onUpdate(float pSecondsElapsed);
}

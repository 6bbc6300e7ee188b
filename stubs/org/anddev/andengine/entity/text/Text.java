// Stand-in for AndEngine's Text: an entity holding a string; nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Entity {
	protected String mText;

	public Text(float pX, float pY, Font pFont, String pText) {
		// Size stays 0x0, unlike AndEngine's font-measured Text.
		super(pX, pY, 0, 0);
		mText = pText;
	}
}

// Stand-in for AndEngine's ChangeableText: a Text whose string can change, cut to the maximum length.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	private final int mMaxLength;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pMaxLength) {
		super(pX, pY, pFont, pText);
		mMaxLength = pMaxLength;
	}

	public void setText(String pText, boolean pAllowBeyondMaximum) {
		mText = pText != null && pText.length() > mMaxLength ? pText.substring(0, mMaxLength) : pText;
	}
}

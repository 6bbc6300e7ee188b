/*
 * Checks that Tools maps quiz ids 1 to 4 to their title, resource name, drawable and match text
 * and gives null for other ids such as 5 and 0. It also checks that resize fits a bitmap in a box
 * while keeping its proportions.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void mapsEachQuizAndNoOther() {
		assertEquals(ctx.getString(R.string.btn_intell), Tools.getTitleByID(ctx, 2));
		assertEquals("best_rank", Tools.getStringByID(3));
		assertEquals(ctx.getString(R.string.beautiful), Tools.getMatchString(ctx, 4));
		assertEquals(ctx.getString(R.string.simpatia), Tools.getMatchString(ctx, ctx.getResources().getInteger(R.integer.simpatia_quiz)));
		// Compared by constant state, because each getDrawable call returns a new object for the
		// same resource.
		assertEquals(ctx.getResources().getDrawable(R.drawable.funny_icon).getConstantState(),
				Tools.getDrawableByID(ctx, 1).getConstantState());
		assertNull(Tools.getTitleByID(ctx, 5));
		assertNull(Tools.getStringByID(0));
		assertNull(Tools.getDrawableByID(ctx, 5));
		assertNull(Tools.getMatchString(ctx, 5));
	}

	@Test
	public void resizeKeepsTheAspectRatio() {
		// 400x200 into 256: the width limits, scale 256/400 = 0.64, height 200 × 0.64 = 128.
		BitmapDrawable wide = Tools.resize(256, 256, Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		assertEquals(256, wide.getBitmap().getWidth());
		assertEquals(128, wide.getBitmap().getHeight());
		// 100x300 into 60: the height limits, scale 60/300 = 0.2, width 100 × 0.2 = 20.
		BitmapDrawable tall = Tools.resize(60, 60, Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888));
		assertEquals(20, tall.getBitmap().getWidth());
		assertEquals(60, tall.getBitmap().getHeight());
	}
}

/*
 * Builds rounded button backgrounds that change color when pressed, and tints drawable resources.
 */
package com.valmelia.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class MyDrawableUtils {

	/**圆角按钮背景：按下时为pressedColor*/
	public static Drawable getSelectorDrawable(int normalColor, int pressedColor, int radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor, radius));
		// The empty state set matches every state, and StateListDrawable uses the first match, so
		// the pressed state must be added before it.
		drawable.addState(new int[]{}, roundRect(normalColor, radius));
		return drawable;
	}

	private static Drawable roundRect(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// radius is in pixels, so callers convert from dp themselves.
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**把图片染成指定颜色*/
	public static Drawable tintDrawable(Context context, int drawableRes, int color) {
		// mutate gives this drawable its own state, so the color filter doesn't tint other users
		// of the same resource.
		Drawable drawable = context.getResources().getDrawable(drawableRes).mutate();
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawable;
	}
}

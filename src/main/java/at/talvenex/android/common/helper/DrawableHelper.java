/*
 * Tints a drawable with one color; mutate() first so drawables sharing its state keep their color.
 */
package at.talvenex.android.common.helper;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableHelper {

	public static Drawable changeDrawableColor(Drawable drawable, int color) {
		drawable = drawable.mutate();
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawable;
	}
}

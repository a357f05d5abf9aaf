// Stand-in for BasePopup 2.x's razerdp.util.SimpleAnimationUtils (the registry serves only 3.x):
// the vertical slide animations that popups use for showing and dismissing.
package razerdp.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SimpleAnimationUtils {
    private SimpleAnimationUtils() {
    }

    /** Slides vertically from fromY to toY (fractions of the view's own height) in durationMillis. */
    public static Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        return keepEnd(animation, durationMillis);
    }

    /** Slides vertically from fromY to toY (pixels) in durationMillis. */
    public static Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMillis) {
        return keepEnd(new TranslateAnimation(0, 0, fromY, toY), durationMillis);
    }

    private static Animation keepEnd(Animation animation, int durationMillis) {
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }
}

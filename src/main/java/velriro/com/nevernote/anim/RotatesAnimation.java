package velriro.com.nevernote.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The turn of the album art: endless and even while a song plays, still otherwise.
 */
public class RotatesAnimation extends RotateAnimation {

    public RotatesAnimation(Context context, float fromDegrees, float toDegrees, int pivotXType,
                            float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        setInterpolator(context, android.R.anim.linear_interpolator);
    }

    public Animation isAnimation() {
        // One turn every ten seconds, for as long as the song plays.
        setDuration(10000);
        setRepeatCount(Animation.INFINITE);
        return this;
    }

    public Animation stopAnimation() {
        setDuration(0);
        setRepeatCount(0);
        return this;
    }
}

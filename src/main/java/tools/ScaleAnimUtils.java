package tools;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/** The grow-on-focus animation of a view: its scales with and without the focus, and the animator that moves between them. */
public final class ScaleAnimUtils {
    public float focusScaleX = 1.1f;
    public float focusScaleY = 1.1f;
    public float normalScaleX = 1.0f;
    public float normalScaleY = 1.0f;
    public PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", normalScaleX);
    public PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", normalScaleY);
    public ObjectAnimator animator = new ObjectAnimator();

    public ScaleAnimUtils() {
        animator.setDuration(200L);
    }
}

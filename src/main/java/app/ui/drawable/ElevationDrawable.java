package app.ui.drawable;

import android.graphics.drawable.GradientDrawable;

import app.ui.elevation.ElevationOverlay;

/**
 * Drawable whose state holds its elevation, its parents' elevation and its overlay
 **/
public class ElevationDrawable extends GradientDrawable {

    public State state = new State();

    /**
     * Redraws the shape after a change of the state
     **/
    public void updateShape() {
        invalidateSelf();
    }

    public static class State {
        public float elevation;
        public float compatElevation;
        public ElevationOverlay overlay;
    }
}

package com.models.vod.views.focus;

/**
 * Sets the scale of the one shared border options object and returns it.
 */
public final class FocusOptions {
    public static AbsFocusBorder.Options get(float scaleX, float scaleY) {
        AbsFocusBorder.Options options = AbsFocusBorder.Options.OptionsHolder.INSTANCE;
        options.scaleX = scaleX;
        options.scaleY = scaleY;
        return options;
    }
}

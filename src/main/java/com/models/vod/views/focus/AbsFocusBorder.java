package com.models.vod.views.focus;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A border view that lies over the focused view. It lives in the same root as the views it
 * frames; onFocus moves and sizes it to the view scaled by the options, grown by the padding
 * rect. A null view leaves it where it is.
 */
public abstract class AbsFocusBorder extends View {
    public static class Options {
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;

        public static final class OptionsHolder {
            public static final Options INSTANCE = new Options();
        }
    }

    public final RectF paddingRect;
    public View focusedView;

    public AbsFocusBorder(Context context, RectF paddingRect) {
        super(context);
        this.paddingRect = paddingRect;
        setClickable(false);
        setFocusable(false);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onFocus(View view, Options options) {
        if(focusedView != null && focusedView != view) {
            focusedView.setScaleX(1.0f);
            focusedView.setScaleY(1.0f);
        }
        focusedView = view;
        if(view == null || options == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        view.setScaleX(options.scaleX);
        view.setScaleY(options.scaleY);
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        ((ViewGroup) getParent()).offsetDescendantRectToMyCoords(view, rect);
        float width = rect.width() * options.scaleX + paddingRect.left + paddingRect.right;
        float height = rect.height() * options.scaleY + paddingRect.top + paddingRect.bottom;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(width);
        params.height = Math.round(height);
        setLayoutParams(params);
        setTranslationX(rect.exactCenterX() - rect.width() * options.scaleX / 2f - paddingRect.left - getLeft());
        setTranslationY(rect.exactCenterY() - rect.height() * options.scaleY / 2f - paddingRect.top - getTop());
        setVisible(true);
        bringToFront();
    }
}

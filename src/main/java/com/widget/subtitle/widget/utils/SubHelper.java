package com.widget.subtitle.widget.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

import com.android.blast.tv.ex.R;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.SimpleSubtitleView;

/**
 * Applies the stored subtitle look to a subtitle view, and hands a subtitle path back to its
 * caller through the handler.
 */
public final class SubHelper {
    private static final SubHelper INSTANCE = new SubHelper();

    public static SubHelper Ins() {
        return INSTANCE;
    }

    public void changeSubtitleViewAttrs(SimpleSubtitleView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, SubStorager.Ins().getTextSize());
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    /** Replies with message what, whose data holds the path under the sub_src_path string. */
    public void startHandleSub(Context context, String path, Handler handler, int what) {
        Bundle data = new Bundle();
        data.putString(context.getString(R.string.sub_src_path), path);
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

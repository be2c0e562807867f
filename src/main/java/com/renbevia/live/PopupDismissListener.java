package com.renbevia.live;

import android.widget.PopupWindow;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final LiveAct activity;

    public PopupDismissListener(LiveAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        MLog.d(LiveAct.getTag(), "onDismiss");
        Utils.sendMsg(LiveAct.getHandler(activity), 15, 0L);
    }
}

package com.renbevia.live;

import android.widget.PopupWindow;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.fragment.LiveFragment2;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final LiveFragment2 activity;

    public PopupDismissListener(LiveFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        MLog.d("LiveFragment2", "onDismiss");
        Utils.sendMsg(activity.getMHandler(), 15, 0L);
    }
}

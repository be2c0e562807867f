/*
 * Reacts to a popup window closing: it logs the dismissal, then passes the handler from the given
 * LiveFragment, message code 15 and 0L to Utils.sendMsg.
 */
package com.renbevia.live;

import android.widget.PopupWindow;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.renbevia.fragment.LiveFragment;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final LiveFragment fragment;

    public PopupDismissListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss()
    {
        MLog.d("LiveFragment", "onDismiss");
        Utils.sendMsg(fragment.getHandler(), 15, 0L);
    }
}

/*
 * Ignores the dialog and the button, and passes Utils.sendMsg the handler MainActivity.getHandler
 * gives for the held activity, with 1 when UsrInfo.Ins().isNeedPay() is true, else 26.
 */
package com.renbevia;

import android.content.DialogInterface;

import com.rendara.data.UsrInfo;
import com.rendara.utils.Utils;

public final class PayClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Utils.sendMsg(MainActivity.getHandler(activity), UsrInfo.Ins().isNeedPay() ? 1 : 26);
    }
}

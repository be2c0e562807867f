package dialogs;

import android.content.Context;

import com.android.blast.tv.ex.R;
import com.rendara.data.UsrInfo;

import k6.InfoDialog;

/** How to move this device to another account: by the seller, given the device's ID and MAC. */
public class CallDialog extends InfoDialog {
    public CallDialog(Context context) {
        super(context, R.string.change_usr,
                context.getString(R.string.call_msg_fmt, UsrInfo.Ins().getUsrID(), UsrInfo.Ins().getUsrMAC()));
    }
}

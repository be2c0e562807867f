package dialogs;

import android.content.Context;

import com.android.blast.tv.ex.R;

import account.FocusHelper;
import k6.ConfirmDialog;

/** Asks to buy service time; the account answers through the act listeners' onPay. */
public class PayDialog extends ConfirmDialog {
    public PayDialog(Context context) {
        super(context, R.string.pay_title, 0);
        setOnResultListener(new Callback() {
            @Override
            public void onConfirm(String entry) {
                FocusHelper.getInstance().pay();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}

package k6;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.blast.tv.ex.R;

/**
 * A dialog that asks to confirm, with an entry when given a hint; its Callback hears the entry on
 * OK, or Cancel.
 */
public class ConfirmDialog extends Dialog {
    public interface Callback {
        void onConfirm(String entry);

        void onCancel();
    }

    private Callback callback;
    public final EditText entry;

    public ConfirmDialog(Context context, int titleRes, int hintRes) {
        super(context, R.style.DialogTheme);
        setTitle(titleRes);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 16, 32, 16);
        entry = new EditText(context);
        if (hintRes != 0) {
            entry.setHint(hintRes);
            entry.setSingleLine();
            content.addView(entry);
        }
        LinearLayout buttons = new LinearLayout(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm(entry.getText().toString().trim());
            }
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        buttons.addView(ok);
        buttons.addView(cancel);
        content.addView(buttons);
        setContentView(content);
    }

    public void setOnResultListener(Callback callback) {
        this.callback = callback;
    }
}

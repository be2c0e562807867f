package k6;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.blast.tv.ex.R;

/** A dialog that tells something and closes with OK; its Callback hears it closed. */
public class InfoDialog extends Dialog {
    public interface Callback {
        void onInfoClosed();
    }

    private Callback callback;

    public InfoDialog(Context context, int titleRes, CharSequence message) {
        super(context, R.style.DialogTheme);
        setTitle(titleRes);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 16, 32, 16);
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onInfoClosed();
            }
        });
        content.addView(ok);
        setContentView(content);
    }

    public void setOnResultListener(Callback callback) {
        this.callback = callback;
    }
}

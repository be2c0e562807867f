package dialogs;

import android.content.Context;

import com.android.blast.tv.ex.R;

import k6.ConfirmDialog;

/** Asks for an activation card; the result listener hands the card to the account. */
public class CardDialog extends ConfirmDialog {
    public CardDialog(Context context) {
        super(context, R.string.card_title, R.string.card_hint);
    }
}

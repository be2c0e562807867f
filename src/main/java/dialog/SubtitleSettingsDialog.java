package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.blast.tv.ex.R;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubHelper;

/**
 * Lets the user pick the subtitle text size; the pick is stored and applied to the view.
 */
public final class SubtitleSettingsDialog {
    public static void show(Activity activity, SimpleSubtitleView subtitleView) {
        if(activity == null) {
            return;
        }
        int[] sizes = activity.getResources().getIntArray(R.array.sub_size_val_arr);
        int checked = 0;
        for(int i = 0; i < sizes.length; i++) {
            if(sizes[i] == SubStorager.Ins().getTextSize()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sub_settings)
                .setSingleChoiceItems(R.array.sub_size_arr, checked, (dialog, which) -> {
                    SubStorager.Ins().saveTextSize(sizes[which]);
                    if(subtitleView != null) {
                        SubHelper.Ins().changeSubtitleViewAttrs(subtitleView);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}

/*
 * Runnable posted for a SettingsFragment, chosen by taskId. Id 0 gives focus to the root view of
 * the first settings row, provided the adapter's parent view and that row exist. Any other id
 * refreshes the label of the first settings button. The label shows the start-live-streaming text
 * followed by its opened or unopened state, read from shared preferences.
 */
package app.movie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.live.ui.SettingsAdapter;
import com.android.blast.tv.ex.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.Settings;

public final class SettingsTask implements Runnable {
  public final int taskId;
  public final SettingsFragment fragment;

  public SettingsTask(SettingsFragment settingsFragment, int taskId) {
    this.taskId = taskId;
    this.fragment = settingsFragment;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0: {
        SettingsAdapter adapter = this.fragment.getSettingsAdapter();
        Settings item = (Settings) adapter.getItem(0);
        ViewGroup parent = adapter.parentV;
        if (parent != null) {
          View childAt = parent.getChildAt(0);
          if (childAt != null) {
            childAt.findViewById(R.id.settings_item_root_v).requestFocus();
          }
        }
        return;
      }
      default: {
        SPUtils spUtils = SPUtils.getInstance();
        View childAt = this.fragment.getMViewDataBinding().settingsBtnV.getChildAt(0);
        TextView view = (TextView) childAt.findViewById(R.id.settings_text);
        // START_UP_OR_NOT defaults to false, so a preference that was never saved shows the
        // unopened text.
        if (spUtils.getBoolean("START_UP_OR_NOT", false)) {
          view.setText(this.fragment.requireContext().getString(R.string.start_live_streaming)
                  + this.fragment.requireContext().getString(R.string.isOpened));
        } else {
          view.setText(this.fragment.requireContext().getString(R.string.start_live_streaming)
                  + this.fragment.requireContext().getString(R.string.unOpened));
        }
        return;
      }
    }
  }
}

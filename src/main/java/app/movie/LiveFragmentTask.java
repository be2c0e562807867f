/*
 * Runnable that adjusts a LiveFragment's focus, chosen by taskId. Id 0 focuses the loading image.
 * Id 1 marks the channel list's focus and raises the list layer above its siblings. Any other id
 * reapplies the channel adapter's saved selection, which needs channelAdapter to be set.
 */
package app.movie;

import app.live.ui.ChannelAdapter;
import com.rendara.utils.Utils;
import com.renbevia.fragment.LiveFragment;

public final class LiveFragmentTask implements Runnable {
  public final int taskId;
  public final LiveFragment fragment;

  public LiveFragmentTask(LiveFragment liveFragment, int taskId) {
    this.taskId = taskId;
    this.fragment = liveFragment;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0:
        Utils.changeViewFocus(this.fragment.getBinding().loadingImgV, true, true);
        return;
      case 1: {
        ChannelAdapter adapter = this.fragment.channelAdapter;
        if (adapter != null) {
          adapter.marketFocusV();
        }
        this.fragment.getBinding().listLayer.bringToFront();
        return;
      }
      default: {
        ChannelAdapter adapter = this.fragment.channelAdapter;
        adapter.setSelection(adapter.selectedPosition);
        return;
      }
    }
  }
}

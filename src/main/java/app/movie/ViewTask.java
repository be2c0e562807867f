/*
 * Runnable that restores key or list selection in a MovieFragment, chosen by taskId. Id 0 moves
 * the digit key adapter to its first key, and id 1 does the same for the pinyin key adapter. Any
 * other id reapplies the movie adapter's saved position. Each step is skipped when its adapter is
 * null.
 */
package app.movie;

import keyboard.DigitAdapter;
import keyboard.KeyLabelProvider;
import app.live.ui.AdultMovieAdapter;

public final class ViewTask implements Runnable {
  public final int taskId;
  public final MovieFragment fragment;

  public ViewTask(MovieFragment movieFragment, int taskId) {
    this.taskId = taskId;
    this.fragment = movieFragment;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0: {
        DigitAdapter digitAdapter = this.fragment.psdKeyAdapter;
        if (digitAdapter != null) {
          digitAdapter.setSelection(0);
        }
        return;
      }
      case 1: {
        KeyLabelProvider keyLabelProvider = this.fragment.pinyinKeyAdapter;
        if (keyLabelProvider != null) {
          keyLabelProvider.setSelection(0);
        }
        return;
      }
      default: {
        AdultMovieAdapter adapter = this.fragment.vodAdapter;
        if (adapter != null) {
          adapter.setSelection(adapter.selectedPosition);
        }
        return;
      }
    }
  }
}

/*
 * Runnable that restores selection or focus in a MovieFragment's lists, chosen by taskId. Ids 0
 * and 2 both move the movie adapter to its first item. Id 1 reapplies the kind list's saved
 * position. Any other id restores the kind list's focus state and then reapplies its position.
 */
package app.movie;

import app.live.ui.KindListAdapter;
import app.live.ui.AdultMovieAdapter;

public final class FragmentTask implements Runnable {
  public final int taskId;
  public final MovieFragment fragment;

  public FragmentTask(MovieFragment movieFragment, int taskId) {
    this.taskId = taskId;
    this.fragment = movieFragment;
  }

  @Override
  public final void run() {
    switch (this.taskId) {
      case 0: {
        AdultMovieAdapter adapter = this.fragment.vodAdapter;
        if (adapter != null) {
          adapter.setSelection(0);
        }
        return;
      }
      case 1: {
        KindListAdapter adapter = this.fragment.kindAdapter;
        // kindAdapter must already be set when id 1 runs, since this branch has no null check.
        adapter.setSelection(adapter.selectedPosition);
        return;
      }
      case 2: {
        AdultMovieAdapter adapter = this.fragment.vodAdapter;
        if (adapter != null) {
          adapter.setSelection(0);
        }
        return;
      }
      default: {
        KindListAdapter adapter = this.fragment.kindAdapter;
        if (adapter != null) {
          adapter.resumeFocusV();
        }
        KindListAdapter current = this.fragment.kindAdapter;
        if (current != null) {
          current.setSelection(current.selectedPosition);
        }
        return;
      }
    }
  }
}

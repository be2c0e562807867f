package com.vallarex.live;

import androidx.fragment.app.Fragment;

import com.android.blast.tv.ex.R;
import com.renbevia.fragment.LiveFragment2;
import com.utils.AppMain;

import account.FocusHelper;

import app.movie.FavoriteFragment;
import app.movie.HistoryFragment;
import app.movie.HomeFragment;
import app.movie.LookBackFragment;
import app.movie.SearchFragment2;

import app.live.ui.FavoriteListAdapter;

import bindings.FragmentMovieBinding;


/**
 * Runnable posted by adapters, fragments and activities; {@code kind} selects the action run on {@code target}.
 * 262144 is ViewGroup.FOCUS_AFTER_DESCENDANTS.
 */
public final class DeferredAction implements Runnable {
    /**
     * The runtime type of target must match kind. A mismatch throws ClassCastException when the
     * action runs, not when it is constructed.
     */
    public final int kind;
    public final Object target;

    public DeferredAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        // Any kind not listed below falls to default and treats target as a Chal.
        switch (kind) {
            case 26: {
                FocusHelper.getInstance().setViewFocus(((FragmentMovieBinding) this.target).getRoot(), true, true);
                return;
            }
            case 25: {
                final SearchFragment2 movieFragment = (SearchFragment2) this.target;
                final FavoriteListAdapter contentAdapter = movieFragment.contentAdapter;
                if (contentAdapter != null) {
                    // Re-focuses the row the adapter last stored as selected. A fragment whose
                    // adapter is not created yet is skipped.
                    contentAdapter.setSelection(contentAdapter.selectedPosition);
                }
                return;
            }
            case 24: {
                final LookBackFragment.ItemSelectListener dateListener = (LookBackFragment.ItemSelectListener) this.target;
                final LookBackFragment owner = dateListener.view;
                // Cases 24 and 23 run the same two calls on the owner's selectedDay. Keep them in
                // step when either changes.
                owner.dateAdapter.selkCurDate(owner.selectedDay);
                final LookBackFragment owner2 = dateListener.view;
                owner2.dateAdapter.markCurDate(owner2.selectedDay);
                return;
            }
            case 23: {
                final LookBackFragment.ItemSelectListener itemSelectListener = (LookBackFragment.ItemSelectListener) this.target;
                final LookBackFragment owner = itemSelectListener.view;
                owner.dateAdapter.selkCurDate(owner.selectedDay);
                final LookBackFragment owner2 = itemSelectListener.view;
                owner2.dateAdapter.markCurDate(owner2.selectedDay);
                return;
            }
            case 22: {
                final HomeFragment homeFragment = (HomeFragment) this.target;
                // A new fragment is built on every run. The drawer is hidden only after the
                // fragment is shown.
                final Fragment fragment = new LiveFragment2();
                fragment.setArguments(null);
                homeFragment.showFragment(fragment);
                homeFragment.getMainActivity().hideLeftDrawer();
                return;
            }
            case 21: {
                final HistoryFragment historyFragment = (HistoryFragment) this.target;
                final FavoriteListAdapter adapter3 = historyFragment.adapter;
                if (adapter3 != null) {
                    // History and favorites always focus the first row, not a remembered
                    // selection.
                    adapter3.setSelection(0);
                }
                return;
            }
            case 20: {
                final FavoriteFragment favoriteFragment = (FavoriteFragment) this.target;
                final FavoriteListAdapter adapter4 = favoriteFragment.adapter;
                if (adapter4 != null) {
                    adapter4.setSelection(0);
                }
                return;
            }
            default: {
                final Chal chal = (Chal) this.target;
                // The toast text is built from the channel name plus the fav_del string resource.
                AppMain.showToast(AppMain.toSer(chal.getName(), AppMain.res().getString(R.string.fav_del)));
            }
        }
    }
}

/*
 * Runs one deferred selection or focus step that needs a position, chosen by kind and applied to a
 * target cast to the type that kind expects. RecomImgAdapter.setSelection posts it with kind 0
 * after scrolling, so the focus attempt runs once the RecyclerView has had a pass to lay out the
 * row. Every case reads index. The target and kind must match, or run throws ClassCastException.
 */
package com.vallarex.live;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.widget.subtitle.widget.adapters.SubAdapter;

import app.movie.MovieFragment;
import app.movie.VodFragment;

import adapter.BaseListAdapter;
import app.live.ui.DateAdapter;
import app.live.ui.VodMovieAdapter;
import app.live.ui.KindAdapter;
import app.live.ui.KindListAdapter;
import app.live.ui.AdultMovieAdapter;

import voice.VoiceDetailFragment;

/**
 * Runnable posted with a position; {@code kind} selects the action run on {@code target}.
 */
public final class IndexedAction implements Runnable {
    /**
     * Adapter position the action uses: the row to focus, the selected position to store, or the
     * play position to mark.
     */
    public final int index;
    public final int kind;
    public final Object target;

    /**
     * Takes target, index and kind in that order; kind alone chooses the branch.
     */
    public IndexedAction(final Object target, final int index, final int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 and 6 are listed. Any other value, including negatives, treats target as a
        // SubAdapter.
        switch (kind) {
            default: {
                SubAdapter.focusSubPosition((SubAdapter) this.target, index);
                return;
            }
            case 0: {
                RecomImgAdapter.focusPosition((RecomImgAdapter) this.target, index);
                return;
            }
            // Kind 4 moves focus to the movie list. The kind list keeps only its mark and stores
            // index as selectedPosition, and vodAdapter selects its first tile; either adapter is
            // skipped when absent.
            case 4: {
                final MovieFragment movieFragment = (MovieFragment) this.target;
                final KindListAdapter kindAdapter = movieFragment.kindAdapter;
                if (kindAdapter != null) {
                    kindAdapter.marketFocusV();
                    kindAdapter.selectedPosition = index;
                }
                final AdultMovieAdapter vodAdapter = movieFragment.vodAdapter;
                if (vodAdapter != null) {
                    vodAdapter.setSelection(0);
                }
                return;
            }
            case 6: {
                // The VOD page's kind 4: the kind keeps its mark and stored position, and the
                // movie grid's first tile takes focus.
                final VodFragment vodFragment = (VodFragment) this.target;
                final KindAdapter kindAdapter = vodFragment.kindAdapter;
                if (kindAdapter != null) {
                    kindAdapter.marketFocusV();
                    kindAdapter.selectedPosition = index;
                }
                final VodMovieAdapter contentAdapter = vodFragment.contentAdapter;
                if (contentAdapter != null) {
                    contentAdapter.setSelection(0);
                }
                return;
            }
            case 3: {
                final DateAdapter dateAdapter = (DateAdapter) this.target;
                final RecyclerView recyclerView = dateAdapter.recyclerView;
                // The holder is looked up only when the adapter knows its RecyclerView; otherwise
                // the earlier selHolder is reused. A row that is not laid out yields null, and
                // then nothing is selected or focused.
                if (recyclerView != null) {
                    dateAdapter.selHolder = (DateAdapter.DateHolder) recyclerView.findViewHolderForAdapterPosition(index);
                }
                final RecyclerView.ViewHolder holder = dateAdapter.selHolder;
                if (holder != null) {
                    // The row is marked selected before it takes focus.
                    holder.itemView.setSelected(true);
                    app.helpers.ViewUtils.setFocusState(dateAdapter.selHolder.itemView, true, true);
                }
                return;
            }
            case 2: {
                final VoiceDetailFragment detailFragment = (VoiceDetailFragment) this.target;
                // Java's % keeps the sign of the dividend, so a negative play position gives a
                // negative result, which is replaced by 0; e.g. 85 gives 5, while -3 stays -3 and
                // becomes 0.
                final int pagePos = detailFragment.playRecord.getPlayPos() % 40;
                detailFragment.albumAdapter.setSelection(pagePos >= 0 ? pagePos : 0);
                // Clearing runs before marking, so the clear cannot remove the new mark at index.
                detailFragment.albumAdapter.clearPlayMark();
                detailFragment.albumAdapter.markPlayPos(index);
                return;
            }
            case 1: {
                final BaseListAdapter<?, ?> pageAdapter = (BaseListAdapter<?, ?>) this.target;
                // An empty adapter only gets the stored position below; when there are items,
                // getRecyclerView must not be null.
                if (pageAdapter.getItemCount() > 0) {
                    // While the list blocks its descendants a child cannot take focus, so the
                    // position is only stored and marketFocusV called; otherwise setSelection
                    // moves to index.
                    if (pageAdapter.getRecyclerView().getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        pageAdapter.selectedPosition = index;
                        pageAdapter.marketFocusV();
                    }
                    else {
                        pageAdapter.setSelection(index);
                    }
                }
                // selectedPosition always ends as index, even when the adapter is empty and nothing
                // else ran.
                pageAdapter.selectedPosition = index;
            }
        }
    }
}

/*
 * Runs one deferred UI step, usually a focus or selection restore, chosen by an int kind and
 * applied to a target object cast to the type that kind expects. Callers build it with a target
 * and a kind, then post it. RecomImgAdapter.loadDatas does this with kind 0 through
 * RecyclerView.post, so the step runs on a later pass of the main thread. Each call to run does
 * one action and returns, and the object holds no other state. The kind and the target's runtime
 * type must agree, because a mismatch throws ClassCastException inside run.
 */
package com.vallarex.live;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.blast.tv.ex.R;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.fragment.LiveFragment;
import com.utils.AppMain;

import account.FocusHelper;

import app.movie.FavoriteFragment;
import app.movie.HistoryFragment;
import app.movie.HomeFragment;
import app.movie.LookBackFragment;
import app.movie.MovieDetailsFragment;
import app.movie.VodFragment;

import adapter.BaseListAdapter;
import app.live.ui.VodMovieAdapter;

import bindings.FragmentMovieBinding;

import voice.VoiceCategoryFragment;
import voice.VoiceDetailFragment;
import voice.VoiceHomeFragment;
import voice.VoiceListFragment;
import voice.VoiceSearchFragment;

import episode.EpisodeAdapter;

import vod.VodDetailFragment;
import vod.VodListFragment;

import app.helpers.ViewUtils;

/**
 * Runnable posted by adapters, fragments and activities; {@code kind} selects the action run on {@code target}.
 */
public final class DeferredAction implements Runnable {
    /**
     * Picks the branch in run. 0 is checked before the switch, 1 to 17 and 19 to 27 have their own
     * cases, and any other value reaches the default, which treats target as a Chal.
     */
    public final int kind;
    /**
     * Object the chosen action works on; every case casts it without checking, so its type must
     * match kind.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second; IndexedAction adds an index between the two.
     */
    public DeferredAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 scrolls a RecomImgAdapter to its stored selIndex; it is the step loadDatas posts
        // after loading data.
        if (kind == 0) {
            RecomImgAdapter.scrollToSelIndex((RecomImgAdapter) this.target);
            return;
        }
        switch (kind) {
            case 27: {
                ((LiveFragment) this.target).restoreFocus();
                return;
            }
            case 26: {
                // Kind 26 hands the binding's root view to FocusHelper, not a single item inside
                // it.
                FocusHelper.getInstance().setViewFocus(((FragmentMovieBinding) this.target).getRoot(), true, true);
                return;
            }
            case 25: {
                final VodFragment vodFragment = (VodFragment) this.target;
                final VodMovieAdapter contentAdapter = vodFragment.contentAdapter;
                // The content adapter may not exist yet, so the step is skipped instead of
                // failing; otherwise the adapter reselects its own stored selectedPosition.
                if (contentAdapter != null) {
                    contentAdapter.setSelection(contentAdapter.selectedPosition);
                }
                return;
            }
            case 24: {
                final LookBackFragment.ItemSelectListener dateListener = (LookBackFragment.ItemSelectListener) this.target;
                final LookBackFragment owner = dateListener.fragment;
                owner.dateAdapter.selectCurDate(owner.selectedDay);
                owner.dateAdapter.markCurDate(owner.selectedDay);
                return;
            }
            // Kind 23 does exactly what kind 24 does: both reach the LookBackFragment through the
            // listener and apply selectedDay to its date adapter, selecting first and marking
            // second.
            case 23: {
                final LookBackFragment.ItemSelectListener itemSelectListener = (LookBackFragment.ItemSelectListener) this.target;
                final LookBackFragment owner = itemSelectListener.fragment;
                owner.dateAdapter.selectCurDate(owner.selectedDay);
                owner.dateAdapter.markCurDate(owner.selectedDay);
                return;
            }
            case 22: {
                final HomeFragment homeFragment = (HomeFragment) this.target;
                // Kind 22 shows a new LiveFragment with no arguments in the home fragment, then
                // closes the main activity's left drawer after the switch was requested.
                final Fragment fragment = new LiveFragment();
                fragment.setArguments(null);
                homeFragment.showFragment(fragment);
                homeFragment.getMainActivity().hideLeftDrawer();
                return;
            }
            case 21: {
                final HistoryFragment historyFragment = (HistoryFragment) this.target;
                final VodMovieAdapter adapter = historyFragment.adapter;
                // History and favourites (kinds 21 and 20) select position 0 only when the adapter
                // exists; no stored position is restored.
                if (adapter != null) {
                    adapter.setSelection(0);
                }
                return;
            }
            case 20: {
                final FavoriteFragment favoriteFragment = (FavoriteFragment) this.target;
                final VodMovieAdapter adapter = favoriteFragment.adapter;
                if (adapter != null) {
                    adapter.setSelection(0);
                }
                return;
            }
            case 19: {
                final MovieDetailsFragment.ListHelper.EpisodeItemListener downListListener = (MovieDetailsFragment.ListHelper.EpisodeItemListener) this.target;
                // The down-window root is unblocked before the episode list reselects its stored
                // position, since a layout that blocks descendants keeps focus from reaching its
                // rows.
                downListListener.helper.details.downWindowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                final EpisodeAdapter adapter = downListListener.helper.episodeAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 17: {
                final VoiceSearchFragment.ResultFocusListener resultFocusListener = (VoiceSearchFragment.ResultFocusListener) this.target;
                // Unlike the episode-style cases, the voice search result list restarts at
                // position 0 instead of its stored position.
                resultFocusListener.owner.resultLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                resultFocusListener.owner.resultAdapter.setSelection(0);
                return;
            }
            case 16: {
                final VoiceCategoryFragment.CategoryDataListener categoryDataListener = (VoiceCategoryFragment.CategoryDataListener) this.target;
                categoryDataListener.owner.categoryLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Kinds 16 and 15 do the same thing for the category list through two listener
                // types, and kind 14 does it for the type list. resumeFocusV comes after the
                // unblock so its focus request can reach a child.
                categoryDataListener.owner.categoryAdapter.resumeFocusV();
                return;
            }
            case 15: {
                final VoiceCategoryFragment.CategoryFocusListener categoryFocusListener = (VoiceCategoryFragment.CategoryFocusListener) this.target;
                categoryFocusListener.owner.categoryLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                categoryFocusListener.owner.categoryAdapter.resumeFocusV();
                return;
            }
            case 14: {
                final VoiceCategoryFragment.TypeFocusListener typeFocusListener = (VoiceCategoryFragment.TypeFocusListener) this.target;
                typeFocusListener.owner.typeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                typeFocusListener.owner.typeAdapter.resumeFocusV();
                return;
            }
            case 13: {
                final VoiceCategoryFragment categoryFragment = (VoiceCategoryFragment) this.target;
                // Kinds 13 and 12 reselect the stored position without a null check, so the
                // adapter must exist when they run.
                final BaseListAdapter<?, ?> adapter = categoryFragment.categoryAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 12: {
                final VoiceListFragment listFragment = (VoiceListFragment) this.target;
                final BaseListAdapter<?, ?> adapter = listFragment.listAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 11: {
                final VoiceHomeFragment.HomeFocusListener homeFocusListener = (VoiceHomeFragment.HomeFocusListener) this.target;
                // Kinds 11 and 10 focus one saved view through ViewUtils.setFocusState rather than
                // going through an adapter.
                ViewUtils.setFocusState(homeFocusListener.owner.focusV, true, true);
                return;
            }
            case 10: {
                final VoiceDetailFragment.PlayFocusListener playFocusListener = (VoiceDetailFragment.PlayFocusListener) this.target;
                ViewUtils.setFocusState(playFocusListener.owner.mainFocusV, true, true);
                return;
            }
            case 9: {
                final VoiceDetailFragment.ChapterFocusListener chapterFocusListener = (VoiceDetailFragment.ChapterFocusListener) this.target;
                // Same order as the other list cases: unblock the layout, then select the
                // adapter's stored selectedPosition.
                chapterFocusListener.owner.chapterLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                final EpisodeAdapter adapter = chapterFocusListener.owner.chapterAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 8: {
                final VoiceDetailFragment.AlbumFocusListener albumFocusListener = (VoiceDetailFragment.AlbumFocusListener) this.target;
                albumFocusListener.owner.albumLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                final EpisodeAdapter adapter = albumFocusListener.owner.albumAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 7: {
                // Kind 7 reaches the cover view and cover task through MainActivity's static
                // accessors, using the listener's owner.
                final MainActivity.CoverListener coverListener = (MainActivity.CoverListener) this.target;
                // The cover task is cleared only after the view is hidden.
                MainActivity.getCoverView(coverListener.owner).setVisibility(View.GONE);
                MainActivity.setCoverTask(coverListener.owner, null);
                return;
            }
            case 6: {
                ((VodListFragment.ListDataListener) this.target).owner.listAdapter.setSelection(0);
                return;
            }
            case 5: {
                final VodListFragment.ListFocusListener listFocusListener = (VodListFragment.ListFocusListener) this.target;
                listFocusListener.owner.listLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                listFocusListener.owner.listAdapter.setSelection(0);
                return;
            }
            case 4: {
                // Kind 4 takes a VodListFragment directly and reselects its type list's stored
                // position.
                final BaseListAdapter<?, ?> adapter = ((VodListFragment) this.target).typeAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
            }
            case 3: {
                final VodDetailFragment.EpisodeFocusListener episodeFocusListener = (VodDetailFragment.EpisodeFocusListener) this.target;
                episodeFocusListener.owner.episodeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                final EpisodeAdapter episodeAdapter = episodeFocusListener.owner.episodeAdapter;
                episodeAdapter.setSelection(episodeAdapter.selectedPosition);
                return;
            }
            case 2: {
                ViewUtils.setFocusState(((VodDetailFragment.MainFocusListener) this.target).owner.mainFocusV, true, true);
                return;
            }
            case 1: {
                final VodDetailFragment.RestoreFocusListener restoreFocusListener = (VodDetailFragment.RestoreFocusListener) this.target;
                final VodDetailFragment detailFragment = restoreFocusListener.owner;
                // With no remembered view, the default view is used; e.g. with lastFocusV null and
                // defaultFocusV set to view D, D is stored as lastFocusV and then focused.
                if (detailFragment.lastFocusV == null) {
                    detailFragment.lastFocusV = detailFragment.defaultFocusV;
                }
                // The root is unblocked before the focus call, because a root that blocks
                // descendants would keep the chosen child from taking focus.
                detailFragment.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                ViewUtils.setFocusState(restoreFocusListener.owner.lastFocusV, true, true);
                return;
            }
            default: {
                // Any kind without its own case ends here: target must be a Chal, and the toast
                // joins its getName() with the fav_del string resource.
                final Chal chal = (Chal) this.target;
                AppMain.showToast(AppMain.concat(chal.getName(), AppMain.res().getString(R.string.fav_del)));
            }
        }
    }
}

/*
 * Runnable posted for a VodFragment that resets selection in one of its adapters, chosen by kind;
 * each case reads the adapter field when it runs, so it acts on whatever adapter is set at that
 * moment.
 */
package app.movie;

import app.live.ui.VodMovieAdapter;
import app.live.ui.KindAdapter;
import kotlin.jvm.internal.Intrinsics;
import keyboard.KeyLabelProvider;

/**
 * Posted by VodFragment. Kind 0 resets the pinyin panel to its first key, 1 refreshes the kind
 * list, 2 moves the content list to its first item, and others restore focus, then refresh.
 */
public final class PanelActionTask implements Runnable {
    public final int kind;
    public final VodFragment owner;

    public PanelActionTask(VodFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // checkNotNullParameter throws if owner is null; the quoted name only labels the
                // error message.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                KeyLabelProvider it = owner.pinyinAdapter;
                if (it != null) {
                    it.setSelection(0);
                }
            }
            case 1 -> {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                KindAdapter it = owner.kindAdapter;
                // Unlike the other cases, a null kindAdapter throws here instead of being skipped.
                Intrinsics.checkNotNull(it);
                // Re-applies the adapter's own selectedPosition, e.g. a stored position 3 is set
                // to 3 again.
                it.setSelection(it.selectedPosition);
            }
            case 2 -> {
                Intrinsics.checkNotNullParameter(owner, "$this_run");
                VodMovieAdapter contentVModel =
                        owner.contentAdapter;
                if (contentVModel != null) {
                    contentVModel.setSelection(0);
                }
            }
            default -> {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                KindAdapter focusedAdapter = owner.kindAdapter;
                if (focusedAdapter != null) {
                    focusedAdapter.resumeFocusV();
                }

                // The field is read again after resumeFocusV, and each read is null-checked on its
                // own, so a null adapter skips both steps.
                KindAdapter refreshedAdapter = owner.kindAdapter;
                if (refreshedAdapter != null) {
                    refreshedAdapter.setSelection(refreshedAdapter.selectedPosition);
                }
            }
        }
    }
}

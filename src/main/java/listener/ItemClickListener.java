package listener;

import android.view.View;

import adapter.BaseListAdapter;

/**
 * A click on a row of a BaseListAdapter. Long clicks are optional: only listeners that care
 * override onItemLongClick.
 */
public interface ItemClickListener {
    void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position);

    default void onItemLongClick(BaseListAdapter<?, ?> adapter, View view, int position) {
    }
}

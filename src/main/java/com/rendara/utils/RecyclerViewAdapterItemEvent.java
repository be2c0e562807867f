package com.rendara.utils;

/**
 * The kinds of row event an adapter hands to its OnAdapterItemListeners.
 */
public enum RecyclerViewAdapterItemEvent {
    SELECTED, CLICK, LONG_CLICK, KEYCODE
}

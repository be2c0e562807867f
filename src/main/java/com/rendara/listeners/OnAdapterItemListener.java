package com.rendara.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * Row events of RecomImgAdapter: focus gained, click, long click and key-down.
 */
public interface OnAdapterItemListener {
    void onItemSelected(View view, int position);

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onItemKeyCode(View view, int keyCode, KeyEvent event, int position);
}

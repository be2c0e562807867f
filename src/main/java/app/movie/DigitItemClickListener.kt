/*
 * Feeds taps on the digit keypad into the MovieFragment's passwordTv, reading each key's label
 * from digitAdapter by position; the adapter argument passed to onItemClick is not read.
 */
package app.movie

import adapter.BaseListAdapter
import listener.ItemClickListener
import android.view.View
import keyboard.DigitAdapter

/**
 * 键盘点击
 */
class DigitItemClickListener(
    private val digitAdapter: DigitAdapter,
    private val fragment: MovieFragment
) : ItemClickListener {

    override fun onItemClick(
        adapter: BaseListAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        // "CE" empties passwordTv. Every other key label is appended as typed.
        if (digitAdapter.getItem(position) == "CE") {
            // Both branches do nothing while fragment.binding is null.
            fragment.binding?.passwordTv?.setText("")
        } else {
            fragment.binding?.passwordTv?.append(digitAdapter.getItem(position))
        }
    }

}

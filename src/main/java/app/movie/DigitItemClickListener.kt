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
        e: BaseListAdapter<*, *>?,
        view: View,
        i: Int
    ) {
        // "CE" empties passwordTv. Every other key label is appended as typed.
        if (digitAdapter.getItem(i) == "CE") {
            fragment.binding?.passwordTv?.setText("")
        } else {
            fragment.binding?.passwordTv?.append(digitAdapter.getItem(i))
        }
    }

}

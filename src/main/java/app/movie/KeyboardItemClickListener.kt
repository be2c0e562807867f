/*
 * Handles taps on the search keyboard of a MovieFragment by comparing the tapped key's label, read
 * from keyAdapter, with fixed string resources. Two of the keys switch the input mode: they set
 * fragment.isFullList, reset pageIndex, clear the edit text and relabel the tapped key so the next
 * tap takes the other branch. The seek key starts a search. Every other key types into
 * searchInputEditV only while isFullList is true.
 */
package app.movie

import adapter.BaseListAdapter
import listener.ItemClickListener
import android.view.View
import android.widget.Toast
import com.android.blast.tv.ex.R
import com.rendara.utils.Utils
import com.models.vod.datas.KindBean
import account.FocusHelper
import keyboard.KeyLabelProvider

/**
 * 键盘点击
 */
class KeyboardItemClickListener(
    private val keyAdapter: KeyLabelProvider,
    private val fragment: MovieFragment
) : ItemClickListener {

    override fun onItemClick(
        adapter: BaseListAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        // With isFullList false the edit text is enabled, and the letter keys below show a toast
        // instead of typing. The key's label becomes system_keyboard, so tapping it again runs the
        // next branch.
        if (keyAdapter.getItem(position) == fragment.resources.getString(R.string.LOCAL_KEYBOARD)) {
            fragment.binding?.searchInputEditV?.setText(null)
            fragment.isFullList = false
            fragment.pageIndex = 0
            fragment.binding?.searchInputEditV?.setEnabled(true)
            fragment.pinyinKeyAdapter?.setData(position, fragment.resources.getString(R.string.system_keyboard))
        } else if (keyAdapter.getItem(position) == fragment.resources.getString(R.string.system_keyboard)) {
            fragment.binding?.searchInputEditV?.setText(null)
            fragment.isFullList = true
            fragment.pageIndex = 0
            fragment.binding?.searchInputEditV?.setEnabled(false)
            fragment.pinyinKeyAdapter?.setData(position, fragment.resources.getString(R.string.LOCAL_KEYBOARD))
        } else if (keyAdapter.getItem(position) == fragment.resources.getString(R.string.seek)) {
            // The search is a KindBean with id -1 whose name is the current input text. The
            // results panel is then shown and focused in place of the search panel, the old list
            // is cleared, paging restarts at 0 and message 32 is sent with 200.
            fragment.currentKind = KindBean()
            fragment.currentKind?.setId(-1)
            fragment.currentKind?.setName(fragment.binding?.searchInputEditV?.getText().toString())
            fragment.binding?.let { binding ->
                binding.moviesLayout.setVisibility(View.VISIBLE)
                binding.searchLayout.setVisibility(View.GONE)
                FocusHelper.getInstance().setViewFocus(
                    binding.moviesLayout, true, false
                )
                FocusHelper.getInstance().setViewFocus(
                    binding.searchLayout, false, false
                )
                FocusHelper.getInstance().linkFocus(
                    binding.searchLayout, binding.moviesLayout
                )
            }
            fragment.vodAdapter?.setList(null)
            fragment.pageIndex = 0
            Utils.sendMsg(
                fragment.getHandler(), 32, 200
            )
        } else {
            // Example: with isFullList true, "CE" clears the text, "Space" adds " " and a key
            // labelled "A" appends "A". With isFullList false every one of these keys only shows
            // the toast.
            if (fragment.isFullList) {
                if (keyAdapter.getItem(position) == "CE") {
                    fragment.binding?.searchInputEditV?.setText(null)
                } else if (keyAdapter.getItem(position) == "Space") {
                    fragment.binding?.searchInputEditV?.append(" ")
                } else {
                    fragment.binding?.searchInputEditV?.append(keyAdapter.getItem(position))
                }
            } else {
                Toast.makeText(fragment.requireContext(), R.string.currently_using_local_keyboard_search, Toast.LENGTH_SHORT).show()
            }
        }
    }

}

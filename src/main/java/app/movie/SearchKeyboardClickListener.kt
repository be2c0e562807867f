/*
 * Handles clicks on VodFragment's on-screen keyboard and picks the action by the clicked key's
 * label from keyLabels. Two toggle keys switch between local and system keyboard modes. The seek
 * key turns the input text into a search kind and shows the results list, and any other key types
 * its label only in system keyboard mode. Labels are compared with string resources of the current
 * context, so matching follows the app's locale.
 */
package app.movie

import adapter.BaseListAdapter
import android.view.View
import android.widget.Toast
import com.android.blast.tv.ex.R
import com.rendara.utils.Utils
import com.models.vod.datas.VODKind
import account.FocusHelper
import keyboard.KeyLabelProvider
import listener.ItemClickListener
import taobe.tec.jcc.JChineseConvertor
import java.io.IOException

class SearchKeyboardClickListener(
    private val keyLabels: KeyLabelProvider,
    private val fragment: VodFragment
) : ItemClickListener {

    override fun onItemClick(parent: BaseListAdapter<*, *>?, view: View, position: Int) {
        if (keyLabels.getItem(position) == fragment.requireContext()
                .getString(R.string.LOCAL_KEYBOARD)
        ) {
            // Local mode clears the input and enables it for direct typing, then has pinyinAdapter
            // show the system_keyboard label at the same position so that key switches back.
            fragment.binding?.searchInputEditV?.setText(null)
            fragment.isSystemKeyboard = false
            fragment.binding?.searchInputEditV?.setEnabled(true)
            fragment.pinyinAdapter?.setData(
                position,
                fragment.requireContext().getString(R.string.system_keyboard)
            )
        } else if (keyLabels.getItem(position) == fragment.requireContext()
                .getString(R.string.system_keyboard)
        ) {
            // System mode disables the input, so text arrives only through the on-screen keys in
            // the last branch.
            fragment.binding?.searchInputEditV?.setText(null)
            fragment.isSystemKeyboard = true
            fragment.binding?.searchInputEditV?.setEnabled(false)
            fragment.pinyinAdapter?.setData(
                position,
                fragment.requireContext().getString(R.string.LOCAL_KEYBOARD)
            )
        } else if (keyLabels.getItem(position) == fragment.requireContext()
                .getString(R.string.seek)
        ) {
            // The search is a fresh VODKind with pid and kid -1 and a cached page total of 0,
            // named by the input text.
            fragment.dismissFilter()
            fragment.currentKind = VODKind()
            fragment.currentKind?.setPid(-1)
            fragment.currentKind?.setKid(-1)
            fragment.currentKind?.setCachePageTotalNum(0)
            if (fragment.currentKind != null) {
                fragment.currentKind?.setName(
                    fragment.binding?.searchInputEditV?.getText().toString()
                )
            }

            // In local mode the typed text goes through t2s before it becomes the kind name; if
            // that throws IOException, the name set above stays.
            if (!fragment.isSystemKeyboard) {
                if (fragment.currentKind != null) {
                    var name = fragment.binding?.searchInputEditV?.getText().toString()
                    try {
                        val simplified = JChineseConvertor.getInstance().t2s(name)
                        System.out.println("simplified = $simplified")
                        name = simplified
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    fragment.currentKind?.setName(name)
                }
            }
            // Show the results, hide the keyboard and link focus from the keyboard to the results.
            fragment.binding!!.moviesRv.setVisibility(View.VISIBLE)
            fragment.binding!!.searchLayout.setVisibility(View.GONE)
            // The old results are cleared before message 32 is sent with the argument 200.
            fragment.contentAdapter?.setList(null)
            FocusHelper.getInstance().setViewFocus(fragment.binding!!.moviesLayout, true, false)
            FocusHelper.getInstance().setViewFocus(fragment.binding!!.searchLayout, false, false)
            FocusHelper.getInstance()
                .linkFocus(fragment.binding!!.searchLayout, fragment.binding!!.moviesLayout)
            Utils.sendMsg(fragment.getHandler(), 32, 200)
        } else {
            if (fragment.isSystemKeyboard) {
                // CE and Space are matched as literal strings: CE empties the input, Space adds a
                // blank, and any other label is appended as written.
                if (keyLabels.getItem(position) == "CE") {
                    fragment.binding?.searchInputEditV?.setText(null)
                } else if (keyLabels.getItem(position) == "Space") {
                    fragment.binding?.searchInputEditV?.append(" ")
                } else {
                    fragment.binding?.searchInputEditV?.append(keyLabels.getItem(position))
                }
            } else {
                Toast.makeText(
                    fragment.requireActivity(),
                    R.string.currently_using_local_keyboard_search,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

package com.vallarex

import app.movie.CursorResetTask
import app.movie.LookBackFragment

/**
 * Posted when Down is pressed on a date that has no programmes yet: they are asked for again, and
 * the date row is marked after layout, as a click on an empty programme row does.
 */
class EpgReloadAction(
    private val listener: LookBackFragment.ItemSelectListener,
    private val position: Int,
    kind: Int
) : Runnable {

    override fun run() {
        val fragment = listener.fragment ?: return
        fragment.loadEpgForDate(position)
        fragment.dateList.post(CursorResetTask(fragment, 2))
    }
}

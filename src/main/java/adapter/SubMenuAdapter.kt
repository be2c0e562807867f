package adapter

import androidx.leanback.widget.HorizontalGridView

/**
 * The choices of the player menu entry in use (subtitle, ratio, speed, decoder).
 */
class SubMenuAdapter(gridView: HorizontalGridView?) : MenuAdapter(gridView)

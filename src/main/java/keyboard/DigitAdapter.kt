package keyboard

import androidx.recyclerview.widget.RecyclerView

/**
 * The keys of the password keypad, one label each.
 */
class DigitAdapter(recyclerView: RecyclerView?) : KeyLabelProvider(recyclerView)

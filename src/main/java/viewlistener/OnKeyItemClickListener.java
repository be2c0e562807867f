package viewlistener;

import android.view.View;

/**
 * A click on a tile of the settings grid.
 */
public interface OnKeyItemClickListener {
    void onItemClick(View view, int position);
}

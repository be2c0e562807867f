package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the tiles of a grid: 4 dp on each side of every tile.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    protected final int gap;

    public GridDecoration(Context context) {
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}

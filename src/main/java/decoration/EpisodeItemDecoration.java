package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import widget.GridDecoration;

/**
 * A gap of twice the grid gap (8 dp) after each row of a horizontal list, none after the last.
 */
public class EpisodeItemDecoration extends GridDecoration {
    public EpisodeItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position < state.getItemCount() - 1 ? 2 * gap : 0, 0);
    }
}

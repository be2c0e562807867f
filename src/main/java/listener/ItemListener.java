package listener;

import android.view.View;

/**
 * Row events of the episode and source lists of the movie details page.
 */
public interface ItemListener {
    void onItemSelected(int position);

    void onItemKeyDown(int position, int keyCode);

    void onItemClick(View view, int position);

    void onDataChanged();
}

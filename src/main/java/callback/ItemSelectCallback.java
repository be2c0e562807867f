package callback;

import android.view.View;

/**
 * Events of the catch-up date row: a date took focus, a key was pressed on it, or it was clicked.
 */
public interface ItemSelectCallback {
    void onDateSelected(int position);

    void onSidebarKey(int position, int keyCode);

    void onDateClicked(View itemView, int position);
}

/*
 * Item-click listener that passes the tapped row's view and position to the look-back fragment's
 * onChannelSelected and drops the parent and id.
 */
package app.movie;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final LookBackFragment owner;

    public ItemClickForwarder(LookBackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onChannelSelected(view, position);
    }
}

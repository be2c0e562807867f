/*
 * Shows the settings tiles in a three-column GridView inside a bare Activity. It checks that the
 * start-up tile comes first, that tiles show their label strings, and that a tile click reaches
 * only the adapter's own listener. The adapter's data and count fields are filled by hand and
 * notifyDataSetChanged is called before the looper runs the layout.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.android.blast.tv.ex.R;
import com.vallarex.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdapterTest {

    @Test
    public void startUpTileComesFirstAndATileClickArrivesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        activity.setContentView(grid);
        SettingsAdapter adapter = new SettingsAdapter(grid);
        grid.setAdapter(adapter);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicks.add("tile " + position));
        grid.setOnItemClickListener((parent, view, position, id) -> clicks.add("grid " + position));
        adapter.data = new Settings().data();
        // count is set next to data by hand; the grid then lays out four tiles.
        adapter.count = adapter.data.size();
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, grid.getChildCount());
        assertEquals(R.string.start_live_streaming, ((Settings) adapter.getItem(0)).name);
        TextView label = grid.getChildAt(1).findViewById(R.id.settings_text);
        assertEquals(activity.getString(R.string.accredit), label.getText().toString());
        // The click goes to the adapter's listener alone; the grid's own item listener never
        // fires, so clicks holds one entry.
        grid.getChildAt(1).performClick();
        assertEquals(List.of("tile 1"), clicks);
    }
}

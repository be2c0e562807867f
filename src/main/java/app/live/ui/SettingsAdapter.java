package app.live.ui;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.blast.tv.ex.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.Settings;

import java.lang.ref.WeakReference;
import java.util.List;

import listener.ItemKeyListener;
import viewlistener.OnKeyItemClickListener;

/**
 * The tiles of the settings grid. A tile that holds focus reports its own clicks and key-downs;
 * clicks the grid itself takes go to the grid's item click listener instead, so one click
 * arrives once.
 */
public class SettingsAdapter extends BaseAdapter {
    /**
     * A handler for the page that shows the tiles; the page drops it when its view goes.
     */
    public static ItemHandler handler;

    public List<Settings> data;
    /**
     * The number of tiles shown; the page sets it to the size of data.
     */
    public int count;
    public ViewGroup parentV;
    private OnKeyItemClickListener clickListener;
    private ItemKeyListener keyListener;

    public static class ItemHandler extends Handler {
        public WeakReference<?> fragmentRef;
    }

    public SettingsAdapter(AdapterView<?> parentV) {
        this.parentV = parentV;
    }

    public void setOnItemClickListener(OnKeyItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemKeyListener(ItemKeyListener listener) {
        this.keyListener = listener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_layout, parent, false);
        TextView text = view.findViewById(R.id.settings_text);
        text.setText(((Settings) getItem(position)).name);
        if (((Settings) getItem(position)).name == R.string.start_live_streaming) {
            // The grid binds its tiles again whenever it is attached or its data changes, so the
            // start-up tile is labelled with its stored state here too, as SettingsTask does.
            text.append(parent.getContext().getString(SPUtils.getInstance().getBoolean("START_UP_OR_NOT", false)
                    ? R.string.isOpened : R.string.unOpened));
        }
        // The listeners read the position of this binding, so a recycled tile reports its new
        // position.
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        });
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                keyListener.onItemKey(v, position, event, keyCode);
            }
            return false;
        });
        return view;
    }
}

package app.live.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.blast.tv.ex.R;
import com.vallarex.live.Chal;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list of the catch-up page. The channel whose guide is shown (curChal at curIndex)
 * is activated; the row that has the list's selection (selectedPosition) is selected.
 */
public class LookBackChannelAdapter extends BaseAdapter {
    private List<Chal> chals = new ArrayList<>();
    public Chal curChal;
    public int curIndex;
    public int selectedPosition;
    public int count;

    public void setDatas(List<Chal> datas) {
        chals = datas == null ? new ArrayList<>() : datas;
        count = chals.size();
        notifyDataSetChanged();
    }

    /**
     * Makes the channel at position the one whose guide is shown.
     */
    public void select(int position) {
        curIndex = position;
        curChal = (Chal) getItem(position);
        notifyDataSetChanged();
    }

    public void markFocused(View view, int position) {
        selectedPosition = position;
        if (view != null) {
            view.setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Null outside the list.
     */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < chals.size() ? chals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.palyback_kind_item, parent, false));
        view.setText(chals.get(position).getName());
        view.setActivated(position == curIndex);
        view.setSelected(position == selectedPosition);
        return view;
    }
}

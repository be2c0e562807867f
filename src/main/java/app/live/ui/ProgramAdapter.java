package app.live.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.blast.tv.ex.R;
import com.vallarex.playback.EpgObj;

/**
 * The programmes of the shown channel and date, keyed by row; the programme playing is
 * activated.
 */
public class ProgramAdapter extends BaseAdapter {
    private SparseArray<EpgObj> epgs = new SparseArray<>();
    public int selectedPosition;
    public EpgObj playingEpg;
    public int playingIndex = -1;
    /**
     * The channel list of the same page, set by the page.
     */
    public LookBackChannelAdapter channelAdapter;

    /**
     * A selection waiting for the programmes to arrive; the page only ever clears it.
     */
    public static final class PendingSelection {
    }

    public void setDatas(SparseArray<EpgObj> datas) {
        epgs = datas == null ? new SparseArray<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return epgs.size();
    }

    /**
     * Null for a row with no programme, which the page reads as "nothing to play".
     */
    @Override
    public Object getItem(int position) {
        return epgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item, parent, false));
        EpgObj epg = (EpgObj) getItem(position);
        view.setText(epg == null ? "" : epg.getName());
        view.setActivated(epg != null && epg == playingEpg);
        return view;
    }
}

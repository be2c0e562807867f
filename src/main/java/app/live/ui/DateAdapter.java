package app.live.ui;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.vallarex.live.IndexedAction;
import com.vallarex.playback.ChalDate;

import callback.ItemSelectCallback;

/**
 * The date row of the catch-up page. The marked date (selHolder) is selected; its focus, key-down
 * and click events go to the page's ItemSelectCallback.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {
    public SparseArray<ChalDate> dates = new SparseArray<>();
    public int count;
    /**
     * The date whose programmes are shown.
     */
    public int curIndex;
    public RecyclerView recyclerView;
    public DateHolder selHolder;
    private ItemSelectCallback callback;

    public static class DateHolder extends RecyclerView.ViewHolder {
        public DateHolder(View itemView) {
            super(itemView);
        }
    }

    public void setDatas(SparseArray<ChalDate> datas) {
        dates = datas == null ? new SparseArray<>() : datas;
        count = dates.size();
        notifyDataSetChanged();
    }

    public void setOnAdapterItemListener(ItemSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the date at position, if its row is laid out.
     */
    public void markCurDate(int position) {
        if (recyclerView == null) {
            return;
        }
        DateHolder holder = (DateHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            selHolder = holder;
            selHolder.itemView.setSelected(true);
        }
    }

    /**
     * Takes the mark off the marked date.
     */
    public void resumeCurDate() {
        if (selHolder != null) {
            selHolder.itemView.setSelected(false);
        }
    }

    /**
     * Scrolls to the date at position, then marks and focuses it once it is laid out.
     */
    public void selectCurDate(int position) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(position);
        recyclerView.post(new IndexedAction(this, position, 3));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DateHolder holder = new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fore_item, parent, false));
        // The listeners read the holder's position when the event fires.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && callback != null) {
                callback.onDateSelected(holder.getLayoutPosition());
            }
        });
        // The page moves the focus itself on the arrow keys, which are consumed here.
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (callback != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                callback.onSidebarKey(holder.getLayoutPosition(), keyCode);
                return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            return false;
        });
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDateClicked(v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        ChalDate date = dates.get(position);
        ((TextView) holder.itemView).setText(date == null ? "" : date.getDate());
        holder.itemView.setSelected(holder == selHolder);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}

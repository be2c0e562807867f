/*
 * Shows a list of TitleData rows, each with a name and an image that Glide loads from the current
 * data host. Click, long click, key down and focus gain on a row go to every registered
 * OnAdapterItemListener together with the row's adapter position. loadDatas replaces the list,
 * picks a selected index and posts a DeferredAction that scrolls to it. setSelection focuses a row
 * at once, or scrolls and posts an IndexedAction that focuses it after layout. Four listener
 * objects are created once, shared by every bound row and hold a reference back to the adapter;
 * release clears the lists and cuts those references.
 */
package com.vallarex.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.bumptech.glide.Glide;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.rendara.utils.Utils;
import com.utils.AppMain;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;

public class RecomImgAdapter extends RecyclerView.Adapter<RecomImgAdapter.MVHolder> {
    private static final String TAG = RecomImgAdapter.class.getSimpleName();

    /**
     * Rows in adapter order; release sets this to null, and after that getItemCount reports 0.
     */
    private List<TitleData> titles = new ArrayList<>();
    /**
     * Set by the constructor and replaced in onAttachedToRecyclerView; used to find positions,
     * scroll and post.
     */
    private RecyclerView recyclerView;

    /**
     * Row chosen by loadDatas or setSelIndex; it may be negative, and getSelIndex then reports 0.
     */
    private int selIndex;

    /**
     * One instance of each listener serves all rows, because initAdapterListener gives the same
     * objects to every item view.
     */
    private MOnClickListener mOnClickListener = new MOnClickListener(this);
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener mOnKeyListener = new MOnKeyListener(this);
    private MOnLongClickListener mOnLongClickListener = new MOnLongClickListener(this);

    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();


    public RecomImgAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    private void sendEvent(RecyclerViewAdapterItemEvent type, View view, KeyEvent event, int keyCode) {
        // The count is read once before the loop; after release the list is null and nothing is
        // sent. pos is -1 when the RecyclerView cannot place the view as one of its children.
        int count = onAdapterItemListeners == null ? 0 : onAdapterItemListeners.size();
        for (int i = 0; i < count; i++) {
            OnAdapterItemListener listener = onAdapterItemListeners.get(i);
            int pos = recyclerView.getChildAdapterPosition(view);
            // Each listener gets only the callback for type; keyCode and event reach only
            // onItemKeyCode.
            switch (type) {
                case SELECTED:
                    listener.onItemSelected(view, pos);
                    break;
                case CLICK:
                    listener.onItemClick(view, pos);
                    break;
                case LONG_CLICK:
                    listener.onItemLongClick(view, pos);
                    break;
                case KEYCODE:
                    listener.onItemKeyCode(view, keyCode, event, pos);
                    break;
            }
        }
    }


    public void addAdapterItemListener(OnAdapterItemListener listener) {
        // Null listeners and duplicates are ignored, and so is any add after release.
        if (listener != null && onAdapterItemListeners != null && !onAdapterItemListeners.contains(listener))
            onAdapterItemListeners.add(listener);
    }

    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if (listener != null && onAdapterItemListeners != null)
            onAdapterItemListeners.remove(listener);
    }

    /**
     * Null when no RecyclerView is known or the row is not laid out at the moment.
     */
    public MVHolder getViewHolder(int position) {
        return recyclerView == null ? null : (MVHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }


    /**
     * datas must not be null, because addAll throws on null. Its elements are copied into titles,
     * so later changes to the caller's list do not show here. The return value is -1 when nothing
     * is selected.
     */
    public int loadDatas(List<TitleData> datas, int showIndex) {
        // The old size is read before clearing, because getItemCount reads titles; e.g. 8 old rows
        // are reported as 8 removed from position 0.
        int oldCount = getItemCount();
        titles.clear();
        notifyItemRangeRemoved(0, oldCount);
        titles.addAll(datas);
        int size = this.getItemCount();
        int selectPos = showIndex;
        // A non-negative showIndex is used as given, with no range check. A negative one is
        // replaced by curChal's position from indexOf, which is -1 when curChal is absent; with an
        // empty list or no curChal the negative showIndex itself is kept.
        if (showIndex < 0) {
            if (size > 0 && AppMain.curChal != null)
                selectPos = titles.indexOf(AppMain.curChal);
        }

        selIndex = selectPos;
        notifyDataSetChanged();
        // The scroll is posted, not run now, so it follows the RecyclerView's handling of the
        // change; e.g. selIndex 3 posts DeferredAction kind 0, which scrolls to row 3.
        if (selIndex >= 0)
            recyclerView.post(new DeferredAction(this, 0));
        return selIndex;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The attached RecyclerView replaces the one passed to the constructor.
        this.recyclerView = recyclerView;
    }

    /**
     * Each list is cleared and then nulled, and each listener drops its adapter, so rows still
     * holding these listeners stop forwarding events.
     */
    public void release() {
        //移除空引用
        if (titles != null) {
            titles.clear();
            titles = null;
        }
        if (onAdapterItemListeners != null) {
            onAdapterItemListeners.clear();
            onAdapterItemListeners = null;
        }
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mOnLongClickListener != null) {
            mOnLongClickListener.release();
            mOnLongClickListener = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private RecomImgAdapter adapter;

        public MOnKeyListener(RecomImgAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter == null) {
                return false;
            }
            // Only key down is forwarded, so each press reaches listeners once; returning false
            // lets the view system go on handling the key, for example to move focus.
            if (event.getAction() == KeyEvent.ACTION_DOWN) adapter.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            return false;
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private RecomImgAdapter adapter;

        public MOnFocusChangeListener(RecomImgAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter == null) return;
            // The item view must be a ViewGroup with a second child: that child's selected state
            // follows focus, and listeners hear only about focus gained.
            ViewGroup vg = (ViewGroup) v;
            View img = vg.getChildAt(1);
            img.setSelected(hasFocus);
            if (hasFocus) adapter.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private RecomImgAdapter adapter;

        public MOnClickListener(RecomImgAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The click is logged even after release; only the forwarding stops.
            MLog.d(TAG, "onClick");
            if (adapter == null) return;
            adapter.sendEvent(RecyclerViewAdapterItemEvent.CLICK, v, null, -1);
        }

        public void release() {
            adapter = null;
        }
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {
        private RecomImgAdapter adapter;

        public MOnLongClickListener(RecomImgAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(TAG, "onLongClick " + v);
            if (adapter != null) adapter.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            // Returning true marks the long press as handled, also after release, so no click
            // follows it.
            return true;
        }

        public void release() {
            adapter = null;
        }
    }


    /**
     * Needs selIndex to be a valid row; loadDatas posts this only when selIndex is non-negative.
     */
    private void scrollToSelection() {
        recyclerView.scrollToPosition(selIndex);
    }

    /** The scroll that loadDatas posts (DeferredAction kind 0). */
    public static void scrollToSelIndex(RecomImgAdapter adapter) {
        adapter.scrollToSelection();
    }

    /** The second try of setSelection (IndexedAction kind 0): focus the row once it is laid out. */
    public static void focusPosition(RecomImgAdapter adapter, int position) {
        // If the row is still not laid out, this second try does nothing and no further retry is
        // posted.
        MVHolder holder = adapter.getViewHolder(position);
        if (holder != null) holder.handleFocus(true);
    }

    public void setSelection(int position) {
        MVHolder holder = getViewHolder(position);
        // A laid-out row is focused at once; otherwise the list scrolls to it and focus is retried
        // in an IndexedAction posted after the scroll. With no RecyclerView nothing happens.
        if (holder == null) {
            if (recyclerView == null) return;
            recyclerView.scrollToPosition(position);
            recyclerView.post(new IndexedAction(this, position, 0));
        } else {
            holder.handleFocus(true);
        }
    }


    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached; the RecyclerView adds it
        // itself.
        return new MVHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recom_img_vertical_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {

        holder.setData(titles.get(position));

        // Listeners are set on every bind, which also covers rows reused from another position.
        holder.initAdapterListener(this);

    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }


    public TitleData getItemObject(int position) {
        // Positions out of range, negatives included, return null instead of throwing.
        if (position < 0 || getItemCount() <= position) {
            return null;
        }
        return titles.get(position);
    }

    public int getSelIndex() {
        // A negative selIndex, such as -1 when curChal was not found, is reported as 0.
        return Math.max(selIndex, 0);
    }

    public void setSelIndex(int selIndex) {
        // Only stores the value; no scroll or focus follows.
        this.selIndex = selIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView nameV;
        private ImageView imgV;

        public MVHolder(View itemView) {
            super(itemView);
            nameV = itemView.findViewById(R.id.recom_img_item_textv);
            imgV = itemView.findViewById(R.id.recom_img_img_textv);
        }

        public void initAdapterListener(RecomImgAdapter adapter) {
            //页面事件监听的初始化
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }

        public void setData(TitleData title) {
            // A null title leaves the views as they were.
            if (title == null) return;
            nameV.setText(title.getShowName());
            String img = title.getImg();
            if (!TextUtils.isEmpty(img)) {
                // The host and the image path are joined with nothing between them; e.g. host H
                // and path P give HP.
                String url = String.format("%s%s", HostUtil.Ins().getCurDataHost(), img);
                MLog.d(TAG, "img="+url);

                Glide.with(imgV.getContext()).load(url).into(imgV);
            } else {
                // Clearing keeps a reused row from holding an earlier row's image or a pending
                // load.
                Glide.with(imgV.getContext()).clear(imgV);
            }
        }

        public void handleFocus(boolean hasFocus) {
            // The same flag goes to both arguments of changeViewFocus.
            Utils.changeViewFocus(itemView, hasFocus, hasFocus);
        }
    }
}

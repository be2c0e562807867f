package com.widget.subtitle.widget.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle languages of the language window, one text row each. A click hands the row's
 * position to the click listener.
 */
public class SubAdapter extends RecyclerView.Adapter<SubAdapter.SubHolder> {
    public interface OnSubClickListener {
        void onSubClick(int position);
    }

    public static final class SubHolder extends RecyclerView.ViewHolder {
        public SubHolder(View itemView) {
            super(itemView);
        }
    }

    public List<String> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public OnSubClickListener clickListener;

    /** Moves the focus onto the row at position, when it is laid out. */
    public static void focusSubPosition(SubAdapter adapter, int position) {
        if(adapter.recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
        if(holder != null) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_lang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SubHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        holder.itemView.setOnClickListener(v -> {
            if(clickListener != null) {
                clickListener.onSubClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package com.widget.subtitle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.widget.subtitle.widget.adapters.SubAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Popup list of the subtitle languages (sub_title_arr, less its settings entry). A pick tells
 * every listener the language and its value from sub_val_arr, then closes the window.
 */
public class SubLangWindow extends PopupWindow {
    public interface SubLangListener {
        void onSubLang(String lang, String langValue);
    }

    public final List<SubLangListener> listeners = new ArrayList<>();
    public SubAdapter adapter;

    public SubLangWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.sub_lang_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        String[] titles = context.getResources().getStringArray(R.array.sub_title_arr);
        String[] values = context.getResources().getStringArray(R.array.sub_val_arr);
        adapter = new SubAdapter();
        adapter.items.addAll(Arrays.asList(titles).subList(0, values.length));
        adapter.clickListener = position -> {
            for(SubLangListener listener : new ArrayList<>(listeners)) {
                listener.onSubLang(titles[position], values[position]);
            }
            dismiss();
        };
        View root = getContentView();
        RecyclerView list = root.findViewById(R.id.sub_lang_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public void addSubLangListener(SubLangListener listener) {
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void delListener(SubLangListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
        if(isShowing()) {
            dismiss();
        }
        adapter.clickListener = null;
    }
}

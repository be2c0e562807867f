/*
 * Maps each of this app's nineteen data-binding layouts to its generated binding class and back.
 * getDataBinder turns a layout resource id into an index through layoutIndexById, checks that the
 * root view's tag is the expected "layout/<name>_0" string, and builds the binding for that index.
 * An unknown id yields null and a wrong tag throws. The View[] overload serves only my_anim, whose
 * binding takes several root views. getLayoutId runs the other way, from a tag to a layout id
 * through LayoutTagMap, and gives 0 for a tag it does not hold.
 */
package com.renbevia;

import text.StringUtils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.blast.tv.ex.R;

import bindings.ActivityMainBinding;
import bindings.BottomLayoutBinding;
import bindings.CenterLoadLayoutBinding;
import bindings.EpgItemBinding;
import bindings.ForeItemBinding;
import bindings.FragmentAudltBinding;
import bindings.FragmentFavBinding;
import bindings.FragmentHisBinding;
import bindings.FragmentHomeBinding;
import bindings.FragmentLiveBinding;
import bindings.FragmentLiveCrBinding;
import bindings.FragmentMovieBinding;
import bindings.FragmentSetBinding;
import bindings.ListLayoutBinding;
import bindings.LoginLayoutBinding;
import bindings.MyAnimBinding;
import bindings.PalybackKindItemBinding;
import bindings.SettingsLayoutBinding;
import bindings.VodKindItemBinding;

import collections.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Its static block runs when LayoutTagMap is first touched, which in this class is the first
     * getLayoutId call, so the tag table is not built until a tag lookup needs it.
     */
    public static final class LayoutTagMap {
        /**
         * An initial capacity of 19 gives a table of 32 buckets with a resize threshold of 24 at
         * the default load factor of 0.75, so all 19 tags fit without rehashing; more than 24
         * entries would still work but would grow the table.
         */
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(19);

        static {
            MapUtils.putAll(R.layout.activity_main, layoutIdByTag, "layout/activity_main_0", R.layout.bottom_layout, "layout/bottom_layout_0", R.layout.center_load_layout, "layout/center_load_layout_0", R.layout.epg_item, "layout/epg_item_0");
            MapUtils.putAll(R.layout.fore_item, layoutIdByTag, "layout/fore_item_0", R.layout.fragment_audlt, "layout/fragment_audlt_0", R.layout.fragment_fav, "layout/fragment_fav_0", R.layout.fragment_his, "layout/fragment_his_0");
            MapUtils.putAll(R.layout.fragment_home, layoutIdByTag, "layout/fragment_home_0", R.layout.fragment_live, "layout/fragment_live_0", R.layout.fragment_live_cr, "layout/fragment_live_cr_0", R.layout.fragment_movie, "layout/fragment_movie_0");
            MapUtils.putAll(R.layout.fragment_set, layoutIdByTag, "layout/fragment_set_0", R.layout.list_layout, "layout/list_layout_0", R.layout.login_layout, "layout/login_layout_0", R.layout.my_anim, "layout/my_anim_0");
            // Each key must equal, character for character, the tag checked in the matching
            // getDataBinder case, or getLayoutId returns 0 for a tag that getDataBinder accepts.
            layoutIdByTag.put("layout/palyback_kind_item_0", R.layout.palyback_kind_item);
            layoutIdByTag.put("layout/settings_layout_0", R.layout.settings_layout);
            layoutIdByTag.put("layout/vod_kind_item_0", R.layout.vod_kind_item);
        }
    }

    /**
     * Values 1 to 19 are the case labels in both getDataBinder methods. SparseIntArray.get
     * returns 0 for an id not put here, which both methods read as "not ours".
     */
    public static final SparseIntArray layoutIndexById = new SparseIntArray(19);

    static {
        // Adding a layout takes three matching edits: an index here, a case with that number in
        // getDataBinder, and a tag entry in LayoutTagMap. Index 0 must stay unused because it is
        // the not-found value.
        layoutIndexById.put(R.layout.activity_main, 1);
        layoutIndexById.put(R.layout.bottom_layout, 2);
        layoutIndexById.put(R.layout.center_load_layout, 3);
        layoutIndexById.put(R.layout.epg_item, 4);
        layoutIndexById.put(R.layout.fore_item, 5);
        layoutIndexById.put(R.layout.fragment_audlt, 6);
        layoutIndexById.put(R.layout.fragment_fav, 7);
        layoutIndexById.put(R.layout.fragment_his, 8);
        layoutIndexById.put(R.layout.fragment_home, 9);
        layoutIndexById.put(R.layout.fragment_live, 10);
        layoutIndexById.put(R.layout.fragment_live_cr, 11);
        layoutIndexById.put(R.layout.fragment_movie, 12);
        layoutIndexById.put(R.layout.fragment_set, 13);
        layoutIndexById.put(R.layout.list_layout, 14);
        layoutIndexById.put(R.layout.login_layout, 15);
        layoutIndexById.put(R.layout.my_anim, 16);
        layoutIndexById.put(R.layout.palyback_kind_item, 17);
        layoutIndexById.put(R.layout.settings_layout, 18);
        layoutIndexById.put(R.layout.vod_kind_item, 19);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The mappers of the data binding base adapters and of com.chad.library are not served
        // here, and neither maps a layout of this app.
        return new ArrayList<>(2);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For R.layout.fragment_home this yields 9 and the switch runs case 9; for an id put into
        // neither table it yields 0, and the method returns null before reading any tag.
        int layoutIndex = layoutIndexById.get(layoutId);
        if (layoutIndex <= 0) {
            return null;
        }
        // The tag is read only for known layouts, so a foreign layout whose root has no tag still
        // gets null rather than the RuntimeException below.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts exactly one tag, the _0 variant of its layout; a root carrying any
        // other tag throws instead of falling back to another case.
        switch (layoutIndex) {
            case 1:
                // Calling equals on the literal compares a tag of any type without a cast; a
                // non-String tag fails the match and reaches the exception, whose message includes
                // the tag received.
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for activity_main is invalid. Received: ", tag));
            case 2:
                if ("layout/bottom_layout_0".equals(tag)) {
                    return new BottomLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for bottom_layout is invalid. Received: ", tag));
            case 3:
                if ("layout/center_load_layout_0".equals(tag)) {
                    return new CenterLoadLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for center_load_layout is invalid. Received: ", tag));
            case 4:
                if ("layout/epg_item_0".equals(tag)) {
                    return new EpgItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for epg_item is invalid. Received: ", tag));
            case 5:
                if ("layout/fore_item_0".equals(tag)) {
                    return new ForeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fore_item is invalid. Received: ", tag));
            case 6:
                if ("layout/fragment_audlt_0".equals(tag)) {
                    return new FragmentAudltBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_audlt is invalid. Received: ", tag));
            case 7:
                if ("layout/fragment_fav_0".equals(tag)) {
                    return new FragmentFavBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_fav is invalid. Received: ", tag));
            case 8:
                if ("layout/fragment_his_0".equals(tag)) {
                    return new FragmentHisBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_his is invalid. Received: ", tag));
            case 9:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_home is invalid. Received: ", tag));
            case 10:
                if ("layout/fragment_live_0".equals(tag)) {
                    return new FragmentLiveBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_live is invalid. Received: ", tag));
            case 11:
                if ("layout/fragment_live_cr_0".equals(tag)) {
                    return new FragmentLiveCrBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_live_cr is invalid. Received: ", tag));
            case 12:
                if ("layout/fragment_movie_0".equals(tag)) {
                    return new FragmentMovieBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_movie is invalid. Received: ", tag));
            case 13:
                if ("layout/fragment_set_0".equals(tag)) {
                    return new FragmentSetBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for fragment_set is invalid. Received: ", tag));
            case 14:
                if ("layout/list_layout_0".equals(tag)) {
                    return new ListLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for list_layout is invalid. Received: ", tag));
            case 15:
                if ("layout/login_layout_0".equals(tag)) {
                    return new LoginLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for login_layout is invalid. Received: ", tag));
            case 16:
                if ("layout/my_anim_0".equals(tag)) {
                    // MyAnimBinding takes an array of roots, so the single view is wrapped in a
                    // one-element array; the same constructor serves the View[] overload.
                    return new MyAnimBinding(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for my_anim is invalid. Received: ", tag));
            case 17:
                if ("layout/palyback_kind_item_0".equals(tag)) {
                    return new PalybackKindItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for palyback_kind_item is invalid. Received: ", tag));
            case 18:
                if ("layout/settings_layout_0".equals(tag)) {
                    return new SettingsLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for settings_layout is invalid. Received: ", tag));
            case 19:
                if ("layout/vod_kind_item_0".equals(tag)) {
                    return new VodKindItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException(StringUtils.concat("The tag for vod_kind_item is invalid. Received: ", tag));
            default:
                // Reached only by an index stored in layoutIndexById that has no case above;
                // indices 1 to 19 all have cases that return or throw before this point.
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty array returns null before views[0] is read, so it never throws
        // ArrayIndexOutOfBoundsException; an unknown id likewise returns null.
        if (views.length == 0 || layoutIndexById.get(layoutId) <= 0) {
            return null;
        }
        // Only the first root's tag is checked; the other views in the array go to MyAnimBinding
        // unexamined.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (layoutIndexById.get(layoutId) != 16) {
            return null;
        } else {
            if ("layout/my_anim_0".equals(tag)) {
                return new MyAnimBinding(bindingComponent, views);
            }
            throw new IllegalArgumentException(StringUtils.concat("The tag for my_anim is invalid. Received: ", tag));
        }
    }

    @Override
    public final int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag returns 0 without a lookup. "layout/fragment_home_0" gives
        // R.layout.fragment_home, while "layout/fragment_home_1" is not a key and gives 0.
        if (tag == null || (layoutId = LayoutTagMap.layoutIdByTag.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }
}

package navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps the remote's focus on the page shown. A page that a fragment shows in a container (Home's,
 * Favourites' or History's main_fragment_container, or the window's content) leaves what lies
 * behind it out of the focus's reach while it shows: the views before it in its container and
 * beside the container. Of the pager's pages, only the selected one takes the focus.
 */
public final class PageFocus extends FragmentManager.FragmentLifecycleCallbacks implements ViewGroup.OnHierarchyChangeListener {

    public static void install(FragmentActivity activity, final ViewPager2 pager) {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new PageFocus(), true);
        final RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // A layout that drops the pages a failed focus search laid out beyond the one shown comes as
        // a scroll, and ViewPager2 selects the page shown again and clears the focus; it goes back.
        final int[] shown = {pager.getCurrentItem()};
        final View[] focused = new View[1];
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pages.getChildCount(); i++) {
                    reach(pages.getChildAt(i), pages.getChildAdapterPosition(pages.getChildAt(i)) == position);
                }
                if (position == shown[0] && focused[0] != null) {
                    focused[0].requestFocus();
                }
                shown[0] = position;
                focused[0] = null;
            }
        });
        // the pager's listener added last hears a scroll first, before ViewPager2's own
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                focused[0] = recyclerView.findFocus();
            }
        });
        pages.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View page) {
                reach(page, pages.getChildAdapterPosition(page) == pager.getCurrentItem());
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View page) {
            }
        });
    }

    private static void reach(View view, boolean focusable) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(focusable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /** A fragment shown in a container covers what lies behind it; the container tells when a page goes. */
    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
        if (f.getId() != 0 && v.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) v.getParent();
            container.setOnHierarchyChangeListener(this);
            cover(container);
            // the focus is let go, and Android gives it to the first view still in reach
            View focused = v.getRootView().findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    /** A page added is covered for once its fragment's view is created. */
    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        cover((ViewGroup) parent);
    }

    /** The last view of the container takes the focus; those before it and beside the container do not while it shows and holds any. */
    private static void cover(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            reach(container.getChildAt(i), i == count - 1);
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        for (int i = 0; i < parent.getChildCount() && parent.getChildAt(i) != container; i++) {
            reach(parent.getChildAt(i), count == 0 || container.getVisibility() != View.VISIBLE);
        }
    }
}

package navigation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * The overlays shown over Home, the last shown on top. An overlay leaves the stack when it is
 * removed, or by itself once it is destroyed (popped off the back stack).
 */
public final class FragmentStack {
    private static FragmentStack ins;

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /** How many overlays are on the stack. */
    public int count;

    public static synchronized FragmentStack getInstance() {
        if (ins == null) {
            ins = new FragmentStack();
        }
        return ins;
    }

    public void push(final Fragment fragment) {
        fragments.remove(fragment);
        fragments.add(fragment);
        count = fragments.size();
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    remove(fragment);
                }
            }
        });
    }

    /** The overlay on top; null when there is none. */
    public Fragment getTop() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public void remove(Fragment fragment) {
        fragments.remove(fragment);
        count = fragments.size();
    }
}

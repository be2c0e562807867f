/*
 * Checks that generated data binding classes hand back the very views their layouts declare. It
 * covers a binding made through an activity's content view and one inflated beside a parent that
 * it does not join. It also checks that DataBinderMapperImpl maps layout tags to ids and refuses
 * views that do not belong to the layout id they are offered under. The first test compares
 * binding fields against findViewById results; the second attaches a merge layout and then probes
 * the mapper directly.
 */
package bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.android.blast.tv.ex.R;
import com.renbevia.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void inflatedLayoutGivesItsBindingWithViewsBound() {
        // setup() drives the activity through create, start and resume, so setContentView has a
        // live window to fill.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMainBinding main = DataBindingUtil.setContentView(activity, R.layout.activity_main);
        // assertSame rather than assertEquals: the binding field must be the same view instance
        // that sits in the hierarchy.
        assertSame(activity.findViewById(R.id.view_pager), main.viewPager);
        assertTrue(main.viewPager instanceof ViewPager2);
        assertSame(activity.findViewById(R.id.home_img_v), main.homeImgV);

        FrameLayout parent = new FrameLayout(activity);
        // attachToParent is false, so parent keeps 0 children while the binding still owns a whole
        // tree under getRoot().
        FragmentHomeBinding home = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_home,
                parent, false);
        assertEquals(0, parent.getChildCount());
        assertSame(home.getRoot(), home.mainFragmentContainer.getParent());
        assertEquals(R.id.live_root_v, home.liveRootV.getId());
        assertSame(home.homeMovies4RootV, home.homeMovies4Title.getParent());
    }

    @Test
    public void mergeRootsBindTogetherAndForeignViewsAreRefused() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(new View(parent.getContext()));
        // With attach true, the merge root's children go straight into parent after the View added
        // above. That 1 plus 2 merged gives 3 children, and the binding's root is the first merged
        // one, at index 1.
        MyAnimBinding anim = DataBindingUtil.inflate(inflater, R.layout.my_anim, parent, true);
        assertEquals(3, parent.getChildCount());
        assertSame(parent.getChildAt(1), anim.getRoot());

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals(R.layout.fragment_live, mapper.getLayoutId("layout/fragment_live_0"));
        // A tag the mapper does not know yields 0 rather than an exception.
        assertEquals(0, mapper.getLayoutId("layout/channel_item_0"));
        View item = inflater.inflate(R.layout.channel_item, parent, false);
        // channel_item gives null, but the same view offered as fragment_fav throws a
        // RuntimeException, and an epg_item TextView offered as fore_item throws
        // IllegalArgumentException.
        assertNull(mapper.getDataBinder(null, item, R.layout.channel_item));
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, item, R.layout.fragment_fav));
        TextView other = (TextView) inflater.inflate(R.layout.epg_item, parent, false);
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, other, R.layout.fore_item));
    }
}

/*
 * Checks under Robolectric that the shared FragmentStack tracks the support fragment manager. Two
 * fragments are pushed and committed onto the back stack, which gives a count of 2. Popping the
 * manager's back stack then drops the top with no call to the stack. Removing the last fragment
 * leaves no top.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An overlay popped off the back stack leaves the stack by itself, so Back can close Home's container. */
@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {

    @Test
    public void poppedOverlayLeavesTheStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentStack stack = FragmentStack.getInstance();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        for (Fragment fragment : new Fragment[] {first, second}) {
            stack.push(fragment);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
            // Runs each commit at once, so both fragments sit on the back stack before the counts
            // are checked.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        assertEquals(2, stack.count);
        assertSame(second, stack.getTop());

        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, stack.count);
        assertSame(first, stack.getTop());
        stack.remove(first);
        assertNull(stack.getTop());
    }
}

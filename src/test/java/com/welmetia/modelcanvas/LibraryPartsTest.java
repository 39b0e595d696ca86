/*
 * Uses three library parts on their own, without an app screen: RobotoTextView and KeyboardHelper
 * inside a bare Activity, Attributes with its keys and builders, and DoubleCheckedProvider with
 * its memoised delegate and its check on re-entrant calls. Each test builds everything it needs
 * and shares no state with the others.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welmetia.util.KeyboardHelper;
import com.welmetia.util.RobotoTextView;

import inject.scope.DoubleCheckedProvider;
import net.braretro.Attributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/** Job 23: library parts that have no screen, used the way a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void robotoTextAndKeyboardHelperWorkInAnActivity() {
        // A plain Activity, so none of the app's screens or setup is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        RobotoTextView title = new RobotoTextView(activity, null);
        EditText field = new EditText(activity);
        layout.addView(title);
        layout.addView(field);
        activity.setContentView(layout);

        title.setText("Proposta de valor");
        // The shown text is the set text in upper case.
        assertEquals("PROPOSTA DE VALOR", title.getText().toString());

        // Another field holds focus first, so the assertions show that showKeyboard moved focus to
        // field.
        EditText other = new EditText(activity);
        layout.addView(other);
        other.requestFocus();
        KeyboardHelper.getInstance().showKeyboard(activity, field);
        assertTrue(field.isFocused());
        assertFalse(other.isFocused());
    }

    @Test
    public void attributesMatchKeysByIdentityAndCompareByContent() {
        // Two keys made with the same name are still different keys: lookup goes by the key
        // object, not its name.
        Attributes.Key<String> name = Attributes.Key.create("name");
        Attributes.Key<String> sameName = Attributes.Key.create("name");
        Attributes.Key<Integer> size = Attributes.Key.create("size");

        Attributes first = Attributes.newBuilder().set(name, "a").set(size, 1).build();
        assertEquals("a", first.get(name));
        assertNull(first.get(sameName));
        Attributes sameContent = Attributes.newBuilder().set(size, 1).set(name, "a").build();
        // The order of the set calls matters for neither equals nor hashCode.
        assertEquals(first, sameContent);
        assertEquals(first.hashCode(), sameContent.hashCode());
        // The same value under the other "name" key is not equal.
        assertNotEquals(first, Attributes.newBuilder().set(sameName, "a").set(size, 1).build());

        // toBuilder starts from a copy, so changing name leaves first untouched.
        Attributes changed = first.toBuilder().set(name, "b").build();
        assertEquals("b", changed.get(name));
        assertEquals(Integer.valueOf(1), changed.get(size));
        assertEquals("a", first.get(name));
        assertNotEquals(first, changed);

        Attributes.Builder builder = Attributes.newBuilder();
        // An empty builder answers the shared EMPTY instance.
        assertSame(Attributes.EMPTY, builder.build());
        // Values set after a build do not reach the Attributes already built, while the builder
        // keeps what it had.
        Attributes built = builder.set(name, "x").build();
        Attributes later = builder.set(size, 2).build();
        assertNull(built.get(size));
        assertEquals("x", later.get(name));
    }

    @Test
    public void doubleCheckedProviderCallsItsDelegateOnceAndRejectsACycle() {
        AtomicInteger calls = new AtomicInteger();
        // The delegate answers null on its first call; the null is kept, so the second get does
        // not call it again and calls stays at 1.
        Provider<Object> once = DoubleCheckedProvider.wrap(() -> calls.incrementAndGet() > 0 ? null : "");
        assertNull(once.get());
        assertNull(once.get());
        assertEquals(1, calls.get());
        // Wrapping an already wrapped provider, or asking for it as a Lazy, answers the same
        // instance.
        assertSame(once, DoubleCheckedProvider.wrap(once));
        assertSame(once, DoubleCheckedProvider.asLazy(once));

        // The array lets the lambda call the provider it is wrapped in.
        Provider<?>[] self = new Provider<?>[1];
        Object same = new Object();
        self[0] = DoubleCheckedProvider.wrap(() -> {
            // calls goes to 2 here and the delegate re-enters once; the inner call makes it 3 and
            // answers same, the outer call also answers same, so get accepts it.
            if (calls.incrementAndGet() == 2) {
                self[0].get();
            }
            return same;
        });
        assertSame(same, self[0].get());

        self[0] = DoubleCheckedProvider.wrap(() -> {
            // Next call makes calls 4 and re-enters; the inner call (5) answers a new object, the
            // outer one another, and the mismatch throws.
            if (calls.incrementAndGet() == 4) {
                self[0].get();
            }
            return new Object();
        });
        try {
            self[0].get();
            fail("a re-entrant call that returned another value must be refused");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("circular dependency"));
        }
    }
}

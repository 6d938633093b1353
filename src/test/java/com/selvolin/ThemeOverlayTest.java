/*
 * Checks how MaterialThemeOverlay.wrap turns a view's attribute set into the context the view is
 * built with. The resulting theme is probed by resolving colorSurface, across no overlay, one
 * overlay, rewrapping, and a view theme set beside the overlay.
 */
package com.selvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.theme.a.MaterialThemeOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme-overlay helper as a view's constructor calls it, with the view's attributes. */
@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    static final int OVERLAY = com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark;

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly created
     * activity; only create() is run on it.
     */
    final Activity activity = Robolectric.buildActivity(Act_Main.class).create().get();

    static final String DARK = "@style/ThemeOverlay.MaterialComponents.Dark", LIGHT = "@style/ThemeOverlay.MaterialComponents.Light";

    /** The view's attributes: pairs of an attribute and its style. */
    static AttributeSet attrs(Object... attrAndStyle) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Reads the varargs two at a time, so an odd count throws on the missing style.
        for (int i = 0; i < attrAndStyle.length; i += 2) {
            builder.addAttribute((int) attrAndStyle[i], (String) attrAndStyle[i + 1]);
        }
        return builder.build();
    }

    static int surface(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, value, true);
        // With resolveRefs true, a color reference ends as its ARGB int in data.
        return value.data;
    }

    @Test
    public void overlayWrapsTheContextOnceAndTheViewThemeGoesOnTop() {
        int overlayAttr = com.google.android.material.R.attr.materialThemeOverlay;
        // Without the overlay attribute, the activity itself comes back unwrapped.
        assertSame(activity, MaterialThemeOverlay.wrap(activity, attrs(), 0, 0));

        Context dark = MaterialThemeOverlay.wrap(activity, attrs(overlayAttr, DARK), 0, 0);
        assertEquals(OVERLAY, ((ContextThemeWrapper) dark).getThemeResId());
        assertEquals(0xFF121212, surface(dark));
        // Wrapping a context that already carries this overlay returns that same context rather
        // than a second wrapper.
        assertSame(dark, MaterialThemeOverlay.wrap(dark, attrs(overlayAttr, DARK), 0, 0));

        // A view theme wins over the overlay whether it is given as the platform or the Material
        // theme attribute: the light theme's white surface replaces the dark one.
        assertEquals(0xFFFFFFFF, surface(MaterialThemeOverlay.wrap(activity, attrs(overlayAttr, DARK, android.R.attr.theme, LIGHT), 0, 0)));
        assertEquals(0xFFFFFFFF, surface(MaterialThemeOverlay.wrap(activity, attrs(overlayAttr, DARK, com.google.android.material.R.attr.theme, LIGHT), 0, 0)));
    }
}

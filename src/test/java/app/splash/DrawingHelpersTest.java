/*
 * Robolectric tests for the drawing helpers. They cover bitmap sample sizes, decoding placeholder
 * resources under a size limit, building pressed and normal state drawables, converting between
 * display units in both directions, and looking up resource ids by name.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanvatix.kanbeiapp.browser.R;

@RunWith(RobolectricTestRunner.class)
public class DrawingHelpersTest {
    @Test
    public void sampleSizesRoundUpToPowersOfTwoThenMultiplesOfEight() {
        // With both limits at -1, and with the three-argument form, the expected sample size is 1.
        assertEquals(1, BitmapLoader.computeSampleSize(4000, 3000, -1, -1));
        assertEquals(1, BitmapLoader.computeSampleSize(4000, 3000, -1));
        assertEquals(4, BitmapLoader.computeSampleSize(4000, 3000, 1000, -1));
        // A pixel limit of 1000000 on a 4000x3000 image expects a sample of 4. That gives
        // 1000x750, or 750000 pixels, while a sample of 2 would still leave 3000000.
        assertEquals(4, BitmapLoader.computeSampleSize(4000, 3000, -1, 1000000));
        assertEquals(16, BitmapLoader.computeSampleSize(9000, 9000, 1000, -1));
        // A 1000-pixel side limit expects 4 for a 4000 side, 16 for 9000 and 24 for 17000.
        assertEquals(24, BitmapLoader.computeSampleSize(17000, 17000, 1000, -1));
    }

    @Test
    public void placeholdersDecodeSampledToTheLimit() {
        // A limit of 0 is expected to decode at full size, 90x160 for the splash placeholder.
        Bitmap splash = BitmapLoader.loadBitmap(R.drawable.kanbeiqidontu_aaa, 0);
        assertEquals(90, splash.getWidth());
        assertEquals(160, splash.getHeight());
        assertEquals(48, BitmapDrawableFactory.createDrawable(R.drawable.huniukanbei_aa, 0).getBitmap().getWidth());
        Bitmap sampled = BitmapLoader.loadBitmap(R.drawable.kanbeiqidontu_aaa, 40);
        // The height limit of 40 holds with a sample of 4, since 160 / 4 = 40.
        assertEquals("90x160 with a 40 pixel limit is sampled by 4", 40, sampled.getHeight());
    }

    @Test
    public void stateDrawablesNeedANormalDrawable() {
        StateDrawableFactory factory = new StateDrawableFactory();
        factory.pressedDrawable = R.drawable.tganbjt;
        // With only a pressed drawable set, build is expected to return null.
        assertNull(factory.build());
        factory.normalDrawable = R.drawable.skipbackground;
        StateListDrawable states = factory.build();
        assertEquals(2, states.getStateCount());
        states.setState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused });
        // The pressed state must select state 0 and an empty state set state 1, so pressed comes
        // first and normal is the fallback.
        assertSame(states.getStateDrawable(0), states.getCurrent());
        states.setState(new int[0]);
        assertSame(states.getStateDrawable(1), states.getCurrent());
    }

    @Test
    public void unitsConvertBothWays() {
        DisplayMetrics dm = AppHelper.getResources().getDisplayMetrics();
        // Two dip is expected to equal twice the density. One inch, 25.4 mm and 72 points are each
        // expected to equal the x dpi.
        assertEquals(2 * dm.density, UnitUtil.LP2DP(TypedValue.COMPLEX_UNIT_DIP, 2), 1e-6);
        assertEquals(dm.xdpi, UnitUtil.LP2DP(TypedValue.COMPLEX_UNIT_IN, 1), 1e-6);
        assertEquals(dm.xdpi, UnitUtil.LP2DP(TypedValue.COMPLEX_UNIT_MM, 25.4), 1e-6);
        assertEquals(dm.xdpi, UnitUtil.LP2DP(TypedValue.COMPLEX_UNIT_PT, 72), 1e-6);
        // For each of the six units, converting 137 one way and back is expected to give 137
        // again.
        for (int unit : new int[] { TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP,
                TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM })
            assertEquals(137, UnitUtil.LP2DP(unit, UnitUtil.DP2LP(unit, 137)), 1e-6);
        // An unknown unit code such as 99 is expected to give 0 in either direction.
        assertEquals(0, UnitUtil.DP2LP(99, 137), 0);
        assertEquals(0, UnitUtil.LP2DP(99, 137), 0);
    }

    @Test
    public void idsAreLookedUpByName() {
        assertEquals(R.id.skip, ResourceIdUtil.getViewId("skip"));
        assertEquals(R.id.rg_n8, ResourceIdUtil.getViewId("rg_n8"));
        assertEquals(R.layout.activity_splash, ResourceIdUtil.getLayoutId("activity_splash"));
        // A name with no matching resource is expected to give id 0.
        assertEquals(0, ResourceIdUtil.getViewId("no_such_view"));
    }
}

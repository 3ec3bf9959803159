/*
 * Drives the splash pager under Robolectric. The start helper sets three image ids, a
 * page-indicator mode and the static skip2Mode, then builds a real activity. Each test then reads
 * the two button labels and the finishing state as the page changes. The settings go through an
 * instance that is thrown away and through a static field. They must therefore be in place before
 * buildActivity creates the activity that reads them, and a later call to start overwrites what an
 * earlier one set.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanvatix.kanbeiapp.browser.R;

@RunWith(RobolectricTestRunner.class)
public class SplashPagesTest {
    /**
     * Modes as the tests show them: indicator 1 shows "1/3", 2 shows "跳过 1/3" and 3 shows only the
     * one-based page number. skip2 mode 1 keeps the second button visible on every page, while
     * mode 2 shows it only on the last page.
     */
    static SplashActivity start(int pageIndicatorMode, int skip2Mode) {
        SplashActivity config = new SplashActivity();
        config.setImageIdList(new int[] { R.drawable.kanbeiqidontu_aaa, R.drawable.huniukanbei_aa, R.drawable.tganbjt });
        config.setPageIndicatorMode(pageIndicatorMode);
        SplashActivity.skip2Mode = skip2Mode;
        // setup() runs create, start and resume, so both labels are already filled when this
        // returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static String text(SplashActivity splash, int id) { return ((TextView) splash.findViewById(id)).getText().toString(); }

    @Test
    public void pagesCountOnTheSkipButtonAndSkip2LeadsToTheEnd() {
        SplashActivity splash = start(1, 1);
        ViewPager pager = splash.findViewById(R.id.splash_vp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.background).getVisibility());
        // Three pages, one for each image id given in start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", text(splash, R.id.skip));
        assertEquals("下一页", text(splash, R.id.skip2));

        // In skip2 mode 1 the second button moves one page forward until the last page. There its
        // label changes and the next click finishes the splash instead.
        splash.findViewById(R.id.skip2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(splash, R.id.skip));
        assertEquals("下一页", text(splash, R.id.skip2));
        splash.findViewById(R.id.skip2).performClick();
        assertEquals("3/3", text(splash, R.id.skip));
        assertEquals("开始体验", text(splash, R.id.skip2));
        // In indicator mode 1 the skip view only shows the count, so clicking it must leave the
        // splash open.
        splash.findViewById(R.id.skip).performClick();
        assertFalse("a page counter does not close the splash", splash.isFinishing());
        splash.findViewById(R.id.skip2).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherIndicatorAndSkip2Modes() {
        SplashActivity splash = start(2, 2);
        assertEquals("跳过 1/3", text(splash, R.id.skip));
        assertEquals(View.GONE, splash.findViewById(R.id.skip2).getVisibility());
        ((ViewPager) splash.findViewById(R.id.splash_vp)).setCurrentItem(2);
        assertEquals("跳过 3/3", text(splash, R.id.skip));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip2).getVisibility());
        assertEquals("开始体验", text(splash, R.id.skip2));
        // In indicator mode 2 the skip button finishes the splash, unlike mode 1.
        splash.findViewById(R.id.skip).performClick();
        assertTrue(splash.isFinishing());

        // A fresh activity in indicator mode 3 shows only the page number, so page index 1 reads
        // "2".
        splash = start(3, 2);
        assertEquals("1", text(splash, R.id.skip));
        ((ViewPager) splash.findViewById(R.id.splash_vp)).setCurrentItem(1);
        assertEquals("2", text(splash, R.id.skip));
    }
}

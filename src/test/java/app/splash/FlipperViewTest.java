/*
 * A Robolectric test for FlipperView. It builds three rows, one with icon and text, one with text
 * only and one with an icon only, then steps the flipper through them. It checks how each row is
 * laid out and how its text is styled.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import lanvatix.kanbeiapp.browser.R;

@RunWith(RobolectricTestRunner.class)
public class FlipperViewTest {
    /**
     * Builds one row. The icon is set only when asked for, so a row can lack one, and the text and
     * color are stored as given.
     */
    static RowItem row(boolean icon, String text, int textColor) {
        RowItem item = new RowItem();
        if (icon) item.icon = UnitUtil.getDrawable2(R.drawable.huniukanbei_aa);
        item.text = text;
        item.textColor = textColor;
        return item;
    }

    /** The flipper wraps each row that it shows in a frame of its own. */
    static LinearLayout shown(AdapterViewFlipper view) { return (LinearLayout) ((ViewGroup) view.getCurrentView()).getChildAt(0); }

    @Test
    public void rowsShowTheirIconAndStyledText() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        FlipperView flipper = FlipperView.sNewInstance(context);
        AdapterViewFlipper view = flipper.GetAdapterViewFlipper();
        // The factory is expected to install the flipper's own adapter on the view.
        assertSame(flipper.adapter, view.getAdapter());

        // Font family 2 is expected to give serif, the same mapping as FontLoader.getTypeface. The
        // bold style and a size of 20 are applied with it.
        flipper.adapter.paintOptions.fontFamily = 2;
        flipper.adapter.paintOptions.fontStyle = Typeface.BOLD;
        flipper.adapter.paintOptions.textSize = 20;
        // Each item gets its index as its id, so the three rows have ids 0, 1 and 2.
        for (RowItem item : new RowItem[] { row(true, "一", Colors.RED), row(false, "二", Colors.TRANSPARENT), row(true, "", 0) }) {
            flipper.adapter.items.add(item);
            flipper.adapter.itemIds.add((long) flipper.adapter.itemIds.size());
        }
        flipper.adapter.notifyDataSetChanged();
        context.setContentView(view);
        // Runs the work queued on the main looper so that the first row is built and attached
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout both = shown(view);
        assertEquals(LinearLayout.VERTICAL, both.getOrientation());
        ImageView icon = (ImageView) both.getChildAt(0);
        LinearLayout.LayoutParams iconLayout = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // The icon is expected to take the vertical row's spare height by weight 1, with a
        // 10-pixel gap above the text.
        assertEquals(1f, iconLayout.weight, 0);
        assertEquals(10, iconLayout.bottomMargin);
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, icon.getScaleType());
        TextView text = (TextView) both.getChildAt(1);
        assertEquals("一", text.getText().toString());
        assertEquals(Colors.RED, text.getCurrentTextColor());
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD), text.getTypeface());
        // The size of 20 is expected in scaled pixels, so the pixel size is 20 times
        // scaledDensity.
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        view.showNext();
        LinearLayout textOnly = shown(view);
        assertEquals(1, textOnly.getChildCount());
        // A transparent text color is expected to be replaced, so text-only rows stay readable.
        assertNotEquals(Colors.TRANSPARENT, ((TextView) textOnly.getChildAt(0)).getCurrentTextColor());
        // A row with only one child is expected to give that child the full height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, textOnly.getChildAt(0).getLayoutParams().height);

        view.showNext();
        LinearLayout iconOnly = shown(view);
        assertEquals(1, iconOnly.getChildCount());
        // The third row has an icon and empty text, so only the icon is expected, at full height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((ImageView) iconOnly.getChildAt(0)).getLayoutParams().height);
    }
}

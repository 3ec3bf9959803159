/*
 * Shows a splash screen driven by static configuration fields, which are set before launch and
 * read in onCreate. With one image it fills a background ImageView and runs a one-second countdown
 * that finishes the activity at zero. With several images it pages through them in a ViewPager,
 * turning the skip button into a page indicator and a second button into next or start.
 * imageIdList is checked before imageBitmapList. onDestroy stops the countdown and restores every
 * static field to its default, so settings must be applied again before each launch.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvatix.kanbeiapp.browser.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity{
    /**
     * Builds a skip button's background only when the matching resource id (skipBackgroundId or
     * skip2BackgroundId) is 0. If both are unset, skipBackgroundResId is used.
     */
    protected static StateDrawableFactory skipBackgroundDrawable;
    protected static StateDrawableFactory skip2BackgroundDrawable;

    /**
     * Values 1 to 4 each remove one vertical and one horizontal alignment rule, leaving the
     * layout's remaining rules to place the button; 4 removes TOP and START. Any other value
     * leaves the layout unchanged.
     */
    protected static int skipPosition = 4;
    /**
     * With 1, the second button steps through pages and reads nextPageLabel until the last page.
     * Any other value keeps skip2Title and toggles the button's visibility as pages are selected.
     */
    protected static int skip2Mode = 2;
    protected static String nextPageLabel = "下一页";
    /**
     * 1 shows "n/N", 2 prefixes skipTitle, and 3 shows only "n". Modes 1, 3 and unknown values
     * also drop the skip click listener, so only mode 2 lets the indicator still finish the
     * activity.
     */
    protected static int pageIndicatorMode = 1;

    static boolean FULLSCREEN = false;
    static boolean BACKKEY = false;
    /**
     * Checked first in onCreate. When it is non-null, imageBitmapList is ignored, and an empty
     * array shows no image and starts no countdown.
     */
    static int[] imageIdList = null;
    static Bitmap[] imageBitmapList = null;
    static int backgroundMode = 2;
    /**
     * Seconds left on the single-image countdown. onCountdownTick decrements this static field
     * directly, and resetConfig restores it.
     */
    static int timeCount = 3;
    static boolean displayTime = false;
    static String skipTitle = "跳过";
    /**
     * Zero in any size or color field means keep the layout's value, so a fully transparent color,
     * whose int is 0, cannot be chosen.
     */
    static int skipTitleSize = 0;
    static int skipTitleColor = 0;
    static String skip2Title = "开始体验";
    static int skip2TitleSize = 0;
    static int skip2TitleColor = 0;

    static int skipBackgroundId = 0;
    static int skip2BackgroundId = 0;
    /**
     * Last fallback background for both skip buttons, including skipbtn2.
     */
    protected int skipBackgroundResId = R.drawable.skipbackground;

    /**
     * The instance initializer below sets a 1000 ms interval and routes each tick to
     * onCountdownTick with tag 0. The timer is started only in the single-image branches.
     */
    protected CountdownTimer countdown = new CountdownTimer();
    { countdown.intervalMillis = 1000; countdown.setTickListener(new CountdownTimer.TickListener() {
        public int dispatch(CountdownTimer countdown, int tag) { return onCountdownTick(countdown, tag); } }
    , 0); }
    TextView skipbtn = null;
    ViewPager viewPager = null;
    ScaleType scaleType;
    List<ImageView> imageViews = null;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(FULLSCREEN) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIdUtil.getLayoutId("activity_splash"));

        //skipbtn
        skipbtn = (TextView) findViewById(ResourceIdUtil.getViewId("skip"));
        // The cast assumes the skip view sits in a RelativeLayout, and removeRule needs API 17 or
        // later.
        RelativeLayout.LayoutParams skipbtnLP = (RelativeLayout.LayoutParams) skipbtn.getLayoutParams();
        if(skipPosition == 1) { skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM); skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_END); }
        else if(skipPosition == 2) { skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM); skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_START); }
        else if(skipPosition == 3) { skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_TOP); skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_END); }
        else if(skipPosition == 4) { skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_TOP); skipbtnLP.removeRule(RelativeLayout.ALIGN_PARENT_START); }
        // Setting the params back makes the removed rules apply on the next layout pass.
        skipbtn.setLayoutParams(skipbtnLP);
        skipbtn.setText(skipTitle);
        if(skipTitleColor != 0) skipbtn.setTextColor(skipTitleColor);
        if(skipBackgroundId != 0) skipbtn.setBackgroundResource(skipBackgroundId);
        else if(skipBackgroundDrawable != null) skipbtn.setBackground(skipBackgroundDrawable.build());
        else skipbtn.setBackgroundResource(skipBackgroundResId);
        // Replaces the title just set: with the default timeCount of 3, the button reads skipTitle
        // followed by " 3".
        if(displayTime) skipbtn.setText(skipTitle + " " + timeCount);
        if(skipTitleSize != 0) skipbtn.setTextSize(skipTitleSize);
        // Tapping skip finishes at once. The multi-image branches below clear this listener in
        // indicator mode 1, mode 3 and unknown modes.
        skipbtn.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { finish(); } });

        //background
        final ImageView backgroundIV = (ImageView) findViewById(ResourceIdUtil.getViewId("background"));
        // Modes 0 to 6 map to ScaleType values, and anything else falls back to FIT_CENTER, as
        // mode 2 does. The chosen scaleType is reused for every pager page.
        if(backgroundMode == 0) scaleType = ScaleType.FIT_XY;
        else if(backgroundMode == 1) scaleType = ScaleType.FIT_START;
        else if(backgroundMode == 2) scaleType = ScaleType.FIT_CENTER;
        else if(backgroundMode == 3) scaleType = ScaleType.FIT_END;
        else if(backgroundMode == 4) scaleType = ScaleType.CENTER_CROP;
        else if(backgroundMode == 5) scaleType = ScaleType.CENTER;
        else if(backgroundMode == 6) scaleType = ScaleType.CENTER_INSIDE;
        else scaleType = ScaleType.FIT_CENTER;
        backgroundIV.setScaleType(scaleType);

        //skipbtn2
        final TextView skipbtn2 = (TextView) findViewById(ResourceIdUtil.getViewId("skip2"));
        // && binds tighter than ||, so this needs skip2Mode 1 together with more than one image in
        // either array.
        if(skip2Mode == 1 && (imageIdList != null && imageIdList.length > 1 || imageBitmapList != null && imageBitmapList.length > 1)) {
            skipbtn2.setVisibility(android.view.View.VISIBLE);
            skipbtn2.setText(nextPageLabel);
        } else {
            skipbtn2.setText(skip2Title);
        }
        if(skip2TitleColor != 0) skipbtn2.setTextColor(skip2TitleColor);
        if(skip2TitleSize != 0) skipbtn2.setTextSize(skip2TitleSize);
        if(skip2BackgroundId != 0) skipbtn2.setBackgroundResource(skip2BackgroundId);
        else if (skip2BackgroundDrawable != null) skipbtn2.setBackground(skip2BackgroundDrawable.build());
        else skipbtn2.setBackgroundResource(skipBackgroundResId);

        //viewPager
        viewPager = (ViewPager) findViewById(ResourceIdUtil.getViewId("splash_vp"));

        if(imageIdList != null) {
            if(imageIdList.length == 1) {
                // A single image bypasses the pager entirely, and only this path starts the
                // countdown.
                backgroundIV.setImageDrawable(BitmapDrawableFactory.createDrawable(imageIdList[0], 0));
                backgroundIV.setVisibility(android.view.View.VISIBLE);
                viewPager.setVisibility(android.view.View.GONE);
                countdown.start();
            } else if(imageIdList.length > 1) {
                if(pageIndicatorMode == 1) {
                    // With 3 images the button starts at "1/3", and onPageSelected updates it as
                    // pages change.
                    skipbtn.setText("1/" + imageIdList.length);
                    skipbtn.setOnClickListener(null);
                } else if(pageIndicatorMode == 2) {
                    skipbtn.setText(skipTitle + " 1/" + imageIdList.length);
                } else if(pageIndicatorMode == 3){
                    skipbtn.setText("1");
                    skipbtn.setOnClickListener(null);
                } else {
                    skipbtn.setText("1/" + imageIdList.length);
                    skipbtn.setOnClickListener(null);
                }
                viewPager.setVisibility(android.view.View.VISIBLE);
                backgroundIV.setVisibility(android.view.View.GONE);

                // Every page view is built up front and kept in imageViews, which SplashAdapter
                // reads, so the list must be filled before setAdapter.
                imageViews = new ArrayList<ImageView>();
                for(int i = 0; i < imageIdList.length; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(scaleType);
                    imageView.setImageDrawable(BitmapDrawableFactory.createDrawable(imageIdList[i], 0));
                    imageViews.add(imageView);
                }
                viewPager.setAdapter(new SplashAdapter());
                viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {}
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                    // position is zero-based, so page 3 of 3 arrives as 2. The last page is where
                    // position + 1 equals the length.
                    public void onPageSelected(int position) {
                        if(pageIndicatorMode == 1) {
                            skipbtn.setText((position + 1) + "/" + imageIdList.length);
                        } else if(pageIndicatorMode == 2) {
                            skipbtn.setText(skipTitle + " " + (position + 1) + "/" + imageIdList.length);
                        } else if(pageIndicatorMode == 3){
                            skipbtn.setText((position + 1) + "");
                        } else {
                            skipbtn.setText((position + 1) + "/" + imageIdList.length);
                        }

                        // Mode 1 only swaps the text: with 3 images, position 2 shows skip2Title.
                        // Other modes toggle visibility instead.
                        if(skip2Mode == 1) {
                            if(position + 1 == imageIdList.length) skipbtn2.setText(skip2Title);
                            else skipbtn2.setText(nextPageLabel);
                        } else {
                            if(position + 1 == imageIdList.length) skipbtn2.setVisibility(android.view.View.VISIBLE);
                            else skipbtn2.setVisibility(android.view.View.GONE);
                        }
                    }
                });
            }
        } else if(imageBitmapList != null) {
            // Mirrors the imageIdList branch but sets bitmaps directly instead of building
            // drawables from resource ids.
            if(imageBitmapList.length == 1) {
                backgroundIV.setImageBitmap(imageBitmapList[0]);
                backgroundIV.setVisibility(android.view.View.VISIBLE);
                viewPager.setVisibility(android.view.View.GONE);
                countdown.start();
            } else if(imageBitmapList.length > 1) {
                if(pageIndicatorMode == 1) {
                    skipbtn.setText("1/" + imageBitmapList.length);
                    skipbtn.setOnClickListener(null);
                } else if(pageIndicatorMode == 2) {
                    skipbtn.setText(skipTitle + " 1/" + imageBitmapList.length);
                } else if(pageIndicatorMode == 3){
                    skipbtn.setText("1");
                    skipbtn.setOnClickListener(null);
                } else {
                    skipbtn.setText("1/" + imageBitmapList.length);
                    skipbtn.setOnClickListener(null);
                }
                viewPager.setVisibility(android.view.View.VISIBLE);
                backgroundIV.setVisibility(android.view.View.GONE);

                imageViews = new ArrayList<ImageView>();
                for(int i = 0; i < imageBitmapList.length; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(scaleType);
                    imageView.setImageBitmap(imageBitmapList[i]);
                    imageViews.add(imageView);
                }
                viewPager.setAdapter(new SplashAdapter());
                viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {}
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                    public void onPageSelected(int position) {
                        if(pageIndicatorMode == 1) {
                            skipbtn.setText((position + 1) + "/" + imageBitmapList.length);
                        } else if(pageIndicatorMode == 2) {
                            skipbtn.setText(skipTitle + " " + (position + 1) + "/" + imageBitmapList.length);
                        } else if(pageIndicatorMode == 3){
                            skipbtn.setText((position + 1) + "");
                        } else {
                            skipbtn.setText((position + 1) + "/" + imageBitmapList.length);
                        }

                        if(skip2Mode == 1) {
                            if(position + 1 == imageBitmapList.length) skipbtn2.setText(skip2Title);
                            else skipbtn2.setText(nextPageLabel);
                        } else {
                            if(position + 1 == imageBitmapList.length) skipbtn2.setVisibility(android.view.View.VISIBLE);
                            else skipbtn2.setVisibility(android.view.View.GONE);
                        }
                    }
                });
            }
        }

        // In mode 1 the button advances while a next page exists. With 3 pages at item 1, 2 < 3
        // moves to item 2; at item 2, 3 < 3 fails and the activity finishes. A null imageViews
        // (single image) also finishes.
        skipbtn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(skip2Mode == 1) {
                    if(imageViews != null && viewPager.getCurrentItem() + 1 < imageViews.size()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Each prebuilt ImageView is both the page view and its key object. addView throws if a view
     * still has a parent, so destroyItem must remove each view before it is instantiated again.
     */
    class SplashAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        @Override
        public int getCount() { return imageViews.size(); }
        @Override
        public Object instantiateItem(ViewGroup container, int position) { ImageView iv = imageViews.get(position); container.addView(iv); return iv; }
        @Override
        public boolean isViewFromObject(android.view.View view, Object object) { return (view == object); }
    }

    /**
     * Stops the countdown, then restores every static setting to its default so the next launch
     * starts from defaults.
     */
    @Override
    protected void onDestroy() { countdown.intervalMillis = 0; countdown.stop(); resetConfig(); super.onDestroy(); }
    /**
     * Returning true consumes the back key, so back does nothing unless BACKKEY is true. Other
     * keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return keyCode == KeyEvent.KEYCODE_BACK && !BACKKEY ? true: super.onKeyDown(keyCode, event); }

    /**
     * These setters write static fields, so they affect the next onCreate of any SplashActivity
     * rather than this one, and resetConfig wipes them in onDestroy.
     */
    public void setSkipTitleColor(int titleColor) { SplashActivity.skipTitleColor = titleColor; }
    public void setSkipPosition(int skipPosition) { SplashActivity.skipPosition = skipPosition; }
    public void setSkipBackgroundId(int skipBackgroundId) { SplashActivity.skipBackgroundId = skipBackgroundId; }
    public void setBackgroundMode(int backgroundMode) { SplashActivity.backgroundMode = backgroundMode; }
    public void setDisplayTime(boolean displayTime) { SplashActivity.displayTime = displayTime; }
    public void setPageIndicatorMode(int pageIndicatorMode) { SplashActivity.pageIndicatorMode = pageIndicatorMode; }
    public void setTimeCount(int timeCount) { SplashActivity.timeCount = timeCount; }
    public void setBackKeyEnabled(boolean BACKKEY) { SplashActivity.BACKKEY = BACKKEY; }
    public void setFullscreen(boolean FULLSCREEN) { SplashActivity.FULLSCREEN = FULLSCREEN; }
    public void setImageIdList(int[] imageIdList) { SplashActivity.imageIdList = imageIdList; }
    /**
     * Launches a new SplashActivity from baseActivity. Set the static configuration before this
     * call, since onCreate reads it.
     */
    public void startSplash(BaseActivity baseActivity) { baseActivity.startActivity(new Intent(baseActivity, SplashActivity.class)); }
    /**
     * Restores the same defaults as the static field initializers, so the two must change
     * together. skipBackgroundResId is an instance field and is left as is.
     */
    protected void resetConfig() {
        skipBackgroundDrawable = null;
        skip2BackgroundDrawable = null;
        skipPosition = 4; skip2Mode = 2; nextPageLabel = "下一页";
        setPageIndicatorMode(1);
        FULLSCREEN = false;
        BACKKEY = false;
        imageIdList = null;
        imageBitmapList = null;
        backgroundMode = 2;
        timeCount = 3;
        displayTime = false;
        skipBackgroundId = 0;
        skipTitle = "跳过";
        skipTitleSize = 0;
        skipTitleColor = 0;
        skip2BackgroundId = 0;
        skip2Title = "开始体验";
        skip2TitleSize = 0;
        skip2TitleColor = 0;
    }

    /**
     * Runs once per interval. With timeCount 3, the first two ticks leave 2 and 1 and show them if
     * displayTime is set. The third tick reaches 0, finishes the activity and returns 1 instead of
     * 0.
     */
    protected int onCountdownTick(CountdownTimer countdown, int tag) {
        timeCount--;
        if(timeCount > 0) {
            if(displayTime && skipbtn != null) {
                skipbtn.setText(skipTitle + " " + timeCount);
            }
            return 0;
        } else {
            finish();
            return 1;
        }
    }
}

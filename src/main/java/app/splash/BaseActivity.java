package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Activity whose lifecycle runs the on* hooks: onInitAndroidActivity builds the content, and when
 * it returns true onPrepare follows.
 */
public class BaseActivity extends Activity {
    /**
     * When true, onActivityDestroyed removes the views of GetAndroidActivityContainer().
     */
    protected boolean destroyMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.sActivity = this;
        if (onInitAndroidActivity()) onPrepare(getIntent(), null, 0);
    }

    @Override
    protected void onResume() { super.onResume(); AppHelper.sActivity = this; onActivityResumed(); }

    @Override
    protected void onDestroy() { onActivityDestroyed(); if (AppHelper.sActivity == this) AppHelper.sActivity = null; super.onDestroy(); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyPressed()) return true;
        return super.onKeyDown(keyCode, event);
    }

    public AndroidViewGroup GetAndroidActivityContainer() { return null; }

    protected boolean onInitAndroidActivity() { return true; }

    public void onPrepare(Intent intent, Object[] args, int step) {}

    public void onActivityResumed() {}

    /**
     * Returns true when it has handled the back key.
     */
    public boolean onBackKeyPressed() { return false; }

    public void onActivityDestroyed() {
        AndroidViewGroup container = GetAndroidActivityContainer();
        if (destroyMode && container != null) container.GetViewGroup().removeAllViews();
    }

    public void setDestroyMode(boolean destroyMode) { this.destroyMode = destroyMode; }
}

/*
 * Looks up view and layout resource ids by name in the app's own package; Resources.getIdentifier
 * returns 0 when no resource of that type and name exists.
 */
package app.splash;

import android.content.res.Resources;

public class ResourceIdUtil
{
	public static int getViewId(String key)
	{
		Resources resource = AppHelper.sGetApp().getResources();
		String packageName = AppHelper.sGetApp().getPackageName();
		return resource.getIdentifier(key, "id", packageName);
	}

	/**
	 * 获得布局资源Id
	 */
	public static int getLayoutId(String key)
	{
		Resources resource = AppHelper.sGetApp().getResources();
		String packageName = AppHelper.sGetApp().getPackageName();
		return resource.getIdentifier(key, "layout", packageName);
	}
}

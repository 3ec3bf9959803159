/*
 * Hosts a web page in an X5WebView placed inside a layout of two container views, shows a splash
 * screen, runs an update check, and reports update events as on-screen messages. The constructor
 * wires every UpdateManager event to a protected handler method. onInitAndroidActivity inflates
 * the layout, wraps its views, loads the start page and configures the web view, and onPrepare
 * then starts the splash, flags the web view ready and starts the check. The webReady flag, set
 * only in onPrepare, gates the routine that wipes cookies, history, cache and form data on resume
 * and when a page closes its window.
 */
package lanvatix.kanbeiapp.browser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import hsh.Java.jb.ThrowableUtil;
import app.splash.AndroidViewGroup;
import app.splash.BaseActivity;
import app.splash.SplashActivity;
import app.splash.X5WebView;
import app.splash.WebSettingsHelper;
import app.splash.FlipperView;
import app.splash.ContainerLayout;
import app.splash.AppHelper;
import app.splash.UpdateManager;

import java.io.File;

import org.lzh.framework.updatepluginlib.model.Update;

public class BrowserActivity extends BaseActivity
{
	/**
	 * Splash配置
	 */
	protected SplashActivity splashConfig = new SplashActivity();
	/**
	 * 启动页图片资源
	 */
	protected int splashImage = R.drawable.kanbeiqidontu_aaa;
	/**
	 * 启动页图片资源列表
	 */
	protected int[] splashImageList = new int[1];
	/**
	 * 跳过按钮背景图片资源
	 */
	protected int skipBackground = R.drawable.tganbjt;
	/**
	 * 跳过按钮背景图片资源列表
	 */
	protected int[] skipBackgroundList = new int[1];
	/**
	 * 更新管理
	 */
	protected UpdateManager updater = new UpdateManager();
/**
	 * 根容器布局
	 */
	protected  ContainerLayout rootContainer;
	/**
	 * 辅容器布局
	 */
	protected  ContainerLayout secondaryContainer;
	/**
	 * Web容器
	 */
	protected X5WebView webContainer;

	/**
	 * Web是否准备完毕
	 */
	public boolean webReady;

	/**
	 * Each of the nine UpdateManager events is registered with tag 0 and forwarded to a protected
	 * on* method, so a subclass can change the reaction by overriding that method alone.
	 */
	public BrowserActivity()
	{
		// 更新事件
		this.updater.setDownloadStartListener(new UpdateManager.DownloadStartListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag)
			{
				return BrowserActivity.this.onUpdateStart(sender, tag);
			}
		}, 0);
		this.updater.setDownloadCompleteListener(new UpdateManager.DownloadCompleteListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, File file)
			{
				return BrowserActivity.this.onUpdateDownloaded(sender, tag, file);
			}
		}, 0);
		this.updater.setDownloadProgressListener(new UpdateManager.DownloadProgressListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, long current, long total)
			{
				return BrowserActivity.this.onUpdateProgress(sender, tag, current, total);
			}
		}, 0);
		this.updater.setDownloadErrorListener(new UpdateManager.DownloadErrorListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, Throwable error)
			{
				return BrowserActivity.this.onUpdateDownloadFailed(sender, tag, error);
			}
		}, 0);
		this.updater.setCheckErrorListener(new UpdateManager.CheckErrorListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, Throwable error)
			{
				return BrowserActivity.this.onUpdateRequestFailed(sender, tag, error);
			}
		}, 0);
		this.updater.setUpdateCancelListener(new UpdateManager.UpdateCancelListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag)
			{
				return BrowserActivity.this.onUpdateCancelled(sender, tag);
			}
		}, 0);
		this.updater.setUpdateIgnoreListener(new UpdateManager.UpdateIgnoreListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, Update update)
			{
				return BrowserActivity.this.onUpdateIgnored(sender, tag, update);
			}
		}, 0);
		this.updater.setCheckStartListener(new UpdateManager.CheckStartListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag)
			{
				return BrowserActivity.this.onUpdateRequestStart(sender, tag);
			}
		}, 0);
		this.updater.setHasUpdateListener(new UpdateManager.HasUpdateListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag, Update update)
			{
				return BrowserActivity.this.onUpdateAvailable(sender, tag, update);
			}
		}, 0);
		this.updater.setNoUpdateListener(new UpdateManager.NoUpdateListener()
		{
			@Override
			public int dispatch(UpdateManager sender, int tag)
			{
				return BrowserActivity.this.onNoUpdate(sender, tag);
			}
		}, 0);
	}
	// 共有
	// region.Base
	@Override
	public AndroidViewGroup GetAndroidActivityContainer()
	{
		// Returns null until onInitAndroidActivity has built rootContainer.
		return this.rootContainer;
	}// GetAndroidActivityContainer

	@Override
	protected boolean onInitAndroidActivity()
	{
		// Stops before touching any view when the base initialisation fails, and reports false to
		// the caller.
		if (!super.onInitAndroidActivity())
			return false;
		//
		setContentView(R.layout.rg_qdl);
		//根容器
		this.rootContainer = new ContainerLayout(this, (LinearLayout) (this.findViewById(R.id.rg_qdl)));
		// setContentView has already run, so findViewById can find the root, secondary and web
		// views. Each wrapper gets onInitControlContent before it is used.
		this.rootContainer.onInitControlContent(this, null);
		//辅容器
		this.secondaryContainer = new ContainerLayout(this, (LinearLayout) (this.findViewById(R.id.rg_n7)));
		this.secondaryContainer.onInitControlContent(this, null);
		//X5浏览器容器
		this.webContainer = new X5WebView(this, (WebView) (this.findViewById(R.id.rg_n8)));
		this.webContainer.onInitControlContent(this, null);
       	this.webContainer.loadUrl2("http://www.auction-site.example/index.php/Auction/index/stage/future/screen/kjp/gt/0.html");
		WebSettingsHelper.setJavaScriptEnabled(this.webContainer.getWebSettings(), true);//Java脚本已启动
		WebSettingsHelper.setDomStorageEnabled(this.webContainer.getWebSettings(), true);//DOM存储
		WebSettingsHelper.setDatabaseEnabled(this.webContainer.getWebSettings(), true);//设置数据库启用
		WebSettingsHelper.setAppCacheEnabled(this.webContainer.getWebSettings(), true);//缓存已启用
		WebSettingsHelper.setLoadWithOverviewMode(this.webContainer.getWebSettings(), true);//调整web内容以适应屏幕
		WebSettingsHelper.setUseWideViewPort(this.webContainer.getWebSettings(), true);//广角视口启用
		WebSettingsHelper.setBuiltInZoomControls(this.webContainer.getWebSettings(), true);//显示内置的缩放控制
		WebSettingsHelper.setDisplayZoomControls(this.webContainer.getWebSettings(), true);//显示缩放控制
		WebSettingsHelper.setSupportZoom(this.webContainer.getWebSettings(), true);//启用支持缩放
		WebSettingsHelper.setAllowFileAccess(this.webContainer.getWebSettings(), true);
		WebSettingsHelper.setCacheMode(this.webContainer.getWebSettings(), WebSettings.LOAD_DEFAULT);// 默认缓存模式
		WebSettingsHelper.setSaveFormData(this.webContainer.getWebSettings(), false);//保存表单数据
		WebSettingsHelper.setGeolocationEnabled(this.webContainer.getWebSettings(), true);//启用地理定位
		WebSettingsHelper.setImagesEnabled(this.webContainer.getWebSettings(), true);//加载图片
		this.webContainer.setScrollbarEnabled(true);//滚动开启
		// Window-close and page-finished events are routed, with tag 0, to onWebWindowClosed and
		// onWebPageFinished.
		this.webContainer.setCloseWindowListener(new X5WebView.CloseWindowListener()
		{
			@Override
			public int dispatch(X5WebView sender, int tag)
			{
				return onWebWindowClosed(sender, tag);
			}
		}, 0);
		this.webContainer.setPageFinishedListener(new X5WebView.PageFinishedListener()
		{
			@Override
			public int dispatch(X5WebView sender, int tag, String url)
			{
				return onWebPageFinished(sender, tag, url);
			}
		}, 0);
	
		// Returning true tells the base class that the layout and web view are ready.
		return true;
	}//onInitAndroidActivity
    
	@Override
	public void onPrepare(Intent intent, Object[] args, int step)
	{
		// After the base preparation, the single-entry lists are refilled from splashImage and
		// skipBackground. A subclass that changes those fields before onPrepare therefore changes
		// what the splash shows.
		super.onPrepare(intent, args, step);
		//
		this.splashImageList[0] = this.splashImage;
		this.skipBackgroundList[0] = this.skipBackground;
		//Splash属性设置
		this.splashConfig.setTimeCount(4);//计数
		this.splashConfig.setDisplayTime(true);//显示时间文本
		this.splashConfig.setBackgroundMode(4);//背景模式
		this.splashConfig.setImageIdList(this.splashImageList);//图片列表
		this.splashConfig.setSkipPosition(2);//跳过
		this.splashConfig.setSkipTitleColor(Color.RED);//标题
		this.splashConfig.setSkipBackgroundId(skipBackgroundList[0]);//图标
		this.splashConfig.setBackKeyEnabled(true);//返回键
		this.splashConfig.setFullscreen(true);//全屏
		//Splash激活
		this.splashConfig.startSplash(this);
		//
		this.webReady = true;
		//
		this.webContainer.setNetworkAvailable2(true);
		this.webContainer.setPluginEnabled(true);
		//检查更新
		this.updater.checkUpdate("https://www.update-server.example", new UpdateInfoParser(), true, true);
		//Web缓存路径设置
		String appCachePath = Environment.getExternalStorageDirectory().getPath() + "/kanbei/kanbeihuancen/";
		// The cache path is set only when the directory on external storage already exists or
		// mkdirs creates it. If mkdirs fails, no cache path is set.
		if (new File(appCachePath).exists())
		{
			WebSettingsHelper.setCachePath(this.webContainer.getWebSettings(), appCachePath);
		}
		else
		{
			if (new File(appCachePath).mkdirs())
			{
				WebSettingsHelper.setCachePath(this.webContainer.getWebSettings(), appCachePath);
			}
		}
		//检查X5内核是否可用
		if (!TbsVideo.canUseTbsPlayer(this))
		{
			// Shown when TbsVideo.canUseTbsPlayer reports the player unusable; preparation carries
			// on regardless.
			AppHelper.showMessage("浏览器_内核加载失败", false);
		}   
	}//onPrepare
	
	@Override
	public void onActivityResumed()
	{
		// The base resume logic runs first. Clearing is skipped until onPrepare has set webReady.
		super.onActivityResumed();
		// Every resume after preparation wipes the view, cookies, history, cache, saved SSL
		// choices, find matches and form data, so returning to the activity starts without that
		// browsing data.
		if (this.webReady)
		{

	    	this.webContainer.clearView2();//清除视图
			this.webContainer.clearCookies(this);//清除Cookies
	  	    this.webContainer.clearHistory2();//清除历史
	        this.webContainer.clearCache2(true);//清除缓存
	        this.webContainer.clearSslPreferences2();
	        this.webContainer.clearMatches2();
	        this.webContainer.clearFormData2();
	        this.webContainer.clearFindResults();

		}
	}


	protected int onWebWindowClosed(X5WebView sender, int tag)
	{
		// Applies the same wipe as onActivityResumed when a page closes its window, guarded by
		// webReady, and always returns 0.
		if (this.webReady)
		{
	    	this.webContainer.clearView2();//清除视图
			this.webContainer.clearCookies(this);//清除Cookies
	  	    this.webContainer.clearHistory2();//清除历史
	        this.webContainer.clearCache2(true);//清除缓存
	        this.webContainer.clearSslPreferences2();
	        this.webContainer.clearMatches2();
	        this.webContainer.clearFormData2();
	        this.webContainer.clearFindResults();
		}
		//
		return 0;
	}

	/**
	 * Hook for subclasses; it does nothing and returns 0.
	 */
	protected int onWebPageFinished(X5WebView sender, int tag, String url)
	{
		return 0;
	}

	/**
	 * Every update handler below shows a message through AppHelper.showMessage and returns 0.
	 */
	protected int onUpdateStart(UpdateManager sender, int tag)
	{
		AppHelper.showMessage("更新包已开始下载！",false);
		return 0;
	}

	protected int onUpdateDownloaded(UpdateManager sender, int tag, File file)
	{
		AppHelper.showMessage("更新包已下载成功！",false);
		return 0;
	}

	protected int onUpdateProgress(UpdateManager sender, int tag, long current, long total)
	{
	     // Shows the raw current value as text once for each progress event; total is not shown.
	     AppHelper.showMessage( String.valueOf(current),false);
		return 0;
	}

	protected int onUpdateDownloadFailed(UpdateManager sender, int tag, Throwable error)
	{
		// Appends the full stack trace text of the download error to the message.
		AppHelper.showMessage("下载失败：" + ThrowableUtil.getTraceText(error),false);
		return 0;
	}

	/**
	 * A failed check shows only a fixed message; the error is not displayed.
	 */
	protected int onUpdateRequestFailed(UpdateManager sender, int tag, Throwable error)
	{
		AppHelper.showMessage("更新请求失败！",false);
		return 0;
	}

	protected int onUpdateCancelled(UpdateManager sender, int tag)
	{
		AppHelper.showMessage("已取消更新",false);
		return 0;
	}

	protected int onUpdateIgnored(UpdateManager sender, int tag, Update update)
	{
		AppHelper.showMessage("已忽略更新",false);
		return 0;
	}

	protected int onUpdateRequestStart(UpdateManager sender, int tag)
	{
		AppHelper.showMessage("已开始请求",false);
		return 0;
	}

	protected int onUpdateAvailable(UpdateManager sender, int tag, Update update)
	{
		AppHelper.showMessage("有更新！",false);
		return 0;
	}

	protected int onNoUpdate(UpdateManager sender, int tag)
	{
		AppHelper.showMessage("无更新",false);
		return 0;
	}
	@Override
	public boolean onBackKeyPressed() {    //点击返回键
		if (webContainer.GetView().isShown()) {
			if (webContainer.GetWebView().canGoBack()) {
				webContainer.goBack2();
			} else {
				System.exit(0);
			}
		}else {
			System.exit(0);
		}
		return true;
	}

	protected int onWebTouch(FlipperView sender, int tag, MotionEvent event)
	{
		return 0;
	}

	@Override
	public void onActivityDestroyed()
	{
		// Destroy mode is set before the base teardown runs, and the web view is destroyed only
		// after super.onActivityDestroyed returns.
		this.setDestroyMode(false);
		super.onActivityDestroyed();
		this.webContainer.destroyView(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the web view, so a file picker opened from a page receives the
		// chosen file.
		this.webContainer.onFileChooserResult(requestCode, resultCode, data);
	}

}// BrowserActivity

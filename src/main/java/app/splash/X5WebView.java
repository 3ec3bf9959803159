/*
 * Wraps a web view and turns its page, chrome, download and script events into calls on optional
 * listeners, each stored with an int tag that is handed back on every call. Setters store a
 * listener and its tag under the object's lock; each dispatch method copies the pair under that
 * lock, calls the listener outside it and returns 0 when nothing is set. In three places the
 * returned int steers the view: nonzero from the URL override listener stops a load, 0 from the
 * download listener opens the URL in an external viewer, and 0 from the file chooser listener
 * opens the system picker. A file input's callback waits in a field until the host activity passes
 * its result to onFileChooserResult. Most view operations run directly when already on the UI
 * thread and are posted there otherwise, with exceptions swallowed.
 */
package app.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends AndroidView
{
    /**
     * Request code used when starting the picker; onFileChooserResult drops results with any other
     * code, so an activity can forward every result it gets without filtering.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Fed from the view client's onReceivedError with the code, URL and description; the int it
     * returns goes back to whoever calls dispatchError, and the view client ignores it.
     */
    public interface ErrorListener
    {
        int dispatch( X5WebView view, int tag, int error_code, String failing_url, String description );
    }
    /**
     * Each listener field pairs with the tag below it; both are written only inside synchronized
     * setters and read only inside the synchronized block of the matching dispatch method.
     */
    private ErrorListener errorListener;
    private int errorListenerTag;

    /**
     * A nonzero return makes shouldOverrideUrlLoading return true, so the view does not load the
     * URL itself; 0, or no listener, lets the load go on.
     */
    public interface UrlOverrideListener
    {
        int dispatch( X5WebView view, int tag, String url );
    }
    private UrlOverrideListener urlOverrideListener;
    private int urlOverrideListenerTag;

    /**
     * Receives each page title from onReceivedTitle, before the default handling runs; the return
     * value is not used there.
     */
    public interface TitleListener
    {
        int dispatch( X5WebView view, int tag, String title );
    }
    private TitleListener titleListener;
    private int titleListenerTag;

    /**
     * The icon arrives as the Bitmap from onReceivedIcon, typed as Object here; the return value
     * is not used.
     */
    public interface IconListener
    {
        int dispatch( X5WebView view, int tag, Object icon );
    }
    private IconListener iconListener;
    private int iconListenerTag;

    /**
     * Called when the page asks to close its window, before the default onCloseWindow handling.
     */
    public interface CloseWindowListener
    {
        int dispatch( X5WebView view, int tag );
    }
    private CloseWindowListener closeWindowListener;
    private int closeWindowListenerTag;

    /**
     * The view client's float scales are widened to double on the way here.
     */
    public interface ScaleListener
    {
        int dispatch( X5WebView view, int tag, double old_scale, double new_scale );
    }
    private ScaleListener scaleListener;
    private int scaleListenerTag;

    /**
     * Called for each resource the view loads, from onLoadResource; the return value is not used.
     */
    public interface ResourceLoadListener
    {
        int dispatch( X5WebView view, int tag, String url );
    }
    private ResourceLoadListener resourceLoadListener;
    private int resourceLoadListenerTag;

    /**
     * icon is the favicon Bitmap passed to onPageStarted, typed as Object.
     */
    public interface PageStartedListener
    {
        int dispatch( X5WebView view, int tag, String url, Object icon );
    }
    private PageStartedListener pageStartedListener;
    private int pageStartedListenerTag;

    /**
     * Called from onPageFinished with the finished URL; the return value is not used.
     */
    public interface PageFinishedListener
    {
        int dispatch( X5WebView view, int tag, String url );
    }
    private PageFinishedListener pageFinishedListener;
    private int pageFinishedListenerTag;

    /**
     * Gets each value from onProgressChanged, before the default handling.
     */
    public interface ProgressListener
    {
        int dispatch( X5WebView view, int tag, int progress );
    }
    private ProgressListener progressListener;
    private int progressListenerTag;

    /**
     * Gets the touch icon URL and precomposed flag from onReceivedTouchIconUrl.
     */
    public interface TouchIconListener
    {
        int dispatch( X5WebView view, int tag, String url, boolean precomposed );
    }
    private TouchIconListener touchIconListener;
    private int touchIconListenerTag;

    /**
     * A return of 0, or no listener, sends the URL to an external viewer through an ACTION_VIEW
     * intent; any nonzero value leaves the download to the listener.
     */
    public interface DownloadStartListener
    {
        int dispatch( X5WebView view, int tag, String url, String user_agent, String content_disposition, String mimetype, long content_length );
    }
    private DownloadStartListener downloadStartListener;
    private int downloadStartListenerTag;

    /**
     * Called only after the user presses the alert dialog's button; type is the which value of
     * that button, the neutral button constant, -3.
     */
    public interface AlertListener
    {
        int dispatch( X5WebView view, int tag, String url, String message, int type );
    }
    private AlertListener alertListener;
    private int alertListenerTag;

    /**
     * A nonzero return means the listener takes the file request and no picker opens; the page's
     * callback then stays pending until onFileChooserResult runs.
     */
    public interface FileChooserListener
    {
        int dispatch( X5WebView view, int tag );
    }
    private FileChooserListener fileChooserListener;
    private int fileChooserListenerTag;

    /**
     * Reached from page scripts through the SendMsg overloads; missing parameters arrive as empty
     * strings, and the int returned goes back to the script.
     */
    public interface MessageListener
    {
        int dispatch( X5WebView view, int tag, int msg_id, String param1, String param2 );
    }
    private MessageListener messageListener;
    private int messageListenerTag;

    /**
     * Callback from the single-file openFileChooser forms; it takes one Uri, or null on cancel.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser; it takes an array of Uris, or null on cancel. Both fields
     * are cleared after each result.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    
    public X5WebView() { }
    /**
     * Same as the three-argument constructor with a null config.
     */
    public X5WebView( Context context, WebView view ) { this( context, view, null ); }
    public X5WebView( Context context, WebView view, final Object config ) { super( context, view, config ); }

    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;     
        if ( scheme == null ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // The projection asks only for the DATA column; a null cursor leaves data null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    // getColumnIndex returns -1 when the provider has no such column, which also
                    // leaves data null.
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
    
    /**
     * Creates a new WebView on the given context and wraps it with no config.
     */
    public static X5WebView sNewInstance( Context context )
    {
        return sNewInstanceAndAttachView( context, new WebView( context ), null );
    }

    public static X5WebView sNewInstance( Context context, final Object config )
    {
        return sNewInstanceAndAttachView( context, new WebView( context ), config );
    }

    /**
     * Wraps an existing WebView instead of making one.
     */
    public static X5WebView sNewInstanceAndAttachView( Context context, WebView view )
    {
        return sNewInstanceAndAttachView( context, view, null );
    }

    /**
     * Every factory ends here: the wrapper is built first, then onInitControlContent gets the same
     * context and config before the wrapper is returned.
     */
    public static X5WebView sNewInstanceAndAttachView( Context context, WebView view, final Object config )
    {
        X5WebView wv = new X5WebView( context, view, config );
        wv.onInitControlContent( context, config );
        return wv;
    }

    /**
     * Casts the base class's view; this throws ClassCastException if that view is not a WebView.
     */
    public WebView GetWebView()
    {
        return (WebView)GetView();
    }

    /**
     * Calls the base initialisation first, then installs the chrome client, the view client, the
     * script bridge and the download listener on the view, each one forwarding into the dispatch
     * methods below.
     */
    @Override void OnInitView( Context context, Object config )
    {
        super.OnInitView( context, config );
        GetWebView().setWebChromeClient( new WebChromeClient(){
            // The three openFileChooser forms serve views that use the single-Uri callback; each
            // stores it and starts chooseFile, which may answer it at once if the picker cannot
            // start.
            public void openFileChooser( ValueCallback<Uri> uploadMsg ) { 
                X5WebView.this.uploadMessage = uploadMsg;
                X5WebView.this.chooseFile();
            }
            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
                X5WebView.this.uploadMessage = uploadMsg;
                X5WebView.this.chooseFile();
            }
            @Override public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {                
                X5WebView.this.uploadMessage = uploadMsg;                                
                X5WebView.this.chooseFile();
            }
            // Returning true tells the view the callback will be answered, which
            // onFileChooserResult does with a Uri array or null.
            @Override public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams ) {
                X5WebView.this.uploadMessageAboveL = uploadMsg;
                X5WebView.this.chooseFile();
                return true;
            }
            @Override public void onCloseWindow( WebView window ) {
                X5WebView.this.dispatchCloseWindow();
                super.onCloseWindow( window );
            }
            // Shows the message with a single button and cancels the result at once, so the
            // script's alert call returns without waiting for the dialog; the alert listener hears
            // of it only when the button is pressed.
            @Override public boolean onJsAlert( final WebView view, final String url, final String message, final JsResult result ) {
                new AlertDialog.Builder(view.getContext())
                .setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        // which is the neutral button's id, passed on as the alert type.
                        X5WebView.this.dispatchAlert( url, message, which );
                    }
                }).show();
                result.cancel();
                return true;
            }
            // The dialog cannot be dismissed by back or a touch outside, so the result is answered
            // only by a button: the positive one confirms, which a script's confirm sees as true,
            // and the negative one cancels, seen as false.
            @Override public boolean onJsConfirm( WebView view, String url, String message, final JsResult result ) {
                new AlertDialog.Builder(view.getContext())
                .setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick( DialogInterface dialog, int which ) { result.confirm(); }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick( DialogInterface dialog, int which ) { result.cancel(); }
                }).show();
                return true;
            }
            // Listener first, then default handling; the same order holds for icon, title and
            // touch icon below.
            @Override public void onProgressChanged( WebView view, int newProgress ) {
                X5WebView.this.dispatchProgress( newProgress );
                super.onProgressChanged( view, newProgress );
            }
            @Override public void onReceivedIcon( WebView webView, Bitmap icon ) {
                X5WebView.this.dispatchIcon( icon );
                super.onReceivedIcon( webView, icon );
            }
            @Override public void onReceivedTitle( WebView view, String title ) {
                X5WebView.this.dispatchTitle( title );
                super.onReceivedTitle( view, title );
            }
            @Override public void onReceivedTouchIconUrl( WebView view, String url, boolean precomposed ) {
                X5WebView.this.dispatchTouchIcon( url, precomposed );
                super.onReceivedTouchIconUrl( view, url, precomposed );
            }
        });
        // Of these view client callbacks, only shouldOverrideUrlLoading uses a listener's return
        // value.
        GetWebView().setWebViewClient( new WebViewClient() {
            @Override public void onLoadResource( WebView view, String url ) {
                X5WebView.this.dispatchResourceLoad( url );
            }
            @Override public void onPageFinished( WebView view, String url ) {
                X5WebView.this.dispatchPageFinished( url );
            }
            @Override public void onPageStarted( WebView view, String url, Bitmap favicon ) {
                X5WebView.this.dispatchPageStarted( url, favicon );
            }
            @Override public void onReceivedError( WebView view, int error_code, String description, String failing_url ) {
                X5WebView.this.dispatchError( error_code, failing_url, description );
            }
            @Override public void onScaleChanged( WebView view, float old_scale, float new_scale ) {
                X5WebView.this.dispatchScale( old_scale, new_scale );
            }
            @Override public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                // Any nonzero value counts: a listener returning 1 for a URL keeps the view from
                // loading it, while 0 lets it load.
                return X5WebView.this.dispatchUrlOverride( url ) != 0;
            }
        });
        // Exposes this object to page scripts under the name VolDev; scripts can call the
        // @JavascriptInterface SendMsg overloads on it.
        GetWebView().addJavascriptInterface( this, "VolDev" );
        GetWebView().setDownloadListener( new DownloadListener() {  
            @Override public void onDownloadStart( String url, String userAgent, String contentDisposition, String mimetype, long contentLength ) {
                // When no listener handles the download, hand the URL to an external viewer
                if( 0 == X5WebView.this.dispatchDownloadStart( url, userAgent, contentDisposition, mimetype, contentLength ) ) {
                    // The viewer can only be started from an Activity context; with any other
                    // context the download is dropped silently.
                    final Context context = X5WebView.this.GetWebView().getContext();
                    if ( ( context instanceof Activity ) ) {
                        final Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                        // Starts the activity directly on the UI thread and posts it there from
                        // any other thread; a failure such as no app handling the URL is
                        // swallowed.
                        if ( AppHelper.sIsUiThread() ) {
                            try {
                                ( (Activity) context ).startActivity( intent );
                            } catch( Exception ex ) { }
                        } else {
                            AppHelper.sRunOnUiThread( new Runnable() {
                                public void run() {
                                    try {
                                        ( (Activity) ( context ) ).startActivity( intent );
                                    } catch( Exception ex ) { }
                                }
                            } );
                        }
                    }
                }
                
            }
        } );
    }
    
    /**
     * A file input goes to the file chooser listener. When it does not take it (returns 0), the
     * system's picker opens for FILE_CHOOSER_RESULT_CODE, and the activity hands its result to
     * onFileChooserResult.
     */
    void chooseFile()
    {
        if( 0 != dispatchFileChooser() ) return;
        // Asks for any openable content of any MIME type, through a system chooser with no title.
        Intent intent = new Intent( Intent.ACTION_GET_CONTENT ).addCategory( Intent.CATEGORY_OPENABLE ).setType( "*/*" );
        try {
            ( (Activity) GetWebView().getContext() ).startActivityForResult( Intent.createChooser( intent, null ), FILE_CHOOSER_RESULT_CODE );
        } catch( Exception ex ) {
            // If the picker cannot start, for example because the view's context is not an
            // Activity, the pending callback is answered as cancelled so the page is not left
            // waiting.
            onFileChooserResult( FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null );
        }
    }

    /**
     * Gives the waiting file input the picked file, or none when the picker was cancelled, so the
     * page goes on and the next file input can open a chooser. Other request codes are ignored.
     */
    public void onFileChooserResult( int requestCode, int resultCode, Intent data )
    {
        if( requestCode != FILE_CHOOSER_RESULT_CODE ) return;
        // RESULT_OK with data carrying a picked content Uri gives that Uri; RESULT_CANCELED, or
        // RESULT_OK with null data, gives null.
        Uri result = ( resultCode == Activity.RESULT_OK && data != null ) ? data.getData() : null;
        if( uploadMessage != null ) uploadMessage.onReceiveValue( result );
        // The array callback gets a one-element array for a pick and null, not an empty array, for
        // a cancel.
        if( uploadMessageAboveL != null ) uploadMessageAboveL.onReceiveValue( result == null ? null : new Uri[] { result } );
        // Both fields are cleared even when only one was set, so a later result cannot reach a
        // callback that was already answered.
        uploadMessage = null;
        uploadMessageAboveL = null;
    }

    /**
     * Each overload fills missing parameters with empty strings; scripts call these on the
     * bridge's thread, which need not be the UI thread, so listeners should not assume it.
     */
    @JavascriptInterface public int SendMsg( int msg_id ) {
        return dispatchMessage( msg_id, "", "" );
    }

    @JavascriptInterface public int SendMsg( int msg_id, String param1 ) {
        return dispatchMessage( msg_id, param1, "" );
    }

    @JavascriptInterface public int SendMsg( int msg_id, String param1, String param2 ) {
        return dispatchMessage( msg_id, param1, param2 );
    }

    /**
     * Listener and tag are copied together under the lock so a setter running at the same time
     * cannot pair a new listener with an old tag; the listener is then called outside the lock, so
     * setters on other threads are not blocked while it runs. With no listener the result is 0.
     * Every dispatch method below follows this pattern.
     */
    public int dispatchError( int error_code, String failing_url, String description )
    {
        ErrorListener l;
        int t;
        synchronized( this ) {
            l = errorListener;
            t = errorListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, error_code, failing_url, description ) );
    }

    /**
     * 0 here, including when no listener is set, lets the view load the URL.
     */
    public int dispatchUrlOverride( String url )
    {
        UrlOverrideListener l;
        int t;
        synchronized( this ) {
            l = urlOverrideListener;
            t = urlOverrideListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, url ) );
    }

    public int dispatchTitle( String title )
    {
        TitleListener l;
        int t;
        synchronized( this ) {
            l = titleListener;
            t = titleListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, title ) );
    }

    public int dispatchIcon( Object icon )
    {
        IconListener l;
        int t;
        synchronized( this ) {
            l = iconListener;
            t = iconListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, icon ) );
    }

    public int dispatchCloseWindow()
    {
        CloseWindowListener l;
        int t;
        synchronized( this ) {
            l = closeWindowListener;
            t = closeWindowListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    /**
     * The doubles come from the float scales of onScaleChanged.
     */
    public int dispatchScale( double old_scale, double new_scale )
    {
        ScaleListener l;
        int t;
        synchronized( this ) {
            l = scaleListener;
            t = scaleListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, old_scale, new_scale ) );
    }

    public int dispatchResourceLoad( String url )
    {
        ResourceLoadListener l;
        int t;
        synchronized( this ) {
            l = resourceLoadListener;
            t = resourceLoadListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, url ) );
    }

    public int dispatchPageStarted( String url, Object icon )
    {
        PageStartedListener l;
        int t;
        synchronized( this ) {
            l = pageStartedListener;
            t = pageStartedListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, url, icon ) );
    }

    public int dispatchPageFinished( String url )
    {
        PageFinishedListener l;
        int t;
        synchronized( this ) {
            l = pageFinishedListener;
            t = pageFinishedListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, url ) );
    }

    public int dispatchProgress( int progress )
    {
        ProgressListener l;
        int t;
        synchronized( this ) {
            l = progressListener;
            t = progressListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, progress ) );
    }
    
    public int dispatchTouchIcon( String icon, boolean precomposed )
    {
        TouchIconListener l;
        int t;
        synchronized( this ) {
            l = touchIconListener;
            t = touchIconListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, icon, precomposed ) );
    }

    /**
     * 0 here, including the no-listener case, makes the download listener open the URL externally.
     */
    public int dispatchDownloadStart( String url, String user_agent, String content_disposition, String mimetype, long content_length )
    {
        DownloadStartListener l;
        int t;
        synchronized( this ) {
            l = downloadStartListener;
            t = downloadStartListenerTag;
        }       

        return ( null == l ? 0 : l.dispatch( this, t, url, user_agent, content_disposition, mimetype, content_length ) );
    }

    /**
     * type is the clicked button's which value from the alert dialog.
     */
    public int dispatchAlert( String url, String message, int type )
    {
        AlertListener l;
        int t;
        synchronized( this ) {
            l = alertListener;
            t = alertListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, url, message, type ) );
    }

    /**
     * 0 here, including the no-listener case, makes chooseFile open the system picker.
     */
    public int dispatchFileChooser()
    {
        FileChooserListener l;
        int t;
        synchronized( this ) {
            l = fileChooserListener;
            t = fileChooserListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    /**
     * The result goes straight back to the calling script through SendMsg.
     */
    public int dispatchMessage( int msg_id, String param1, String param2 )
    {
        MessageListener l;
        int t;
        synchronized( this ) {
            l = messageListener;
            t = messageListenerTag;
        }
       
        return ( null == l ? 0 : l.dispatch( this, t, msg_id, param1, param2 ) );
    }

    /**
     * Returns the view's own settings object, so changes to it apply to this view.
     */
    public WebSettings getWebSettings() { return GetWebView().getSettings(); }

    /**
     * Loads on the UI thread: directly when already there, otherwise posted, in which case this
     * returns before the load starts; exceptions are swallowed in both paths. The other methods
     * ending in 2 follow the same pattern.
     */
    public void loadUrl2( final String url )
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().loadUrl( url ); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().loadUrl( url ); } catch( Exception ex ) { } } } );
        }
    }

    /**
     * Goes back one entry in the view's history through the same thread pattern.
     */
    public void goBack2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().goBack(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().goBack(); } catch( Exception ex ) {} } } );
        }
    }
    
    
    /**
     * includeDiskFiles true also clears the cache files on disk, not just in-memory resources.
     */
    public void clearCache2( final boolean includeDiskFiles )
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearCache( includeDiskFiles ); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearCache( includeDiskFiles ); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * Clears stored form autofill data through the same thread pattern.
     */
    public void clearFormData2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearFormData(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearFormData(); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * Clears the back and forward list, so goBack2 has nothing to return to until new pages are
     * visited.
     */
    public void clearHistory2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearHistory(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearHistory(); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * Clears remembered decisions on SSL certificate errors.
     */
    public void clearSslPreferences2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearSslPreferences(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearSslPreferences(); } catch( Exception ex ) {} } } );
        }
    }

    public void clearMatches2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearMatches(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearMatches(); } catch( Exception ex ) {} } } );
        }
    }

    public void clearView2()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearView(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearView(); } catch( Exception ex ) {} } } );
        }
    }
    
    /**
     * Tells the view whether the network is up, through the same thread pattern.
     */
    public void setNetworkAvailable2( final boolean networkUp )
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().setNetworkAvailable( networkUp ); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().setNetworkAvailable( networkUp ); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * Destroys the view on the UI thread; after that the view must not be used, so no other method
     * here should be called on this wrapper.
     */
    public void destroyView( boolean tag ) {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().destroy(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().destroy(); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * Makes the same clearMatches call as clearMatches2.
     */
    public void clearFindResults()
    {
        if ( AppHelper.sIsUiThread() ) {
            try {
                GetWebView().clearMatches(); } catch( Exception ex ) {}
        } else {
            AppHelper.sRunOnUiThread( new Runnable() { public void run() { try { GetWebView().clearMatches(); } catch( Exception ex ) {} } } );
        }
    }

    /**
     * The sync manager is created before getInstance is called on it; session cookies are removed,
     * then all cookies, then sync flushes the change. Unlike the methods above, this runs on the
     * caller's thread.
     */
    @SuppressWarnings("deprecation")
    public void clearCookies( BaseActivity app )
    {
        CookieSyncManager.createInstance( app );
        CookieManager cookie_manager = CookieManager.getInstance();
        cookie_manager.removeSessionCookie();
        cookie_manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * Maps the flag to PluginState ON or OFF, on the caller's thread.
     */
    public void setPluginEnabled( boolean enabled )
    {
        WebSettings settings = GetWebView().getSettings();
        if( enabled )
            settings.setPluginState( WebSettings.PluginState.ON );
        else
            settings.setPluginState( WebSettings.PluginState.OFF );
    }

    /**
     * Replaces the listener and tag as one pair under the lock; passing null removes the listener,
     * after which dispatchError returns 0. The tag is read only to hand it back to the listener.
     */
    public void setErrorListener( ErrorListener listener, int tag )
    {
        synchronized( this ) {
            errorListener = listener;
            errorListenerTag = tag;
        }
    }

    /**
     * A null listener makes every URL load in the view.
     */
    public void setUrlOverrideListener( UrlOverrideListener listener, int tag )
    {
        synchronized( this ) {
            urlOverrideListener = listener;
            urlOverrideListenerTag = tag;
        }
    }

    public void setTitleListener( TitleListener listener, int tag )
    {
        synchronized( this ) {
            titleListener = listener;
            titleListenerTag = tag; 
        }
    }

    public void setIconListener( IconListener listener, int tag )
    {
        synchronized( this ) {
            iconListener = listener;
            iconListenerTag = tag; 
        }
    }

    public void setCloseWindowListener( CloseWindowListener listener, int tag )
    {
        synchronized( this ) {
            closeWindowListener = listener;
            closeWindowListenerTag = tag; 
        }
    }

    public void setScaleListener( ScaleListener listener, int tag )
    {
        synchronized( this ) {
            scaleListener = listener;
            scaleListenerTag = tag; 
        }
    }

    public void setResourceLoadListener( ResourceLoadListener listener, int tag )
    {
        synchronized( this ) {
            resourceLoadListener = listener;
            resourceLoadListenerTag = tag; 
        }
    }

    public void setPageStartedListener( PageStartedListener listener, int tag )
    {
        synchronized( this ) {
            pageStartedListener = listener;
            pageStartedListenerTag = tag; 
        }
    }

    public void setPageFinishedListener( PageFinishedListener listener, int tag )
    {
        synchronized( this ) {
            pageFinishedListener = listener;
            pageFinishedListenerTag = tag; 
        }
    }

    public void setProgressListener( ProgressListener listener, int tag )
    {
        synchronized( this ) {
            progressListener = listener;
            progressListenerTag = tag; 
        }
    }

    public void setTouchIconListener( TouchIconListener listener, int tag )
    {
        synchronized( this ) {
            touchIconListener = listener;
            touchIconListenerTag = tag; 
        }
    }

    /**
     * A null listener sends every download to the external viewer.
     */
    public void setDownloadStartListener( DownloadStartListener listener, int tag )
    {
        synchronized( this ) {
            downloadStartListener = listener;
            downloadStartListenerTag = tag; 
        }
    }

    public void setAlertListener( AlertListener listener, int tag )
    {
        synchronized( this ) {
            alertListener = listener;
            alertListenerTag = tag; 
        }
    }

    /**
     * A null listener makes every file input open the system picker.
     */
    public void setFileChooserListener( FileChooserListener listener, int tag )
    {
        synchronized( this ) {
            fileChooserListener = listener;
            fileChooserListenerTag = tag; 
        }
    }

    /**
     * Later script calls reach the new listener; a null one makes SendMsg return 0.
     */
    public void setMessageListener( MessageListener listener, int tag )
    {
        synchronized( this ) {
            messageListener = listener;
            messageListenerTag = tag; 
        }
    }
}

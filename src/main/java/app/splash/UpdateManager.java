/*
 * Checks a server for a newer APK, asks the user, downloads the file and hands it to the package
 * installer. checkUpdate fetches and parses on a worker thread, then moves to the UI thread for
 * onChecked. onChecked compares version codes and shows a dialog or calls download directly.
 * download copies the file on another worker thread and posts its progress and result back. Each
 * event has its own listener and tag pair, guarded by this object's lock and read by a dispatch
 * method. An ignored version code is kept in private shared preferences.
 */
package app.splash;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks an update server for a newer APK, asks the user, downloads it and hands it to the
 * package installer. Each step is reported to its listener on the UI thread.
 */
public class UpdateManager
{
    /**
     * Each event has a listener interface and an int tag; the tag given to the setter is passed
     * back on every dispatch, so one handler can tell its registrations apart.
     */
    public interface CheckStartListener { int dispatch( UpdateManager sender, int tag ); }
    private CheckStartListener checkStartListener;
    private int checkStartListenerTag;

    public interface CheckErrorListener { int dispatch( UpdateManager sender, int tag, Throwable error ); }
    private CheckErrorListener checkErrorListener;
    private int checkErrorListenerTag;

    public interface HasUpdateListener { int dispatch( UpdateManager sender, int tag, Update update ); }
    private HasUpdateListener hasUpdateListener;
    private int hasUpdateListenerTag;

    public interface NoUpdateListener { int dispatch( UpdateManager sender, int tag ); }
    private NoUpdateListener noUpdateListener;
    private int noUpdateListenerTag;

    public interface UpdateCancelListener { int dispatch( UpdateManager sender, int tag ); }
    private UpdateCancelListener updateCancelListener;
    private int updateCancelListenerTag;

    public interface UpdateIgnoreListener { int dispatch( UpdateManager sender, int tag, Update update ); }
    private UpdateIgnoreListener updateIgnoreListener;
    private int updateIgnoreListenerTag;

    public interface DownloadStartListener { int dispatch( UpdateManager sender, int tag ); }
    private DownloadStartListener downloadStartListener;
    private int downloadStartListenerTag;

    public interface DownloadProgressListener { int dispatch( UpdateManager sender, int tag, long current, long total ); }
    private DownloadProgressListener downloadProgressListener;
    private int downloadProgressListenerTag;

    public interface DownloadCompleteListener { int dispatch( UpdateManager sender, int tag, File file ); }
    private DownloadCompleteListener downloadCompleteListener;
    private int downloadCompleteListenerTag;

    public interface DownloadErrorListener { int dispatch( UpdateManager sender, int tag, Throwable error ); }
    private DownloadErrorListener downloadErrorListener;
    private int downloadErrorListenerTag;

    /**
     * The preferences file and key under which the ignore button stores the version code the user
     * chose to skip.
     */
    private static final String PREFS = "app.splash.UpdateManager";
    private static final String IGNORED_VERSION = "ignoredVersionCode";

    /**
     * Reports check start, then fetches url off the UI thread and has parser read it. A version
     * code above the installed one is an update. With askUser the user chooses in a dialog to
     * update, cancel or ignore; otherwise the download starts at once. With install, a downloaded
     * APK goes to the package installer.
     */
    public void checkUpdate( final String url, final UpdateParserBase parser, final boolean askUser, final boolean install )
    {
        // This runs on the caller's thread before the worker starts, so check start comes before
        // any result or error.
        dispatchCheckStart();
        new Thread( new Runnable() { public void run() {
            try {
                // A network failure, a non-OK status and an exception from the parser all reach
                // the same catch.
                final Update update = parser.parse( fetch( url ) );
                // onChecked is posted to the UI thread because it shows a dialog and calls
                // listeners there.
                AppHelper.sRunOnUiThread( new Runnable() { public void run() { onChecked( update, askUser, install ); } } );
            } catch( final Throwable ex ) {
                // Throwable is caught, so an Error in fetching or parsing also ends as a check
                // error rather than killing the worker silently.
                AppHelper.sRunOnUiThread( new Runnable() { public void run() { dispatchCheckError( ex ); } } );
            }
        } } ).start();
    }

    void onChecked( final Update update, final boolean askUser, final boolean install )
    {
        final Application app = AppHelper.sGetApp();
        int installed;
        try {
            // If the installed version cannot be read, only the check error is dispatched and the
            // check stops.
            installed = app.getPackageManager().getPackageInfo( app.getPackageName(), 0 ).versionCode;
        } catch( Exception ex ) {
            dispatchCheckError( ex );
            return;
        }
        // Only a strictly higher code counts. With 12 installed, a server code of 12 gives no
        // update and 13 gives an update.
        if( update.getVersionCode() <= installed ) {
            dispatchNoUpdate();
            return;
        }
        // HasUpdate is dispatched before the dialog or the download, even when the version then
        // turns out to be ignored.
        dispatchHasUpdate( update );
        // Without askUser the stored ignore record is not read, so a stored ignore never blocks
        // the download.
        if( !askUser ) {
            download( update, install );
        } else if( app.getSharedPreferences( PREFS, Context.MODE_PRIVATE ).getInt( IGNORED_VERSION, -1 ) == update.getVersionCode() ) {
            dispatchUpdateIgnore( update );
        } else {
            // The dialog is built on the activity BaseActivity last recorded. Pressing the update
            // button starts the download with the same install flag.
            AlertDialog.Builder builder = new AlertDialog.Builder( AppHelper.sGetActivity() )
                .setTitle( update.getVersionName() ).setMessage( update.getUpdateContent() )
                .setPositiveButton( "更新", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) { download( update, install ); } } );
            // A forced update offers nothing but the update button.
            if( update.isUpdateNow() ) {
                // A forced update cannot be dismissed by back or by touching outside, and it
                // offers no cancel or ignore button.
                builder.setCancelable( false );
            } else {
                // The cancel button and any other dismissal, handled by the cancel listener below,
                // report the same cancel event.
                builder.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) { dispatchUpdateCancel(); } } )
                .setOnCancelListener( new DialogInterface.OnCancelListener() {
                    public void onCancel( DialogInterface dialog ) { dispatchUpdateCancel(); } } )
                .setNeutralButton( "忽略", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        // apply writes the ignored code asynchronously. Later checks with askUser
                        // see it and dispatch UpdateIgnore instead of showing the dialog.
                        app.getSharedPreferences( PREFS, Context.MODE_PRIVATE ).edit().putInt( IGNORED_VERSION, update.getVersionCode() ).apply();
                        dispatchUpdateIgnore( update );
                    } } );
            }
            builder.show();
        }
    }

    void download( final Update update, final boolean install )
    {
        // Download start is reported on the calling thread. When the download comes from the
        // dialog button, that is the UI thread.
        dispatchDownloadStart();
        new Thread( new Runnable() { public void run() {
            try {
                HttpURLConnection connection = open( update.getDownloadUrl() );
                // The file takes the last path segment of the download URL as its name and goes in
                // the app's external Downloads directory. A file of that name is overwritten.
                final File file = new File( AppHelper.sGetApp().getExternalFilesDir( Environment.DIRECTORY_DOWNLOADS ), Uri.parse( update.getDownloadUrl() ).getLastPathSegment() );
                // The content length is -1 when the server sends none, and that value reaches
                // progress listeners as the total.
                copy( connection.getInputStream(), new FileOutputStream( file ), connection.getContentLengthLong(), true );
                AppHelper.sRunOnUiThread( new Runnable() { public void run() {
                    // Completion is reported before the installer is started, so the listener sees
                    // the file whether or not install is set.
                    dispatchDownloadComplete( file );
                    if( install ) {
                        Intent intent = new Intent( Intent.ACTION_VIEW ).setDataAndType( Uri.fromFile( file ), "application/vnd.android.package-archive" );
                        // FLAG_ACTIVITY_NEW_TASK is required because the installer is started from
                        // the Application context, not from an activity.
                        AppHelper.sGetApp().startActivity( intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) );
                    }
                } } );
            } catch( final Throwable ex ) {
                // Any failure while opening, writing or copying the file is reported once as a
                // download error on the UI thread.
                AppHelper.sRunOnUiThread( new Runnable() { public void run() { dispatchDownloadError( ex ); } } );
            }
        } } ).start();
    }

    /**
     * Opens url, failing on any HTTP status but OK.
     */
    static HttpURLConnection open( String url ) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
        // Reading the response code sends the request. Any other status, such as 404 or 206,
        // becomes an IOException that the callers turn into a check or download error.
        if( connection.getResponseCode() != HttpURLConnection.HTTP_OK )
            throw new IOException( "HTTP " + connection.getResponseCode() + " " + url );
        return connection;
    }

    String fetch( String url ) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The check response is read whole into memory without progress events and decoded as
        // UTF-8 for the parser.
        copy( open( url ).getInputStream(), out, -1, false );
        return out.toString( "UTF-8" );
    }

    /**
     * Copies in to out and closes both. With progress, each chunk reports (bytes so far, total);
     * total is -1 when the server gives no length.
     */
    void copy( InputStream in, OutputStream out, final long total, boolean progress ) throws IOException
    {
        try {
            // Each chunk is at most 8192 bytes. If every read fills the buffer, a 20000-byte
            // download reports 8192, 16384 and 20000.
            byte[] buffer = new byte[8192];
            long done = 0;
            for( int n; ( n = in.read( buffer ) ) > 0; ) {
                out.write( buffer, 0, n );
                done += n;
                // The running count is copied into a final local because the posted Runnable must
                // capture a value that no longer changes.
                final long current = done;
                // Progress is posted, not called directly, so listeners get it on the UI thread in
                // read order.
                if( progress )
                    AppHelper.sRunOnUiThread( new Runnable() { public void run() { dispatchDownloadProgress( current, total ); } } );
            }
        } finally {
            // Both streams are closed here whether the copy finishes or throws, so the caller
            // never closes them.
            in.close();
            out.close();
        }
    }

    /**
     * Each dispatch method reads the listener and its tag together under the lock, then calls the
     * listener outside the lock. The listener can therefore call a setter or another dispatch.
     * With no listener set, the method returns 0.
     */
    public int dispatchCheckStart()
    {
        CheckStartListener l;
        int t;
        synchronized( this ) {
            l = checkStartListener;
            t = checkStartListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    public int dispatchCheckError( Throwable error )
    {
        CheckErrorListener l;
        int t;
        synchronized( this ) {
            l = checkErrorListener;
            t = checkErrorListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, error ) );
    }

    public int dispatchHasUpdate( Update update )
    {
        HasUpdateListener l;
        int t;
        synchronized( this ) {
            l = hasUpdateListener;
            t = hasUpdateListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, update ) );
    }

    public int dispatchNoUpdate()
    {
        NoUpdateListener l;
        int t;
        synchronized( this ) {
            l = noUpdateListener;
            t = noUpdateListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    public int dispatchUpdateCancel()
    {
        UpdateCancelListener l;
        int t;
        synchronized( this ) {
            l = updateCancelListener;
            t = updateCancelListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    public int dispatchUpdateIgnore( Update update )
    {
        UpdateIgnoreListener l;
        int t;
        synchronized( this ) {
            l = updateIgnoreListener;
            t = updateIgnoreListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, update ) );
    }

    public int dispatchDownloadStart()
    {
        DownloadStartListener l;
        int t;
        synchronized( this ) {
            l = downloadStartListener;
            t = downloadStartListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t ) );
    }

    public int dispatchDownloadProgress( long current, long total )
    {
        DownloadProgressListener l;
        int t;
        synchronized( this ) {
            l = downloadProgressListener;
            t = downloadProgressListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, current, total ) );
    }

    public int dispatchDownloadComplete( File file )
    {
        DownloadCompleteListener l;
        int t;
        synchronized( this ) {
            l = downloadCompleteListener;
            t = downloadCompleteListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, file ) );
    }

    public int dispatchDownloadError( Throwable error )
    {
        DownloadErrorListener l;
        int t;
        synchronized( this ) {
            l = downloadErrorListener;
            t = downloadErrorListenerTag;
        }
        return ( null == l ? 0 : l.dispatch( this, t, error ) );
    }

    /**
     * Each setter replaces the listener and tag together under the lock, so a dispatch never pairs
     * one listener with another's tag. Passing null removes the listener.
     */
    public void setCheckStartListener( CheckStartListener listener, int tag )
    {
        synchronized( this ) {
            checkStartListener = listener;
            checkStartListenerTag = tag;
        }
    }

    public void setCheckErrorListener( CheckErrorListener listener, int tag )
    {
        synchronized( this ) {
            checkErrorListener = listener;
            checkErrorListenerTag = tag;
        }
    }

    public void setHasUpdateListener( HasUpdateListener listener, int tag )
    {
        synchronized( this ) {
            hasUpdateListener = listener;
            hasUpdateListenerTag = tag;
        }
    }

    public void setNoUpdateListener( NoUpdateListener listener, int tag )
    {
        synchronized( this ) {
            noUpdateListener = listener;
            noUpdateListenerTag = tag;
        }
    }

    public void setUpdateCancelListener( UpdateCancelListener listener, int tag )
    {
        synchronized( this ) {
            updateCancelListener = listener;
            updateCancelListenerTag = tag;
        }
    }

    public void setUpdateIgnoreListener( UpdateIgnoreListener listener, int tag )
    {
        synchronized( this ) {
            updateIgnoreListener = listener;
            updateIgnoreListenerTag = tag;
        }
    }

    public void setDownloadStartListener( DownloadStartListener listener, int tag )
    {
        synchronized( this ) {
            downloadStartListener = listener;
            downloadStartListenerTag = tag;
        }
    }

    public void setDownloadProgressListener( DownloadProgressListener listener, int tag )
    {
        synchronized( this ) {
            downloadProgressListener = listener;
            downloadProgressListenerTag = tag;
        }
    }

    public void setDownloadCompleteListener( DownloadCompleteListener listener, int tag )
    {
        synchronized( this ) {
            downloadCompleteListener = listener;
            downloadCompleteListenerTag = tag;
        }
    }

    public void setDownloadErrorListener( DownloadErrorListener listener, int tag )
    {
        synchronized( this ) {
            downloadErrorListener = listener;
            downloadErrorListenerTag = tag;
        }
    }
}

/*
 * Wraps an AdapterViewFlipper and feeds it a RowAdapter whose rows show an icon and/or text. Each
 * constructor registers a dispatcher on that adapter with tag 0 that calls attachAdapter, and
 * OnInitView runs that dispatcher after the base initialisation. attachAdapter installs the
 * adapter on the flipper only while the flipper has none, calling setAdapter directly on the UI
 * thread and otherwise posting the call there. The static factories create a flipper when none is
 * given, build the wrapper and then call onInitControlContent.
 */
package app.splash;

public class FlipperView extends app.splash.FlipperAdapter {

	//#region Construction
	public FlipperView() {
		// Field initialisers run before this body, so adapter is already set when the dispatcher
		// is registered.
		adapter.setDispatcher(new GroupAdapter.Dispatcher() {
			
			@Override
			public int dispatch(GroupAdapter adapter, int tag) {
				return FlipperView.this.attachAdapter(adapter, tag);
			}
		}, 0);	
	}
	
	public FlipperView(android.content.Context context, android.widget.AdapterViewFlipper view) {
		this(context, view, null);
	}
	
	public FlipperView(android.content.Context context, android.widget.AdapterViewFlipper view, Object config) {
		super(context, view, config);
		adapter.setDispatcher(new GroupAdapter.Dispatcher() {
			
			@Override
			public int dispatch(GroupAdapter adapter, int tag) {
				return FlipperView.this.attachAdapter(adapter, tag);
			}
		}, 0);
	}
	
	public static FlipperView sNewInstance(android.content.Context context) {
		return sNewInstanceAndAttachView(context, new android.widget.AdapterViewFlipper(context), null);
	}
	
	public static FlipperView sNewInstance(android.content.Context context, Object config) {
		return sNewInstanceAndAttachView(context, new android.widget.AdapterViewFlipper(context), config);
	}
	
	public static FlipperView sNewInstanceAndAttachView(android.content.Context context, android.widget.AdapterViewFlipper view) {
		return sNewInstanceAndAttachView(context, view, null);
	}
	
	public static FlipperView sNewInstanceAndAttachView(android.content.Context context, android.widget.AdapterViewFlipper view, Object config) {
		FlipperView newInstance = new FlipperView(context, view, config);
		newInstance.onInitControlContent(context, config);
		
		return newInstance;
	}
	
	
	/**
	 * Created with the object, ahead of each constructor body, so every constructor can register
	 * its dispatcher on it.
	 */
	protected app.splash.RowAdapter adapter = new app.splash.RowAdapter();
	//#endregion Construction
	
	
	//#region Common
	@Override
	public android.widget.AdapterViewFlipper GetAdapterViewFlipper() {
		// The cast holds because every constructor path passes an AdapterViewFlipper as the base
		// view.
		return (android.widget.AdapterViewFlipper)GetView();
	}
	
	
	/**
	 * Initialising the control content runs the adapter's dispatcher, which attaches it.
	 */
	@Override
	void OnInitView(android.content.Context context, Object config) {
		super.OnInitView(context, config);
		adapter.runDispatcher();
	}
	
	protected int attachAdapter(final app.splash.GroupAdapter adapter, int tag) {
		// Only the first adapter is attached; a later dispatch leaves a flipper that already has
		// one unchanged.
		if(GetAdapterViewFlipper().getAdapter() == null) {
			if(app.splash.AppHelper.sIsUiThread()) {
				try {
					GetAdapterViewFlipper().setAdapter(adapter);
				} catch (Exception e) {
					
				}
			} else {
				app.splash.AppHelper.sRunOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							GetAdapterViewFlipper().setAdapter(adapter);
						} catch (Exception e) {
							
						}
					}
				});
			}
		}
		// Returns 0 whether or not an adapter was attached.
		return 0;
	}
	//#endregion Common
}

package app.splash;

public class FlipperView extends app.splash.FlipperAdapter {

	//#region Construction
	public FlipperView() {
		adapter.setDispatcher(new GroupAdapter.Dispatcher() {
			
			@Override
			public int dispatch(GroupAdapter adapter1, int itemKind) {
				return FlipperView.this.attachAdapter(adapter1, itemKind);
			}
		}, 0);	
	}
	
	public FlipperView(android.content.Context context, android.widget.AdapterViewFlipper view) {
		this(context, view, null);
	}
	
	/**
	 * Both constructors register the same dispatcher, so attachAdapter runs however the view was
	 * built.
	 */
	public FlipperView(android.content.Context context, android.widget.AdapterViewFlipper view, Object context2) {
		super(context, view, context2);
		adapter.setDispatcher(new GroupAdapter.Dispatcher() {
			
			@Override
			public int dispatch(GroupAdapter adapter1, int itemKind) {
				return FlipperView.this.attachAdapter(adapter1, itemKind);
			}
		}, 0);
	}
	
	public static FlipperView sNewInstance(android.content.Context context) {
		return sNewInstanceAndAttachView(context, new android.widget.AdapterViewFlipper(context), null);
	}
	
	public static FlipperView sNewInstance(android.content.Context context, Object context2) {
		return sNewInstanceAndAttachView(context, new android.widget.AdapterViewFlipper(context), context2);
	}
	
	public static FlipperView sNewInstanceAndAttachView(android.content.Context context, android.widget.AdapterViewFlipper view) {
		return sNewInstanceAndAttachView(context, view, null);
	}
	
	public static FlipperView sNewInstanceAndAttachView(android.content.Context context, android.widget.AdapterViewFlipper view, Object context2) {
		FlipperView newInstance = new FlipperView(context, view, context2);
		// Runs after construction, so the dispatcher is already registered.
		newInstance.onInitControlContent(context, context2);
		
		return newInstance;
	}
	
	
	/**
	 * Field initialisers run before constructor bodies, so adapter is non-null when setDispatcher
	 * is called.
	 */
	protected app.splash.RowAdapter adapter = new app.splash.RowAdapter();
	//#endregion Construction
	
	
	//#region Common
	@Override
	public android.widget.AdapterViewFlipper GetAdapterViewFlipper() {
		return (android.widget.AdapterViewFlipper)GetView();
	}
	
	
	/**
	 * Initialising the control content runs the adapter's dispatcher, which attaches it.
	 */
	@Override
	void OnInitView(android.content.Context context, Object context2) {
		super.OnInitView(context, context2);
		adapter.runDispatcher();
	}
	
	/**
	 * Sets the adapter only if the flipper has none yet. Exceptions are dropped and the result is
	 * always 0.
	 */
	protected int attachAdapter(final app.splash.GroupAdapter adapter, int itemKind) {
		if(GetAdapterViewFlipper().getAdapter() == null) {
			if(app.splash.AppHelper.sIsUiThread()) {
				try {
					GetAdapterViewFlipper().setAdapter(adapter);
				} catch (Exception e) {
					
				}
			} else {
				// Off the UI thread the adapter is set later, so the flipper may still lack one on
				// return.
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
		return 0;
	}
	//#endregion Common
}

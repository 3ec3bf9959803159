/*
 * Feeds an adapter view from a list of items and a parallel list of ids, and reports those ids as
 * stable. getView asks the overridable createItemView for a row, which returns null here, and
 * falls back to a new ContainerLayout. A stored callback and tag run on demand through
 * runDispatcher.
 */
package app.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class GroupAdapter extends android.widget.BaseAdapter {
    public static interface Dispatcher { int dispatch(GroupAdapter adapter, int tag); }

    private Dispatcher dispatcher; private int dispatcherTag;
    protected ArrayList<Object> items = new ArrayList<>();
    protected ArrayList<Long> itemIds = new ArrayList<>();
    protected long stableIdBase;
    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int pos) { return items.get(pos); }
    /**
     * Reads the id at the item's index, so itemIds must keep the same length and order as items or
     * this throws IndexOutOfBoundsException.
     */
    @Override public long getItemId(int pos) { return itemIds.get(pos); }
    @Override public boolean hasStableIds() { return true; }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public View getView(int pos, View v, ViewGroup parent) {
        AndroidViewGroup group = items.isEmpty() ? null : createItemView(pos, (AndroidViewGroup) AndroidView.sSafeGetVolView(v), parent);
        if (group == null) group = ContainerLayout.sNewInstance(parent.getContext());
        return group.GetViewGroup();
    }


    protected AndroidViewGroup createItemView(int pos, AndroidViewGroup v, ViewGroup parent) { return null; }

    public int runDispatcher() {
        Dispatcher dispatcher;
        int tag;
        // Both fields are copied under the lock so the callback runs outside it and still sees a
        // matching dispatcher and tag.
        synchronized (this) { dispatcher = this.dispatcher; tag = this.dispatcherTag; }
        return (dispatcher != null) ? dispatcher.dispatch(this, tag) : 0;
    }

    public void setDispatcher(Dispatcher dispatcher, int tag) {
        synchronized (this) { this.dispatcher = dispatcher; this.dispatcherTag = tag; }
    }


}

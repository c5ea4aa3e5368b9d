/*
 * Adapts the UI's options list for a ListView, reading ui.options on every call rather than from a
 * copy. Type 0 items render as headers, type 1 as top-level entries and other types as child
 * entries. Each view is inflated once per holder and found again later through the row view's tag.
 * The list learns of changes only through notifyDataChanged, which PrefItemClickListener calls
 * after a toggle.
 */
package com.weather.v360.live.widgets.clock.prefs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import weather.live.v360.R;

class PrefsListAdapter implements ListAdapter {
    final WeatherPrefsUI ui;
    private final DataSetObservable observable;
    private LayoutInflater inflater;

    public PrefsListAdapter(WeatherPrefsUI ui) {
        this.ui = ui;
        this.observable = new DataSetObservable();
        this.inflater = (LayoutInflater) ui.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so headers and rows
        // disabled by a dependency ignore taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        PrefItem item = this.ui.options.get(position);
        if (item.key == null)
            return false;
        // enabledByDependency is not computed here; the value stored on the item is used as is.
        if (item.dependency != null)
            return item.enabledByDependency;
        return true;
    }

    @Override
    public int getCount() {
        return this.ui.options.size();
    }

    @Override
    public Object getItem(int position) {
        return this.ui.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must be below this count. Header, entry and
        // child types fit in three slots.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return this.ui.options.get(position).type;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    public void notifyDataChanged() {
        this.observable.notifyChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrefItem item = this.ui.options.get(position);
        PrefViewHolder cachedHolder;
        // A recycled view is reused only when its tag is a PrefViewHolder; any other view leads to
        // a fresh inflate below.
        if (convertView != null && (convertView.getTag() instanceof PrefViewHolder)) {
            cachedHolder = (PrefViewHolder) convertView.getTag();
        } else {
            cachedHolder = null;
        }
        if (item.type != 0) {
            PrefViewHolder holder = cachedHolder;
            int layoutId;
            if (item.type == 1) {
                layoutId = R.layout.prefs15_entry;
            } else {
                layoutId = R.layout.prefs15_entry_child;
            }
            // An entry row is reinflated unless the recycled holder is the one this item already
            // owns. For example, a view tagged with item A's holder is reused when A is bound
            // again, but a new row is inflated when that view is offered to item B. This keeps
            // item.holder pointing at the views that updateOptionView changes.
            if ((cachedHolder == null) || (cachedHolder.rootView == null) || (item.holder != cachedHolder)) {
                ViewGroup entryView = (ViewGroup) this.inflater.inflate(layoutId, parent, false);
                holder = new PrefViewHolder();
                entryView.setTag(holder);
                item.holder = holder;
                // The row itself takes no focus or clicks, so taps go to the list's item click
                // listener.
                entryView.setFocusable(false);
                entryView.setFocusableInTouchMode(false);
                entryView.setClickable(false);
                holder.rootView = entryView;
                holder.titleView = ((TextView) entryView.findViewById(R.id.pref_title));
                holder.summaryView = ((TextView) entryView.findViewById(R.id.pref_summary));
                holder.checkBox = ((CheckBox) entryView.findViewById(R.id.pref_checkbox));
            }
            TextView titleView = holder.titleView;
            if (titleView != null)
                titleView.setText(item.title);
            // The UI fills in the checkbox and summary through item.holder, which now points at
            // this row.
            this.ui.updateOptionView(item);
            return holder.rootView;
        }
        PrefViewHolder holder = cachedHolder;
        // Headers reuse any recycled header view, so the title is set on every bind.
        if ((holder == null) || (holder.rootView == null)) {
            ViewGroup headerView = (ViewGroup) this.inflater.inflate(R.layout.prefs_header, parent, false);
            holder = new PrefViewHolder();
            headerView.setTag(holder);
            holder.rootView = headerView;
            holder.titleView = ((TextView) headerView.findViewById(R.id.header));
        }
        // Any recycled header view is reused, so item.holder is pointed at it on every bind.
        item.holder = holder;
        TextView titleView = holder.titleView;
        if (titleView != null)
            titleView.setText(item.title);
        return holder.rootView;
    }
}

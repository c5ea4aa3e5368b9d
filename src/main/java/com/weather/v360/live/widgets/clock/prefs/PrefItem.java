/*
 * Row model for the preferences list. In PrefsListAdapter, type 0 renders a header, type 1 a
 * top-level entry, and any other type a child entry. The key names the boolean toggled when the
 * row is tapped, and a non-null dependency makes the row's enabled state follow
 * enabledByDependency. The holder field links the item to the row views it currently owns.
 */
package com.weather.v360.live.widgets.clock.prefs;

import java.util.ArrayList;

class PrefItem {
    public final ArrayList<PrefItem> children = new ArrayList<>();
    public final String description;
    public final String key;
    public final String title;
    public final String summary;
    final int type;
    public PrefViewHolder holder;
    public PrefItem dependency;
    public boolean expanded;
    public boolean enabledByDependency;
    public boolean checked;

    public PrefItem(int type, String title) {
        this.type = type;
        this.key = null;
        this.summary = null;
        this.description = null;
        this.title = title;
        this.dependency = null;
    }

    public PrefItem(int type, String key, String title, String summary, String description, PrefItem dependency) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.dependency = dependency;
    }
}

/*
 * Caches a grid cell's label, icon and container views so that recycled cells skip the lookups.
 */
package com.lanvitec.ads;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FreeAppViewHolder {
	TextView label;
	ImageView icon;
	LinearLayout freeAppContainer;
}

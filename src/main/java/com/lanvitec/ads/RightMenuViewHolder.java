/*
 * Caches a menu row's title, description and icon views so that reused rows skip lookups.
 */
package com.lanvitec.ads;

import android.widget.ImageView;
import android.widget.TextView;

class RightMenuViewHolder {
	TextView title,description;
	ImageView icon;
}

/*
 * Binds app items to side-menu rows showing a name, a description and an icon loaded from a URL. A
 * tap anywhere on the row goes to RightMenuClickListener. Rows are recycled through a
 * RightMenuViewHolder kept in the view tag.
 */
package com.lanvitec.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ssa.lib.model.AppItem;

import java.util.List;

public class RightMenuAppAdapter extends BaseAdapter {

	/**
	 * Keeps the caller's list by reference, not as a copy. context must be an Activity, because
	 * getView casts it to get the inflater.
	 */
	public RightMenuAppAdapter(Context context, List<AppItem> apps) {
		super();
		this.context = context;
		this.apps=apps;
	}

	List<AppItem> apps;
	Context context;
	
	@Override
	public int getCount() {
		 
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppItem mi=apps.get(position);
		if(mi!=null){
		
			 AQuery aq= new AQuery(convertView);
			 RightMenuViewHolder holder=null;
			 // Inflation and view lookups happen only for a fresh row; a recycled row reuses the
			 // holder from its tag.
			 if(convertView==null){
				 convertView=((Activity)context).getLayoutInflater().inflate(LayoutRes.item_apps_gris_menu_right, parent, false);
					holder = new RightMenuViewHolder();
					holder.title = (TextView) convertView.findViewById(ViewIds.grid_item_label);
					holder.description = (TextView) convertView.findViewById(ViewIds.grid_item_des);
					holder.icon = (ImageView) convertView.findViewById(ViewIds.grid_item_image);
					convertView.setTag(holder);
			 }
			 else {
				holder=(RightMenuViewHolder)convertView.getTag();
			}
			
			 holder.title.setText(mi.getName());
			 holder.description.setText(mi.getDescription());
			aq.id(holder.icon).image(apps.get(position).getIconUrl(), false, true, 100, 0, null, AQuery.FADE_IN_FILE, 0.0F);	
			 // The listener is replaced on each bind so that a recycled row acts on the item it
			 // now displays.
			 convertView.setOnClickListener(new RightMenuClickListener(this, mi));
		}
		return convertView;
	}

}

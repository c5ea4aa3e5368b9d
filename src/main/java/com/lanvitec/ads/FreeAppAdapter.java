/*
 * Binds a list of app items to grid cells, each showing a name and an icon loaded from a URL
 * through AQuery. A tap on the cell's container goes to FreeAppClickListener. Views are recycled
 * through a FreeAppViewHolder stored in each view's tag.
 */
package com.lanvitec.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ssa.lib.model.AppItem;

import java.util.List;

public class FreeAppAdapter extends BaseAdapter {

	List<AppItem> apps;
	Context context;
	/**
	 * The list is kept by reference, not copied, so later changes to it must be followed by
	 * notifyDataSetChanged. context must be an Activity, because getView casts it to get the
	 * layout inflater.
	 */
	public FreeAppAdapter(Context context, List<AppItem> apps) {
		super();
		this.context = context;
		this.apps=apps;
	}
	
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
			 FreeAppViewHolder holder=null;
			 // A holder is built only when no recycled view is passed; otherwise the tag set at
			 // first inflation supplies it, so findViewById runs once per cell.
			 if(convertView==null){
				 convertView=((Activity)context).getLayoutInflater().inflate(LayoutRes.item_apps_gris, parent, false);
					holder = new FreeAppViewHolder();
					holder.label = (TextView) convertView.findViewById(ViewIds.grid_item_label);
					holder.icon = (ImageView) convertView.findViewById(ViewIds.grid_item_image);
					holder.freeAppContainer = (LinearLayout) convertView.findViewById(ViewIds.item_free_app_container);
					convertView.setTag(holder);
			 }
			 else {
				holder=(FreeAppViewHolder)convertView.getTag();
			}
			 
			 
			 holder.label.setText(mi.getName());
			aq.id(holder.icon).image(apps.get(position).getIconUrl(), false, true, 100, 0, null, AQuery.FADE_IN_FILE, 0.0F);
			// A new listener is attached on every bind so that a recycled cell opens the item it
			// now shows, not the one it held before.
			holder.freeAppContainer.setOnClickListener(new FreeAppClickListener(this, mi));
		}
		return convertView;
	}

}

/*
 * Hard-coded layout ids passed to setContentView and inflate. Each must equal the id the packaged
 * resources assign, or the wrong layout loads or inflation throws. Some names also appear in
 * ViewIds with different values; those are view ids, not layouts.
 */
package com.lanvitec.ads;

public final class LayoutRes {
	public static final int activity_ads_1_ = 2130903068 ; 
	public static final int item_app = 2130903084;
	public static final int content_frame = 2130903079;
	public static final int item_apps = 2130903085;
	public static final int item_apps_grid_more = 2130903086;
	public static final int item_apps_gris = 2130903087;
	public static final int item_apps_gris_menu_right = 2130903088;
	public static final int item_apps_photo= 2130903089;
	public static final int ads_inter = 2130903074;
	public static final int layout_item = 2130903094;
	public static final int list = 2130903095;
	public static final int menu_frame = 2130903119;
	public static final int menu_frame_two = 2130903121;
	public static final int dialog_exit_app= 2130903081;
	public static final int popup_rate = 2130903133;
	public static final int popup_ads_inapp = 2130903132;
	public static final int popup_about =2130903131;
	public static final int top_bar =2130903143;

}

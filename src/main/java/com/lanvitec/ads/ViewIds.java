/*
 * Hard-coded view ids, grouped by the screens and dialogs they name, for use with findViewById.
 * Each value must equal the id the packaged resources assign. If one does not, findViewById
 * returns null and the cast or listener call that follows fails. FreeAppsActivity reads grid and
 * the two nav_freeapp_rate ids; the adapters read grid_item_label, grid_item_image, grid_item_des
 * and item_free_app_container.
 */
package com.lanvitec.ads;

public final class ViewIds {
	
	
	/**
	 * Ids for the top bar and the filter buttons. The grid id below is the one FreeAppsActivity
	 * binds its adapter to.
	 */
	public static final int topbar = 2131558533;
	public static final int textView1 = 2131558511;
	public static final int layoutFilter = 2131558534;
	public static final int imageButtonFilterAll = 2131558535;
	public static final int imageButtonFilterApp = 2131558536;
	public static final int imageButtonFilterGame = 2131558537;
	public static final int imageButtonFilterCamera = 2131558538;
	public static final int imageButtonFilterGift = 2131558539;
	

	public static final int grid = 2131558540;

	public static final int ExitTitle = 2131558592;

	
	public static final int imageView_app_1 = 2131558605;
	public static final int textView_app_1 = 2131558604;
	public static final int imageView_app_2 = 2131558607;
	public static final int textView_app_2 = 2131558606;
	/**
	 * grid_item_label and grid_item_image are read by both the grid-cell adapter and the menu-row
	 * adapter, so both row layouts must define views with these ids. Only the menu row reads
	 * grid_item_des, and only the grid cell reads item_free_app_container.
	 */
	public static final int grid_item_image = 2131558608;
	public static final int grid_item_label = 2131558609;
	public static final int grid_item_des = 2131558612;
	public static final int item_free_app_container = 2131558610;
	 
	
	public static final int imageView1 = 2131558521;
	public static final int imageView2 = 2131558551;
	 
	public static final int view1 = 2131558593;
	 
	public static final int relativeLayout1 = 2131558564 ; 
	public static final int textViewadictive = 2131558563 ; 
	public static final int textView3 = 2131558562 ; 
	public static final int dialog_ads_confim_oke = 2131558565 ; 
	public static final int dialog_ads_confim_close = 2131558566 ; 
	public static final int imageViewAdsImage = 2131558560 ; 
	public static final int textViewDeveloper = 2131558569 ; 
	public static final int textViewTitle = 2131558568 ; 
	public static final int layout_gotd = 2131558567 ; 
	public static final int layout_download = 2131558561 ; 
	public static final int imageViewDownload= 2131558611 ; 
	public static final int dialog_confim_back = 2131558600 ; 
	public static final int dialog_confim_moreapp = 2131558601 ; 
	public static final int dialog_confim_oke = 2131558602 ; 
	
	
	public static final int textViewMessage = 2131558599 ; 
	
	public static final int btn_dialog_rate_later = 2131558597 ; 
	public static final int btn_dialog_rate_no = 2131558596 ; 
	public static final int btn_dialog_rate_rate = 2131558598 ; 
	
	public static final int vvvv_dialog_buy_1 = 2131558595 ; 
	public static final int tv_dialog_rate_smg = 2131558594 ;  
	public static final int imageViewRate = 2131558591 ;  
	/**
	 * content_frame, menu_frame and menu_frame_two here are view ids. The LayoutRes fields with
	 * the same names hold layout ids, and the two sets are not interchangeable.
	 */
	public static final int content_frame = 2131558590 ;  
	public static final int menu_frame = 2131558713;  
	public static final int menu_frame_two = 2131558727;
	public static final int dialog_confirm_root= 2131558559;

	public static final int dialog_pop_inapp_confim_never = 2131558756 ; 
	public static final int dialog_pop_inapp_confim_oke = 2131558757 ; 
	public static final int dialog_pop_inapp_confim_back = 2131558758 ; 
	public static final int imageViewPopInappIconApp = 2131558753 ;
	public static final int textViewPopInappMessage = 2131558755 ;
	
	 public static final int clickRemove = 2131558430;
	 public static final int flingRemove = 2131558431;
	 public static final int onDown = 2131558432;
	 public static final int onLongPress = 2131558433;
	 public static final int onMove = 2131558434;
	 public static final int scrollView1 = 2131558754 ; 

	 public static final int adjust_height = 2131558437;
	 public static final int adjust_width = 2131558438; 
	 
	 
	 public static final int spb_interpolator_linear= 2131558460;
	 public static final int spb_interpolator_acceleratedecelerate= 2131558458;
	 public static final int spb_interpolator_accelerate= 2131558457;
	 public static final int spb_interpolator_decelerate= 2131558459;
	
	
	 public static final int none= 2131558419;
	 
	 
	 
	 /**
	  * item_1 to item_7 are not in ascending order of value (item_7 is the lowest), so code must
	  * not assume consecutive names have consecutive ids.
	  */
	 public static final int item_1 = 2131558682;
	 public static final int item_2 = 2131558677;
	 public static final int item_3 = 2131558678;
	 public static final int item_4 = 2131558680;
	 public static final int item_5 = 2131558679;
	 public static final int item_6 = 2131558681;
	 public static final int item_7 = 2131558676;


		/**
		 * This top_bar differs from LayoutRes.top_bar: pass this one to findViewById and that one
		 * to inflate.
		 */
		public static final int top_bar = 2131558770;
		public static final int viewtop = 2131558771;
		public static final int AboutTitle = 2131558748;
		public static final int textViewAboutApp = 2131558749;
		public static final int dialog_aout_confim_send_email = 2131558750;
		public static final int dialog_about_confim_more_app = 2131558751;
		public static final int dialog_about_confim_oke = 2131558752;
		public static final int imageViewAboutIcon = 2131558747;

	/**
	 * The left and right rate buttons. FreeAppsActivity attaches RateLeftListener and
	 * RateRightListener to them right after the layout is set, so that layout must contain both.
	 */
	public static final int nav_freeapp_rate_l = 2131558772;
	public static final int nav_freeapp_rate_r = 2131558773;

}

/*
 * Holds Android resource ids as integer literals, so library code can look up resources without
 * the app's generated R class; AppActions passes share_app_title and share_app_message to
 * Context.getString. Because the values are fixed, they hold only while the app's build assigns
 * the same ids, and a stale value makes getString throw Resources.NotFoundException or return
 * another string.
 */
package com.lanvitec.ads;

public final class ResourceIds {

    /**
     * Each id is matched by number alone, so a mismatch gives no compile error and shows up only
     * at run time.
     */
    public static final int action_settings = 2131099940;

			/**
			 * Like every constant here, these are compile-time int constants, so Java inlines them
			 * into each class that reads them; changing a value means recompiling those readers
			 * too.
			 */
			public static final int common_google_play_services_enable_button=2131099668;
			public static final int common_google_play_services_enable_text=2131099669;
			public static final int common_google_play_services_enable_title=2131099670;
			public static final int common_google_play_services_install_button=2131099671;
			public static final int common_google_play_services_install_text_phone=2131099672;
			public static final int common_google_play_services_install_text_tablet=2131099673;
			public static final int common_google_play_services_install_title=2131099674;
			public static final int common_google_play_services_invalid_account_text=2131099675;
			public static final int common_google_play_services_invalid_account_title=2131099676;
			public static final int common_google_play_services_network_error_text=2131099677;
			public static final int common_google_play_services_network_error_title=2131099678;
			public static final int common_google_play_services_notification_ticker=2131099679;
			
			
			public static final int common_google_play_services_unknown_issue=2131099686;
			public static final int common_google_play_services_unsupported_text=2131099687;
			public static final int common_google_play_services_unsupported_title=2131099688;
			public static final int common_google_play_services_update_button=2131099689;
			public static final int common_google_play_services_update_text=2131099690;
			public static final int common_google_play_services_update_title=2131099691;
			
			
			

			public static final int common_open_on_phone=2131099695;
			public static final int common_signin_button_text=2131099696;
			public static final int common_signin_button_text_long=2131099697;
			

			public static final int title_exitApp=2131099894;
			public static final int btn_exit=2131099710;
			public static final int btn_get_it=2131099711;
			public static final int btn_late=2131099712;
			public static final int title_recomentApp=2131099897;
			public static final int btn_moreApp=2131099713;
			public static final int btn_no=2131099714;
			public static final int btn_back=2131099708;
			public static final int btn_update=2131099715;
			public static final int btn_download=2131099709;
			public static final int str_update=2131099872;            
			public static final int msg_exit=2131099785;
			public static final int title_freeApp=2131099895;
			public static final int msg_download_freeapp=2131099784;
            
            
		

			public static final int app_name_lin=2131100027;
			public static final int confirm_exit_app=2131100028;
			public static final int hello_world=2131100029;
			public static final int menu_settings=2131100031;
			public static final int title_activity_ads_1_=2131100032;
			public static final int title_activity_ads_2_=2131100033;

			public static final int title_rate_app=2131100034;
			public static final int title_vapp=2131100035;
			public static final int accept=2131100036;
			public static final int btn_no_rate=2131100037;
			public static final int btn_rate_5=2131100038;
			public static final int btn_send_email=2131100039;
			public static final int btn_setting=2131100040;
			public static final int create_calendar_message=2131100042;
			public static final int create_calendar_title=2131100043;
			public static final int decline=2131100048;
			public static final int msg_review_exit=2131100058;
			/**
			 * Any format placeholder in this string receives the app name, since shareApp fills it
			 * through String.format with that name as the only argument.
			 */
			public static final int share_app_message=2131100059;
			/**
			 * shareApp puts this string in the share intent's subject.
			 */
			public static final int share_app_title=2131100060;

			public static final int spb_default_speed = 2131100061;
			public static final int store_picture_message=2131100062;
			public static final int store_picture_title=2131100063;


}

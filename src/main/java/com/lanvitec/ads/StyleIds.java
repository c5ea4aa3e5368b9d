/*
 * Style and theme resource ids written as integer literals rather than read from the generated R
 * class; showAboutDialog passes DialogSlideAnim as its dialog theme. These values hold only while
 * the app's build assigns the same ids.
 */
package com.lanvitec.ads;

public final class StyleIds {

    public static final int SmoothProgressBar=2131361829;
    public static final int AnimationPopupCenter=2131361935;
    public static final int AnimationPopupDropDown=2131361936;
    public static final int ProgressBar_Horizontal=2131362002;
    public static final int GPlusProgressBar=2131361995;
    public static final int GNowProgressBar=2131361994;
    public static final int GradientProgressBar=2131361996;
    public static final int PocketProgressBar=2131362001;
    public static final int Theme_SmoothProgressBarDefaults=2131362065;
    public static final int DialogAnimation=2131361992;
    public static final int AppBaseTheme = 2131361946;

    public static final int
    AppTheme = 2131361947;
    public static final int DialogSlideAnim=2131361993;

    public static final int Theme_IAPTheme = 2131362064;

}

package com.google.android.gms.plus;

public final class R {
  public static final class attr {
    public static final int adSize = 2130772002;
    public static final int adSizes = 2130772003;
    public static final int adUnitId = 2130772004;
    public static final int buttonSize = 2130772271;
    public static final int circleCrop = 2130772224;
    public static final int colorScheme = 2130772272;
    public static final int imageAspectRatio = 2130772223;
    public static final int imageAspectRatioAdjust = 2130772222;
    public static final int scopeUris = 2130772273;
  }

  public static final class color {
    public static final int common_google_signin_btn_text_dark = 2131427452;
    public static final int common_google_signin_btn_text_dark_default = 2131427370;
    public static final int common_google_signin_btn_text_dark_disabled = 2131427371;
    public static final int common_google_signin_btn_text_dark_focused = 2131427372;
    public static final int common_google_signin_btn_text_dark_pressed = 2131427373;
    public static final int common_google_signin_btn_text_light = 2131427453;
    public static final int common_google_signin_btn_text_light_default = 2131427374;
    public static final int common_google_signin_btn_text_light_disabled = 2131427375;
    public static final int common_google_signin_btn_text_light_focused = 2131427376;
    public static final int common_google_signin_btn_text_light_pressed = 2131427377;
  }

  public static final class drawable {
    public static final int common_full_open_on_phone = 2130837615;
    public static final int common_google_signin_btn_icon_dark = 2130837616;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837617;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837618;
    public static final int common_google_signin_btn_icon_light = 2130837621;
    public static final int common_google_signin_btn_icon_light_focused = 2130837622;
    public static final int common_google_signin_btn_icon_light_normal = 2130837623;
    public static final int common_google_signin_btn_text_dark = 2130837625;
    public static final int common_google_signin_btn_text_dark_focused = 2130837626;
    public static final int common_google_signin_btn_text_dark_normal = 2130837627;
    public static final int common_google_signin_btn_text_light = 2130837630;
    public static final int common_google_signin_btn_text_light_focused = 2130837631;
    public static final int common_google_signin_btn_text_light_normal = 2130837632;
    public static final int ic_plusone_medium_off_client = 2130837643;
    public static final int ic_plusone_small_off_client = 2130837644;
    public static final int ic_plusone_standard_off_client = 2130837645;
    public static final int ic_plusone_tall_off_client = 2130837646;
  }

  public static final class id {
    public static final int adjust_height = 2131492941;
    public static final int adjust_width = 2131492942;
    public static final int auto = 2131492916;
    public static final int dark = 2131492957;
    public static final int icon_only = 2131492954;
    public static final int light = 2131492958;
    public static final int none = 2131492898;
    public static final int normal = 2131492894;
    public static final int standard = 2131492955;
    public static final int wide = 2131492956;
    public static final int wrap_content = 2131492915;
  }

  public static final class integer {
    public static final int google_play_services_version = 2131361799;
  }

  public static final class string {
    public static final int common_google_play_services_enable_button = 2131099682;
    public static final int common_google_play_services_enable_text = 2131099683;
    public static final int common_google_play_services_enable_title = 2131099684;
    public static final int common_google_play_services_install_button = 2131099685;
    public static final int common_google_play_services_install_title = 2131099687;
    public static final int common_google_play_services_notification_ticker = 2131099689;
    public static final int common_google_play_services_unknown_issue = 2131099690;
    public static final int common_google_play_services_unsupported_text = 2131099691;
    public static final int common_google_play_services_update_button = 2131099692;
    public static final int common_google_play_services_update_text = 2131099693;
    public static final int common_google_play_services_update_title = 2131099694;
    public static final int common_google_play_services_updating_text = 2131099695;
    public static final int common_google_play_services_wear_update_text = 2131099696;
    public static final int common_open_on_phone = 2131099697;
    public static final int common_signin_button_text = 2131099698;
    public static final int common_signin_button_text_long = 2131099699;
  }

  public static final class style {
    public static final int Theme_IAPTheme = 2131231028;
  }

  public static final class styleable {
    public static final int[] AdsAttrs = { 2130772002, 2130772003, 2130772004 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = { 2130772222, 2130772223, 2130772224 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = { 2130772271, 2130772272, 2130772273 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}

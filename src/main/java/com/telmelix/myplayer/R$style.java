package com.telmelix.myplayer;

/**
 * Style and theme IDs, type byte 0x12. The R generator turns dots in style names into underscores,
 * so an underscore in a field name such as AppTheme_Translucent may stand for a dot in the
 * declared name.
 */
public final class R$style {
    public static final int AgreementTextView = 0x7f120001;
    public static final int AppTheme = 0x7f12000e;
    public static final int AppTheme_Translucent = 0x7f12000f;
    public static final int Base_Theme_AppCompat_Empty = 0x7f12012c;
    public static final int BottomSheetDialogBg = 0x7f12012e;
    public static final int ButtonAreaCode = 0x7f120130;
    public static final int ButtonGetCode = 0x7f120131;
    public static final int ButtonParent = 0x7f120132;
    public static final int ButtonStyleAccount = 0x7f120133;
    public static final int ButtonStyleBlue = 0x7f120134;
    public static final int ButtonStyleExtend = 0x7f120135;
    public static final int ButtonStyleSelected = 0x7f120136;
    /**
     * ButtonStyle_Mine follows ButtonStyleSelected because 'S' (0x53) sorts below '_' (0x5F).
     */
    public static final int ButtonStyle_Mine = 0x7f120137;
    public static final int CommonMargin_24 = 0x7f12013b;
    public static final int DialogBg = 0x7f12013f;
    public static final int DialogBtnBlueStyle = 0x7f120140;
    public static final int DialogBtnWhiteStyle = 0x7f120141;
    public static final int DialogModeBtn = 0x7f120143;
    public static final int EditViewStyle = 0x7f12014b;
    public static final int EditViewStylePhone = 0x7f12014c;
    public static final int Font10Dominant = 0x7f12014e;
    public static final int Font12Dominant = 0x7f12014f;
    public static final int Font12White = 0x7f120150;
    public static final int Font13Dominant = 0x7f120151;
    public static final int Font14Dominant = 0x7f120152;
    public static final int Font14White = 0x7f120153;
    public static final int Font15Dominant = 0x7f120154;
    public static final int Font16Dominant = 0x7f120155;
    public static final int Font16White = 0x7f120156;
    public static final int Font18Dominant = 0x7f120157;
    public static final int Font18White = 0x7f120158;
    public static final int Font20Dominant = 0x7f120159;
    public static final int Font22Dominant = 0x7f12015a;
    public static final int Font22White = 0x7f12015b;
    public static final int Font24Dominant = 0x7f12015c;
    public static final int Font24White = 0x7f12015d;
    public static final int Font26Dominant = 0x7f12015e;
    public static final int Font28Dominant = 0x7f12015f;
    public static final int FontRuleBodyStyle = 0x7f120160;
    public static final int FontRuleTitleStyle = 0x7f120161;
    public static final int GamePingLayoutView = 0x7f120162;
    public static final int MainTab = 0x7f120163;
    public static final int RegisterBtnTypeStyle = 0x7f1201a6;
    public static final int RegisterLabelStyle = 0x7f1201a7;
    public static final int RegisterLinearGroupStyle = 0x7f1201a8;
    public static final int RegisterSelectedView = 0x7f1201a9;
    public static final int TextColorDominant = 0x7f12027a;
    public static final int TextColorWhite = 0x7f12027b;
    public static final int TextViewHintError = 0x7f12027c;
    public static final int TextViewMoreSettingsDes = 0x7f12027d;
    public static final int Theme_SplashScreen_Demo = 0x7f1202eb;
    public static final int Theme_YY_Start = 0x7f1202ed;
    public static final int ThirdBindTextStyle = 0x7f120360;
    public static final int TimeUnit = 0x7f120361;
    /**
     * Vip6PowerGroup comes before VipPowerFirstLine because '6' (0x36) sorts below 'P' (0x50).
     */
    public static final int Vip6PowerGroup = 0x7f120363;
    public static final int Vip6PowerImageView = 0x7f120364;
    public static final int Vip6PowerTextView = 0x7f120365;
    public static final int VipPowerFirstLine = 0x7f120366;
    public static final int VipPowerImageview = 0x7f120367;
    public static final int Widget_MaterialComponents_Chip_Choice_SagerNet = 0x7f12048e;
    /**
     * Every uppercase name sorts ahead of the lowercase ones, so bottomSheetStyleWrapper
     * (0x7f1204ed) comes after the Widget_ entry (0x7f12048e).
     */
    public static final int bottomSheetStyleWrapper = 0x7f1204ed;
    /**
     * dialogStyle comes before dialog_animation for the same reason: 'S' is below '_'.
     */
    public static final int dialogStyle = 0x7f1204f0;
    public static final int dialog_animation = 0x7f1204f1;
    public static final int dialog_animation_in = 0x7f1204f2;

    /**
     * Private; the class only holds constants.
     */
    private R$style() {
    }
}

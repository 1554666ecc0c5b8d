/*
 * Integer mode codes 1 to 8 and 11 to 16, each distinct, plus string keys and a default area code.
 * A private constructor and INSTANCE keep it a single object.
 */
package com.telmelix.myplayer.model.entity.local;

public final class LoginConst {

    public static final LoginConst INSTANCE = new LoginConst();

    /**
     * Codes 9 and 10 are not used, so these codes cannot be treated as one contiguous range.
     */
    public static final int Login = 1;

    public static final int PhoneRegister = 2;

    public static final int BindNewPhone = 3;// 绑定新手机号

    public static final int BindOldPhone = 4;// 绑定旧手机号

    public static final int ChangePwd = 5;// 修改密码

    public static final int ForgetPwd = 6;// 忘记密码

    public static final int UnSubscribe = 7;

    public static final int BindPhone = 8;// 用于绑定手机号

    public static final int EmailBind = 11;// 绑定邮箱

    public static final int EmailChangeNewBind = 12;// 绑定新邮箱

    public static final int EmailChangeOldBind = 13;// 更改绑定邮箱

    public static final int EmailRegister = 14;// 邮箱注册

    public static final int EmailForgetPwd = 15;// 通过邮箱忘记密码
    
    public static final int EmailLoginOut = 16;// 注销邮箱登录

    public static final String KEY_AREA = "AREA";

    /**
     * The area code is a string of digits without a leading plus sign.
     */
    public static final String AreaCode_CN = "86";

    public static final String KEY_PHONE = "PHONE";

    /**
     * This key's value repeats its name, unlike KEY_PHONE, whose value is just "PHONE".
     */
    public static final String KEY_PHONE_FORGET = "KEY_PHONE_FORGET";

    public static final String KEY_EMAIL = "EMAIL";

    private LoginConst() {
    }
}

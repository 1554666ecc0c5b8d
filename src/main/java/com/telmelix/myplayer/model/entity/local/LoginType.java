/*
 * String tags for login methods. Four are lower case with an underscore and Third is capitalised,
 * so comparisons must match case exactly.
 */
package com.telmelix.myplayer.model.entity.local;

public final class LoginType {

    public static final LoginType INSTANCE = new LoginType();

    public static final String PhonePwd = "phone_pwd";

    public static final String PhoneCode = "phone_code";

    public static final String EmailPwd = "email_pwd";

    public static final String EmailCode = "email_code";

    public static final String Third = "Third";

    private LoginType() {
    }
}

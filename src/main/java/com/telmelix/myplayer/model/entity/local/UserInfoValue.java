/*
 * Two pick-image type codes, 1 for the icon and -1 for the user background.
 */
package com.telmelix.myplayer.model.entity.local;

public final class UserInfoValue {

    public static final UserInfoValue INSTANCE = new UserInfoValue();

    public static final int PICK_IMAGE_TYPE_ICON = 1;

    public static final int PICK_IMAGE_TYPE_USER_BG = -1;

    private UserInfoValue() {
    }
}

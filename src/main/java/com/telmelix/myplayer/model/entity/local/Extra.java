/*
 * Holds string key constants with one shared INSTANCE. A private constructor prevents other
 * instances. Only the string values count when a key is written and later read, so two constants
 * must never share a value.
 */
package com.telmelix.myplayer.model.entity.local;

public final class Extra {

    public static final Extra INSTANCE = new Extra();

    public static final String id = "id";

    public static final String isCloseLock = "isCloseLock";

    public static final String collectHistoryPosition = "collectHistoryPosition";

    public static final String isForgetPwd = "isForgetPwd";

    public static final String isChangePassword = "isChangePassword";

    public static final String IS_SPLASH = "IS_SPLASH";

    /**
     * The constant name and its value differ ("VideoData"), so code that uses the literal string
     * must use the value.
     */
    public static final String VIDEO_DATA = "VideoData";

    public static final String VIDEO_FILES_DATA_ID = "VIDEO_FILES_DATA_ID";

    public static final String PASSWORD_LIST = "PASSWORD_LIST";

    /**
     * Unlike most keys here, this value and the two video keys below are lower case.
     */
    public static final String IMAGE_PATH = "image_path";

    public static final String CAPTURE_MODE = "CAPTURE_MODE";

    public static final String isCapture = "isCapture";

    public static final String VIDEO_PATH = "video_path";

    public static final String CROP_IMAGE = "CROP_IMAGE";

    public static final String VIDEO_DURATION = "video_duration";

    /**
     * The name says DATA but the value is "PRODUCT_LIST". Both sides must go through this
     * constant.
     */
    public static final String PRODUCT_DATA = "PRODUCT_LIST";

    public static final String login = "login";

    public static final String WEB_VIEW_TITLE = "WEB_VIEW_TITLE";

    public static final String WEB_VIEW_URL = "WEB_VIEW_URL";

    public static final String OCR_SCENE_DATA = "OCR_SCENE_DATA";

    public static final String EXTRACTED_TEXT = "EXTRACTED_TEXT";

    private Extra() {
    }
}

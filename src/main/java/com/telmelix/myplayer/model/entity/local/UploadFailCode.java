/*
 * Keeps upload failure codes private and exposes each one only through an instance getter on
 * INSTANCE. The values are 1 to 8, 20, 0, -1 and -2, all distinct. Because -2 marks no error and 0
 * a failure, zero must never be read as success.
 */
package com.telmelix.myplayer.model.entity.local;

public final class UploadFailCode {

    public static final UploadFailCode INSTANCE = new UploadFailCode();

    private static final int SIGN_FAILED = 1;

    private static final int FILE_CANT_WRITE = 2;

    private static final int INVALID_ARGUMENT = 3;

    private static final int NIL_UPLOADID = 4;

    private static final int TASK_CANCELLED = 5;

    private static final int NET_WORK_ERROR = 6;

    private static final int INVALID_CRC = 7;

    private static final int CANNOT_RESUME_UPLOAD = 8;

    private static final int LOCAL_VIDEO_DELETE = 20;

    /**
     * Zero is taken by a failure code here, not by success.
     */
    private static final int NET_WORKING_FAIL_WITH_RESPONSE_CODE = 0;

    private static final int SERVER_ERROR = -1;

    /**
     * The no-error value is negative, below every failure code except SERVER_ERROR's -1.
     */
    private static final int No_Error = -2;

    private UploadFailCode() {
    }

    /**
     * Returns -2. Compare results against this getter rather than against 0.
     */
    public final int getNo_Error() {
        return No_Error;
    }

    public final int getCANNOT_RESUME_UPLOAD() {
        return CANNOT_RESUME_UPLOAD;
    }

    public final int getFILE_CANT_WRITE() {
        return FILE_CANT_WRITE;
    }

    public final int getINVALID_ARGUMENT() {
        return INVALID_ARGUMENT;
    }

    public final int getINVALID_CRC() {
        return INVALID_CRC;
    }

    /**
     * Returns 20, which sits apart from the 1 to 8 block.
     */
    public final int getLOCAL_VIDEO_DELETE() {
        return LOCAL_VIDEO_DELETE;
    }

    public final int getNET_WORKING_FAIL_WITH_RESPONSE_CODE() {
        return NET_WORKING_FAIL_WITH_RESPONSE_CODE;
    }

    public final int getNET_WORK_ERROR() {
        return NET_WORK_ERROR;
    }

    public final int getNIL_UPLOADID() {
        return NIL_UPLOADID;
    }

    public final int getSERVER_ERROR() {
        return SERVER_ERROR;
    }

    public final int getSIGN_FAILED() {
        return SIGN_FAILED;
    }

    public final int getTASK_CANCELLED() {
        return TASK_CANCELLED;
    }
}

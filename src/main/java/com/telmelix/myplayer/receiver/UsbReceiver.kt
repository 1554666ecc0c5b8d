package com.telmelix.myplayer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorlario.lamaiads.utils.log.logE
import com.telmelix.myplayer.MYApplication

/**
 * Reacts only to the USB state broadcast; a null intent or any other action leaves isUsbConnected
 * unchanged.
 */
class UsbReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "android.hardware.usb.action.USB_STATE") {
            // A missing "connected" extra reads as false, so it is recorded as a disconnect.
            val isConnected = intent.getBooleanExtra("connected", false)
            if (isConnected) {
                MYApplication.isUsbConnected = true
                logE("USBReceiver", "USB 连接已建立")
                // USB 已连接
            } else {
                MYApplication.isUsbConnected = false
                logE("USBReceiver", "USB 连接已断开")
                // USB 已断开
            }
        }
    }
}

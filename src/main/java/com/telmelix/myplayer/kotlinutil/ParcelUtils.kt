package com.telmelix.myplayer.kotlinutil

import android.os.Parcel
import android.os.Parcelable

fun Parcelable.parcelToBytes(): ByteArray {
    val parcel = Parcel.obtain()
    // Parcel bytes suit in-process or same-device use, not long-term storage.
    writeToParcel(parcel, 0)
    // The Parcel is recycled only after marshall has returned its bytes.
    return parcel.marshall().also {
        parcel.recycle()
    }
}

fun <T> ByteArray.bytesToParcel(constructor: (Parcel) -> T): T {
    val parcel = Parcel.obtain()
    parcel.unmarshall(this, 0, this.size)
    parcel.setDataPosition(0)  // 重要：重置读取位置
    val result = constructor(parcel)
    // constructor must finish reading before the Parcel is recycled here.
    parcel.recycle()
    return result
}

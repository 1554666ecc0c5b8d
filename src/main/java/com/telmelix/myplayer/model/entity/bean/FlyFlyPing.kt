/*
 * Holds the results of one ping run, including round-trip averages, packet counts, loss, TTL and
 * target, and lets them travel between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the twelve fields in the same order, because a Parcel is
 * read back strictly in sequence.
 */
package com.telmelix.myplayer.model.entity.bean

import android.os.Parcel
import android.os.Parcelable

/**
* Ping Bean
*/
data class FlyFlyPing(
    var avg: Double,
    var bit_size: Int,
    var error_str: String,
    var host: String,
    var ip: String,
    var lost_percent: Double,
    var max: Double,
    var min: Double,
    var receive: Int,
    var send: Int,
    var total: Int,
    var ttl: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(avg)
        parcel.writeInt(bit_size)
        parcel.writeString(error_str)
        parcel.writeString(host)
        parcel.writeString(ip)
        parcel.writeDouble(lost_percent)
        parcel.writeDouble(max)
        parcel.writeDouble(min)
        parcel.writeInt(receive)
        parcel.writeInt(send)
        parcel.writeInt(total)
        parcel.writeInt(ttl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. The
     * non-null assertions hold because the three strings are non-null properties and so were
     * written as real strings.
     */
    class Creator : Parcelable.Creator<FlyFlyPing> {
        override fun createFromParcel(parcel: Parcel): FlyFlyPing {
            return FlyFlyPing(
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(), parcel.readInt(),
                parcel.readInt()

            )
        }

        override fun newArray(size: Int): Array<FlyFlyPing?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlyFlyPing> = Creator()
    }
}

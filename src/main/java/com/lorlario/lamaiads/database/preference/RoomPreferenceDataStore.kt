/*
 * Stores typed settings as byte arrays in the key-value table, with a type code on each row. Every
 * getter goes through read, which rejects rows of another type, and then decodes the bytes. Every
 * setter encodes its value and replaces the whole row through write.
 */
package com.lorlario.lamaiads.database.preference

import java.nio.ByteBuffer

/**
 * PreferenceDataStore-style getters and setters over the key-value table. A getter returns the
 * default while its key is absent (or holds another kind of value); ints are stored as longs.
 */
class RoomPreferenceDataStore(private val kvPairDao: KeyValuePair.Dao) {

    /**
     * A key written as one type reads as absent for another: after putBoolean("k", true),
     * getString("k", "x") returns "x".
     */
    private fun read(key: String, type: Int): ByteArray? =
        kvPairDao[key]?.takeIf { it.valueType == type }?.value

    private fun write(key: String, type: Int, value: ByteArray) {
        kvPairDao.put(KeyValuePair(key, type, value))
    }

    fun getString(key: String, defValue: String?): String? =
        read(key, KeyValuePair.TYPE_STRING)?.let { String(it, Charsets.UTF_8) } ?: defValue

    /**
     * A null value removes the key, so the default shows again.
     */
    fun putString(key: String, value: String?) {
        if (value == null) kvPairDao.delete(key)
        else write(key, KeyValuePair.TYPE_STRING, value.toByteArray(Charsets.UTF_8))
    }

    /**
     * Decodes the one byte that putBoolean writes: 1 is true and 0 is false; any nonzero byte
     * reads as true.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean =
        read(key, KeyValuePair.TYPE_BOOLEAN)?.let { it[0] != 0.toByte() } ?: defValue

    fun putBoolean(key: String, value: Boolean) =
        write(key, KeyValuePair.TYPE_BOOLEAN, byteArrayOf(if (value) 1 else 0))

    /**
     * ByteBuffer is big-endian by default, matching putLong: 1L is stored as seven zero bytes
     * followed by 01.
     */
    fun getLong(key: String, defValue: Long): Long =
        read(key, KeyValuePair.TYPE_LONG)?.let { ByteBuffer.wrap(it).long } ?: defValue

    fun putLong(key: String, value: Long) =
        write(key, KeyValuePair.TYPE_LONG, ByteBuffer.allocate(8).putLong(value).array())

    /**
     * Reads the long and keeps its low 32 bits, so a value written with putLong beyond Int range
     * wraps: 4294967297 reads as 1.
     */
    fun getInt(key: String, defValue: Int): Int = getLong(key, defValue.toLong()).toInt()

    fun putInt(key: String, value: Int) = putLong(key, value.toLong())
}

/*
 * Builds PreferenceProxy delegates that bind a setting key and a default supplier to the data
 * store's matching getter and setter, passed as bound function references.
 */
package com.lorlario.lamaiads.ktls

import com.lorlario.lamaiads.database.preference.RoomPreferenceDataStore

/**
 * Property delegates over the data store: `var x: String by dataStore.string("key") { "" }`.
 */
fun RoomPreferenceDataStore.string(name: String, defaultValue: () -> String = { "" }) =
    PreferenceProxy(name, defaultValue, this::getString, this::putString)

/**
 * Each builder's default lambda yields "", false, 0 or 0L unless the caller passes another.
 */
fun RoomPreferenceDataStore.boolean_(name: String, defaultValue: () -> Boolean = { false }) =
    PreferenceProxy(name, defaultValue, this::getBoolean, this::putBoolean)

/**
 * int_ uses getInt and putInt, so the value is stored as an 8-byte long.
 */
fun RoomPreferenceDataStore.int_(name: String, defaultValue: () -> Int = { 0 }) =
    PreferenceProxy(name, defaultValue, this::getInt, this::putInt)

fun RoomPreferenceDataStore.long_(name: String, defaultValue: () -> Long = { 0L }) =
    PreferenceProxy(name, defaultValue, this::getLong, this::putLong)

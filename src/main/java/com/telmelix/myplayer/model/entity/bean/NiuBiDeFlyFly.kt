/*
 * Holds one set of connection settings: server, port, password, cipher, protocol and obfs options
 * with their params, a rule list, a TLS flag and DNS choices.
 */
package com.telmelix.myplayer.model.entity.bean

/**
 * Only proxy_dns_type can be reassigned; direct_dns_type falls back to "custom" when omitted.
 */
data class NiuBiDeFlyFly(
    val cipher: String,
    val connector_addr: String,
    val intelligent_mode: Boolean,
    val is_out: Boolean,
    val obfs: String,
    val obfs_param: String,
    val password: String,
    val port: Int,
    val protocol: String,
    val protocol_param: String,
    val rules: List<String>,
    val server: String,
    val use_tls: Boolean,
    var proxy_dns_type: String,
    val direct_dns_type: String = "custom",
    val user_token: String,
    val game_mode: Boolean
)

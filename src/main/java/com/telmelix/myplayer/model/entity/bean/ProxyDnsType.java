/*
 * Groups three DNS mode strings as constants; the private constructor makes INSTANCE the only
 * instance.
 */
package com.telmelix.myplayer.model.entity.bean;

public final class ProxyDnsType {
    public static final ProxyDnsType INSTANCE = new ProxyDnsType();

    public static final String fakeIp = "fake-ip";
    public static final String remote = "remote";
    public static final String local = "local";

    private ProxyDnsType() {
    }
}

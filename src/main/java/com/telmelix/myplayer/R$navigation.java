package com.telmelix.myplayer;

/**
 * Navigation graph IDs, type byte 0x0e. mobile_navigation is entry 0.
 */
public final class R$navigation {
    public static final int mobile_navigation = 0x7f0e0000;

    private R$navigation() {
    }
}

/*
 * Empty class with one shared INSTANCE and no other members.
 */
package com.telmelix.myplayer.model.entity.local;

public final class EmailConst {
    public static final EmailConst INSTANCE = new EmailConst();

    private EmailConst() {
    }
}

package com.telmelix.myplayer;

public final class R$xml {
    public static final int backup_rules = 0x7f140000;
    /**
     * Entry 0x0001 is skipped here: backup_rules is 0x0000 and cache_paths is 0x0002.
     */
    public static final int cache_paths = 0x7f140002;
    public static final int data_extraction_rules = 0x7f140003;
    public static final int file_paths = 0x7f140004;

    private R$xml() {
    }
}

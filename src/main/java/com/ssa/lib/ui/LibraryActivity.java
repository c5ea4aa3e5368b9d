/*
 * Exposes FreeAppsActivity under the library's own name and extra keys, adding only two more extra
 * names.
 */
package com.ssa.lib.ui;

import com.lanvitec.ads.FreeAppsActivity;

/**
 * The library's screen of promoted apps: the catalogue grid of FreeAppsActivity. EXTRA_MODE is
 * its back mode (1: back returns to the caller, 0: back goes home) and EXTRA_ITEM_ID the app type
 * listed first ("-1": all in catalogue order).
 */
public class LibraryActivity extends FreeAppsActivity {
    /**
     * These aliases keep callers that use EXTRA_MODE and EXTRA_ITEM_ID in step with the keys
     * FreeAppsActivity reads.
     */
    public static final String EXTRA_MODE = FreeAppsActivity.exitOnBackExtra;
    public static final String EXTRA_ITEM_ID = FreeAppsActivity.appTypeExtra;
    public static final String EXTRA_POSITION = "ssa_position";
    public static final String EXTRA_OFFSET = "ssa_offset";
}

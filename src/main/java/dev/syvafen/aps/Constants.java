/*
 * Holds the mod id and name, the mailbox slot count, the 0.8 fill ratio for near full, and the
 * shared logger.
 */
package dev.syvafen.aps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "aps";
    public static final String MOD_NAME = "Hollowbrook's Postal Service";
    public static final int MAILBOX_SLOTS = 27;
    public static final double FULLNESS_THRESHOLD = 0.8;

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Constants() {}
}

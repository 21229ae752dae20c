/*
 * Fills a lookup table once, during class initialization, indexed by the ordinal of each
 * InvitationState constant.
 */
package unnamed;

import com.ixredex.game.backgammon.samsung.paid.net.InvitationState;

/**
 * Maps the invitation states to the case indices used when switching over them.
 */
public final class InvitationStateOrdinals {

    /**
     * The array is sized to the number of enum constants. An ordinal not assigned below stays 0,
     * so it matches no listed case. For example, the entry at BUSY.ordinal() holds 4.
     */
    public static final int[] CASE_BY_ORDINAL = new int[InvitationState.values().length];

    static {
        // Each assignment is guarded on its own. A constant missing at run time raises
        // NoSuchFieldError, which is swallowed, and the other entries are still filled.
        try {
            CASE_BY_ORDINAL[InvitationState.NOT_FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[InvitationState.CANCELLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[InvitationState.REJECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[InvitationState.BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[InvitationState.OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[InvitationState.ACCEPTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

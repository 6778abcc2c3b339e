/*
 * Market type codes, plus a mutable static MarketType that starts as PLAY_STORE and that any code
 * can change.
 */
package pr.lifestyle.animalwidget;

/**
 * update market type
 */
public class BoomUp
{
    public static final int PLAY_STORE = 0;
    public static final int T_STORE = 1;
    public static final int OLLE_STORE = 2;
    public static final int SAMSUNG_STORE = 3;
    public static final int N_STORE = 4;

    public static int MarketType = PLAY_STORE;
}

package cc.cloudist.acplibrary;

/** Stand-in for the unserved ACProgressFlower library (cc.cloudist.acplibrary): the constants its callers pass. */
public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
    public static final int DIRECT_ANTI_CLOCKWISE = 101;
}

package stubserver;

/** Account, recharge, coupons, invoices and cards endpoints of the stand-in (see StubServer for how to add one). */
public class MoneyApi {
    public static void register(StubServer s) {
    }
}

// Stand-in for the payment provider behind the app's backend: it answers "unpaid" for every order,
// unless a test's own call Billing.pay(orderNo) has marked that order paid.
package stubs.backend;

import java.util.HashSet;
import java.util.Set;

public final class Billing {
    private static final Set<String> paid = new HashSet<>();

    /** Test hook: the payment of this order (its orderId or orderCode) goes through. */
    public static synchronized void pay(String orderNo) {
        paid.add(orderNo);
    }

    /** Asked by Order/pay: has this order been paid? */
    static synchronized boolean charge(String orderNo) {
        return paid.contains(orderNo);
    }

    static synchronized void reset() {
        paid.clear();
    }
}

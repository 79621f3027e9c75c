// Stand-in for the Cashfree payment SDK's service (not served): billing, so it takes no payment;
// only the member the app calls.
package com.cashfree.pg;

public final class CFPaymentService {
    private static CFPaymentService instance;

    private CFPaymentService() {
    }

    public static synchronized CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }
}

/*
 * Stand-in for the app store's in-app billing, which is not rebuilt here: it answers every purchase
 * request unpaid. Only a test's own call to setPaidForTest marks an item paid.
 */
package billing;

import java.util.HashSet;

public class BillingService {

    private static final HashSet<String> paidItems = new HashSet<String>();

    /**
     * Asks the store for the item; true only when it is paid.
     */
    public static boolean requestPurchase(String itemId) {
        return paidItems.contains(itemId);
    }

    public static void setPaidForTest(String itemId) {
        paidItems.add(itemId);
    }
}

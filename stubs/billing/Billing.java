/*
 * Stand-in for the app store's billing service behind "Отключить рекламу" (stubs/): no store is
 * reached. It answers from the purchases that the store holds for this app, kept in the
 * preferences "billing_store"; nothing in the app or here ever buys, so the answer is unpaid.
 */
package billing;

import android.content.Context;

public final class Billing {

    public static final String STORE = "billing_store";

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private Billing() {
    }

    public static void purchase(Context context, String sku, PurchaseListener listener) {
        boolean paid = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getBoolean(sku, false);
        listener.onPurchaseFinished(sku, paid);
    }
}

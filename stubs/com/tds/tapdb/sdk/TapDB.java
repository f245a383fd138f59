// Stand-in for the TapDB analytics SDK: charges are kept in `charges` (read by tests) and logged.
package com.tds.tapdb.sdk;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class TapDB {
    public static final List<Charge> charges = new ArrayList<>();

    public static class Charge {
        public final String orderId;
        public final String product;
        public final long amount;
        public final String currencyType;
        public final String payment;

        Charge(String orderId, String product, long amount, String currencyType, String payment) {
            this.orderId = orderId;
            this.product = product;
            this.amount = amount;
            this.currencyType = currencyType;
            this.payment = payment;
        }

        @Override
        public String toString() {
            return orderId + "," + product + "," + amount + "," + currencyType + "," + payment;
        }
    }

    public static void onChargeSuccess(String orderId, String product, long amount, String currencyType, String payment) {
        Charge charge = new Charge(orderId, product, amount, currencyType, payment);
        charges.add(charge);
        Log.d("TapDB", "onChargeSuccess " + charge);
    }
}

// Stand-in for Google Play Billing Library: com.android.billingclient.api.BillingClient.
// Play's billing service cannot be reached here, so this keeps the store in memory:
// product details (and the older SkuDetails) are made from the product ids asked (one plain price), a purchase
// flow answers USER_CANCELED unless a test called setNextPurchase(productId) first,
// bought items stay owned until consumed (in-app) and can be acknowledged; consumed
// and acknowledged purchases are recorded for tests; ProductDetails is supported unless a test
// called setProductDetailsSupported(false). Listeners run on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "fff";
    }

    /** The one price every stand-in product has. */
    public static final String FORMATTED_PRICE = "$0.99";
    public static final long PRICE_AMOUNT_MICROS = 990000L;
    public static final String PRICE_CURRENCY = "USD";

    // ---- store state shared by all clients (Play keeps it per account, outside the app) ----
    private static final Set<String> nextPurchases = new HashSet<>();
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static final Map<String, String> ownedTypes = new LinkedHashMap<>();
    private static final List<Purchase> consumed = new ArrayList<>();
    private static final List<Purchase> acknowledged = new ArrayList<>();
    private static int orderCounter = 0;
    private static boolean productDetailsSupported = true;

    /** Test hook: whether isFeatureSupported(PRODUCT_DETAILS) answers OK (until reset). */
    public static synchronized void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** Test hook: the next purchase flow for this product succeeds (once). */
    public static synchronized void setNextPurchase(String productId) {
        nextPurchases.add(productId);
    }

    /** Test hook: purchases consumed so far. */
    public static synchronized List<Purchase> getConsumedPurchases() {
        return new ArrayList<>(consumed);
    }

    /** Test hook: purchases acknowledged so far. */
    public static synchronized List<Purchase> getAcknowledgedPurchases() {
        return new ArrayList<>(acknowledged);
    }

    /** Test hook: purchases owned and not consumed. */
    public static synchronized List<Purchase> getOwnedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject json : owned.values()) {
            list.add(toPurchase(json));
        }
        return list;
    }

    /** Test hook: forget everything. */
    public static synchronized void reset() {
        nextPurchases.clear();
        owned.clear();
        ownedTypes.clear();
        consumed.clear();
        acknowledged.clear();
        productDetailsSupported = true;
    }

    private static Purchase toPurchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "c3R1Yi1zaWduYXR1cmU=");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- client ----
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        if (FeatureType.PRODUCT_DETAILS.equals(feature) && productDetailsSupported || FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), Collections.<ProductDetails>emptyList()));
            return;
        }
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType(),
                    FORMATTED_PRICE, PRICE_AMOUNT_MICROS, PRICE_CURRENCY));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails sku = params.getSkuDetails();
        ProductDetails details = sku == null ? params.getProductDetailsParamsList().get(0).getProductDetails()
                : new ProductDetails(sku.getSku(), sku.getType(), FORMATTED_PRICE, PRICE_AMOUNT_MICROS, PRICE_CURRENCY);
        String productId = details.getProductId();
        final BillingResult flowResult;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (isOwned(productId)) {
                flowResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                purchases = null;
            } else if (nextPurchases.remove(productId)) {
                JSONObject json = newPurchaseJson(activity.getPackageName(), details, params);
                owned.put(json.optString("purchaseToken"), json);
                ownedTypes.put(json.optString("purchaseToken"), details.getProductType());
                flowResult = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(toPurchase(json));
            } else {
                flowResult = result(BillingResponseCode.USER_CANCELED, "User canceled.");
                purchases = null;
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), Collections.<Purchase>emptyList()));
            return;
        }
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<String, JSONObject> entry : owned.entrySet()) {
                if (params.getProductType().equals(ownedTypes.get(entry.getKey()))) {
                    list.add(toPurchase(entry.getValue()));
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult consumeResult;
        if (!ready) {
            consumeResult = disconnected();
        } else {
            synchronized (BillingClient.class) {
                JSONObject json = owned.get(token);
                if (json != null && ProductType.INAPP.equals(ownedTypes.get(token))) {
                    owned.remove(token);
                    ownedTypes.remove(token);
                    consumed.add(toPurchase(json));
                    consumeResult = result(BillingResponseCode.OK, "");
                } else {
                    consumeResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                }
            }
        }
        mainHandler.post(() -> listener.onConsumeResponse(consumeResult, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult ackResult;
        if (!ready) {
            ackResult = disconnected();
        } else {
            synchronized (BillingClient.class) {
                String token = params.getPurchaseToken();
                JSONObject json = owned.get(token);
                if (json != null) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    acknowledged.add(toPurchase(json));
                    ackResult = result(BillingResponseCode.OK, "");
                } else {
                    ackResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                }
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ackResult));
    }

    private static boolean isOwned(String productId) {
        for (JSONObject json : owned.values()) {
            if (productId.equals(json.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject newPurchaseJson(String packageName, ProductDetails details, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-0000-0000-" + (++orderCounter));
            json.put("packageName", packageName);
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("autoRenewing", ProductType.SUBS.equals(details.getProductType()));
            json.put("acknowledged", false);
            if (params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            if (params.getObfuscatedProfileId() != null) {
                json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}

package com.torrora.android.sdk.bean;

/**
 * 游戏下单信息
 */
public class QGOrderInfo {
    private String orderSubject = "";
    private String productOrderId = "";
    private String extrasParams = "";
    private String goodsId = "";
    private double amount;
    private String callbackURL = "";
    private String suggestCurrency = "";
    private String skuType = "inapp";
    // SDK 服务端订单号
    private String qkOrderNo = "";
    // 支付渠道类型
    private int payType;

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getQkOrderNo() {
        return qkOrderNo;
    }

    public void setQkOrderNo(String qkOrderNo) {
        this.qkOrderNo = qkOrderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void changeType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "QGOrderInfo{orderSubject='" + orderSubject + "', productOrderId='" + productOrderId
                + "', goodsId='" + goodsId + "', amount=" + amount + ", suggestCurrency='" + suggestCurrency
                + "', skuType='" + skuType + "', qkOrderNo='" + qkOrderNo + "', payType=" + payType + "}";
    }
}

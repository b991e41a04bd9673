/*
 * Serializable holder for one payment order: goods name, description, amount, order id, notify URL
 * and an extra data string, all kept as text. Callers fill it through setters or fromString, check
 * isEmpty before use, and can render it with toJSONString.
 */
package com.belnodor.sdk.extern;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = -4761941293495804786L;

    /**
     * Extra data is left out of fromString, isEmpty and toJSONString, so it travels only through
     * its getter and setter.
     */
    private String extarData;

    public String getExtarData() {
        return extarData;
    }

    public void setExtarData(String extarData) {
        this.extarData = extarData;
    }

    private String notify_url;

    private String title;

    private String desc;

    private String price;

    private String orderid;

    public String getNotifyUrl() {
        return notify_url;
    }

    public String getGoodsName() {
        return title;
    }

    public String getGoodsDesc() {
        return desc;
    }

    public String getPayAmount() {
        return price;
    }

    public String getOrderId() {
        return orderid;
    }

    public void setNotifyUrl(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setGoodsName(String title) {
        this.title = title;
    }

    public void setGoodsDesc(String desc) {
        this.desc = desc;
    }

    public void setPayAmount(String price) {
        this.price = price;
    }

    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }

    /**
     * Builds an order from the five required fields; extra data stays null.
     */
    public static OrderInfo fromString(String title, String desc,
                                     String price, String orderid, String notify_url) {
        OrderInfo pay = new OrderInfo();
        pay.title = title;
        pay.desc = desc;
        pay.price = price;
        pay.orderid = orderid;
        pay.notify_url = notify_url;

        return pay;
    }

    /**
     * True when any required field is null or "", so an order lacking even its notify URL counts
     * as empty; extra data is not checked.
     */
    public boolean isEmpty() {

        return (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(price) || TextUtils.isEmpty(orderid)|| TextUtils.isEmpty(notify_url));
    }

    /**
     * Builds the text by concatenation with single-quoted keys and values inserted as is, so a
     * null field comes out as 'null', e.g. {'title':'null',...}.
     */
    public String toJSONString() {
        String ret = "{";
        ret += "'title':'" + title + "',";
        ret += "'desc':'" + desc + "',";
        ret += "'price':'" + price + "',";
        ret += "'orderid':'" + orderid + "',";
        ret += "'notify_url':'" + notify_url + "'}";
        return ret;
    }
}

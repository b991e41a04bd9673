/*
 * Payment request from the game: title, description, price, order ID, server notify URL and
 * pass-through data, all strings. build() fills every field in one call, and the setters change
 * them one at a time. The private Parcel constructor and writeToParcel() move it between
 * components as six strings in a fixed order, with CREATOR as Android's entry point.
 */
package com.valmelor.gamesdk.keep;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {

    private String _title;//标题
    private String _desc;//商品描述
    /**
     * Kept as text, so no parsing or rounding happens here; the format is whatever the caller
     * passes in.
     */
    private String _price;//商品金额
    private String _orderid;//订单号
    private String _notifyUrl;//服务器回调地址
    private String _extraData;//透传参数

    /**
     * @param title     标题
     * @param desc      描述
     * @param price     价格
     * @param orderid   订单id
     * @param notifyUrl 通知地址
     * @param extraData 透传参数
     * @return PaymentInfo
     */
    public static PaymentInfo build(String title, String desc, String price, String orderid,
                                    String notifyUrl, String extraData) {

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo._title = title;
        paymentInfo._desc = desc;
        paymentInfo._price = price;
        paymentInfo._orderid = orderid;
        paymentInfo._notifyUrl = notifyUrl;
        paymentInfo._extraData = extraData;

        return paymentInfo;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    public void setDescription(String desc) {
        _desc = desc;
    }

    public String getDescription() {
        return _desc;
    }

    public void setPrice(String price) {
        _price = price;
    }

    public String getPrice() {
        return _price;
    }

    public void setNotifyUrl(String notifyUrl) {
        _notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderid) {
        _orderid = orderid;
    }

    public String getOrderId() {
        return _orderid;
    }

    public String getNotifyUrl() {
        return _notifyUrl;
    }

    public String getExtraData() {
        return _extraData;
    }

    public void setExtraData(String extraData) {
        this._extraData = extraData;
    }

    /**
     * Leaves every field null until it is set.
     */
    public PaymentInfo() {
    }

    /**
     * Private, so outside code gets instances only through build(), the public constructor or
     * CREATOR. Reads the six strings in the order writeToParcel() writes them.
     */
    private PaymentInfo(Parcel in) {
        this._title = in.readString();
        this._desc = in.readString();
        this._price = in.readString();
        this._orderid = in.readString();
        this._notifyUrl = in.readString();
        this._extraData = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; a new field has to go in at the same
        // position in both.
        dest.writeString(_title);
        dest.writeString(_desc);
        dest.writeString(_price);
        dest.writeString(_orderid);
        dest.writeString(_notifyUrl);
        dest.writeString(_extraData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        // Used when Android reads arrays of this type from a Parcel.
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

}

/*
 * Payment result handed back to the game, made through build() or rebuilt from a Parcel.
 * writeToParcel() and the Parcel constructor must handle the four fields in the same order, and
 * CREATOR is what Android uses to recreate it.
 */
package com.valmelor.gamesdk.keep;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付回调对象
 */
public class OrderInfo implements Parcelable {

    private String _orderId;// 订单号
    /**
     * A float, so amounts such as 0.1 are held only approximately.
     */
    private float _orderAmount;// 订单金额
    private int _payWay;// 支付方式编号
    private String _payWayName;// 支付方式名称

    /**
     * 将数据转换为OrderInfo对象
     *
     * @param payWay      支付方式编号
     * @param orderAmount 订单金额
     * @param orderId     订单号
     * @param payWayName  支付方式名称
     */
    public static OrderInfo build(int payWay, float orderAmount, String orderId, String payWayName) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo._payWay = payWay;
        orderInfo._orderAmount = orderAmount;
        orderInfo._orderId = orderId;
        orderInfo._payWayName = payWayName;
        return orderInfo;
    }

    /**
     * 构造
     */
    public OrderInfo() {
    }

    /**
     * 从Parcel中恢复
     */
    public OrderInfo(Parcel in) {
        // Reads in the order writeToParcel() writes: int, float, string, string. Swapping any pair
        // would misread the values after it.
        _payWay = in.readInt();
        _orderAmount = in.readFloat();
        _orderId = in.readString();
        _payWayName = in.readString();
    }

    public String getPayWayName() {
        return _payWayName;
    }

    public void setPayWayName(String _payWayName) {
        this._payWayName = _payWayName;
    }

    public int getPayWay() {
        return _payWay;
    }

    public void setPayWay(int _payWay) {
        this._payWay = _payWay;
    }

    public String getOrderId() {
        return _orderId;
    }

    public void setOrderId(String _orderId) {
        this._orderId = _orderId;
    }

    public float getOrderAmount() {
        return _orderAmount;
    }

    public void setOrderAmount(float _orderAmount) {
        this._orderAmount = _orderAmount;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no special content flags are set.
        return 0;
    }

    /**
     * 将数据放入Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the order in which the Parcel constructor must read.
        dest.writeInt(_payWay);
        dest.writeFloat(_orderAmount);
        dest.writeString(_orderId);
        dest.writeString(_payWayName);
    }

    /**
     * 实例化类
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        // Delegates to the Parcel constructor; newArray sizes arrays when Android reads lists of
        // this type.
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}

package com.valmelor.sdk;

import android.support.annotation.Keep;

import com.valmelor.sdk.internal.PluginApi;

/**
 * Pay Request info.
 */
@PluginApi
@Keep
public final class PayRequest {

  /**
   * Fixed at construction from the builder's required amount; all fields are final, so a built
   * request never changes.
   */
  private final int amount;
  private final String orderId;
  private final String productId;
  private final String productName;
  private final String productDesc;
  private final int buyNum;
  private final int virtualCurrencyAmount;
  private final String serverId;
  private final String serverName;
  private final String roleId;
  private final String roleName;
  private final int roleGrade;
  private final int vipGrade;
  private final String payNotifyUrl;
  private final String payload;

  /**
   * Amount to pay.
   *
   * @return recharge amount.
   */
  public int getAmount() {
    return amount;
  }

  /**
   * Purchase the number of products.
   *
   * @return purchase the number of products.
   */
  public int getBuyNum() {
    return buyNum;
  }

  /**
   * cp order id.
   *
   * @return cp's order id.
   */
  public String getOrderId() {
    return orderId;
  }

  /**
   * Order result callback notification address.
   *
   * @return order result callback notification address..
   */
  public String getPayNotifyUrl() {
    return payNotifyUrl;
  }

  /**
   * Cp's self-help.
   *
   * @return cp's self-help.
   */
  public String getPayload() {
    return payload;
  }

  /**
   * Appreciate goods description.
   *
   * @return Appreciate goods description.
   */
  public String getProductDesc() {
    return productDesc;
  }

  /**
   * Appreciate the product ID.
   *
   * @return Appreciate the product ID.
   */
  public String getProductId() {
    return productId;
  }

  /**
   * Appreciate goods name.
   *
   * @return Appreciate goods name.
   */
  public String getProductName() {
    return productName;
  }

  /**
   * Character level.
   *
   * @return Character level.
   */
  public int getRoleGrade() {
    return roleGrade;
  }

  /**
   * character ID.
   *
   * @return character ID.
   */
  public String getRoleId() {
    return roleId;
  }

  /**
   * Character name.
   *
   * @return Character name.
   */
  public String getRoleName() {
    return roleName;
  }

  /**
   * Server ID.
   *
   * @return Server ID.
   */
  public String getServerId() {
    return serverId;
  }

  /**
   * Server name.
   *
   * @return Server name.
   */
  public String getServerName() {
    return serverName;
  }

  /**
   * VIP level.
   *
   * @return VIP level.
   */
  public int getVipGrade() {
    return vipGrade;
  }

  /**
   * Virtual currency quantity.
   *
   * @return Virtual currency quantity.
   */
  public int getVirtualCurrencyAmount() {
    return virtualCurrencyAmount;
  }

  @Override
  public String toString() {
    // Includes payNotifyUrl and payload in full, so the string carries everything the caller set.
    return "PayRequest{"
        + "amount="
        + amount
        + ", orderId='"
        + orderId
        + '\''
        + ", productId='"
        + productId
        + '\''
        + ", productName='"
        + productName
        + '\''
        + ", productDesc='"
        + productDesc
        + '\''
        + ", buyNum="
        + buyNum
        + ", virtualCurrencyAmount="
        + virtualCurrencyAmount
        + ", serverId='"
        + serverId
        + '\''
        + ", serverName='"
        + serverName
        + '\''
        + ", roleId='"
        + roleId
        + '\''
        + ", roleName='"
        + roleName
        + '\''
        + ", roleGrade='"
        + roleGrade
        + '\''
        + ", vipGrade="
        + vipGrade
        + ", payNotifyUrl='"
        + payNotifyUrl
        + '\''
        + ", payload='"
        + payload
        + '\''
        + '}';
  }

  /**
   * Copies builder values at build time; later builder changes do not affect an already built
   * request.
   */
  private PayRequest(Builder builder) {
    this.amount = builder.amount;
    this.orderId = builder.orderId;
    this.productId = builder.productId;
    this.productName = builder.productName;
    this.productDesc = builder.productDesc;
    this.buyNum = builder.buyNum;
    this.virtualCurrencyAmount = builder.virtualCurrencyAmount;
    this.serverId = builder.serverId;
    this.serverName = builder.serverName;
    this.roleId = builder.roleId;
    this.roleName = builder.roleName;
    this.roleGrade = builder.roleGrade;
    this.vipGrade = builder.vipGrade;
    this.payNotifyUrl = builder.payNotifyUrl;
    this.payload = builder.payload;
  }

  /**
   * Pay Request info builder.
   */
  @Keep
  public static class Builder {

    /**
     * The only required value, given to the builder's constructor and never changed afterwards.
     */
    private final int amount;
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Defaults used when no setter is called: one item, zero currency, grade 1, vip 0; strings
     * stay null.
     */
    private int buyNum = 1;
    private int virtualCurrencyAmount = 0;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleGrade = 1;
    private int vipGrade = 0;
    private String payNotifyUrl;
    private String payload;

    /**
     * Construct a builder object.
     *
     * @param amount recharge amount.
     */
    public Builder(int amount) {
      this.amount = amount;
    }

    /**
     * Performs no validation, so unset string fields reach the request as null.
     */
    public PayRequest build() {
      return new PayRequest(this);
    }

    /**
     * Purchase the number of products.
     *
     * @param buyNum purchase the number of products.
     * @return this
     * @deprecated
     */
    @Deprecated
    public Builder setBuyNum(int buyNum) {
      // Deprecated, yet its value is still copied into the request.
      this.buyNum = buyNum;
      return this;
    }

    /**
     * cp order id.
     *
     * @param orderId cp order id.
     * @return this
     */
    public Builder setOrderId(String orderId) {
      this.orderId = orderId;
      return this;
    }

    /**
     * Order result callback notification address.
     *
     * @param payNotifyUrl Order result callback notification address.
     * @return this
     */
    public Builder setPayNotifyUrl(String payNotifyUrl) {
      this.payNotifyUrl = payNotifyUrl;
      return this;
    }

    /**
     * CP's own help information.
     *
     * @param payload CP's own help information
     * @return this
     */
    public Builder setPayload(String payload) {
      this.payload = payload;
      return this;
    }

    /**
     * Appreciate goods description.
     *
     * @param productDesc Appreciate goods description.
     * @return this
     */
    public Builder setProductDesc(String productDesc) {
      this.productDesc = productDesc;
      return this;
    }

    /**
     * Appreciate the product ID.
     *
     * @param productId Appreciate the product ID.
     * @return this
     */
    public Builder setProductId(String productId) {
      this.productId = productId;
      return this;
    }

    /**
     * Appreciate goods name.
     *
     * @param productName Appreciate goods name.
     * @return this
     */
    public Builder setProductName(String productName) {
      this.productName = productName;
      return this;
    }

    /**
     * Character level.
     *
     * @param roleGrade Character level.
     * @return this
     */
    public Builder setRoleGrade(int roleGrade) {
      this.roleGrade = roleGrade;
      return this;
    }

    /**
     * The role ID.
     *
     * @param roleId character ID.
     * @return this
     */
    public Builder setRoleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    /**
     * Character name.
     *
     * @param roleName Character name.
     * @return this
     */
    public Builder setRoleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    /**
     * Server ID.
     *
     * @param serverId Server ID.
     * @return this
     */
    public Builder setServerId(String serverId) {
      this.serverId = serverId;
      return this;
    }

    /**
     * Server name.
     *
     * @param serverName Server name.
     * @return this
     */
    public Builder setServerName(String serverName) {
      this.serverName = serverName;
      return this;
    }

    /**
     * VIP level.
     *
     * @param vipGrade VIP level.
     * @return this
     */
    public Builder setVipGrade(int vipGrade) {
      this.vipGrade = vipGrade;
      return this;
    }

    /**
     * Virtual currency quantity.
     *
     * @param virtualCurrencyAmount Virtual currency quantity.
     * @return this
     */
    public Builder setVirtualCurrencyAmount(int virtualCurrencyAmount) {
      this.virtualCurrencyAmount = virtualCurrencyAmount;
      return this;
    }
  }
}

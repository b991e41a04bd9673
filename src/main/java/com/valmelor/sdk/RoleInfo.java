package com.valmelor.sdk;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * Role info.
 */
@Keep
public final class RoleInfo {

  /**
   * Given to the builder's constructor and never changed; every other field is optional.
   */
  private final int behavior;
  private final String cpUid;
  private final String roleId;
  private final String roleName;
  private final int roleGrade;
  private final String serverId;
  private final String serverName;
  private final int vipGrade;
  private final String union;
  private final int virtualCurrencyAmount;
  private final int createdTime;

  /**
   * Get role behavior.
   *
   * @return the role behavior.
   */
  public int getBehavior() {
    return behavior;
  }

  public String getCpUid() {
    return cpUid;
  }

  /**
   * Get role creation time.
   *
   * @return role creation time.
   */
  public int getCreatedTime() {
    return createdTime;
  }

  /**
   * Get the level of the role.
   *
   * @return the level of the role.
   */
  public int getRoleGrade() {
    return roleGrade;
  }

  /**
   * Get the id of the role.
   *
   * @return the id of the role.
   */
  public String getRoleId() {
    return roleId;
  }

  /**
   * Get the name of the role.
   *
   * @return the name of the role.
   */
  public String getRoleName() {
    return roleName;
  }

  /**
   * Get the id of the server.
   *
   * @return the id of the server.
   */
  public String getServerId() {
    return serverId;
  }

  /**
   * Get the name of the server.
   *
   * @return the name of the server.
   */
  public String getServerName() {
    return serverName;
  }

  public String getUnion() {
    return union;
  }

  /**
   * Get the level of the vip.
   *
   * @return the level of the vip.
   */
  public int getVipGrade() {
    return vipGrade;
  }

  /**
   * The amount of virtual currency available to the game.
   *
   * @return the amount of virtual currency available to the game.
   */
  public int getVirtualCurrencyAmount() {
    return virtualCurrencyAmount;
  }

  @Override
  public @NonNull String toString() {
    // Omits createdTime, so two roles differing only in creation time print the same.
    return "RoleInfo{"
        + "behavior="
        + behavior
        + ", cpUid='"
        + cpUid
        + '\''
        + ", roleId='"
        + roleId
        + '\''
        + ", roleName='"
        + roleName
        + '\''
        + ", roleGrade="
        + roleGrade
        + ", serverId='"
        + serverId
        + '\''
        + ", serverName='"
        + serverName
        + '\''
        + ", vipGrade="
        + vipGrade
        + ", union='"
        + union
        + '\''
        + ", virtualCurrencyAmount="
        + virtualCurrencyAmount
        + '}';
  }

  /**
   * Takes a snapshot of the builder; one builder can produce several independent RoleInfo objects.
   */
  private RoleInfo(Builder builder) {
    this.behavior = builder.behavior;
    this.cpUid = builder.cpUid;
    this.roleId = builder.roleId;
    this.roleName = builder.roleName;
    this.roleGrade = builder.roleGrade;
    this.serverId = builder.serverId;
    this.serverName = builder.serverName;
    this.vipGrade = builder.vipGrade;
    this.union = builder.union;
    this.virtualCurrencyAmount = builder.virtualCurrencyAmount;
    this.createdTime = builder.createdTime;
  }

  /**
   * Role Info Builder.
   */
  @Keep
  public static class Builder {

    /**
     * The required value; the builder has no setter for it.
     */
    private final int behavior;
    private String cpUid;
    private String roleId;
    private String roleName;
    /**
     * Defaults when unset: grade 1, vip 0, currency 0, createdTime 0; strings stay null.
     */
    private int roleGrade = 1;
    private String serverId;
    private String serverName;
    private int vipGrade = 0;
    private String union;
    private int virtualCurrencyAmount = 0;
    private int createdTime = 0;

    /**
     * Construct a builder with @behavior.
     *
     * @param behavior role behaviour.
     */
    public Builder(int behavior) {
      this.behavior = behavior;
    }

    /**
     * Performs no checks, so a role built with only the behavior value has null ids and names.
     */
    public RoleInfo build() {
      return new RoleInfo(this);
    }

    public Builder setCpUid(String cpUid) {
      this.cpUid = cpUid;
      return this;
    }

    /**
     * Set role creation time.
     *
     * @param createdTime role creation time.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setCreatedTime(int createdTime) {
      // Stored as an int like the other numbers; 0 stays the value when never set.
      this.createdTime = createdTime;
      return this;
    }

    /**
     * Set the role level.
     *
     * @param roleGrade the role level.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setRoleGrade(int roleGrade) {
      this.roleGrade = roleGrade;
      return this;
    }

    /**
     * Set the id of the role.
     *
     * @param roleId the id of the role.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setRoleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    /**
     * Set the name of the role.
     *
     * @param roleName the name of the role.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setRoleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    /**
     * Set the id of the server.
     *
     * @param serverId the id of the server.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setServerId(String serverId) {
      this.serverId = serverId;
      return this;
    }

    /**
     * Set the name of the server.
     *
     * @param serverName the name of the server.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setServerName(String serverName) {
      this.serverName = serverName;
      return this;
    }

    public Builder setUnion(String union) {
      this.union = union;
      return this;
    }

    /**
     * Set the level of the vip.
     *
     * @param vipGrade the level of the vip.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setVipGrade(int vipGrade) {
      this.vipGrade = vipGrade;
      return this;
    }

    /**
     * The amount of virtual currency available to the game.
     *
     * @param virtualCurrencyAmount the amount of virtual currency available to the game.
     * @return the builder for build a {@link RoleInfo}.
     */
    public Builder setVirtualCurrencyAmount(int virtualCurrencyAmount) {
      this.virtualCurrencyAmount = virtualCurrencyAmount;
      return this;
    }
  }

}

/*
 * Mutable holder for one purchase: amount, product id, name, description and count, a free-form
 * extra string, and the RoleInfo of the buying role. Callers fill it through setters, and toString
 * prints every field in declaration order, nesting the role's own toString.
 */
package com.brireren.sdk.bean;

/**
 * 支付信息，金额单位为分
 */
public class PayInfo {
    private int Amount;
    private String ProductId;
    private String ProductName;
    private int Count;
    private String ProductDesc;
    private String ExtraInfo;
    /**
     * The field shares its type's name, so inside this class a bare RoleInfo in an expression
     * resolves to the field, not the class.
     */
    private RoleInfo RoleInfo;

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return RoleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        RoleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // A null string or role prints as null, e.g. ProductId='null' or RoleInfo=null.
        return "PayInfo{" +
                "Amount=" + Amount +
                ", ProductId='" + ProductId + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", Count=" + Count +
                ", ProductDesc='" + ProductDesc + '\'' +
                ", ExtraInfo='" + ExtraInfo + '\'' +
                ", RoleInfo=" + RoleInfo +
                '}';
    }
}

/*
 * Serializable user profile holding identity, contact and personal details, account status with
 * its label, role, brand and association flags, coinsKey, and vehicle data such as plate, model,
 * engine number, vin and a driver id image. The id is fixed at construction, since no setter
 * changes it. Only phone, name, nickName, sex, email, password and coinsKey have setters; the rest
 * are read-only.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * An explicit serial version keeps serialized User objects readable after compatible edits to
     * the class; change it only when old forms must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String phone;
    private String name;
    private String nickName;
    private String sex;
    private String birthday;
    private String income;
    private String email;
    private String address;
    private String headImage;
    private String password;
    private String status;
    private String statusLabel;
    private String roleName;
    private String brandLabel;
    private String associateStatus;
    private String boundStatus;
    private String coinsKey;
    /**
     * plateNum through driverIdImage share names with the fields of AliCarInfo, yet here they have
     * getters only.
     */
    private String plateNum;
    private String carModel;
    private String engineNum;
    private String vin;
    private String driverIdImage;

    /**
     * This is the only constructor, so every User needs an id; no no-argument constructor is
     * declared.
     */
    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIncome() {
        return income;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadImage() {
        return headImage;
    }

    /**
     * password is write-only here: it has a setter but no getter in this class.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getBrandLabel() {
        return brandLabel;
    }

    public String getAssociateStatus() {
        return associateStatus;
    }

    public String getBoundStatus() {
        return boundStatus;
    }

    public String getCoinsKey() {
        return coinsKey;
    }

    public void setCoinsKey(String coinsKey) {
        this.coinsKey = coinsKey;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getVin() {
        return vin;
    }

    public String getDriverIdImage() {
        return driverIdImage;
    }
}

/*
 * Mutable serializable vehicle record of engine number, car model, plate number, vin and a driver
 * id image, each a String with a getter and setter. It carries the same five field names as the
 * vehicle part of User, which offers only getters for them. Every field is null until set.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;

public class AliCarInfo implements Serializable {
    private String engineNum;
    private String carModel;
    private String plateNum;
    private String vin;
    private String driverIdImage;

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDriverIdImage() {
        return driverIdImage;
    }

    public void setDriverIdImage(String driverIdImage) {
        this.driverIdImage = driverIdImage;
    }
}

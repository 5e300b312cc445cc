/*
 * Serializable bean that holds the data of one order being evaluated: pickup and return branch ids
 * and names, start and end, several deposit amounts, the mileage and late units and a CarInfoBean.
 * Every value stays a String exactly as set. Nothing is parsed, checked or given a default other
 * than null. Callers fill it through the setters and read it back through the getters, and
 * toString joins the fields into one line for logging.
 */
package com.jalrodex.ykc_ah.models.biz;

import com.jalrodex.ykc_ah.models.bean.CarInfoBean;

import java.io.Serializable;

public class EvaluateOrder implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization read instances written by an earlier build
	 * as long as the field set stays compatible; changing the number makes such streams fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;

	private String carId;

	/**
	 * The field name itself starts with get, which is why its accessors are getGetBranch and
	 * setGetBranch.
	 */
	private String getBranch;

	private String returnBranch;

	private String getBranchName;

	private String returnBranchName;

	/**
	 * start and end are plain strings; neither their format nor their order is checked here, so
	 * any range check belongs to the caller.
	 */
	private String start;

	private String end;

	/**
	 * The deposit amounts are kept as text, so this class does no arithmetic and never derives
	 * deposit from the other three.
	 */
	private String mileageDeposit;

	private String timeDeposit;

	private String dispatchDeposit;

	private String deposit;

	private String mileageunit;

	private String lateunit;

	/**
	 * Stays null until setCarinfo is called; toString then prints carinfo=null rather than
	 * failing.
	 */
	private CarInfoBean carinfo = null;

	// 车辆押金
	private String cashPledge = null;

	/**
	 * @return the cashPledge
	 */
	public String getCashPledge() {
		return cashPledge;
	}

	/**
	 * @param cashPledge
	 *            the cashPledge to set
	 */
	public void setCashPledge(String cashPledge) {
		this.cashPledge = cashPledge;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getGetBranch() {
		return getBranch;
	}

	public void setGetBranch(String getBranch) {
		this.getBranch = getBranch;
	}

	public String getReturnBranch() {
		return returnBranch;
	}

	public void setReturnBranch(String returnBranch) {
		this.returnBranch = returnBranch;
	}


	public String getGetBranchName() {
		return getBranchName;
	}

	public void setGetBranchName(String getBranchName) {
		this.getBranchName = getBranchName;
	}

	public String getReturnBranchName() {
		return returnBranchName;
	}

	public void setReturnBranchName(String returnBranchName) {
		this.returnBranchName = returnBranchName;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	public void setMileageDeposit(String mileageDeposit) {
		this.mileageDeposit = mileageDeposit;
	}

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public void setTimeDeposit(String timeDeposit) {
		this.timeDeposit = timeDeposit;
	}

	public String getDispatchDeposit() {
		return dispatchDeposit;
	}

	public void setDispatchDeposit(String dispatchDeposit) {
		this.dispatchDeposit = dispatchDeposit;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getMileageunit() {
		return mileageunit;
	}

	public void setMileageunit(String mileageunit) {
		this.mileageunit = mileageunit;
	}

	public String getLateunit() {
		return lateunit;
	}

	public void setLateunit(String lateunit) {
		this.lateunit = lateunit;
	}

	public CarInfoBean getCarinfo() {
		return carinfo;
	}

	public void setCarinfo(CarInfoBean carinfo) {
		this.carinfo = carinfo;
	}

	@Override
	public String toString() {
		// Every field except cashPledge is printed; null fields appear as the text null and
		// carinfo is rendered through its own toString.
		return "EvaluateOrder [uid=" + uid + ", carId=" + carId
				+ ", getBranch=" + getBranch + ", returnBranch="
				+ returnBranch + ", getBranchName=" + getBranchName
				+ ", returnBranchName=" + returnBranchName + ", start=" + start
				+ ", end=" + end + ", mileageDeposit=" + mileageDeposit
				+ ", timeDeposit=" + timeDeposit + ", dispatchDeposit="
				+ dispatchDeposit + ", deposit=" + deposit + ", mileageunit="
				+ mileageunit + ", lateunit=" + lateunit + ", carinfo="
				+ carinfo + "]";
	}

}

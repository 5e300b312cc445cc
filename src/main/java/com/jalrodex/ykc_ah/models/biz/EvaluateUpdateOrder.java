/*
 * Serializable bean that carries the deposit figures of an order update: cashPledge, usefull,
 * deposit, addDeposit and the time, mileage and dispatch deposits, all as unchecked Strings.
 */
package com.jalrodex.ykc_ah.models.biz;

import java.io.Serializable;

public class EvaluateUpdateOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cashPledge;

	// 车辆押金
	public String getCashPledge() {
		return cashPledge;
	}

	public void setCashPledge(String cashPledge) {
		this.cashPledge = cashPledge;
	}

	/**
	 * Fields are declared between the accessors rather than at the top; each getter returns
	 * whatever its setter last stored, or null if it was never set.
	 */
	private String usefull;

	private String deposit;

	private String addDeposit;

	public String getUsefull() {
		return usefull;
	}

	public void setUsefull(String usefull) {
		this.usefull = usefull;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getAddDeposit() {
		return addDeposit;
	}

	public void setAddDeposit(String addDeposit) {
		this.addDeposit = addDeposit;
	}

	private String timeDeposit;

	private String mileageDeposit;

	private String dispatchDeposit;

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public void setTimeDeposit(String timeDeposit) {
		this.timeDeposit = timeDeposit;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	public void setMileageDeposit(String mileageDeposit) {
		this.mileageDeposit = mileageDeposit;
	}

	public String getDispatchDeposit() {
		return dispatchDeposit;
	}

	public void setDispatchDeposit(String dispatchDeposit) {
		this.dispatchDeposit = dispatchDeposit;
	}

}

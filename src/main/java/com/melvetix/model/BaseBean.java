/*
 * Serializable holder for a response's numeric code and message, with a no-argument constructor
 * and bean accessors.
 */
package com.melvetix.model;

import java.io.Serializable;

/**
 * 返回报文基础信息(Code、message)
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;

	public BaseBean() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

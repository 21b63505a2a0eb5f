package com.sap.maf.tools.logon.core.reg;

/**
 * The device properties of the application connection, as read by
 * {@link AppSettings#getDeviceInfo()} and written back by
 * {@link AppSettings#updateDeviceInfo(DeviceInfo)}.
 */
public class DeviceInfo {

	private String model;
	private String type;
	private String subType;
	private String phoneNumber;
	private String imsi;

	public DeviceInfo(String model, String type, String subType, String phoneNumber, String imsi) {
		this.model = model;
		this.type = type;
		this.subType = subType;
		this.phoneNumber = phoneNumber;
		this.imsi = imsi;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getImsi() {
		return imsi;
	}
}

/*
 * Holds the data for a system status display. The server name and disabled-user count are stored
 * here, while every license figure is read on demand from the current LicenseModel.
 * setLicenseModel swaps that source, so all license getters reflect the new model from their next
 * call on.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.controlcenter.view.license.LicenseModel;
import com.welvolin.continuity.core.domain.license.LicenseState;
import com.welvolin.continuity.core.domain.license.LicenseType;

import java.util.Date;

public class SystemStatusModel {

	private String serverName;
	private LicenseModel licenseModel;
	private long numberOfDisabledUsers;

	public SystemStatusModel(String serverName, LicenseModel licenseModel, long numberOfDisabledUsers) {
		this.serverName = serverName;
		this.licenseModel = licenseModel;
		this.numberOfDisabledUsers = numberOfDisabledUsers;
	}

	public String getLicenseStatus() {
		return licenseModel.getLicenseStatus();
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * Returns the license model's end date in its string form; getLicenseExpiryDateAsDate gives
	 * the Date value.
	 */
	public String getLicenseExpiryDate() {
		return licenseModel.getLicenseEndDate();
	}
	
	public Date getLicenseExpiryDateAsDate() {
		return licenseModel.getLicenseExpiryDate();
	}

	public LicenseType getLicenseType() {
		return licenseModel.getLicenseType();
	}

	public LicenseState getLicenseState() {
		return licenseModel.getLicenseState();
	}

	public long getNumberOfLicensedSeats(){
		return licenseModel.getNumberOfLicensedSeats();
	}
	
	public long getNumberOfActiveSeats(){
		return licenseModel.getNumberOfActiveSeats();
	}
	
	public long getNumberOfAvailableSeats(){
		return licenseModel.getNumberOfAvailableSeats();
	}
	
	public long getNumberOfDisabledUsers(){
		return numberOfDisabledUsers;
	}
	
	public void setLicenseModel(LicenseModel model) {
		this.licenseModel = model;
	}
	
	public LicenseModel getLicenseModel() {
		return licenseModel;
	}
	
	public void setNumberOfDisabledUsers(long numUsers){
		numberOfDisabledUsers = numUsers;
	}
}

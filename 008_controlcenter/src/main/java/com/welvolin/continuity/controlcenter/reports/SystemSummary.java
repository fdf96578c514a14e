package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.controlcenter.view.license.LicenseModel;

import java.util.Collection;
import java.util.Date;

/**
 * main bean for system summary report.
 * 
 * 
 */
public class SystemSummary {
	/**
	 * Plain bean for the system summary report with no checks. Any field may stay null, or zero
	 * for the totals, until it is set.
	 */
	private String server;
	private Date startDate;
	private Date endDate;
	private String groups;
	private long totalBackups;
	private long totalRestores;
	private LicenseModel licenseModel;
	/**
	 * The collection is kept as passed, not copied, so later changes to it by the caller show
	 * through the getter.
	 */
	private Collection<BackupInfo> userInfoList;
	
	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}
	/**
	 * @return the groups
	 */
	public String getGroups() {
		return groups;
	}
	/**
	 * @return the licenseModel
	 */
	public LicenseModel getLicenseModel() {
		return licenseModel;
	}
	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}
	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * @return the totalBackups
	 */
	public long getTotalBackups() {
		return totalBackups;
	}
	/**
	 * @return the totalRestores
	 */
	public long getTotalRestores() {
		return totalRestores;
	}
	/**
	 * @return the userInfoList
	 */
	public Collection<BackupInfo> getUserInfoList() {
		return userInfoList;
	}
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	/**
	 * @param groups the groups to set
	 */
	public void setGroups(String groups) {
		this.groups = groups;
	}
	/**
	 * @param licenseModel the licenseModel to set
	 */
	public void setLicenseModel(LicenseModel licenseModel) {
		this.licenseModel = licenseModel;
	}
	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	/**
	 * @param totalBackups the totalBackups to set
	 */
	public void setTotalBackups(long totalBackups) {
		this.totalBackups = totalBackups;
	}
	/**
	 * @param totalRestores the totalRestores to set
	 */
	public void setTotalRestores(long totalRestores) {
		this.totalRestores = totalRestores;
	}
	/**
	 * @param userInfoList the userInfoList to set
	 */
	public void setUserInfoList(Collection<BackupInfo> userInfoList) {
		this.userInfoList = userInfoList;
	}

}

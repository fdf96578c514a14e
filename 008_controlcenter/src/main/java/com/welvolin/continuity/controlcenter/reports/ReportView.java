/*
 * Holds a filled JasperPrint together with the title and id under which it is shown. Every setter
 * rejects null, and both constructors go through the setters, so all three fields are non-null
 * once an instance exists. Equality and hash code depend on reportId alone, so two views with the
 * same id compare equal even when their prints or titles differ.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import net.sf.jasperreports.engine.JasperPrint;

public class ReportView {

  private JasperPrint jasperPrint;
  private String reportTitle;
  private String reportId;

  public ReportView(JasperPrint jasperPrint) {
    setJasperPrint(jasperPrint);
    // The title comes from the message key through ViewUtil and the id is fixed, so any two views
    // built with this constructor are equal.
    setReportTitle(ViewUtil.getMessage("reportEditor.title"));
    setReportId("reportView");
  }

  public ReportView(JasperPrint jasperPrint, String reportTitle,
      String reportId) {
    setJasperPrint(jasperPrint);
    setReportTitle(reportTitle);
    setReportId(reportId);
  }

  public JasperPrint getJasperPrint() {
    return jasperPrint;
  }

  public void setJasperPrint(JasperPrint jasperPrint) {

    if (jasperPrint == null) {
      throw new IllegalArgumentException("jasperPrint may not be null");
    }
    this.jasperPrint = jasperPrint;
  }

  public String getReportId() {
    return reportId;
  }

  public void setReportId(String reportId) {

    if (reportId == null) {
      throw new IllegalArgumentException("reportId may not be null");
    }
    this.reportId = reportId;
  }

  public String getReportTitle() {
    return reportTitle;
  }

  public void setReportTitle(String reportTitle) {

    if (reportTitle == null) {
      throw new IllegalArgumentException("reportTitle may not be null");
    }
    this.reportTitle = reportTitle;
  }

  @Override
  public String toString() {
    // Reads through the getters, so the print appears in its own toString form.
    return getClass().getName() + ": jasperPrint='" + getJasperPrint()
        + "', reportTitle='" + getReportTitle()
        + "', reportId='" + getReportId() + "'";
  }

  @Override
  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // Uses only reportId, matching equals, so equal views always get the same hash.
    result = PRIME * result
        + ((reportId == null) ? 0 : reportId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final ReportView other = (ReportView) obj;
    if (reportId == null) {
      if (other.reportId != null) {
        return false;
      }
    } else if (!reportId.equals(other.reportId)) {
      return false;
    }
    return true;
  }

}

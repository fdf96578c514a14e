/*
 * Shows a filled report in the JasperReports Swing viewer with fit-to-width selected and the save
 * formats in a fixed order. Each constructor forwards its arguments unchanged to the matching
 * JRViewer constructor, then marks the fit-width button selected and installs the result of the
 * overridden getSaveContributors. That method takes the contributors the base viewer currently
 * holds and places each one in a seven-slot array, at the position getContributorPosition assigns
 * to its type.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.save.JRDocxSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRMultipleSheetsXlsSaveContributor;
import net.sf.jasperreports.view.save.JROdtSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.save.JRRtfSaveContributor;
import net.sf.jasperreports.view.save.JRSingleSheetXlsSaveContributor;

/**
 * view a jasper report.
 * 
 * 
 */
public class ReportViewer extends JRViewer {

  /**
   * initialize the report viewer
   * 
   * @param jrPrint
   *          the print object
   * @param locale
   * @param resBundle
   */
  public ReportViewer(JasperPrint jrPrint, Locale locale, ResourceBundle resBundle) {
    // These two steps repeat in every constructor below; a new constructor needs both of them to
    // behave like the others.
    super(jrPrint, locale, resBundle);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(InputStream is, boolean isXML, Locale locale, ResourceBundle resBundle)
      throws JRException {
    super(is, isXML, locale, resBundle);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(String fileName, boolean isXML, Locale locale, ResourceBundle resBundle)
      throws JRException {
    super(fileName, isXML, locale, resBundle);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(JasperPrint jrPrint, Locale locale) {
    super(jrPrint, locale);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(InputStream is, boolean isXML, Locale locale) throws JRException {
    super(is, isXML, locale);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(String fileName, boolean isXML, Locale locale) throws JRException {
    super(fileName, isXML, locale);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(JasperPrint jrPrint) {
    super(jrPrint);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(InputStream is, boolean isXML) throws JRException {
    super(is, isXML);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  public ReportViewer(String fileName, boolean isXML) throws JRException {
    super(fileName, isXML);
    btnFitWidth.setSelected(true);
    setSaveContributors(getSaveContributors());
  }

  @Override
  public JRSaveContributor[] getSaveContributors() {
    JRSaveContributor[] saveContributors = super.getSaveContributors();
    // Seven is one slot per type recognised in getContributorPosition, which returns 0 to 6; a new
    // type there needs this size raised.
    final int SAVE_TYPE_COUNT = 7;
    JRSaveContributor[] saveContributorList = new JRSaveContributor[SAVE_TYPE_COUNT];

    // Example: base contributors Html, Pdf and one unlisted type give [Pdf, Html, null, null,
    // null, null, null], and the unlisted one is dropped.
    for (JRSaveContributor contributor : saveContributors) {
      int pos = getContributorPosition(contributor);
      if (pos != -1) {
        // If two contributors map to the same slot, the later one in the base array replaces the
        // earlier one.
        saveContributorList[pos] = contributor;
      }
    }

    return saveContributorList;
  }

  /**
   * Checks run in the order shown and the first match wins, so an object that is an instance of
   * more than one listed class takes the earliest slot.
   */
  private int getContributorPosition(JRSaveContributor contributor) {
    final int PDF = 0;
    final int HTML = 1;
    final int RTF = 2;
    final int DOCX = 3;
    final int ODT = 4;
    final int XLS = 5;
    final int MULTI_XLS = 6;
    if (contributor instanceof JRPdfSaveContributor) {
      return PDF;
    }
    if (contributor instanceof JRHtmlSaveContributor) {
      return HTML;
    }
    if (contributor instanceof JRRtfSaveContributor) {
      return RTF;
    }
    if (contributor instanceof JRDocxSaveContributor) {
      return DOCX;
    }
    if (contributor instanceof JROdtSaveContributor) {
      return ODT;
    }
    if (contributor instanceof JRSingleSheetXlsSaveContributor) {
      return XLS;
    }
    if (contributor instanceof JRMultipleSheetsXlsSaveContributor) {
      return MULTI_XLS;
    }
    // -1 tells getSaveContributors to leave the contributor out.
    return -1;
  }
}

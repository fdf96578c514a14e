/*
 * Renders report data and JasperReports designs from FreeMarker templates, fills them into
 * printable reports, and offers viewing, Excel export, a cell-style reset of exported workbooks
 * and opening a file with the desktop's default application. Callers first fill the shared root
 * map through the setters or add, because every generate and compile call renders its templates
 * against that map. The rendered data template becomes an XML data source selected by the XPath
 * expression, and the rendered report template is compiled and filled from it. A blank rendered
 * template makes generate return null and compile return without writing.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.exception.ExportExcelException;
import com.welvolin.continuity.controlcenter.exception.LaunchExcelException;
import com.welvolin.continuity.controlcenter.exception.LaunchException;
import com.welvolin.continuity.controlcenter.util.ConfigurationFactory;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.awt.Desktop;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class DynamicReport{

	/**
	 * These are the keys under which the setters store values in root, and FreeMarker exposes them
	 * to templates as top-level names.
	 */
	public static final String ROOT_BUNDLE = "bundle";
	public static final String ROOT_DATA = "data";
	public static final String ROOT_COLUMNSPEC = "columnSpec";

    /**
     * Entries stay in the map across calls, and a later put under the same key replaces the
     * earlier value.
     */
    private Map<String, Object> root = new HashMap<String, Object>();

    public void setResourceBundle(ResourceBundle bundle) {
    	root.put(ROOT_BUNDLE, bundle);
    }

    public void setColumnSpec(TableColumnSpec[] spec) {
    	root.put(ROOT_COLUMNSPEC, spec);
    }

    public void setData(Object data) {
    	root.put(ROOT_DATA, data);
    }

    /**
     * A name equal to one of the ROOT_ keys replaces the value set by the matching setter.
     */
    public void add(String name, Object data) {
    	root.put(name, data);
    }

    public JasperPrint generate(String dataTemplateLocation, String reportTemplateLocation, String xpath) throws IOException,
                                                                                                                  TemplateException, JRException {
        // The data template is rendered first, and a blank result returns before the report
        // template is rendered at all.
        String dataTemplate = generateTemplate(dataTemplateLocation);
        if (dataTemplate == null || dataTemplate.trim().equals("")) {
        	return null;
        }
        String reportTemplate = generateTemplate(reportTemplateLocation);
        if (reportTemplate == null || reportTemplate.trim().equals("")) {
        	return null;
        }
        // The rendered XML is turned into bytes with the platform default charset before
        // JasperReports parses it.
        JRXmlDataSource dataSource = new JRXmlDataSource(new ByteArrayInputStream(dataTemplate.getBytes()), xpath);

        JasperReport jasperReport = JasperCompileManager.compileReport(new ByteArrayInputStream(reportTemplate.getBytes()));

        // A second compilation of the same design is written to report.jasper in the working
        // directory, replacing any earlier file there.
        FileOutputStream fos = new FileOutputStream(new File(".\\report.jasper"));
        JasperCompileManager.compileReportToStream(new ByteArrayInputStream(reportTemplate.getBytes()), fos);
        fos.close();

        // A null parameter map fills the report with no parameters.
        return JasperFillManager.fillReport(jasperReport, null, dataSource);
    }

    /**
     * Fills an already compiled report file, such as one written by compile, so only the data
     * template is rendered.
     */
    public JasperPrint generate(File reportLocation, String dataTemplateLocation, String xpath) throws IOException,
																								   TemplateException, JRException {
        String dataTemplate = generateTemplate(dataTemplateLocation);
        if (dataTemplate == null || dataTemplate.trim().equals("")) {
        	return null;
        }
        JRXmlDataSource dataSource = new JRXmlDataSource(new ByteArrayInputStream(dataTemplate.getBytes()), xpath);
        return JasperFillManager.fillReport(reportLocation.getAbsolutePath(), null, dataSource);
    }

    /**
     * The data template is rendered here only to check that it is not blank; only the compiled
     * report design is written to location.
     */
    public void compile(String dataTemplateLocation, String reportTemplateLocation, File location) throws IOException, 
    		TemplateException, JRException{
    	String dataTemplate = generateTemplate(dataTemplateLocation);
        if (dataTemplate == null || dataTemplate.trim().equals("")) {
        	return;
        }
        String reportTemplate = generateTemplate(reportTemplateLocation);
        if (reportTemplate == null || reportTemplate.trim().equals("")) {
        	return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(location);
            JasperCompileManager.compileReportToStream(new ByteArrayInputStream(reportTemplate.getBytes()), fos);
        } finally {
            // Close failures are ignored so they cannot replace an exception thrown by the
            // compile.
            try { if (fos != null) fos.close(); } catch(Exception e) { }
        }
    }

    public void view(JasperPrint jasperPrint){
    	JasperViewer viewer = new JasperViewer(jasperPrint);
    	viewer.setVisible(true);
    }

    public void exportExcel(JasperPrint jasperPrint, File location) throws ExportExcelException {
    	try{
    		JRXlsExporter exporter = new JRXlsExporter();
    		exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
    		exporter.setParameter(JRXlsExporterParameter.OUTPUT_FILE_NAME, location.getAbsolutePath());
    		exporter.exportReport();
    	}catch(JRException e){
    		// The cause's message text is matched to turn two known file errors into readable
    		// messages.
    		if (e.getCause() instanceof FileNotFoundException 
    				&& e.getCause().getMessage() != null) {
    			String msg = e.getCause().getMessage();
    			if (msg.contains("The process cannot access the file because it is being used by another process")) {
    				throw new ExportExcelException("The file " + location.getAbsolutePath() + " is currently open in Microsoft Excel or another application and cannot currently be saved.");
    			} else if (msg.contains("Access is denied")) {
    				throw new ExportExcelException("Access denied to file " + location.getAbsolutePath());
    			}
    		}   			
    		// This is reached when the cause is not a FileNotFoundException or its message matches
    		// neither text, and the original message and cause are kept.
    		throw new ExportExcelException(e.getMessage(), e);
    	}
    }
    
    /**
     * Rewrites the workbook at location so every existing cell takes the style of a newly created
     * cell, then saves it back over the same file.
     */
    public void resetExcelWorkbookCellStyle(File location) throws FileNotFoundException, IOException {
    	FileInputStream fileIn = null;
    	FileOutputStream fileOut = null;
    	try {	    	
	    	fileIn = new FileInputStream(location);
	    	// POIFSFileSystem reads the whole stream into memory, which lets the same file be
	    	// reopened for writing later on.
	    	POIFSFileSystem fs = new POIFSFileSystem(fileIn);
	 
	 		HSSFWorkbook wb =null;
	 		HSSFSheet sheet = null;
	 		HSSFRow row = null;
	 		HSSFCell cell = null;
	 		HSSFCellStyle defaultStyle = null;
	 		
	 		wb = new HSSFWorkbook(fs);
	
	 		for (int s = 0; s < wb.getNumberOfSheets(); s++) {
	 			sheet = wb.getSheetAt(s);
	 			if (sheet == null) {
	 				continue;
	 			}
	 		
		 		int row_start = sheet.getFirstRowNum();
		 		int row_end = sheet.getLastRowNum();
		 		for (int r = row_start; r <= row_end; r++) {
		 			row = sheet.getRow(r);
		 			if (row == null) {
		 				continue;
		 			}
		 			short col_start = row.getFirstCellNum();
		 			short col_end = row.getLastCellNum();
		 			
		 			// getLastCellNum already returns one past the last cell, so for cells 0 to 4
		 			// col_end is 5 and the probe cell goes in column 6, clear of the data.
		 			short last = (short)(col_end+1);
		 			
		 			// the style of a newly created cell serves as the default style
		 			if (r == row_start) {
			 			// The probe cell is created only in the first row of each sheet and stays
			 			// in the workbook when it is written.
			 			cell = row.createCell(last);
			 			if (cell != null) {
			 				defaultStyle = cell.getCellStyle();
			 			}
		 			}
		 
		 			// The loop also reaches col_end, where getCell returns null, and the null
		 			// check skips that column.
		 			for (short c = col_start; c <= col_end; c++) {
		 				cell = row.getCell(c);
		 				if (cell != null  && defaultStyle != null) {
		 						cell.setCellStyle(defaultStyle);
		 				}
		 			}
		 		}
	 		}
	 		
	    	// Output is opened only after the workbook is fully loaded, so writing over the input
	    	// file does not cut off the read.
	    	fileOut = new FileOutputStream(location);
	  		wb.write(fileOut);
    	} finally {
            try { if (fileIn != null) fileIn.close(); } catch(Exception e) { }
            try { if (fileOut != null) fileOut.close(); } catch(Exception e) { }
    	}
    }
    
    public void launchExcel(File location) throws LaunchException {
    	try {
    		// A LaunchException thrown here is caught by the final catch and thrown again as a new
    		// LaunchException with the same message.
    		if (!location.exists()) {
	    		throw new LaunchException("The file " + location.getAbsolutePath() + " does not exist.");
	    	}
	    	if (location.isDirectory()) {
	    		throw new LaunchException("Unable to launch directories");
	    	}
    		Desktop.getDesktop().open(location);
    	} catch(IOException e) {
    		if (e.getMessage() != null) {
    			 // Only this exact message yields a LaunchExcelException; any other IOException
    			 // that has a message is wrapped with the same wording plus its cause.
    			 if (e.getMessage().contains("No application is associated with the specified file for this operation")) {
    				 String message =  "No application is associated to open file " + location.getAbsolutePath();
    				 throw new LaunchExcelException(message);
    			 } else {
    				 throw new LaunchException("No application is associated to open file " + location.getAbsolutePath(), e);
    			 }
    		} else {
   				 throw new LaunchException(e.getMessage(), e);
    		}
    	} catch(Exception e) {
			 throw new LaunchException(e.getMessage(), e);
    	}
    }

    /**
     * Renders the named template against root with a freshly created configuration on every call
     * and returns the result as a string.
     */
    protected String generateTemplate(String templateLocation) throws IOException, TemplateException {
    	StringWriter writer = null;
    	try {
	    	writer = new StringWriter();
	        Configuration config = ConfigurationFactory.createConfiguration();
	        Template template = config.getTemplate(templateLocation);
	        template.process(root, writer);
	        return writer.toString();
    	} finally {
            try { if (writer != null) writer.close(); } catch(Exception e) { }
    	}
    }
}

/*
 * Streams a generated report to the HTTP client as an octet-stream with status OK. All the work is
 * in getData, which joins the JasperReports pipeline to the database connection and the register
 * values kept by DatabaseManager.
 */
package one.digitex.conus.rest;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.router.RouterNanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import one.digitex.conus.NativeFileLauncher;
import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.server.DatabaseManager;

public class ReportHandler extends RouterNanoHTTPD.DefaultStreamHandler {

  @Override
  public String getMimeType() {
    return "application/octet-stream";
  }

  @Override
  public NanoHTTPD.Response.IStatus getStatus() {
    return NanoHTTPD.Response.Status.OK;
  }

  /**
   * The report is compiled from the classpath jrxml on every request, filled from the database,
   * written as HTML to a temporary file, opened in the native viewer and then streamed back.
   */
  @Override
  public InputStream getData() {
    // Both the design stream and the connection are try resources. They are closed only after
    // filling, so fillReport can still query through con.
    try (InputStream reportIs = getClass().getResourceAsStream("/data/conus.jrxml");
         Connection con = DatabaseManager.getInstance().getConnection()) {
      JasperDesign jasperDesign = JRXmlLoader.load(reportIs);
      JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
      HashMap<String, Object> parameters = new HashMap<>();
      // The calculator serial stored by the last readout.
      parameters.put("DEVICE_SERIAL", DatabaseManager.getInstance().getRegisterValue(ObisCodes.CALCULATOR_SERIAL));
      JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
      // Each request creates a new temporary file, whose name starts with conus and ends with
      // .html.
      File targetFile = File.createTempFile("conus", ".html");
      JasperExportManager.exportReportToHtmlFile(jasperPrint, targetFile.getAbsolutePath());
      NativeFileLauncher.launch(targetFile);
      // This stream is not a try resource, so it stays open after the block closes the others, and
      // it reads the file already shown by the launcher.
      return new FileInputStream(targetFile);
    } catch (JRException | IOException | SQLException e) {
      // Checked failures from loading, compiling, filling, exporting or file I/O all surface as an
      // unchecked IllegalStateException.
      throw new IllegalStateException(e);
    }
  }
}

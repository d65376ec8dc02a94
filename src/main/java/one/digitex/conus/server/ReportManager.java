package one.digitex.conus.server;

import com.opencsv.CSVWriterBuilder;
import com.opencsv.ICSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import one.digitex.conus.NativeFileLauncher;
import one.digitex.conus.model.ChangeLogFmtDto;
import one.digitex.conus.model.Device;
import one.digitex.conus.model.EventRecordDto;
import one.digitex.conus.model.LogRecordDto;

public class ReportManager {

  private static final ReportManager instance = new ReportManager();

  private ReportManager() {
  }

  public static ReportManager getInstance() {
    return instance;
  }

  public JasperReport getReport(String resourceLocator) {
    JasperReport report = null;

    try (InputStream reportIs = this.getClass().getResourceAsStream(resourceLocator)) {
      JasperDesign jasperDesign = JRXmlLoader.load(reportIs);
      report = JasperCompileManager.compileReport(jasperDesign);
    } catch (IOException | JRException e) {
      e.printStackTrace();
    }

    return report;
  }

  public boolean executeReportWithParameters(JasperReport report, Map<String, Object> parameters) {

    try (Connection con = DatabaseManager.getInstance().getConnection()) {
      JasperPrint jasperPrint = JasperFillManager.fillReport(report, parameters, con);
      File targetFile = File.createTempFile("device-info", ".pdf");
      JasperExportManager.exportReportToPdfFile(jasperPrint, targetFile.getAbsolutePath());
      NativeFileLauncher.launch(targetFile);
    } catch (SQLException | JRException | IOException e) {
      return false;
    }

    return true;
  }

  public File exportLogToCsv() throws IOException {
    List<LogRecordDto> logRecords = DatabaseManager.getInstance().readLogsFromDatabase();
    File exportFile = File.createTempFile("log-export", ".csv");

    try (FileWriter writer = new FileWriter(exportFile, StandardCharsets.UTF_8);
         ICSVWriter csv = new CSVWriterBuilder(writer)
             .withSeparator(';')
             .withQuoteChar('\u0000')
             .withEscapeChar('\u0000')
             .build()) {

      boolean hasPressureSensor = "AT".equals(Device.current.getVariant());
      // UTF-8 byte order mark
      writer.write('\ufeff');
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat timeFormatter = new SimpleDateFormat("=\"HH:mm:ss\"");

      csv.writeNext(new String[] {"LOG_NO", "DATE", "TIME", "TEMP", "P_ATM", "P_ABS", "WORK", "DIST_WORK", "TOTAL_WORK", "STD", "DIST_STD",
          "TOTAL_STD", "STATUS", "REASON"});

      logRecords.forEach(logRecord -> {
        String[] line = new String[] {
            String.valueOf(logRecord.getLogNumber()),
            formatter.format(new Date(logRecord.getRecordTimestamp())),
            timeFormatter.format(new Date(logRecord.getRecordTimestamp())),
            String.format("=\"%.02f\"", logRecord.getTemperature()),
            String.format((hasPressureSensor) ? "=\"%.03f\"" : "%s", (hasPressureSensor) ? logRecord.getAtmosphericPressure() : "-"),
            String.format((hasPressureSensor) ? "=\"%.03f\"" : "%s", (hasPressureSensor) ? logRecord.getAbsolutePressure() : "-"),
            String.format("=\"%.03f\"", logRecord.getWorkV()),
            String.format("=\"%.03f\"", logRecord.getDistWorkV()),
            String.format("=\"%.03f\"", (logRecord.getWorkV() + logRecord.getDistWorkV())),
            String.format("=\"%.03f\"", logRecord.getStdV()),
            String.format("=\"%.03f\"", logRecord.getDistStdV()),
            String.format("=\"%.03f\"", (logRecord.getStdV() + logRecord.getDistStdV())),
            String.format("%d", logRecord.getStatus()),
            String.format("%s", logRecord.getReason())
        };
        csv.writeNext(line, false);
      });
      csv.flush();
    }

    return exportFile;
  }

  public File exportAuditToCsv() throws IOException {
    File exportFile = File.createTempFile("audit-export", ".csv");
    List<EventRecordDto> records = DatabaseManager.getInstance().readAuditFromDatabase();

    try (FileWriter writer = new FileWriter(exportFile, StandardCharsets.UTF_8);
         ICSVWriter csv = new CSVWriterBuilder(writer)
             .withSeparator(';')
             .withQuoteChar('\u0000')
             .withEscapeChar('\u0000')
             .build()) {

      // UTF-8 byte order mark
      writer.write('\ufeff');
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat timeFormatter = new SimpleDateFormat("=\"HH:mm:ss\"");

      csv.writeNext(new String[] {"LOG_NO", "DATE", "TIME", "EVENT_TYPE", "EVENT_PAYLOAD"});

      records.forEach(logRecord -> {
        String[] line = new String[] {
            String.valueOf(logRecord.getLogNo()),
            formatter.format(new Date(logRecord.getRecordTimestamp())),
            timeFormatter.format(new Date(logRecord.getRecordTimestamp())),
            logRecord.getEventDescription(),
            logRecord.getPayload()
        };
        csv.writeNext(line, false);
      });
      csv.flush();
    }

    return exportFile;
  }

  public File exportChangelogToCsv() throws IOException {
    File exportFile = File.createTempFile("changelog-export", ".csv");
    List<ChangeLogFmtDto> records = DatabaseManager.getInstance().readChangelogFromDatabase();

    try (FileWriter writer = new FileWriter(exportFile, StandardCharsets.UTF_8);
         ICSVWriter csv = new CSVWriterBuilder(writer)
             .withSeparator(';')
             .withQuoteChar('\u0000')
             .withEscapeChar('\u0000')
             .build()) {

      // UTF-8 byte order mark
      writer.write('\ufeff');
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      SimpleDateFormat timeFormatter = new SimpleDateFormat("=\"HH:mm:ss\"");

      csv.writeNext(new String[] {"LOG_NO", "DATE", "TIME", "REG_ADDRESS", "OLD_VALUE", "NEW_VALUE"});

      records.forEach(logRecord -> {
        String[] line = new String[] {
            String.valueOf(logRecord.getLogNo()),
            formatter.format(new Date(logRecord.getRecordTimestamp())),
            timeFormatter.format(new Date(logRecord.getRecordTimestamp())),
            logRecord.getObisCode(),
            String.format("=\"%s\"", logRecord.getOldValue()),
            String.format("=\"%s\"", logRecord.getNewValue())
        };
        csv.writeNext(line, false);
      });
      csv.flush();
    }

    return exportFile;
  }
}

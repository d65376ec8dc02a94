/*
 * Checks exports and reports built from stored device data. CSV exports and the passport PDF are
 * written to the system temp folder and found again as the newest file with a given prefix and
 * suffix; the HTML report is read from the response body, and DatabaseManager's formatters are
 * called directly. Most tests first run readDevice so the database holds a readout and a log read.
 */
package one.digitex.conus.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import one.digitex.conus.ServerTestSupport;
import one.digitex.conus.iec.AuditLogParser;
import one.digitex.conus.iec.ChangeLogParser;

import org.junit.jupiter.api.Test;

class ReportJobsTest extends ServerTestSupport {

    /** The newest file that a job wrote to the temp folder. */
    private static File newestTempFile(String prefix, String suffix) {
        File[] files = new File(System.getProperty("java.io.tmpdir"))
            .listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(suffix));
        // Choosing by lastModified skips older files with the same prefix as long as the job's own
        // file is newest; no match fails with NoSuchElementException.
        return Arrays.stream(files).max(Comparator.comparingLong(File::lastModified)).orElseThrow();
    }

    private static List<String> exportCsv(String type, String prefix) throws Exception {
        // The export answers only a status; the written file is then found by name in the temp
        // folder.
        assertOk(post("/device/export/logs", "{\"type\":\"" + type + "\"}"));
        return Files.readAllLines(newestTempFile(prefix, ".csv").toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void csvExportsOfTheStoredLogs() throws Exception {
        readDevice();
        DatabaseManager db = DatabaseManager.getInstance();
        // Audit and change-log rows go straight into the database, since readDevice reads only the
        // readout and the log.
        db.addAudit(new AuditLogParser().parse("1;5;1765411200;2\n2;0;1765411300;-25.5"));
        db.addChangelog(new ChangeLogParser().parse("1;1765411200;117442561;2;60;30"));

        List<String> log = exportCsv("log", "log-export");
        // Each export starts with a UTF-8 byte order mark and uses ';' between columns.
        assertEquals("\ufeffLOG_NO;DATE;TIME;TEMP;P_ATM;P_ABS;WORK;DIST_WORK;TOTAL_WORK;STD;DIST_STD;TOTAL_STD;STATUS;REASON", log.get(0));
        assertEquals(4, log.size());
        // Header plus three log rows with log number 3 first; numbers are written as ="…" with the
        // locale's decimal separator, e.g. 101,325 or 101.325.
        assertTrue(log.get(1).startsWith("3;") && log.get(1).contains("=\"101" + decimalSeparator() + "325\""), log.get(1));

        List<String> audit = exportCsv("audit", "audit-export");
        assertEquals("\ufeffLOG_NO;DATE;TIME;EVENT_TYPE;EVENT_PAYLOAD", audit.get(0));
        assertEquals(3, audit.size());
        // The last row is the first added record, event code 5 with payload 2.
        assertTrue(audit.get(2).endsWith(";Выполнено открытие режима;Режим 'Поставщик'"), audit.get(2));

        List<String> changelog = exportCsv("changelog", "changelog-export");
        assertEquals(List.of("\ufeffLOG_NO;DATE;TIME;REG_ADDRESS;OLD_VALUE;NEW_VALUE"), changelog.subList(0, 1));
        assertEquals(2, changelog.size());
        // The single row shows the register by name and both values quoted, 60 and 30 padded to
        // 060 and 030.
        assertTrue(changelog.get(1).endsWith(";Интервал архива;=\"060\";=\"030\""), changelog.get(1));
    }

    private static char decimalSeparator() {
        // Formats 0.5 in the default locale and takes the character after the 0, ',' or '.', so
        // expectations match the machine.
        return String.format("%.1f", 0.5).charAt(1);
    }

    @Test
    void passportPdfHasTheDeviceAndItsRegisters() throws Exception {
        readDevice();
        assertOk(get("/device/passport"));
        PdfReader pdf = new PdfReader(newestTempFile("device-info", ".pdf").getAbsolutePath());
        String text = new PdfTextExtractor(pdf).getTextFromPage(1);
        pdf.close();
        // Page 1 must name the device type, model and variant joined by a dash, and register
        // titles with formatted values.
        for (String expected : List.of("Корректор объема газа", "TK-110-AT", "CA.A004321", "Зав. номер ВЦ", "Начало газовых суток", "10:00")) {
            assertTrue(text.contains(expected), expected + " in " + text);
        }
    }

    @Test
    void reportHtmlHasSerialAndLogRows() throws Exception {
        readDevice();
        String html = getText("/report");
        // The report must carry the serial register value from the readout and reasons from the
        // stored log rows.
        assertTrue(html.contains("4321"), html);
        assertTrue(html.contains("Ручная запись в архив") && html.contains("Новый интервал архива"), html);
    }

    @Test
    void reportsAnswerAnErrorWhenTheirTableIsMissing() throws Exception {
        readDevice();
        try (Connection con = DatabaseManager.getInstance().getConnection(); Statement st = con.createStatement()) {
            // Renaming both tables makes the report queries fail; the finally block names them
            // back so later tests on the shared database still find them.
            st.execute("ALTER TABLE DEVICE_LOG RENAME TO DEVICE_LOG_AWAY");
            st.execute("ALTER TABLE DEVICE_REGISTER RENAME TO DEVICE_REGISTER_AWAY");
            try {
                // /report returns raw HTML, so its failure shows as HTTP 500, while the passport
                // answers JSON and reports 500 in statusCode.
                assertEquals(500, send(HttpRequest.newBuilder(URI.create("http://localhost:4720/report"))).statusCode());
                assertEquals(500L, get("/device/passport").get("statusCode"));
            } finally {
                st.execute("ALTER TABLE DEVICE_LOG_AWAY RENAME TO DEVICE_LOG");
                st.execute("ALTER TABLE DEVICE_REGISTER_AWAY RENAME TO DEVICE_REGISTER");
            }
        }
    }

    @Test
    void passportValueFormats() {
        // By register: trailing zeros are dropped, 1.5 gets a fixed comma, 60 is padded to three
        // digits, 9.9.9 gives 2.1.3, 125 minutes gives 02:05, and 7.0.0.4.0 maps 3 to 10 and 1 to
        // 0.100 with the locale's separator.
        assertEquals("12", DatabaseManager.formatPassportValue("7.0.1.0.0", "12.000", null));
        assertEquals("1,5", DatabaseManager.formatPassportValue("7.0.1.0.0", "1.5", null));
        assertEquals("060", DatabaseManager.formatPassportValue("7.0.0.8.1", "60", null));
        assertEquals("2.1.3", DatabaseManager.formatPassportValue("7.0.0.2.1", "9.9.9", null));
        assertEquals("02:05", DatabaseManager.formatPassportValue("7.0.0.9.3", "125", null));
        assertEquals("10", DatabaseManager.formatPassportValue("7.0.0.4.0", "3", null));
        assertEquals("0" + decimalSeparator() + "100", DatabaseManager.formatPassportValue("7.0.0.4.0", "1", null));
        // a value that does not parse stays as formatted so far
        assertEquals("1,x", DatabaseManager.formatPassportValue("7.0.0.9.3", "1.x", null));
    }

    @Test
    void registerValueFormats() {
        // Unlike the passport, 5.25 keeps its dot; a clock in seconds becomes day.month.year
        // hours:minutes:seconds in local time, so only the shape is matched.
        assertEquals("5", DatabaseManager.formatRegisterValue("7.0.1.0.0", 5.0));
        assertEquals("5.25", DatabaseManager.formatRegisterValue("7.0.1.0.0", 5.25));
        assertEquals("02:05", DatabaseManager.formatRegisterValue("7.0.0.9.3", 125));
        assertEquals("060", DatabaseManager.formatRegisterValue("7.0.0.8.1", 60));
        assertEquals("10", DatabaseManager.formatRegisterValue("7.0.0.4.0", 3));
        assertTrue(DatabaseManager.formatRegisterValue("0.0.1.1.0", 1765411200).matches("\\d\\d\\.12\\.2025 \\d\\d:\\d\\d:00"));
        // A non-whole value for this register throws NumberFormatException instead of being
        // formatted.
        assertThrows(NumberFormatException.class, () -> DatabaseManager.formatRegisterValue("7.0.0.4.0", 2.5));
    }

    @Test
    void registerNames() {
        // A known address maps to its display name; an unknown one comes back unchanged.
        assertEquals("Зав. номер ВЦ", DatabaseManager.formatRegisterName("7.0.0.2.13"));
        assertEquals("1.2.3.4.5", DatabaseManager.formatRegisterName("1.2.3.4.5"));
    }
}

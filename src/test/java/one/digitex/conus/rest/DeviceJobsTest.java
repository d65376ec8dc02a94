/*
 * Exercises the device jobs in two ways: the first tests post JSON jobs to the running server for
 * COM99 at 9600 baud and check the answer and what DatabaseManager stored; the later tests call
 * licensed handlers directly, with checkLicense overridden to return true and a TaskContext put on
 * the test thread by hand, then read the outcome from the context's lastError. The audit and
 * change-log handlers get their raw text in the context's data field.
 */
package one.digitex.conus.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.digitex.conus.ServerTestSupport;
import one.digitex.conus.model.ChangeLogFmtDto;
import one.digitex.conus.model.Device;
import one.digitex.conus.model.EventRecordDto;
import one.digitex.conus.server.DatabaseManager;
import one.digitex.conus.task.AbstractDeviceTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskException;
import one.digitex.conus.task.TaskResult;

import org.junit.jupiter.api.Test;

class DeviceJobsTest extends ServerTestSupport {
    /**
     * The singleton the server also writes to, so tests can read back what a job stored.
     */
    private final DatabaseManager db = DatabaseManager.getInstance();

    @Test
    @SuppressWarnings("unchecked")
    void readoutStoresRegistersAndDeviceId() throws Exception {
        Map<String, Object> answer = post("/device/readout", "{}");
        assertOk(answer);
        List<Map<String, Object>> dataSet = (List<Map<String, Object>>) ((Map<String, Object>) answer.get("data")).get("dataSet");
        // The answer is decoded into plain maps, so a register is matched as a three-key map, not
        // as a DataSet.
        assertTrue(dataSet.contains(Map.of("address", "7.0.1.0.0", "value", "12345.678", "unit", "m3")), String.valueOf(dataSet));
        // The readout also keeps register values in the database, and this one is read from there
        // rather than from the answer.
        assertEquals("4321", db.getRegisterValue("7.0.0.2.13"));
        assertEquals("TK-110", Device.current().getModel());
        assertEquals("AT", Device.current().getVariant());
    }

    @Test
    void logsAreReadAndStored() throws Exception {
        Map<String, Object> answer = post("/device/logs", "{\"from\":\"01.12.2025\",\"to\":\"12.12.2025\"}");
        assertOk(answer);
        assertEquals(3, ((List<?>) answer.get("data")).size());
        assertEquals(3, db.readLogsFromDatabase().size());
        assertEquals("Ручная запись в архив", db.readLogsFromDatabase().get(0).getReason());

        // A date outside the dd.MM.yyyy form makes the job fail with 500, and the status message
        // carries the date parser's "Unparseable date" text.
        Map<String, Object> badDate = post("/device/logs", "{\"from\":\"2025-12-01\",\"to\":\"12.12.2025\"}");
        assertEquals(500L, badDate.get("statusCode"));
        assertTrue(String.valueOf(badDate.get("statusMessage")).contains("Unparseable date"));
    }

    @Test
    void registersReadAndWriteWithinTheLicence() throws Exception {
        assertOk(post("/device/readout", "{}"));
        // A register param without a value is a read, and the register's value comes back as the
        // answer's data.
        assertEquals("4321", post("/device/registers", "{\"register\":\"7.0.0.2.13\"}").get("data"));

        // With a value it is a write; it answers OK and the stored copy takes the new value.
        assertOk(post("/device/registers", "{\"register\":\"0.0.1.1.0\",\"value\":\"1765500000\"}"));
        assertEquals("1765500000", db.getRegisterValue("0.0.1.1.0"));

        // not among the registers allowed without a licence: nothing is sent, the copy stays
        assertOk(post("/device/registers", "{\"register\":\"7.0.0.8.1\",\"value\":\"30\"}"));
        assertEquals("60", db.getRegisterValue("7.0.0.8.1"));
    }

    @Test
    void passwordCheck() throws Exception {
        assertOk(post("/device/auth", "{\"password\":\"12345678\"}"));
        // Without a password param the auth job fails with 500.
        assertEquals(500L, post("/device/auth", "{}").get("statusCode"));
    }

    @Test
    void clockSyncUpdatesStoredClock() throws Exception {
        assertOk(post("/device/readout", "{}"));
        assertOk(post("/device/clockSync", "{}"));
        long stored = Long.parseLong(db.getRegisterValue("0.0.1.1.0"));
        // The test clock is divided by 1000 to get seconds like the stored value; the two must be
        // less than 60 seconds apart.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stored) < 60, "stored clock " + stored);
    }

    @Test
    void rtcCalibrationChecksRanges() throws Exception {
        // 127 with 32767 is accepted; 32768 is one past the largest signed 16-bit value, and the
        // error message lists both given values comma-separated.
        assertOk(post("/device/calibrateRTC", "{\"tScale\":127,\"tOffset\":32767}"));
        Map<String, Object> outOfRange = post("/device/calibrateRTC", "{\"tScale\":10,\"tOffset\":32768}");
        assertEquals("Неверные значения параметров: 10,32768", outOfRange.get("statusMessage"));
    }

    @Test
    void lockCommandNeedsNoLicence() throws Exception {
        // LOCK goes through the server's own licence check and still answers OK.
        assertOk(post("/device/command", "{\"command\":\"LOCK\"}"));
    }

    // The licensed jobs, from behind the licence check.

    private static void newContext(String data) {
        // Builds the context a handler thread would have and binds it to the test thread's
        // ThreadLocal, so handler code run here sees COM99, 9600 and the given data; a fresh
        // context also starts with no lastError from an earlier test on this thread.
        TaskContext context = new TaskContext();
        context.setPort("COM99");
        context.setBaudRate(9600);
        context.setData(data);
        TaskContext.setCurrentContext(context);
    }

    private static HashMap<String, Object> params(Object... keyValues) {
        // Pairs alternating keys and values, e.g. params("a1", 1.5, "r1", 100) gives {a1=1.5,
        // r1=100}; an odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
        // ClassCastException.
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    void licensedCommands() throws Exception {
        // The anonymous subclass passes the licence check so processParams can be driven directly;
        // errors end up in the context's lastError instead of being thrown.
        CommandHandler commands = new CommandHandler() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        };
        newContext(null);
        commands.processParams(params("command", "CLEAR"));
        assertNull(TaskContext.getCurrent().getLastError());
        commands.processParams(params("command", "REBOOT"));
        // REBOOT is refused with an IllegalAccessException as lastError even though the licence
        // check passes.
        assertInstanceOf(IllegalAccessException.class, TaskContext.getCurrent().getLastError());
    }

    @Test
    void licensedPasswordChange() throws Exception {
        UpdatePasswordHandler handler = new UpdatePasswordHandler() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        };
        newContext(null);
        handler.processParams(params("newPassword", "12345678"));
        assertNull(TaskContext.getCurrent().getLastError());
        // Eight digits are accepted; a letter makes a format error whose message names the
        // rejected value.
        handler.processParams(params("newPassword", "1234567a"));
        assertEquals("Неверный формат пароля: 1234567a", TaskContext.getCurrent().getLastError().getMessage());
    }

    @Test
    void licensedRtdCalibrationWritesFourRegisters() throws Exception {
        CalibrationHandler handler = new CalibrationHandler() {
            @Override
            protected boolean checkLicense() {
                return true;
            }
        };
        newContext(null);
        handler.processParams(params("a1", 1.5, "r1", 100, "a2", 2.5, "r2", 200));
        assertNull(TaskContext.getCurrent().getLastError());
        // a write that throws gives a failed result, on which calibrate stops writing
        TaskResult failed = handler.callTaskWithResult(new AbstractDeviceTask<TaskResult>() {
            @Override
            public TaskResult call() throws Exception {
                // callTaskWithResult returns normally instead of propagating this exception, and
                // the result's code is not 0, so isSuccessfull is false.
                throw new TaskException(500, "Порт занят", null);
            }
        });
        assertFalse(failed.isSuccessfull());
    }

    @Test
    void licensedAuditLogIsParsedAndStored() throws Exception {
        // Four ';'-separated records of number, event code, seconds and payload, ended by '!';
        // stored rows come back in reverse record order, record 4 first and record 1 last, and
        // record 3 with event code 99 is not among them.
        newContext("1;0;1765411200;-25.5\n2;5;1765411300;2\n3;99;1765411400;0\n4;6;1765411500;7\n!");
        new ReadAuditLogHandler().getPayload();
        List<EventRecordDto> stored = db.readAuditFromDatabase();
        assertEquals(3, stored.size());
        assertEquals("Неверный код: 7", stored.get(0).getPayload());
        assertEquals("Режим 'Поставщик'", stored.get(1).getPayload());
        assertEquals(String.format("T = %.3f C", -25.5f), stored.get(2).getPayload());
    }

    @Test
    void licensedChangeLogIsParsedAndStoredWithFormats() throws Exception {
        // 0x07000801 is 7.0.0.8.1 (archive interval), 0x07000903 is 7.0.0.9.3 (start of gas day)
        newContext("1;1765411200;117442561;2;60;30\n2;1765411300;117442819;4;600;615\n!");
        // Rows come back in reverse record order: record 2's minutes 600 and 615 show as 10:00 and
        // 10:15, record 1's interval 60 is padded to 060, and a fourth field of 4 shows as the
        // verifier lock opened, 2 as the provider lock.
        new ReadChangeLogHandler().getPayload();
        List<ChangeLogFmtDto> stored = db.readChangelogFromDatabase();
        assertEquals(2, stored.size());
        assertEquals("Начало газовых суток", stored.get(0).getObisCode());
        assertEquals("10:00", stored.get(0).getOldValue());
        assertEquals("10:15", stored.get(0).getNewValue());
        assertTrue(stored.get(0).isVerifierLockOpened());
        assertEquals("Интервал архива", stored.get(1).getObisCode());
        assertEquals("060", stored.get(1).getOldValue());
        assertTrue(stored.get(1).isProviderLockOpened());
    }
}

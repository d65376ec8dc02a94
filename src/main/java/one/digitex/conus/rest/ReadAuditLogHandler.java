/*
 * Reads the device event log and returns it parsed into audit records. processParams runs the
 * read, which stores the raw text in the task context. getPayload then parses that text, saves a
 * non-null result to the database and returns it.
 */
package one.digitex.conus.rest;

import java.util.HashMap;
import java.util.List;

import one.digitex.conus.iec.AuditLogParser;
import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.model.EventRecordDto;
import one.digitex.conus.server.DatabaseManager;
import one.digitex.conus.task.TaskContext;

public class ReadAuditLogHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        // When the license check fails, the read is skipped, and getPayload parses context data
        // that no read has set.
        if (!checkLicense()) return;
        ReadRegisterTask task = new ReadRegisterTask();
        task.setAddress(ObisCodes.OBIS_EVENT_LOG);
        callTaskWithResult(task);
    }

    @Override
    public Object getPayload() {
        String txt = TaskContext.getCurrent().getData();
        List<EventRecordDto> auditLogs = new AuditLogParser().parse(txt);
        if (auditLogs != null) {
            DatabaseManager.getInstance().addAudit(auditLogs);
        }

        return auditLogs;
    }
}

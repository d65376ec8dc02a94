/*
 * Fetches device logs for a date range. processParams turns the "from" and "to" dates (dd.MM.yyyy)
 * into Unix seconds and keeps them in fields. getPayload writes those values to the device's
 * filter-from and filter-to registers and then runs the log read. The two fields are state shared
 * between the calls, so processParams must run first. If either date is missing, both fields keep
 * their current values, which are zero on a fresh handler.
 */
package one.digitex.conus.rest;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.task.ReadLogTask;
import one.digitex.conus.task.WriteRegisterTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Device reply handler for logs request.
 *
 */
public class ReadLogHandler extends PostHandler {
    private static final Logger logger = LoggerFactory.getLogger(ReadLogHandler.class);
    private long from, to;

    @Override
    public Object getPayload() {
        ReadLogTask task = new ReadLogTask();
        try {
            WriteRegisterTask rangeTask = new WriteRegisterTask();
            rangeTask.setRegisterValue(ObisCodes.OBIS_MS_FILTER_FROM, Long.toString(from));
            // One task object is reused, and each call sends the register value set just before
            // it, so the range is in place before the log read.
            rangeTask.call();
            rangeTask.setRegisterValue(ObisCodes.OBIS_MS_FILTER_TO, Long.toString(to));
            rangeTask.call();
            return task.call();
        } catch (Exception e) {
            logger.error("failed to get logs", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void processParams(HashMap<String, Object> params) {
        String sFrom = (String) params.get("from");
        String sTo = (String) params.get("to");
        if (sFrom != null && sTo != null) {
            // seconds in device timestamps
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            try {
                // Midnight of that day in the default time zone, cut from milliseconds to whole
                // seconds by the integer division.
                from = sdf.parse(sFrom).getTime() / 1000;
                to = sdf.parse(sTo).getTime() / 1000;
            } catch (Exception e) {
                logger.error("failed to parse from/to=[{}/{}]", sFrom, sTo);
                throw new RuntimeException(e);
            }
        }
    }
}

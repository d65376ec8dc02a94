/*
 * Generates the device passport from a Jasper report template and returns "ok" as the payload.
 * Model and variant come from the current device, and the serial from the calculator serial
 * register in the database. The firmware version and CRC are fixed strings, not read from the
 * device. A failed report run records a TaskException with code 500, so getText reports an error
 * even though the payload stays "ok".
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;

import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.model.Device;
import one.digitex.conus.server.DatabaseManager;
import one.digitex.conus.server.ReportManager;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskException;

public class PassportHandler extends BaseRestHandler {

    @Override
    public Object getPayload() {
        JasperReport report = ReportManager.getInstance().getReport("/data/device_passport.jrxml");

        HashMap<String, Object> params = new HashMap<>();
        params.put("P_DEVICE_TYPE", "Корректор объема газа");
        params.put("P_DEVICE_MODEL", Device.current().getModel());
        params.put("P_VARIANT", "TK-110-" + Device.current().getVariant());
        params.put("P_FIRMWARE_VERSION", "2.1.3");
        params.put("P_CRC", "53910");
        // Variant "AT" takes the A prefix, every other variant the T prefix. %6s left-pads the
        // serial with spaces to six characters, and the spaces then become zeros, so serial 123
        // prints as CA.A000123. The replace also turns any space inside the value into a zero.
        String serialPattern = "AT".equals(Device.current().getVariant()) ? "CA.A%6s" : "CA.T%6s";
        params.put("P_DEVICE_SERIAL", String.format(serialPattern, DatabaseManager.getInstance().getRegisterValue(ObisCodes.CALCULATOR_SERIAL)).replace(' ', '0'));

        if (!ReportManager.getInstance().executeReportWithParameters(report, params)) {
            TaskContext.getCurrent().setLastError(new TaskException(500, "Не удалось сформировать паспорт", null));
        }

        return "ok";
    }
}

/*
 * Writes four RTD calibration registers in the fixed order A1, R1, A2, R2 from the posted values.
 * Each write is skipped once an earlier one has failed, and the first failed result is passed
 * along.
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.task.TaskResult;
import one.digitex.conus.task.WriteRegisterTask;

public class CalibrationHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        // Reading the values before the license check means a missing key throws and becomes a 500
        // response. A failed license check returns with nothing written and no error recorded.
        String a1 = params.get("a1").toString();
        String r1 = params.get("r1").toString();
        String a2 = params.get("a2").toString();
        String r2 = params.get("r2").toString();
        if (!checkLicense()) return;
        TaskResult currentResult = calibrate(ObisCodes.OBIS_MS_CALIBRATE_RTD_A1, a1, null);
        currentResult = calibrate(ObisCodes.OBIS_MS_CALIBRATE_RTD_R1, r1, currentResult);
        currentResult = calibrate(ObisCodes.OBIS_MS_CALIBRATE_RTD_A2, a2, currentResult);
        calibrate(ObisCodes.OBIS_MS_CALIBRATE_RTD_R2, r2, currentResult);
    }

    /**
     * A null previous result means this is the first write.
     */
    private TaskResult calibrate(String address, String value, TaskResult previousResult) {
        if (previousResult != null) {
            if (!previousResult.isSuccessfull()) {
                return previousResult;
            }
        }

        WriteRegisterTask task = new WriteRegisterTask();
        task.setRegisterValue(address, value);
        return callTaskWithResult(task);
    }

}

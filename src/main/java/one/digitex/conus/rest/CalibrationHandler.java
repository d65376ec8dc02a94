package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.task.TaskResult;
import one.digitex.conus.task.WriteRegisterTask;

public class CalibrationHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        String a1 = params.get("a1").toString();
        String r1 = params.get("r1").toString();
        String a2 = params.get("a2").toString();
        String r2 = params.get("r2").toString();
        if (!checkLicense()) return;
        TaskResult currentResult = calibrate("0.129.1.0.0", a1, null);
        currentResult = calibrate("0.130.1.0.0", r1, currentResult);
        currentResult = calibrate("0.129.2.0.0", a2, currentResult);
        calibrate("0.130.2.0.0", r2, currentResult);
    }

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

/*
 * Sends an RTC calibration command built from the tScale and tOffset parameters. tScale must lie
 * in 0..127 and tOffset in 0..32767; for example, 10 and 500 give CALIBRATE_RTC(10)(500).
 * Out-of-range values or an unsuccessful task result are recorded as the current task context's
 * last error. Exceptions thrown by the call escape as RuntimeException.
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskResult;

/**
 * Выполняет калибровку rtc.
 *
 */
public class RtcCalibrationHandler extends PostHandler {
  @Override
  public void processParams(HashMap<String, Object> params) {
    String sScale = params.get("tScale").toString();
    String sOffset = params.get("tOffset").toString();
    // Non-numeric text throws NumberFormatException here, before the range check runs.
    int tScale = Integer.parseInt(sScale);
    int tOffset = Integer.parseInt(sOffset);

    if (tScale >= 0 && tScale <= 127 && tOffset >= 0 && tOffset <= Short.MAX_VALUE) {
      ReadWriteTask calibrateTask = new ReadWriteTask(true);
      calibrateTask.setCommandString(String.format("CALIBRATE_RTC(%d)(%d)", tScale, tOffset));
      try {
        TaskResult taskResult = calibrateTask.call();
        if (!taskResult.isSuccessfull()) {
          TaskContext.getCurrent().setLastError(taskResult.getException());
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      NumberFormatException nfe = new NumberFormatException(String.format("Неверные значения параметров: %s,%s", sScale, sOffset));
      TaskContext.getCurrent().setLastError(nfe);
    }
  }
}

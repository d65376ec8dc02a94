/*
 * Reads or writes one device register named by the "register" parameter. A non-null "value" makes
 * it a write, which without a license is allowed only for the filter-from, filter-to and Unix
 * clock registers. Otherwise it reads. writeMode carries the choice to getPayload, which returns
 * the read text or null.
 */
package one.digitex.conus.rest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.WriteRegisterTask;

/**
 * Register read/write request handler.
 *
 */
public class ReadWriteRegisterHandler extends PostHandler {
  private boolean writeMode = false;
  private static final List<String> allowedRegisters = Arrays.asList(ObisCodes.OBIS_MS_FILTER_FROM, ObisCodes.OBIS_MS_FILTER_TO, ObisCodes.UNIX_CLOCK);

  public void processParams(HashMap<String, Object> params) {
    String register = (String)params.get("register");
    String value = (params.get("value") != null) ? params.get("value").toString(): null;
    ReadWriteTask task = null;
    if (value != null) {
      writeMode = true;
      // без лицензии доступны для записи только некоторые регистры
      if (checkLicense() || allowedRegisters.contains(register)) {
        task = new WriteRegisterTask().setRegisterValue(register, value);
      }
    } else {
      writeMode = false;
      task = new ReadRegisterTask().setAddress(register);
    }

    if (task != null) {
      callTaskWithResult(task);
    }
  }

  @Override
  public Object getPayload() {
    if (!writeMode) return TaskContext.getCurrent().getData();
    return null;
  }
}

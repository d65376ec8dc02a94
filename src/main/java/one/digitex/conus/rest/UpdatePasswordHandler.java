/*
 * Changes the device password, but only after the license check passes. newPassword must be
 * exactly eight characters that StringUtils.isNumeric accepts; for example, 12345678 is sent as
 * SET_PWD(12345678). A missing or malformed password, or an unsuccessful task result, is recorded
 * as the current task context's last error. Exceptions from the call escape as RuntimeException.
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskResult;

import org.apache.commons.lang3.StringUtils;

public class UpdatePasswordHandler extends PostHandler {
  @Override
  public void processParams(HashMap<String, Object> params) {
    if (!checkLicense()) return;
    String newPassword = (String)params.get("newPassword");
    if (newPassword != null && newPassword.length() == 8 && StringUtils.isNumeric(newPassword)) {
      ReadWriteTask updatePasswordTask = new ReadWriteTask(true);
      updatePasswordTask.setCommandString(String.format("SET_PWD(%s)", newPassword));
      try {
        TaskResult taskResult = updatePasswordTask.call();
        if (!taskResult.isSuccessfull()) {
          TaskContext.getCurrent().setLastError(taskResult.getException());
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      NumberFormatException nfe = new NumberFormatException(String.format("Неверный формат пароля: %s", newPassword));
      TaskContext.getCurrent().setLastError(nfe);
    }
  }
}

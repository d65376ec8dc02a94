package one.digitex.conus.task;

import lombok.Data;

/**
 * A device reply: code 0 with the data it carried, -1 when the device did not answer, the
 * device's error code n of an ERn reply, or 500 when the task failed with an exception.
 */
@Data
public class TaskResult {
  private int code;
  private String data;

  /**
   * Only code 0 counts as success.
   */
  public boolean isSuccessfull() {
    return code == 0;
  }

  public TaskException getException() {
    // Code -1 gives the no-answer text; code 3 gives a text ending in ER3.
    String message = code == -1 ? "Нет ответа от устройства" : String.format("Устройство вернуло ошибку ER%d", code);
    return new TaskException(code, message, null);
  }
}

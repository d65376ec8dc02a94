package one.digitex.conus.task;

/**
 * A failed device task: the device's error code (or 500 for a port failure), a message for the
 * user and the underlying reason, if any.
 */
public class TaskException extends Exception {
  private int code;
  /**
   * Kept apart from Exception's own message, which stays null; getMessage returns this one.
   */
  private String message;
  /**
   * Not passed on as the cause, so getCause stays null.
   */
  private Throwable reason;

  /**
   * Leaves code 0 and message and reason null.
   */
  public TaskException() {
  }

  public TaskException(int code, String message, Throwable reason) {
    this.code = code;
    this.message = message;
    this.reason = reason;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Throwable getReason() {
    return reason;
  }

  public void setReason(Throwable reason) {
    this.reason = reason;
  }
}

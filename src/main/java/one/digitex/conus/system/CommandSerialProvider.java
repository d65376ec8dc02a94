package one.digitex.conus.system;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base of the serial providers that ask an OS command for the hardware serial number.
 */
public abstract class CommandSerialProvider implements SerialProvider {
  private static final int TIMEOUT_SECONDS = 10;

  /**
   * Runs the command and returns its output, or null when it cannot be run or fails; throws
   * TimeoutException when it does not finish in time.
   */
  protected String run(String... command) throws TimeoutException {
    Process process;
    try {
      // Stderr is merged into stdout so one stream holds all output and stderr never needs a
      // separate reader.
      process = new ProcessBuilder(command).redirectErrorStream(true).start();
    } catch (IOException e) {
      return null;
    }
    try (InputStream is = process.getInputStream()) {
      if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
        throw new TimeoutException(String.join(" ", command) + " did not answer in time");
      }
      String output = new String(is.readAllBytes(), StandardCharsets.UTF_8);
      // A nonzero exit gives null, so an error text printed by the command is never taken as a
      // serial.
      return process.exitValue() == 0 ? output : null;
    } catch (IOException e) {
      return null;
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up still see it.
      Thread.currentThread().interrupt();
      return null;
    } finally {
      // Runs on every path, so a command that timed out is also ended.
      process.destroy();
    }
  }

  /** The trimmed value, or null for a missing or blank one. */
  protected static String valueOrNull(String value) {
    return value == null || value.isBlank() ? null : value.trim();
  }
}

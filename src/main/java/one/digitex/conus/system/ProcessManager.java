package one.digitex.conus.system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 *  Работа с процессами операционной системы
 * </p>
 */
public class ProcessManager {

  /**
   * Освобождает порт 4720, завершая процессы, которые его слушают
   */
  public void ensurePortFree() throws IOException {
    // Windows-only: relies on cmd.exe, netstat and findstr, and keeps the LISTENING lines whose
    // local address (the second column) is on port 4720.
    List<String> exec = exec("cmd.exe /c netstat -ano | findstr :4720 | findstr LISTENING");
    exec.forEach(el->{
      // The PID is the last space-separated token of each netstat line.
      String pid = Arrays.stream(el.split(" "))
          .reduce((s, s2) -> s2).orElse(null);
      if (pid != null && el.trim().split("\\s+")[1].endsWith(":4720")) {
        try {
          exec("cmd.exe /c taskkill /f /pid " + pid);
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  /**
   * Runs a command and returns its stdout lines. The wait is capped at three seconds and its
   * result is ignored, so reading proceeds even if the process is still running.
   */
  protected List<String> exec(String cmd) throws IOException {
    List<String> result = new ArrayList<>();
    Runtime runtime = Runtime.getRuntime();
    Process process = runtime.exec(cmd);
    try {
      process.waitFor(3, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    try (InputStream is = process.getInputStream();
         BufferedReader reader = new BufferedReader(new InputStreamReader(is))){
      String line = null;

      while ((line = reader.readLine()) != null){
        result.add(line);
      }
    } finally {
      // Kills a process that outlived the read so it does not linger.
      if (process.isAlive()){
        process.destroy();
      }
    }

    return result;
  }

}

/*
 * Requests the load profile from the device, parses the reply into log records, stores them in the
 * database and returns the parsed list.
 */
package one.digitex.conus.task;

import java.util.List;

import one.digitex.conus.iec.IECParser;
import one.digitex.conus.iec.MessageBuilder;
import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.model.LogRecordDto;
import one.digitex.conus.server.DatabaseManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadLogTask extends AbstractDeviceTask<List<LogRecordDto>> {

  private static final Logger logger = LoggerFactory.getLogger(ReadLogTask.class);

  @Override
  public List<LogRecordDto> call() throws Exception {
    return doWork(channel -> {
      MessageBuilder messageBuilder = new MessageBuilder();
      channel.writeText(messageBuilder.newReadRequest(ObisCodes.LOAD_PROFILE));
      String text = channel.readText();
      // A null reply is only logged here and is still handed to the parser.
      if (text == null) {
        logger.warn("ReadLog return null string!");
      } else {
        logger.debug("ReadLog return str.length={}", text.length());
      }
      IECParser parser = new IECParser();
      List<LogRecordDto> logRecords = null;
      // Any error from parsing or storing is logged and swallowed. A parse failure returns null,
      // while a storage failure still returns the parsed records.
      try {
        logRecords = parser.parseLog(text);
        if (logRecords != null) {
          DatabaseManager.getInstance().addLogs(logRecords);
        }
      } catch (Throwable e) {
        logger.error("Failed to parse logs", e);
      }
      return logRecords;
    });
  }
}

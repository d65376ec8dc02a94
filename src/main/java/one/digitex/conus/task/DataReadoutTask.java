package one.digitex.conus.task;

import one.digitex.conus.AppConfig;
import one.digitex.conus.iec.IECParser;
import one.digitex.conus.iec.MessageBuilder;
import one.digitex.conus.model.Device;
import one.digitex.conus.model.ReadoutDto;

/**
 * IEC 62056-21 data readout: sign on at the initial baud rate, read the identification, ask for
 * the readout at the request's baud rate and parse the data block.
 */
public class DataReadoutTask extends AbstractDeviceTask<ReadoutDto> {

  @Override
  public ReadoutDto call() throws TaskException {
    return doWork(channel -> {
      AppConfig.ConfigParams config = AppConfig.current();
      int baudRate = TaskContext.getCurrent().getBaudRate();
      MessageBuilder messageBuilder = new MessageBuilder();
      // Sign-on must go out at the initial rate, even when the request asked for another.
      if (baudRate != config.initialBaud()) {
        channel.changeSpeed(config.initialBaud());
      }
      channel.writeText(messageBuilder.newIdRequest());
      // identification: /XXXZ<id>, three letters of the maker, the baud digit, then the id
      String identification = channel.readText();
      // Fewer than six characters cannot hold the five-character prefix plus an id.
      if (identification == null || !identification.startsWith("/") || identification.trim().length() < 6) {
        throw new TaskException(-1, "Нет ответа от устройства", null);
      }
      // Dropping five characters removes the slash, the three maker letters and the baud digit.
      Device.current().setId(identification.trim().substring(5));

      channel.writeText(messageBuilder.newOptionRequest(baudRate, false));
      if (config.changeBaud()) {
        try {
          // The option request went out at the initial rate; the pause comes before this side
          // switches to the new rate.
          Thread.sleep(config.messageDelay());
        } catch (InterruptedException e) {
          // The interrupt flag is kept and the speed change still happens.
          Thread.currentThread().interrupt();
        }
        channel.changeSpeed(baudRate);
      }
      ReadoutDto readout = new ReadoutDto();
      readout.setDataSet(new IECParser().parseReadoutResponse(channel.readText()));
      return readout;
    });
  }
}

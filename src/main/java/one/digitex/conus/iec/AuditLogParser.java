package one.digitex.conus.iec;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import one.digitex.conus.model.EventCode;
import one.digitex.conus.model.EventRecordDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditLogParser {
    private static final String[] COUNTERS = { "Vр", "Vст", "Vр.в", "Vст.в" };
    private static final Logger logger = LoggerFactory.getLogger(AuditLogParser.class);

    public List<EventRecordDto> parse(String txt) {
        List<EventRecordDto> result = new ArrayList<>();
        Scanner scanner = new Scanner(txt);
        scanner.useDelimiter("\u0002|\n");
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // skip non-record lines like ! etc.
            if (line.startsWith("!")) continue;

            String fields[] = line.split(";");
            EventRecordDto event = new EventRecordDto();
            event.setLogNo(Integer.parseInt(fields[0]));

            EventCode currentEvent = EventCode.findByCode(Integer.parseInt(fields[1]));
            if (currentEvent == null) {
                logger.warn("Skip event with code=[{}}]", fields[1]);
                continue;
            }

            event.setEventCode(currentEvent.code);
            event.setEventDescription(currentEvent.description);
            //convert seconds to millis
            event.setRecordTimestamp(Long.parseLong(fields[2]) * 1000L);

            switch (currentEvent) {
                case TEMPERATURE_OUT_OF_BOUND:
                    event.setPayload(String.format("T = %.3f C", Float.parseFloat(fields[3])));
                    break;
                case PRESSURE_OUT_OF_BOUNDS:
                    event.setPayload(String.format("P = %.3f кПа", Float.parseFloat(fields[3])));
                    break;
                case PASSWORD_CHANGED:
                case LOG_MANUAL:
                case GUARD_TRIGGERED:
                case CLEAR_COUNTERS:
                case TEMPERATURE_SENSOR_FAILED:
                case BATTERY_CRITCAL:
                    event.setPayload("-");
                    break;
                case VOLUME_COUNTER_OVERFLOW:
                    int counterIndex = Integer.parseInt(fields[3]);
                    if (counterIndex < 0 || counterIndex > 3)
                        event.setPayload("Неверный код: " + counterIndex);
                    else
                        event.setPayload(COUNTERS[counterIndex]);
                    break;
                case LOCK_OPENED:
                case AUTH_FAILED:
                case LOCK_CLOSED:
                    int lockId = Integer.parseInt(fields[3]);
                    if (lockId == 2)
                        event.setPayload("Режим 'Поставщик'");
                    else if (lockId == 4)
                        event.setPayload("Режим 'Поверитель'");
                    else
                        event.setPayload("Режим неопределен");
                    break;
                default:
                    event.setPayload("Unknown");
            }
            result.add(event);
        }
        scanner.close();
        return result;
    }
}

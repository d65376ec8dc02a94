package one.digitex.conus.iec;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import one.digitex.conus.model.ChangeLogDto;

public class ChangeLogParser {
    public List<ChangeLogDto> parse(String txt) {
        List<ChangeLogDto> result = new ArrayList<>();
        Scanner scanner = new Scanner(txt);
        scanner.useDelimiter("\u0002|\n");
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // skip non-record lines like ! etc.
            if (line.startsWith("!")) continue;

            String fields[] = line.split(";");
            String obis = toObis(Long.parseLong(fields[2]));
            ChangeLogDto event = new ChangeLogDto();
            event.setLogNo(Integer.parseInt(fields[0]));
            event.setRecordTimestamp(Long.parseLong(fields[1]) * 1000L);
            event.setObisCode(obis);
            int lockStatus = Integer.parseInt(fields[3]);
            event.setProviderLockOpened((lockStatus & 2) > 0);
            event.setVerifierLockOpened((lockStatus & 4) > 0);
            event.setOldValue(Double.parseDouble(fields[4]));
            event.setNewValue(Double.parseDouble(fields[5]));
            result.add(event);
        }
        return result;
    }

    /**
     * используется для преобразования короткого представления OBIS кода объекта,
     * параметр которого сейчас изменился
     * @param shortObisForm короткое представление obis кода объекта
     * @return строковое представление OBIS кода объекта
     */
    public static String toObis(long shortObisForm) {
        StringBuilder obis = new StringBuilder();
        obis.append(String.format("%d", (shortObisForm & 0xff000000L) >> 24)).append('.');
        obis.append("0.");
        obis.append(String.format("%d", (shortObisForm & 0xff0000L) >> 16)).append('.');
        obis.append(String.format("%d", (shortObisForm & 0xff00L) >> 8)).append('.');
        obis.append(String.format("%d", (shortObisForm & 0xffL)));
        return obis.toString();
    }
    public static void main(String[] args) {
        long address = 0x700350B00L;
        long shortAddress = (address & 0xffffffL) | ((address & 0xff00000000L) >> 8);
        System.out.printf("0x%08X\n", shortAddress);
        System.out.println(toObis(0x700050CL));
    }
}

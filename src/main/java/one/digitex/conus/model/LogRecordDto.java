/*
 * Holds one device log record and fills its fields from OBIS code/string pairs. A static map links
 * each OBIS code to a declared field, and setValue uses that link to parse the text by the field's
 * type and store it reflectively. The Unix clock code has no field in the map and is handled on
 * its own, converted into the millisecond record timestamp. Lombok's @Data supplies the accessors
 * and toString.
 */
package one.digitex.conus.model;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import one.digitex.conus.iec.ObisCodes;

@Data
public class LogRecordDto {

    /**
     * Built once when the class loads; getDeclaredField fails if a field is renamed, and the
     * wrapped exception then stops the class from initialising at all.
     */
    private static Map<String, Field> obisMap = new HashMap<String, Field>() {{
        try {
            put(ObisCodes.TEMPERATURE, LogRecordDto.class.getDeclaredField("temperature"));
            put(ObisCodes.VOLUME_STANDARD, LogRecordDto.class.getDeclaredField("stdV"));
            put(ObisCodes.VOLUME_WORK, LogRecordDto.class.getDeclaredField("workV"));
            put(ObisCodes.LOG_NO, LogRecordDto.class.getDeclaredField("logNumber"));
            put(ObisCodes.VOLUME_STANDARD_DIST, LogRecordDto.class.getDeclaredField("distStdV"));
            put(ObisCodes.VOLUME_WORK_DIST, LogRecordDto.class.getDeclaredField("distWorkV"));
            put(ObisCodes.ATMOSPHERIC_PRESSURE, LogRecordDto.class.getDeclaredField("atmosphericPressure"));
            put(ObisCodes.ALARM_REGISTER, LogRecordDto.class.getDeclaredField("status"));
            put(ObisCodes.EVENT_CODE, LogRecordDto.class.getDeclaredField("reason"));
            put(ObisCodes.PRESSURE_ABSOLUTE_CURRENT, LogRecordDto.class.getDeclaredField("absolutePressure"));
            put(ObisCodes.VOLUME_WORK_ABSOLUTE, LogRecordDto.class.getDeclaredField("totalWorkV"));
            put(ObisCodes.VOLUME_STANDARD_ABSOLUTE, LogRecordDto.class.getDeclaredField("totalStdV"));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }};

    private int logNumber;

    private float temperature;

    private float workV;

    private float stdV;

    private float distStdV;

    private float distWorkV;

    private float atmosphericPressure;

    private float absolutePressure;

    private float totalWorkV;

    private float totalStdV;

    private long recordTimestamp;

    private int status;

    private String reason;


    /**
     * Codes that are neither in the map nor the Unix clock are ignored without error.
     */
    public void setValue(String obisCode, String stringValue) throws IllegalAccessException {
        Field field = obisMap.get(obisCode);
        if (field != null) {
            Object value = null;
            // The field's declared type picks the parser: float fields take Float.valueOf, int
            // fields Integer.valueOf, and the one String field gets the description of the
            // LogReason whose integer code matches.
            if (field.getType().isAssignableFrom(float.class)) {
                value = Float.valueOf(stringValue);
            } else if (field.getType().isAssignableFrom(int.class)) {
                value = Integer.valueOf(stringValue);
            } else if (field.getType().isAssignableFrom(String.class)) {
                value = LogReason.findByCode(Integer.parseInt(stringValue)).description;
            }
            // For a field of any other type value stays null when this runs.
            field.set(this, value);
        }
        // The clock arrives in seconds and is stored in milliseconds, so "60" becomes 60000.
        if (obisCode.equals(ObisCodes.UNIX_CLOCK)) {
            recordTimestamp = Long.parseLong(stringValue) * 1000;
        }
    }

    /**
     * Sets a temperature of 1.2 and event code 1, then prints the Lombok toString of the record.
     */
    public static void main(String[] args) throws IllegalAccessException {
        LogRecordDto dto = new LogRecordDto();
        dto.setValue(ObisCodes.TEMPERATURE, "1.2");
        dto.setValue(ObisCodes.EVENT_CODE, "1");

        System.out.println(dto);
    }
}

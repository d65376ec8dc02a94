package one.digitex.conus.model;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class LogRecordDto {

    private static Map<String, Field> obisMap = new HashMap<String, Field>() {{
        try {
            put("7.0.41.0.0", LogRecordDto.class.getDeclaredField("temperature"));
            put("7.0.1.1.0", LogRecordDto.class.getDeclaredField("stdV"));
            put("7.0.1.0.0", LogRecordDto.class.getDeclaredField("workV"));
            put("0.0.96.15.0", LogRecordDto.class.getDeclaredField("logNumber"));
            put("7.0.2.1.0", LogRecordDto.class.getDeclaredField("distStdV"));
            put("7.0.2.0.0", LogRecordDto.class.getDeclaredField("distWorkV"));
            put("7.0.42.10.0", LogRecordDto.class.getDeclaredField("atmosphericPressure"));
            put("0.0.97.98.0", LogRecordDto.class.getDeclaredField("status"));
            put("0.0.96.11.0", LogRecordDto.class.getDeclaredField("reason"));
            put("7.0.42.0.0", LogRecordDto.class.getDeclaredField("absolutePressure"));
            put("7.0.3.0.0", LogRecordDto.class.getDeclaredField("totalWorkV"));
            put("7.0.3.1.0", LogRecordDto.class.getDeclaredField("totalStdV"));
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


    public void setValue(String obisCode, String stringValue) throws IllegalAccessException {
        Field field = obisMap.get(obisCode);
        if (field != null) {
            Object value = null;
            if (field.getType().isAssignableFrom(float.class)) {
                value = Float.valueOf(stringValue);
            } else if (field.getType().isAssignableFrom(int.class)) {
                value = Integer.valueOf(stringValue);
            } else if (field.getType().isAssignableFrom(String.class)) {
                value = LogReason.findByCode(Integer.parseInt(stringValue)).description;
            }
            field.set(this, value);
        }
        if (obisCode.equals("0.0.1.1.0")) {
            recordTimestamp = Long.parseLong(stringValue) * 1000;
        }
    }

    public static void main(String[] args) throws IllegalAccessException {
        LogRecordDto dto = new LogRecordDto();
        dto.setValue("7.0.41.0.0", "1.2");
        dto.setValue("0.0.96.11.0", "1");

        System.out.println(dto);
    }
}

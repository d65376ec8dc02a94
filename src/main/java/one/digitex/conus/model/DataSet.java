package one.digitex.conus.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One register of a data readout: its OBIS address, value and unit (empty when it has none).
 */
@Data
@AllArgsConstructor
public class DataSet {
    /**
     * Lombok's equals compares all three fields; tests compare whole DataSet values.
     */
    private String address;
    private String value;
    private String unit;
}

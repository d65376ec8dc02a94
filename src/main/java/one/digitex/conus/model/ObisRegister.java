package one.digitex.conus.model;

import lombok.Data;

/**
 * A register's OBIS address and its short name, as listed in obis-metadata.json.
 */
@Data
public class ObisRegister {
    /**
     * Every ObisCodes constant is expected here, each with a non-null abbr.
     */
    private String address;
    private String abbr;
}

package one.digitex.conus.model;

import java.util.List;

import lombok.Data;

/**
 * The registers of one data readout.
 */
@Data
public class ReadoutDto {
    /**
     * Serialized under the key dataSet, which is the key readers look up.
     */
    private List<DataSet> dataSet;
}

/*
 * Supplies the registers from Metadata.listRegisters() as this handler's payload.
 */
package one.digitex.conus.rest;

import one.digitex.conus.iec.Metadata;

public class MetadataHandler extends BaseRestHandler {

    @Override
    public Object getPayload() {
        return Metadata.listRegisters();
    }
}

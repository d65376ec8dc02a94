/*
 * Returns the license manager's current license DTO as the envelope payload.
 */
package one.digitex.conus.rest;

import one.digitex.conus.server.LicenseManager;

public class LicenseHandler extends BaseRestHandler { 

    @Override
    public Object getPayload() {
        return LicenseManager.getInstance().getLicenseDto();
    }
}

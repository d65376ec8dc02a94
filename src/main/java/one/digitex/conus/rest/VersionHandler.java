/*
 * Builds a VersionDto from the license kind, the configured version string and the build hash. The
 * version needs at least three dot-separated numeric parts; for example, "1.4.2" gives major 1,
 * minor 4 and patch 2. Fewer parts or non-numeric parts make parsing throw.
 */
package one.digitex.conus.rest;

import one.digitex.conus.AppConfig;
import one.digitex.conus.model.VersionDto;
import one.digitex.conus.server.LicenseManager;

/**
 * Request handler for application info request.
 *
 */
public class VersionHandler extends BaseRestHandler {
  @Override
  public Object getPayload() {
    VersionDto version = new VersionDto();
    AppConfig.ConfigParams configuration = AppConfig.current();
    version.setEdition(LicenseManager.getInstance().getLicenseKind());
    String strVersion = configuration.version();
    String[] versionParts = strVersion.split("\\.");
    version.setFullVersion(strVersion);
    version.setMajor(Integer.parseInt(versionParts[0]));
    version.setMinor(Integer.parseInt(versionParts[1]));
    version.setPatch(Integer.parseInt(versionParts[2]));
    version.setHash(configuration.buildHash());
    return version;
  }
}

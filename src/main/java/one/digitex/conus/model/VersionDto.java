/*
 * The edition, the version as text and as three numbers, and a hash.
 */
package one.digitex.conus.model;

import lombok.Data;

@Data
public class VersionDto {
    private String edition;
    private String fullVersion;
    private int major;
    private int minor;
    private int patch;
    private String hash;
}

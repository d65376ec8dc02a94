/*
 * The licence's kind, owner, expiry date and whether it has expired.
 */
package one.digitex.conus.model;

import lombok.Data;

@Data
public class LicenseDto {
    private String kind;
    private String owner;
    private String expiryDate;
    private boolean expired;
}

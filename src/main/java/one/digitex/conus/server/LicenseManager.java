/*
 * Loads a license3j license once from a file in the parent of the backend root and decides whether
 * the installation runs as lite or pro. The eager singleton reads the file when the class loads. A
 * missing or unreadable file leaves license null, and getLicenseKind, isLite and getLicenseDto
 * then fall back to lite. hasValidLicense combines the signature check against key, a hardware
 * serial match and expiry, and caches its first answer for the life of the process; getLicenseDto,
 * isPro and isLite all build on it.
 */
package one.digitex.conus.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax0.license3j.License;
import javax0.license3j.io.IOFormat;
import javax0.license3j.io.LicenseReader;

import one.digitex.conus.NativeFileLauncher;
import one.digitex.conus.model.LicenseDto;
import one.digitex.conus.system.HardwareManager;

public class LicenseManager {

    private License license;

    enum VersionKind {
        lite, pro
    }

    byte[] digest = new byte[]{0 /* DIGEST_PLACEHOLDER */};

    // public key used to verify the license signature
    final byte[] key = new byte[]{0 /* PUBLIC_KEY_PLACEHOLDER */};

    private Boolean valid = null;

    private static final LicenseManager instance = new LicenseManager();

    private LicenseManager() {
        // The system property conus.license.file overrides the default file name, which is always
        // prefixed with the backend root plus /../.
        String licenceFile = System.getProperty("conus.license.file");
        if (licenceFile == null) {
            licenceFile = "conus.license";
        }
        String appRoot = NativeFileLauncher.getBackendRoot() + "/../";
        File fLicense = new File(appRoot + licenceFile);
        if (fLicense.exists() && fLicense.isFile() && fLicense.canRead()) {

            try (InputStream is = new FileInputStream(fLicense);) {
                LicenseReader reader = new LicenseReader(is);
                // A read failure is printed and leaves license null, the same as a missing file.
                license = reader.read(IOFormat.STRING);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            System.out.printf("License file %s not found%n", fLicense.getAbsolutePath());
        }
    }

    public void printInfo() {
        System.out.println("Owner:\t\t\t" + getOwner());
        System.out.println("License kind:\t" + getLicenseKind());
        System.out.println("Expiry date:\t" + getExpiryDate());
    }

    public static LicenseManager getInstance() {
        return instance;
    }

    /**
     * A missing or invalid license is reported as lite and expired, still carrying its expiry date
     * if one was read; only a valid license exposes its owner and kind. isExpired is evaluated
     * afresh here, while validity is the cached result.
     */
    public LicenseDto getLicenseDto() {
        LicenseDto licenseDto = new LicenseDto();
        if (license == null || !hasValidLicense()) {
            licenseDto.setKind(VersionKind.lite.name());
            licenseDto.setExpired(true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (getExpiryDate() != null) {
                licenseDto.setExpiryDate(sdf.format(getExpiryDate()));
            }
        } else {
            licenseDto.setKind(getLicenseKind());
            licenseDto.setOwner(getOwner());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            licenseDto.setExpiryDate(sdf.format(getExpiryDate()));
            licenseDto.setExpired(isExpired());
        }
        return licenseDto;
    }

    /**
     * Computed once and cached in valid, so a license that expires after the first call still
     * counts as valid until restart. The null check comes first, so the serial check never sees a
     * null license.
     */
    public boolean hasValidLicense() {
        if (valid == null) {
            valid = license != null && license.isOK(key) && isSerialValid() && !license.isExpired();
        }
        return valid;
    }

    /**
     * Requires a loaded license that has a serial field.
     */
    public boolean isSerialValid() {
        return HardwareManager.getHardwareSerial().equals(license.get("serial").getString());
    }

    /**
     * Requires a loaded license that has an owner field.
     */
    public String getOwner() {
        return license.get("owner").getString();
    }

    public String getLicenseKind() {
        if (license != null) {
            return license.get("kind").getString();
        } else {
            return VersionKind.lite.name();
        }
    }

    public Date getExpiryDate() {
        if (license != null && license.get("expiryDate")!=null) {
            return license.get("expiryDate").getDate();
        }
        return null;
    }

    public boolean isExpired() {
        return license.isExpired();
    }

    public boolean isPro() {
        return hasValidLicense() && VersionKind.pro.name().equals(getLicenseKind());
    }

    /**
     * An invalid license counts as lite whatever its kind says. A valid license whose kind is
     * neither pro nor lite makes both isPro and isLite false.
     */
    public boolean isLite() {
        return !hasValidLicense() || VersionKind.lite.name().equals(getLicenseKind());
    }

}

/*
 * Names the OBIS address strings that identify device parameters as shared constants. Lookups such
 * as Metadata.lookup match keys as exact text, so the spelling matters: '0.160.01.0.0', with its
 * leading zero, is a different key from '0.160.1.0.0'.
 */
package one.digitex.conus.iec;

public interface ObisCodes {
    String VOLUME_WORK = "7.0.1.0.0";
    String VOLUME_WORK_DIST = "7.0.2.0.0";
    String VOLUME_STANDARD = "7.0.1.1.0";
    String VOLUME_STANDARD_DIST = "7.0.2.1.0";
    String VOLUME_WORK_ABSOLUTE = "7.0.3.0.0";
    String VOLUME_STANDARD_ABSOLUTE = "7.0.3.1.0";
    String TEMPERATURE = "7.0.41.0.0";
    /**
     * DATETIME and UNIX_CLOCK hold the same string, so either name selects the same register.
     */
    String DATETIME = "0.0.1.1.0";
    /**
     * DEVICE_ADDRESS and FIRMWARE_BUILD_DATE have three groups rather than five, and
     * FIRMWARE_BUILD_DATE starts with a letter.
     */
    String DEVICE_ADDRESS = "0.0.0";
    String FIRMWARE_VERSION = "7.0.0.2.1";
    String FIRMWARE_BUILD_DATE = "C.1.5";
    String TEMPERATURE_MIN_LIMIT = "7.0.0.5.11";
    String TEMPERATURE_MAX_LIMIT = "7.0.0.5.12";
    String TEMPERATURE_REFERENCE_VALUE = "7.0.0.12.9";
    String TEMPERATURE_STANDARD_COND = "7.0.41.13.0";
    String PRESSURE_STANDARD_COND = "7.0.42.13.0";
    String PRESSURE_REFERENCE_VALUE = "7.0.0.12.8";
    String COMPRESSIBILITY_FACTOR = "7.0.53.11.0";
    String ATMOSPHERIC_PRESSURE = "7.0.42.10.0";
    String PRESSURE_ABSOLUTE_CURRENT = "7.0.42.0.0";
    String PRESSURE_MIN_LIMIT = "7.0.0.5.13";
    String PRESSURE_MAX_LIMIT = "7.0.0.5.14";
    String PRESSURE_GAUGE_PRESET = "7.0.47.11.0";
    String LOAD_PROFILE = "0.0.99.1.0";
    String LOG_NO = "0.0.96.15.0";
    String EVENT_CODE = "0.0.96.11.0";
    String RECORDING_INTERVAL = "7.0.0.8.1";
    String UNIX_CLOCK = "0.0.1.1.0";
    String CORRECTION_FACTOR_ACTUAL = "7.0.51.10.0";
    String ALARM_REGISTER = "0.0.97.98.0";
    String CONVERSION_FACTOR = "7.0.0.4.0";
    String TEMPERATURE_SENSOR_SERIAL = "7.0.0.2.12";
    String CALCULATOR_SERIAL = "7.0.0.2.13";
    String VERIFY_DATE = "0.0.96.2.5";
    String SECURITY_SWITCHES_STATUS = "0.0.96.2.4";
    String GAS_FLOW_RATE_AVERAGE = "7.0.43.15.0";
    String START_OF_GAS_DAY = "7.0.0.9.3";

    /**
     * ChangeLogParser.toObis always writes 0 as the second group, so it cannot produce these
     * codes, whose second group is 128, 129, 130 or 160.
     */
    String OBIS_MS_CALIBRATE_P = "0.128.1.0.0";

    String OBIS_MS_CALIBRATE_RTD_A1 = "0.129.1.0.0";
    String OBIS_MS_CALIBRATE_RTD_A2 = "0.129.2.0.0";
    String OBIS_MS_CALIBRATE_RTD_R1 = "0.130.1.0.0";
    String OBIS_MS_CALIBRATE_RTD_R2 = "0.130.2.0.0";

    String OBIS_MS_FILTER_FROM = "0.160.01.0.0";
    String OBIS_MS_FILTER_TO = "0.160.02.0.0";
    String OBIS_EVENT_LOG = "0.0.99.98.0";
    String OBIS_PARAMETER_MONITOR_LOG = "0.0.99.16.0";
}

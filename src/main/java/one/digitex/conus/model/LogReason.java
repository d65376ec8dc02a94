package one.digitex.conus.model;

/**
 * Reasons a record was written to the measurement archive; each numeric code must stay unique.
 */
public enum LogReason {
    /** Новый интервал архива */
    INTERVAL("Новый интервал архива", 0),
    /** Ручная запись в архив */
    MANUAL("Ручная запись в архив", 1),
    /** Сработал датчик вмешательства */
    RS_GUARD("Сработал датчик вмешательства", 2),
    /** Выход температуры за допустимые границы */
    TEMP_SUSPECT("Выход температуры за допустимые границы", 3),
    /** Выход атм. давления за допустимые границы */
    PRESSURE_SUSPECT("Выход атм. давления за допустимые границы", 4),
    /** Сброс возмущенного состояния */
    RESET_ALARM("Сброс возмущенного состояния", 5),
    ;

    public final String description;
    public final int code;

    LogReason(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /**
     * Returns the first reason with the given code, or null when none matches.
     */
    public static LogReason findByCode(int aCode) {
        for (LogReason reason : LogReason.values()) {
            if (reason.code == aCode) return reason;
        }
        return null;
    }
}

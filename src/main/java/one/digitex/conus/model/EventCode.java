package one.digitex.conus.model;

/**
 * Event journal codes with their display text; each code value must stay unique, because
 * findByCode returns the first match.
 */
public enum EventCode {
    /** Выход температуры за допустимую границу */
    TEMPERATURE_OUT_OF_BOUND(0, "Выход температуры за допустимую границу"),
    /** Таймаут измерения атм. давления */
    PRESSURE_SENSOR_TIMEOUT(1, "Таймаут измерения атм. давления"),
    /** Выход атм. давления за допустимую границу */
    PRESSURE_OUT_OF_BOUNDS(2, "Выход атм. давления за допустимую границу"),
    /** Сбой в работе датчика атмосферного давления */
    PRESSURE_SENSOR_FAILED(3, "Сбой в работе датчика атмосферного давления"),
    /** Сбой в работе температурного датчика */
    TEMPERATURE_SENSOR_FAILED(4, "Сбой в работе температурного датчика"),
    /** Выполнено открытие режима */
    LOCK_OPENED(5, "Выполнено открытие режима"),
    /** Зафиксировано переполнение счетчика объема */
    VOLUME_COUNTER_OVERFLOW(6, "Зафиксировано переполнение счетчика объема"),
    /** Выполнена очистка показаний счетчика */
    CLEAR_COUNTERS(7, "Выполнена очистка показаний счетчика"),
    /** Выполнено закрытие режима */
    LOCK_CLOSED(8, "Выполнено закрытие режима"),
    /** Пароль режима "Поставщик" изменен */
    PASSWORD_CHANGED(9, "Пароль режима \"Поставщик\" изменен"),
    /** Вмешательство в работу счетчика */
    GUARD_TRIGGERED(10, "Вмешательство в работу счетчика"),
    /** Ошибка ввода пароля */
    AUTH_FAILED(11, "Ошибка ввода пароля"),
    /** Критическое падение напряжения */
    BATTERY_CRITCAL(12, "Критическое падение напряжения"),
    /** Ручная запись в архив измерений */
    LOG_MANUAL(13, "Ручная запись в архив измерений")
    ;

    public final int code;
    public final String description;

    EventCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Linear search through all constants; returns null for a code not listed, so callers must
     * handle null for unknown events.
     */
    public static EventCode findByCode(int aCode) {
        for (EventCode reason : EventCode.values()) {
            if (reason.code == aCode) return reason;
        }
        return null;
    }
}

/*
 * Carries one change-log entry whose old and new property values are numbers, with value-based
 * equality, hashing and a readable text form over all seven fields. equals and hashCode treat each
 * double by its bit pattern, so the two stay consistent: NaN matches NaN while 0.0 and -0.0
 * differ.
 */
package one.digitex.conus.model;

public class ChangeLogDto {
    /** Порядковый номер лога **/
    int logNo;
    /** Время лога в формате UNIX **/
    long recordTimestamp;
    /** Состояние перемычки **/
    boolean providerLockOpened;
    /** Состояние дополнительной перемычки **/
    boolean verifierLockOpened;
    /** Код свойства **/
    String obisCode;
    /** Старое значение числового свойства **/
    double oldValue;
    /** Новое значение числового свойства **/
    double newValue;

    public int getLogNo() {
        return logNo;
    }

    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    public boolean isProviderLockOpened() {
        return providerLockOpened;
    }

    public boolean isVerifierLockOpened() {
        return verifierLockOpened;
    }

    public String getObisCode() {
        return obisCode;
    }

    public double getOldValue() {
        return oldValue;
    }

    public double getNewValue() {
        return newValue;
    }

    public void setLogNo(int logNo) {
        this.logNo = logNo;
    }

    public void setRecordTimestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public void setProviderLockOpened(boolean providerLockOpened) {
        this.providerLockOpened = providerLockOpened;
    }

    public void setVerifierLockOpened(boolean verifierLockOpened) {
        this.verifierLockOpened = verifierLockOpened;
    }

    public void setObisCode(String obisCode) {
        this.obisCode = obisCode;
    }

    public void setOldValue(double oldValue) {
        this.oldValue = oldValue;
    }

    public void setNewValue(double newValue) {
        this.newValue = newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ChangeLogDto)) return false;
        ChangeLogDto other = (ChangeLogDto) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass narrows canEqual
        // to its own type.
        if (!other.canEqual(this)) return false;
        if (this.getLogNo() != other.getLogNo()) return false;
        if (this.getRecordTimestamp() != other.getRecordTimestamp()) return false;
        if (this.isProviderLockOpened() != other.isProviderLockOpened()) return false;
        if (this.isVerifierLockOpened() != other.isVerifierLockOpened()) return false;
        // Double.compare rather than != so a NaN value equals itself, matching the
        // doubleToLongBits hashing below.
        if (Double.compare(this.getOldValue(), other.getOldValue()) != 0) return false;
        if (Double.compare(this.getNewValue(), other.getNewValue()) != 0) return false;
        final Object this$obisCode = this.getObisCode();
        final Object other$obisCode = other.getObisCode();
        // Null-safe: two null codes are equal, a null and a non-null code are not.
        if (this$obisCode == null ? other$obisCode != null : !this$obisCode.equals(other$obisCode)) return false;
        return true;
    }

    /**
     * A subclass that adds fields to equals should override this to accept only its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChangeLogDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field is folded in as result * 59 + fieldHash with silent int overflow; a logNo of
        // 2 turns the starting 1 into 61.
        int result = 1;
        result = result * PRIME + this.getLogNo();
        final long $recordTimestamp = this.getRecordTimestamp();
        // A long is reduced to int by XOR of its high and low 32 bits, as Long.hashCode does.
        result = result * PRIME + (int) ($recordTimestamp >>> 32 ^ $recordTimestamp);
        // A boolean adds 79 when true and 97 when false.
        result = result * PRIME + (this.isProviderLockOpened() ? 79 : 97);
        result = result * PRIME + (this.isVerifierLockOpened() ? 79 : 97);
        final long $oldValue = Double.doubleToLongBits(this.getOldValue());
        result = result * PRIME + (int) ($oldValue >>> 32 ^ $oldValue);
        final long $newValue = Double.doubleToLongBits(this.getNewValue());
        result = result * PRIME + (int) ($newValue >>> 32 ^ $newValue);
        final Object $obisCode = this.getObisCode();
        // A null code adds the constant 43.
        result = result * PRIME + ($obisCode == null ? 43 : $obisCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order; a null code prints as null.
        return "ChangeLogDto(logNo=" + this.getLogNo() + ", recordTimestamp=" + this.getRecordTimestamp() + ", providerLockOpened=" + this.isProviderLockOpened() + ", verifierLockOpened=" + this.isVerifierLockOpened() + ", obisCode=" + this.getObisCode() + ", oldValue=" + this.getOldValue() + ", newValue=" + this.getNewValue() + ")";
    }
}

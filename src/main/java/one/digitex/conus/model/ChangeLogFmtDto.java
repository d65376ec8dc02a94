/*
 * Carries one change-log entry like ChangeLogDto but with the old and new property values kept as
 * text. equals, hashCode and toString cover all seven fields; the three strings compare
 * null-safely, so two entries with null in the same field still match.
 */
package one.digitex.conus.model;

public class ChangeLogFmtDto {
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
    /** Старое значение свойства **/
    String oldValue;
    /** Новое значение свойства **/
    String newValue;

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

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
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

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ChangeLogFmtDto)) return false;
        ChangeLogFmtDto other = (ChangeLogFmtDto) o;
        // The reverse canEqual call lets a subclass refuse equality with a plain ChangeLogFmtDto,
        // which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) return false;
        if (this.getLogNo() != other.getLogNo()) return false;
        if (this.getRecordTimestamp() != other.getRecordTimestamp()) return false;
        if (this.isProviderLockOpened() != other.isProviderLockOpened()) return false;
        if (this.isVerifierLockOpened() != other.isVerifierLockOpened()) return false;
        final Object this$obisCode = this.getObisCode();
        final Object other$obisCode = other.getObisCode();
        // Strings are compared with equals, not ==, so distinct instances with the same characters
        // match; both null also counts as equal.
        if (this$obisCode == null ? other$obisCode != null : !this$obisCode.equals(other$obisCode)) return false;
        final Object this$oldValue = this.getOldValue();
        final Object other$oldValue = other.getOldValue();
        if (this$oldValue == null ? other$oldValue != null : !this$oldValue.equals(other$oldValue)) return false;
        final Object this$newValue = this.getNewValue();
        final Object other$newValue = other.getNewValue();
        // Values are compared exactly as text, so "1.0" and "1.00" differ even if they stand for
        // the same number.
        if (this$newValue == null ? other$newValue != null : !this$newValue.equals(other$newValue)) return false;
        return true;
    }

    /**
     * Override in a subclass that adds fields to equals, returning true only for that subclass.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChangeLogFmtDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts from 1 and for each field multiplies by 59 then adds that field's hash, letting
        // int overflow wrap; logNo 3 gives 62 after the first step.
        int result = 1;
        result = result * PRIME + this.getLogNo();
        final long $recordTimestamp = this.getRecordTimestamp();
        // The timestamp's upper and lower 32 bits are XORed into one int, the same reduction
        // Long.hashCode applies.
        result = result * PRIME + (int) ($recordTimestamp >>> 32 ^ $recordTimestamp);
        // A true flag contributes 79, a false one 97.
        result = result * PRIME + (this.isProviderLockOpened() ? 79 : 97);
        result = result * PRIME + (this.isVerifierLockOpened() ? 79 : 97);
        final Object $obisCode = this.getObisCode();
        // Each null string contributes 43 in place of its hash, so hashCode does not fail on unset
        // fields.
        result = result * PRIME + ($obisCode == null ? 43 : $obisCode.hashCode());
        final Object $oldValue = this.getOldValue();
        result = result * PRIME + ($oldValue == null ? 43 : $oldValue.hashCode());
        final Object $newValue = this.getNewValue();
        result = result * PRIME + ($newValue == null ? 43 : $newValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order, with null strings shown as null.
        return "ChangeLogFmtDto(logNo=" + this.getLogNo() + ", recordTimestamp=" + this.getRecordTimestamp() + ", providerLockOpened=" + this.isProviderLockOpened() + ", verifierLockOpened=" + this.isVerifierLockOpened() + ", obisCode=" + this.getObisCode() + ", oldValue=" + this.getOldValue() + ", newValue=" + this.getNewValue() + ")";
    }
}

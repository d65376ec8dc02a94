/*
 * Carries one event-log entry: sequence number, UNIX timestamp, numeric event code, its
 * description and a payload string. equals, hashCode and toString cover all five fields, with the
 * two strings compared and hashed null-safely.
 */
package one.digitex.conus.model;

public class EventRecordDto {
    /** Порядковый номер записи */
    int logNo;
    /** Время лога в формате UNIX **/
    long recordTimestamp;
    /** Код события **/
    int eventCode;
    /** Описание события **/
    String eventDescription;
    /** Полезная нагрузка события **/
    String payload;

    public int getLogNo() {
        return logNo;
    }

    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getPayload() {
        return payload;
    }

    public void setLogNo(int logNo) {
        this.logNo = logNo;
    }

    public void setRecordTimestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventRecordDto)) return false;
        EventRecordDto other = (EventRecordDto) o;
        // Consulting the other side's canEqual keeps equality symmetric when a subclass restricts
        // canEqual to itself.
        if (!other.canEqual(this)) return false;
        if (this.getLogNo() != other.getLogNo()) return false;
        if (this.getRecordTimestamp() != other.getRecordTimestamp()) return false;
        // Primitive fields are checked before the strings, so a mismatch on them returns without
        // touching the descriptions.
        if (this.getEventCode() != other.getEventCode()) return false;
        final Object this$eventDescription = this.getEventDescription();
        final Object other$eventDescription = other.getEventDescription();
        if (this$eventDescription == null ? other$eventDescription != null : !this$eventDescription.equals(other$eventDescription))
            return false;
        final Object this$payload = this.getPayload();
        final Object other$payload = other.getPayload();
        // Payload match is exact text equality; two null payloads are equal.
        if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload)) return false;
        return true;
    }

    /**
     * A subclass that widens equals should override this to accept only its own instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof EventRecordDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Builds the hash as result * 59 + field for each field in turn, wrapping on int overflow;
        // logNo and eventCode add straight in as their own int values.
        int result = 1;
        result = result * PRIME + this.getLogNo();
        final long $recordTimestamp = this.getRecordTimestamp();
        // The 64-bit timestamp is folded to 32 bits by XOR of its halves.
        result = result * PRIME + (int) ($recordTimestamp >>> 32 ^ $recordTimestamp);
        result = result * PRIME + this.getEventCode();
        final Object $eventDescription = this.getEventDescription();
        result = result * PRIME + ($eventDescription == null ? 43 : $eventDescription.hashCode());
        final Object $payload = this.getPayload();
        // Null strings add 43 instead of their hash.
        result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Text form lists all fields in declaration order.
        return "EventRecordDto(logNo=" + this.getLogNo() + ", recordTimestamp=" + this.getRecordTimestamp() + ", eventCode=" + this.getEventCode() + ", eventDescription=" + this.getEventDescription() + ", payload=" + this.getPayload() + ")";
    }
}

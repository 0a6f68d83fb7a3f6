/*
 * Key for a timed event, built from either an event name or a content origin and id; fields not
 * given stay null. equals and hashCode compare all three fields null-safely, so two identifiers
 * built with the same arguments match, for example as map keys.
 */
package app.billing;

public class TimedEventIdentifier {

    private String eventName;
    private String contentOrigin;
    private String contentId;

    public TimedEventIdentifier(String eventName) {
        this.eventName = eventName;
    }

    public TimedEventIdentifier(String contentOrigin, String contentId) {
        this.contentOrigin = contentOrigin;
        this.contentId = contentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimedEventIdentifier that = (TimedEventIdentifier) o;

        if (eventName != null ? !eventName.equals(that.eventName) : that.eventName != null)
            return false;
        if (contentOrigin != null ? !contentOrigin.equals(that.contentOrigin) : that.contentOrigin != null)
            return false;
        return !(contentId != null ? !contentId.equals(that.contentId) : that.contentId != null);

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, counting null as 0, so equal identifiers get equal
        // hashes; each step multiplies by 31 and adds the next field's hash.
        int result = eventName != null ? eventName.hashCode() : 0;
        result = 31 * result + (contentOrigin != null ? contentOrigin.hashCode() : 0);
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TimedEventIdentifier{" +
                "eventName='" + eventName + '\'' +
                ", contentOrigin='" + contentOrigin + '\'' +
                ", contentId='" + contentId + '\'' +
                '}';

    }

}

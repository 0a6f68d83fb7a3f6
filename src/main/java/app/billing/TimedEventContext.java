/*
 * Pairs an Event with the moment this context was created; startDate is taken when the constructor
 * runs, and no method changes either field afterwards.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.Event;

import java.util.Date;

public class TimedEventContext {

    private Event event;
    private Date startDate;

    public TimedEventContext(Event event) {
        this.event = event;
        this.startDate = new Date();
    }

    public Event getEvent() {
        return event;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {

        return "TimedEventContext{" +
                "event=" + event +
                ", startDate=" + startDate +
                '}';

    }
}

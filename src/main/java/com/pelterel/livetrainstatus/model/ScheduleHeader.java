/*
 * A mutable holder for a number with its current status, booking status and coach position, all as
 * strings.
 */
package com.pelterel.livetrainstatus.model;

public class ScheduleHeader {
    /**
     * Every field starts null and holds exactly the string passed to its setter.
     */
    private String number;
    private String currentStatus;
    private String bookingStatus;
    private String coachPosition;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getCoachPosition() {
        return coachPosition;
    }
}

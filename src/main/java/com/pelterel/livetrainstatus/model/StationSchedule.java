/*
 * A mutable holder for one train's number and name, a rescheduled date and time, a time
 * difference, and the codes and names of its from and to stations. Each setter stores its argument
 * unchanged.
 */
package com.pelterel.livetrainstatus.model;

public class StationSchedule {
    private String trainName;
    private String trainNumber;
    /**
     * The rescheduled date, the rescheduled time and timeDifference are separate strings; nothing
     * here derives one from another.
     */
    private String rescheduledDate;
    private String rescheduledTime;
    /**
     * Kept as given, with no unit, sign or format enforced.
     */
    private String timeDifference;
    private String fromCode;
    private String fromName;
    private String toCode;
    private String toName;

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getRescheduledDate() {
        return rescheduledDate;
    }

    public void setRescheduledDate(String rescheduledDate) {
        this.rescheduledDate = rescheduledDate;
    }

    public String getRescheduledTime() {
        return rescheduledTime;
    }

    public void setRescheduledTime(String rescheduledTime) {
        this.rescheduledTime = rescheduledTime;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}

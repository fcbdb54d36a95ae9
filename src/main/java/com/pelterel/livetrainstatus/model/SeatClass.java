package com.pelterel.livetrainstatus.model;

public class SeatClass {
    public int seatCount;
    public String className;
}

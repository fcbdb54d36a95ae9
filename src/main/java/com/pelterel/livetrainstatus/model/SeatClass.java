/*
 * A bare pair of an icon resource id and a title. Both are public fields, read and written
 * directly with no accessors.
 */
package com.pelterel.livetrainstatus.model;

public class SeatClass {
    public int iconId;
    public String title;
}

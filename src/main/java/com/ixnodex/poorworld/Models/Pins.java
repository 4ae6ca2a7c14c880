/*
 * One person's entry in the pins list, with coordinates in degrees.
 */
package com.ixnodex.poorworld.Models;

public class Pins {

    public String name;
    public String address;
    public String description;
    public String date;
    public String link;
    public double latitude;
    public double longitude;
}

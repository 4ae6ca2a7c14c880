/*
 * Holds the list of pins that Gson fills from the reply's poors key.
 */
package com.ixnodex.poorworld.Models;

import java.util.ArrayList;

public class GetPins {

    public ArrayList<Pins> getPoors() {
        return poors;
    }

    public void setPoors(ArrayList<Pins> poors) {
        this.poors = poors;
    }

    public ArrayList<Pins> poors;
}

package com.ixnodex.poorworld.Models;

import java.util.ArrayList;

public class GetPins {

    public ArrayList<Pins> getOrders() {
        return poors;
    }

    public void setOrders(ArrayList<Pins> orders) {
        this.poors = orders;
    }

    public ArrayList<Pins> poors;
}

/*
 * Holds the Version entries that the version request returns, in list order.
 */
package com.ixnodex.poorworld.Models;

import java.util.ArrayList;

public class GetVersions {

    public ArrayList<Version> version;
}

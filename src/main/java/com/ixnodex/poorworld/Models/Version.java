/*
 * Carries one version code as text, through a public field or its accessors.
 */
package com.ixnodex.poorworld.Models;

public class Version {

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String version_code;
}

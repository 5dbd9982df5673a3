/*
 * Holds a value string and a feature string, both set in the constructor and only read afterwards
 * through getters.
 */
package com.belrito.android.xsilibrary.core;

public class PatchedCommandVersion {
    private String value;

    private String feature;

    public PatchedCommandVersion(String value, String feature) {
        this.value = value;
        this.feature = feature;
    }

    public String getValue() {
        return value;
    }

    public String getFeature() {
        return feature;
    }
}

/*
 * Stand-in for ksoap2, which no registry here serves: an HTTP request header, as the app's
 * SoapUtils builds them. Written from the app's callers only.
 */
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

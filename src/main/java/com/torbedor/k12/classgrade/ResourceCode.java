/*
 * Holds an integer code paired with a text label, plus a fixed table of five integer constants
 * grouped under the nested Codes class.
 */
package com.torbedor.k12.classgrade;

public class ResourceCode {
    public int code;
    public String label;

    public ResourceCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public ResourceCode() {
    }

    public static final class Codes {
        public static final int[] values = {
                0x72010000,
                0x72010001,
                0x72010002,
                0x72010003,
                0x72010004
        };
    }
}

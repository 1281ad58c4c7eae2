/*
 * Assigns four static int codes in a row from one counter when the class loads.
 */
package com.amap.api.core;

class CodeCounter {
    private static int nextCode;
    public static final int FIRST_CODE;
    private static final int SECOND_CODE;
    private static final int THIRD_CODE;
    private static final int FOURTH_CODE;

    // Consecutive codes starting at 900000000.
    static {
        nextCode = 900000000;
        FIRST_CODE = nextCode++;
        SECOND_CODE = nextCode++;
        THIRD_CODE = nextCode++;
        // Leaves nextCode at 900000004 after the last code.
        FOURTH_CODE = nextCode++;
    }

    CodeCounter() {
    }
}

// Stand-in for the antifake emulator-detection library (native, not served): answers as a real
// device with no emulator traits would.
package com.snail.antifake.jni;

public class EmulatorDetectUtil {
    public static boolean isDetect() {
        return false;
    }
}

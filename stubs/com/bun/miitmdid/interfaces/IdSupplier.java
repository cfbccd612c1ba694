// Stand-in for the MSA (device identifier alliance) SDK's id supplier interface (not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}

// Stand-in for the MSA (device identifier alliance) SDK's listener interface (not served).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}

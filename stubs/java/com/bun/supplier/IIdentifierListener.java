package com.bun.supplier;

/** Stand-in for the device identifier service's listener. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}

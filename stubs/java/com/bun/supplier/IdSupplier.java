package com.bun.supplier;

/** Stand-in for the device identifier service's answer. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}

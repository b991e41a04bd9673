/*
 * Receives a payment's outcome: success, failure with a message, or cancellation.
 */
package com.belnodor.sdk.extern;

public interface IPayListener {
    public void onSuccess();

    public void onFailed(String message);

    public void onCancel();
}

package com.valmelor.sdk;

import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;

/**
 * The sdk's own {@link FileProvider}.
 */
@Keep
public class KYFileProvider extends FileProvider {
}

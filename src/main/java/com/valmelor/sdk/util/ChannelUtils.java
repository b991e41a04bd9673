/*
 * Resolves a distribution channel string for the running app and caches it in a static field.
 * getChannel tries the Hume SDK first, then reads a channel appended to the end of the installed
 * APK's zip file, and finally falls back to "1". The nested reader finds the APK path through
 * reflection on Context and ApplicationInfo. It then parses a trailer at the file's tail made of
 * comment bytes, a two-byte little-endian length and fixed marker bytes. Any failure on the APK
 * path yields an empty string, so the next fallback runs.
 */
package com.valmelor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ChannelUtils {

    private static final String TAG = "ChannelUtils";
    private static final String DEFAULT_CHANNEL = "1";
    /**
     * Once set, this is non-empty, because every path through getChannel ends in a non-empty
     * value. Later calls therefore skip all lookups.
     */
    private static String cachedChannel;

    public static String getChannel(Context context) {
        String channel = cachedChannel;
        if (TextUtils.isEmpty(channel)) {
            channel = fetchHumeChannel(context);
            if (TextUtils.isEmpty(channel)) {
                channel = getChannelFromApk(context);
            }
            if (TextUtils.isEmpty(channel)) {
                channel = DEFAULT_CHANNEL;
            }
        }
        // Written on each call, including cache hits, where it stores the same value again.
        cachedChannel = channel;
        return channel;
    }

    /**
     * Passes the application context when one is available, otherwise the given context as is.
     */
    private static String fetchHumeChannel(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            return HumeSDK.getChannel(appContext);
        }
        return HumeSDK.getChannel(context);
    }

    private static String getChannelFromApk(Context context) {
        try {
            String sourceDir = ApkCommentReader.readSourceDirReflectively(context);
            return ApkCommentReader.readChannelFromZipComment(new File(sourceDir));
        } catch (Exception e) {
            return "";
        }
    }

    private static class ApkCommentReader {

        private static final byte[]
                MAGIC_BYTES = new byte[] {33, 90, 88, 75, 33}; // "!ZXK!"
        private static final int COMMENT_LENGTH_SIZE = 2;
        private static final String UTF8_ENCODING = "UTF-8";

        /**
         * Tries publicSourceDir, then sourceDir, then getPackageCodePath, and takes the first
         * non-null value. It still returns null if all three are null.
         */
        static String readSourceDirReflectively(Object context) throws ClassNotFoundException,
                                                                       InvocationTargetException,
                                                                       IllegalAccessException,
                                                                       NoSuchFieldException,
                                                                       NoSuchMethodException {
            Class<?> contextClz = Class.forName("android.content.Context");
            Class<?> applicationInfoClz = Class.forName("android.content.pm.ApplicationInfo");
            Object applicationInfo =
                    contextClz.getMethod("getApplicationInfo").invoke(context);

            String sourceDir =
                    (String) applicationInfoClz.getField("publicSourceDir").get(applicationInfo);
            if (sourceDir == null) {
                sourceDir = (String) applicationInfoClz.getField("sourceDir").get(applicationInfo);
            }
            if (sourceDir == null) {
                sourceDir =
                        (String) contextClz.getMethod("getPackageCodePath").invoke(context);
            }

            return sourceDir;
        }

        /**
         * Walks backwards from the end of the file. For a 1000-byte file, the marker is read from
         * offsets 995 to 999 and the length from 993 and 994. A length of 8 then makes the comment
         * bytes 985 to 992, decoded as UTF-8.
         */
        static String readChannelFromZipComment(File file) throws IOException {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                long position = raf.length();
                position -= MAGIC_BYTES.length;
                byte[] magicBytes = new byte[MAGIC_BYTES.length];
                // A file shorter than the marker gives a negative offset, so seek throws an
                // IOException.
                raf.seek(position);
                raf.readFully(magicBytes);

                if (!hasMagicBytes(magicBytes)) {
                    throw new ZipCommentException("Zip comment magic bytes not found");
                }

                position -= COMMENT_LENGTH_SIZE;
                raf.seek(position);
                final short commentLength = readLittleEndianShort(raf);
                // The length is a signed short, so values above 32767 read as negative and are
                // rejected along with zero.
                if (commentLength <= 0) {
                    throw new ZipCommentException("Zip comment content not found");
                }

                // If commentLength exceeds the bytes before the length field, the position goes
                // negative and seek throws.
                position -= commentLength;
                raf.seek(position);
                final byte[] commentBytes = new byte[commentLength];
                raf.readFully(commentBytes);

                return new String(commentBytes, UTF8_ENCODING);
            } finally {
                // Closes the file whether parsing succeeds or throws.
                if (raf != null) {
                    raf.close();
                }
            }
        }

        private static boolean hasMagicBytes(byte[] bytes) {
            if (bytes.length != MAGIC_BYTES.length) {
                return false;
            }

            for (int i = 0; i < MAGIC_BYTES.length; i++) {
                if (bytes[i] != MAGIC_BYTES[i]) {
                    return false;
                }
            }
            return true;
        }

        private static short readLittleEndianShort(DataInput dataInput) throws IOException {
            byte[] sizeBytes = new byte[COMMENT_LENGTH_SIZE];
            dataInput.readFully(sizeBytes);
            // Byte order is set before reading, so the bytes {8, 0} give 8 rather than 2048.
            return ByteBuffer.wrap(sizeBytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
        }
    }

    /**
     * Extends IOException so it passes through the same throws clause and is caught in
     * getChannelFromApk.
     */
    public static class ZipCommentException extends IOException {
        public ZipCommentException(String message) {
            super(message);
        }
    }
}

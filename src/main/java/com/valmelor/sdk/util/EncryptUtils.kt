/*
 * Wraps JCE ciphers and MD5. AES output is written as lower-case hex and read back from hex, and
 * DES output is Base64 without line breaks. MD5 digests of strings, byte arrays or files come back
 * as lower-case hex. Every cipher call goes through crypt, which builds the cipher from the
 * caller's transformation, key and IV and runs it in a single doFinal.
 */
package com.valmelor.sdk.util

import android.util.Base64
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES with hex text, DES with Base64 text, and MD5 digests as lower-case hex.
 */
object EncryptUtils {

    @JvmStatic
    fun encryptAES2HexString(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): String =
            toHex(crypt(data, key, "AES", transformation, iv, Cipher.ENCRYPT_MODE))

    @JvmStatic
    fun decryptHexStringAES(data: String, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            crypt(fromHex(data), key, "AES", transformation, iv, Cipher.DECRYPT_MODE)

    @JvmStatic
    fun encryptDES2Base64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            Base64.encode(crypt(data, key, "DES", transformation, iv, Cipher.ENCRYPT_MODE), Base64.NO_WRAP)

    @JvmStatic
    fun decryptBase64DES(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            crypt(Base64.decode(data, Base64.NO_WRAP), key, "DES", transformation, iv, Cipher.DECRYPT_MODE)

    /**
     * Kotlin's toByteArray encodes the string as UTF-8 before hashing.
     */
    @JvmStatic
    fun encryptMD5ToString(data: String): String = encryptMD5ToString(data.toByteArray())

    @JvmStatic
    fun encryptMD5ToString(data: ByteArray): String = toHex(MessageDigest.getInstance("MD5").digest(data))

    @JvmStatic
    fun encryptMD5File2String(file: File): String {
        // A missing path or a directory yields an empty string instead of a digest.
        if (!file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            // read returns -1 at end of stream, and only the n bytes it filled are fed to the
            // digest.
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return toHex(digest.digest())
    }

    private fun crypt(data: ByteArray, key: ByteArray, algorithm: String, transformation: String,
                      iv: ByteArray, mode: Int): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        // An IV is always passed, so the transformation's mode has to accept one. The key length
        // must also suit the algorithm, or init throws.
        cipher.init(mode, SecretKeySpec(key, algorithm), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    /**
     * Each byte becomes two digits read as unsigned: 10 gives "0a" and -1 gives "ff".
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Reads pairs of hex digits, so "0aff" gives [10, -1]. An odd trailing digit is dropped, and a
     * non-hex pair throws NumberFormatException.
     */
    private fun fromHex(hex: String): ByteArray =
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}

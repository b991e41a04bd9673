/*
 * Wraps EncryptUtils in string-in, string-out helpers that take key and IV pairs from
 * SecurityKeys. aesEncrypt and aesDecrypt use one AES/CBC pair and the Api variants another, with
 * hex text as the ciphertext. Each decrypt only reverses the encrypt that uses the same pair. The
 * password helpers use DES/CBC with Base64 text instead.
 */
@file:JvmName("Encipher")
@file:Keep

package com.valmelor.sdk.internal

import android.support.annotation.Keep
import com.valmelor.sdk.util.EncryptUtils

private const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"
private const val DES_TRANSFORMATION = "DES/CBC/PKCS5Padding"

fun aesEncrypt(data: String): String = EncryptUtils.encryptAES2HexString(
    data.toByteArray(),
    SecurityKeys.getAesCipherKey(),
    AES_TRANSFORMATION,
    SecurityKeys.getAesCipherIv()
)

fun aesDecrypt(data: String): String = String(
    EncryptUtils.decryptHexStringAES(
        data,
        SecurityKeys.getAesCipherKey(),
        AES_TRANSFORMATION,
        SecurityKeys.getAesCipherIv()
    )
)

@PluginApi
fun aesEncryptApi(data: String): String = EncryptUtils.encryptAES2HexString(
    data.toByteArray(),
    SecurityKeys.getApiAesCipherKey(),
    AES_TRANSFORMATION,
    SecurityKeys.getApiAesCipherIv()
)

@PluginApi
fun aesDecryptApi(data: String): String = String(
    EncryptUtils.decryptHexStringAES(
        data,
        SecurityKeys.getApiAesCipherKey(),
        AES_TRANSFORMATION,
        SecurityKeys.getApiAesCipherIv()
    )
)

@PluginApi
fun encryptPassword(password: String): String = String(
    EncryptUtils.encryptDES2Base64(
        password.toByteArray(),
        SecurityKeys.getDesCipherKey(),
        DES_TRANSFORMATION,
        SecurityKeys.getDesCipherIv()
    )
)

@PluginApi
fun decryptPassword(data: String): String = String(
    EncryptUtils.decryptBase64DES(
        data.toByteArray(),
        SecurityKeys.getDesCipherKey(),
        DES_TRANSFORMATION,
        SecurityKeys.getDesCipherIv()
    )
)

/*
 * Reads each cipher key and IV as a manifest meta-data string and returns that string's UTF-8
 * bytes.
 */
package com.valmelor.sdk.internal

import com.valmelor.sdk.proguard.metadata.getMetaString

/**
 * The cipher keys and IVs of Encipher, from the manifest's meta-data.
 */
internal object SecurityKeys {
    /**
     * Needs AppContextHolder.init to have run, because the lateinit context throws until then.
     * Nothing is cached, so each getter reads the meta-data again.
     */
    private fun bytes(key: String): ByteArray = getMetaString(AppContextHolder.context, key).toByteArray()

    fun getAesCipherKey(): ByteArray = bytes("VALMELOR_AES_KEY")

    fun getAesCipherIv(): ByteArray = bytes("VALMELOR_AES_IV")

    fun getApiAesCipherKey(): ByteArray = bytes("VALMELOR_API_AES_KEY")

    fun getApiAesCipherIv(): ByteArray = bytes("VALMELOR_API_AES_IV")

    fun getDesCipherKey(): ByteArray = bytes("VALMELOR_DES_KEY")

    fun getDesCipherIv(): ByteArray = bytes("VALMELOR_DES_IV")
}

/*
 * Rewrites every POST request with a form body, and passes any other request through unchanged.
 * The form fields are copied and merged with device, channel and login fields. The merged fields
 * are then signed, their password fields are encrypted, and the whole body is replaced with a
 * single data field that holds aesEncryptApi's output. The steps run in a fixed order, so the sign
 * is computed over the plain password values, before they are encrypted.
 */
package com.valmelor.sdk.internal.http.interceptor

import android.content.Context
import android.text.TextUtils
import android.util.Base64

import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.internal.AppCache
import com.valmelor.sdk.internal.AppContextHolder
import com.valmelor.sdk.internal.AppInfo
import com.valmelor.sdk.internal.aesEncryptApi
import com.valmelor.sdk.internal.encryptPassword
import com.valmelor.sdk.internal.ktx.putIfNil
import com.valmelor.sdk.util.ChannelUtils
import com.valmelor.sdk.util.EncryptUtils
import com.valmelor.sdk.util.getAndroidId
import com.valmelor.sdk.util.getImei
import com.valmelor.sdk.util.getUserAgent
import com.valmelor.sdk.util.isNotNullOrEmpty

import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

internal class ParamsSignInterceptor(private val context: Context) : Interceptor {

  private fun addCommonParams(params: MutableMap<String, String>) {
    // Both the appid and appId spellings are sent, with the same value.
    params.putIfNil("appid", AppInfo.getAppId(context).toString())
    params.putIfNil("appId", AppInfo.getAppId(context).toString())
    params.putIfNil("imei", getImei(context))
    val channel = ChannelUtils.getChannel(context)
    params.putIfNil("channel_id", channel)
    params.putIfNil("android_id", getAndroidId(context))

    // Unlike the other device fields, oaid is added only when it is non-empty.
    val oaid = AppCache.getOAID()
    if (oaid.isNotEmpty()) {
      params.putIfNil("oaid", oaid)
    }

    // The user id and session id are added only when the SDK reports a login and the user record
    // is non-null.
    if (KYGameSdk.isLogged()) {
      KYGameSdk.getLoggedUser()?.let { user ->
        params.putIfNil("userid", user.userId)
        params.putIfNil("sessionid", user.accessToken)
      }
    }
  }

  /**
   * Drops null or empty values, sorts by key and joins the pairs with &. For example, {b=2, a=1,
   * c=} gives a=1&b=2. An empty map throws IllegalStateException.
   */
  private fun buildQueryString(parameters: MutableMap<String, String>): String {
    if (parameters.isEmpty()) throw IllegalStateException("parameters is empty!")
    val filtered = parameters.filterValues { n ->
      n.isNotNullOrEmpty()
    }
    // Keys sort in case-sensitive String order, so appId comes before appid.
    val sorted = filtered.toSortedMap()
    val stringBuilder = StringBuilder()
    sorted.forEach { (k, v) ->
      stringBuilder.append(k).append("=").append(v).append("&")
    }
    return stringBuilder.toString().removeSuffix("&")
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val body = request.body()
    if (request.method() == "POST" && body is FormBody) {
      val path = request.url().encodedPath()
      val parameters = mutableMapOf<String, String>()
      for (index in 0 until body.size()) {
        // encodedName and encodedValue keep the form's percent-encoding, so the sign and the final
        // string are both built from the encoded text.
        parameters[body.encodedName(index)] = body.encodedValue(index)
      }
      addCommonParams(parameters)

      // If a crash_base64 request has no crash_log field, getValue throws. The log is base64
      // encoded and then URL-encoded, in the same way as the values copied from the form.
      if (path.endsWith("crash_base64")) {
        val encode = Base64.encode(parameters.getValue("crash_log").toByteArray(), Base64.NO_WRAP)
        val encodeStr = encode.toString(Charsets.UTF_8)
        parameters["crash_log"] = URLEncoder.encode(encodeStr, "UTF-8")
      }

      parameters["sign"] = sign(parameters, AppInfo.getAppKey(context))

      encryptPasswords(parameters)

      // The query string is built again here, so it now includes sign and the encrypted passwords.
      val data = aesEncryptApi(buildQueryString(parameters))
      val params = FormBody.Builder().add("data", data)
      var requestBuilder = request.newBuilder().method(
        request.method(),
        params.build()
      )

      // The header is added only when containsChinese finds no match. addHeader appends rather
      // than replaces.
      val userAgent = getUserAgent(AppContextHolder.context)
      if (!containsChinese(userAgent))
        requestBuilder.addHeader("User-Agent", userAgent)

      return chain.proceed(requestBuilder.build())
    }

    return chain.proceed(request)
  }

  /**
   * Each password field present is replaced with encryptPassword's output, URL-encoded.
   */
  private fun encryptPasswords(params: MutableMap<String, String>) {
    if (params.containsKey(PASSWORD_KEY)) {
      params[PASSWORD_KEY] = URLEncoder.encode(
              encryptPassword(params.getValue(PASSWORD_KEY)), "UTF-8"
      )
    }
    if (params.containsKey(NEW_PASSWORD_KEY)) {
      params[NEW_PASSWORD_KEY] = URLEncoder.encode(
              encryptPassword(params.getValue(NEW_PASSWORD_KEY)), "UTF-8"
      )
    }
  }


  /**
   * The digest input is the query string followed directly by the key; for a=1&b=2 and key k, it
   * is a=1&b=2k. The result is lowercased with the default locale.
   */
  private fun sign(params: MutableMap<String, String>, key: String): String {
    val sign = EncryptUtils.encryptMD5ToString(buildQueryString(params) + key)
    return sign.toLowerCase(Locale.getDefault())
  }

  private fun containsChinese(s: String): Boolean {
    if (TextUtils.isEmpty(s)) return false
    val regex = """[\u4e00-\u9fa5|\！|\，|\。|\（|\）|\《|\》|\“|\”|\？|\：|\；|\【|\】]"""
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(s)
    return matcher.find()
  }

  companion object {
    private const val TAG = "ParamsSignInterceptor"
    private const val PASSWORD_KEY = "password"
    private const val NEW_PASSWORD_KEY = "newpwd"
  }

}

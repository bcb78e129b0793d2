/*
 * Holds a UserData and drives the account's network calls: social login, parsing of login and
 * signup replies, logout, and backup and restore of practice progress. Requests run on new
 * Threads, through OkHttp in sendSocialLoginRequest and sendBackupRequest or through
 * AppHelper.fetchJsonObject, and deliver a JSONObject to a Handler built on the caller's thread.
 * That Handler's callback writes the reply into userData or a backup controller and then signals
 * the caller's handler. Login and signup callbacks report only through userData.userStatus and an
 * empty message, while backup callbacks report through arg1 and obj. Subclasses can override
 * getBackupController and getDataBackupVersion.
 */
package com.elvetra.libs.entry_account

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message

import ads.AppUtils
import ads.UserAgentInterceptor
import ads.UserAgents

import java.io.IOException
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import app.util.AppHelper

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import okio.ByteString.Companion.toByteString

import org.json.JSONException
import org.json.JSONObject

/**
 * The login and signup callbacks change userData in place, so a caller reads the outcome from it
 * after the empty message arrives.
 */
open class User(var userData: UserData) {

    private fun loginElveTraNormal(handler: Handler?) {
        Handler { msg -> onNormalLoginResult(handler, msg) }
    }

    /**
     * Expects {status, data:{expires_in, access_token, refresh_token, profile:{...}}}. handler
     * must be non-null, because it gets what=0 on both success and failure and the caller tells
     * them apart through userData.userStatus. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    fun onNormalLoginResult(handler: Handler?, msg: Message): Boolean {
        // Starts at USER_STATUS_LOGOUT. Only a fully parsed success sets it to USER_STATUS_LOGIN.
        userData.userStatus = UserData.USER_STATUS_LOGOUT
        val reply = msg.obj as JSONObject?
        if (reply != null && reply.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
            try {
                val jsonData = reply.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                val jsonProfile = jsonData.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE)
                userData.expiresTokenDate = jsonData.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                userData.accessToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                userData.refreshToken = jsonData.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)
                userData.coin = jsonProfile.optInt("coin")
                // getLong and getDouble throw when the key is missing. The fields already assigned
                // keep their new values, while userStatus stays logged out.
                userData.birthday = int2DateString(jsonProfile.getLong("birthday"))
                userData.star = jsonProfile.getDouble("star")
                userData.fullname = jsonProfile.optString("full_name")
                userData.location = jsonProfile.optString("location")
                userData.gender = jsonProfile.optInt("gender")
                userData.mobile = jsonProfile.optString("mobile")
                userData.avatarLink = jsonProfile.optString("image")
                userData.userId = jsonProfile.optString(JSON_KEY_LOGIN_RESULT_USER_ID)
                userData.userStatus = UserData.USER_STATUS_LOGIN
            } catch (e: Exception) {
                e.toString()
            }

        }
        handler!!.sendEmptyMessage(0)
        return false
    }

    /**
     * Same reply shape as onNormalLoginResult, but user_id is read before the throwing getLong, so
     * it is kept even when birthday is missing.
     */
    fun onSocialLoginResult(handler: Handler?, msg: Message): Boolean {
        val reply = msg.obj as JSONObject?
        userData.userStatus = UserData.USER_STATUS_LOGOUT
        try {
            if (reply != null) {
                if (reply.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
                    val data = reply.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                    val profile = data.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE)
                    userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                    userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                    userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)
                    userData.userId = profile.optString(JSON_KEY_LOGIN_RESULT_USER_ID)
                    userData.coin = profile.optInt("coin")
                    userData.birthday = int2DateString(profile.getLong("birthday"))
                    userData.star = profile.getDouble("star")
                    userData.fullname = profile.optString("full_name")
                    userData.location = profile.optString("location")
                    userData.mobile = profile.optString("mobile")
                    userData.gender = profile.optInt("gender")
                    userData.avatarLink = profile.optString("image")
                    userData.userStatus = UserData.USER_STATUS_LOGIN
                }
                reply.toString()
            }
        } catch (e: Exception) {
            e.toString()
        }

        handler!!.sendEmptyMessage(0)
        return false
    }

    /**
     * The form carries userData's provider id and provider name, and adds email, image and
     * full_name only when they are non-empty. The provider_id and email arguments are not form
     * fields; they become the Basic Authorization user and password in sendSocialLoginRequest.
     * resultHandler binds to the calling thread's Looper, so this must be called on a thread that
     * has one.
     */
    fun loginElveTraSocial(provider_id: String, email: String, handler: Handler?) {
        val resultHandler = Handler { msg -> onSocialLoginResult(handler, msg) }
        val formBuilder = FormBody.Builder()
        formBuilder.add(JSON_KEY_LOGIN_PROVIDER_ID, userData.providerId)
        formBuilder.add(JSON_KEY_LOGIN_PROVIDER, getProvider(userData.providerType))
        val userEmail = userData.email
        if (userEmail != null && userEmail != "") {
            formBuilder.add(JSON_KEY_LOGIN_EMAIL, userData.email)
        }
        val avatarLink = userData.avatarLink
        if (avatarLink != null && avatarLink != "") {
            formBuilder.add(JSON_KEY_LOGIN_IMAGE, userData.avatarLink)
        }
        val fullname = userData.fullname
        if (fullname != null && fullname != "") {
            formBuilder.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname)
        }
        Thread { sendSocialLoginRequest(resultHandler, provider_id, email, formBuilder) }.start()
        formBuilder.build()
        userData.toString()
    }

    /**
     * A successful signup reply carries the token fields directly under data with no profile, so
     * only the id and tokens are set.
     */
    fun onSignupResult(handler: Handler?, msg: Message): Boolean {
        val data = msg.obj as JSONObject?
        userData.userStatus = UserData.USER_STATUS_LOGOUT
        if (data != null) {
            try {
                if (data.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUESS_SUCCESS) {
                    val json = data.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)

                    // user_id is read as a number, so 42 becomes "42", and a missing or
                    // non-numeric id becomes "0".
                    userData.userId = json.optInt(JSON_KEY_LOGIN_RESULT_USER_ID).toString() + ""
                    userData.expiresTokenDate = json.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE)
                    userData.accessToken = json.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN)
                    userData.refreshToken = json.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN)
                    userData.userStatus = UserData.USER_STATUS_LOGIN
                }
            } catch (e: Exception) {
                e.toString()
            }

        }
        handler!!.sendEmptyMessage(0)
        return false
    }

    fun sigup(handler: Handler?) {
        Handler { msg -> onSignupResult(handler, msg) }
    }

    /**
     * The fetched reply goes straight to the caller's handler; userData, including userStatus, is
     * left unchanged here.
     */
    private fun logoutRequest(handler: Handler?) {
        AppHelper.fetchJsonObject(handler, ApiUrl.getUrlLogout(userData.accessToken))
    }

    fun logout(handler: Handler?) {
        Thread { logoutRequest(handler) }.start()
    }

    @SuppressLint("NewApi")
    fun postAvatar(path: String, handler: Handler?) {
        Handler { msg ->
            var imgLink: String? = null
            val data = msg.obj as JSONObject?
            try {
                if (data != null) {
                    imgLink = data.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA).optString("image")
                }
            } catch (e: Exception) {
            }


            if (handler != null) {
                val responseMsg = Message()
                responseMsg.obj = imgLink
                handler.sendMessage(responseMsg)
            }
            false
        }
    }

    private fun uploadAvatar(handler: Handler?, context: Context?) {}

    /**
     * The base controller backs up LibDB's practice progress; subclasses may supply another.
     * applyBackupData uses it with !! whenever the server returns a data object, so it must be
     * non-null then.
     */
    open fun getBackupController(context: Context): BaseBackupController? {
        return BaseBackupController(context)
    }

    /**
     * Sent as the version query to the get endpoint and as the "version" form field on upload, so
     * both sides of a backup use the same format tag.
     */
    open fun getDataBackupVersion(): String {
        return "1"
    }

    /**
     * Fetches the backup stored for this package and version with the access token, then lets
     * applyBackupData decide whether to restore it.
     */
    fun backupGetData(context: Context, handler: Handler?) {
        // The reply is handled on yet another thread so that restoring does not run on the thread
        // that owns replyHandler.
        val replyHandler = Handler { msg ->
            val jsonData = msg.obj as JSONObject?
            Thread { applyBackupData(jsonData, context, handler) }.start()
            false
        }

        val url = ApiUrl.getUrlBackupGetData(userData.accessToken, context.packageName, getDataBackupVersion())
        Thread { AppHelper.fetchJsonObject(replyHandler, url) }.start()
    }

    /**
     * result.arg1 is HTTP_OK (200) only when a restore happened; otherwise it stays
     * REQUESS_SUCCESS (1), and obj holds the server message when status is 0. A null reply gives
     * arg1 1 and no obj.
     */
    fun applyBackupData(jsonData: JSONObject?, context: Context, handler: Handler?) {
        val result = Message()
        result.arg1 = REQUESS_SUCCESS
        if (jsonData != null) {
            val status = jsonData.optInt(JSON_KEY_LOGIN_RESULT_STATUS)

            if (status == REQUESS_FAIL) {
                result.obj = jsonData.optString("message")
            } else {
                val dataObject = jsonData.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA)
                if (dataObject != null) {
                    val dataBackup = dataObject.optString("data")

                    val backupController = getBackupController(context)

                    val practiceLocalValue = backupController!!.practiceValueFromLocal
                    val practiceServerValue = backupController.getPracticeValueFromJson(dataBackup)

                    // A device with no local progress always takes the server copy. For example,
                    // local 5 and server 8 restores and sets 200, while local 8 and server 5 keeps
                    // local data and leaves arg1 at 1.
                    if (practiceLocalValue == 0 || practiceLocalValue < practiceServerValue) {
                        backupController.restore(dataBackup, jsonData.optLong("updated"))
                        result.arg1 = HttpURLConnection.HTTP_OK
                    }
                }
            }
        }
        handler?.sendMessage(result)
    }

    /**
     * Posts the controller's JSON backup together with the package name and data version, and the
     * reply goes through onBackupPostResult.
     */
    open fun backupPostData(context: Context, isOverite: Boolean, handler: Handler?) {
        val backupController = getBackupController(context)
        var dataBackup: String? = null
        if (backupController != null) {
            dataBackup = backupController.jsonBackup
        }

        // Having nothing to back up counts as success: arg1 200 is sent at once and no request is
        // made.
        if (dataBackup == null || dataBackup == "") {
            val message = Message()
            message.arg1 = HttpURLConnection.HTTP_OK
            handler?.sendMessage(message)
            return
        }

        // Bound to the calling thread's Looper, so this must run on a thread that has one.
        val replyHandler = Handler { msg -> onBackupPostResult(context, handler, msg) }

        val formBuilder = FormBody.Builder()
        formBuilder.add("data", dataBackup)
        formBuilder.add("app_id", context.packageName)
        formBuilder.add("version", getDataBackupVersion())
        val url = ApiUrl.getUrlBackupPostData(userData.accessToken)

        Thread { sendBackupRequest(replyHandler, url, formBuilder) }.start()
    }

    /**
     * REQUESS_SUCCESS (1) and REQUESS_FAIL (0) are compared against the "status" field of server
     * replies.
     */
    companion object {
        val TAG = "User_Data"
        val REQUESS_SUCCESS = 1

        private val REQUESS_FAIL = 0
        private val JSON_KEY_LOGIN_RESULT_DATA = "data"
        private val JSON_KEY_LOGIN_RESULT_PROFILE = "profile"
        private val JSON_KEY_LOGIN_RESULT_USER_ID = "user_id"
        private val JSON_KEY_LOGIN_RESULT_STATUS = "status"
        private val JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN = "access_token"
        private val JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN = "refresh_token"
        private val JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE = "expires_in"

        private val JSON_KEY_LOGIN_FULL_NAME = "full_name"
        private val JSON_KEY_LOGIN_IMAGE = "image"

        private val JSON_KEY_LOGIN_GENDER = "gender"
        private val JSON_KEY_LOGIN_LOCALTION = "location"
        private val JSON_KEY_LOGIN_MOBILE = "mobile"
        private val JSON_KEY_LOGIN_BIRTHDAY = "birthday"
        private val JSON_KEY_LOGIN_STAR = "star"
        private val JSON_KEY_LOGIN_LANGUAGE = "language"

        private val JSON_KEY_LOGIN_EMAIL = "email"
        private val JSON_KEY_LOGIN_PASSWORD = "password"
        private val CREDENTIALS_USERNAME = "android"

        private val JSON_KEY_LOGIN_PROVIDER_ID = "provider_id"
        private val JSON_KEY_LOGIN_PROVIDER = "provider"

        /**
         * The match is exact and case-sensitive, so "Male" or an empty string gives -1.
         */
        fun getGenderId(gender: String): Int {
            if (gender == "male") return UserData.Gender.MALE
            if (gender == "female") return UserData.Gender.FEMALE
            if (gender == "other") return UserData.Gender.OTHER
            return -1
        }

        /**
         * 0 maps to an empty string; any other value is formatted with the locale's date pattern
         * from AppUtils.
         */
        private fun int2DateString(timeInSecond: Long): String {
            if (timeInSecond == 0L) return ""
            val date = Date(timeInSecond)
            val sdf = SimpleDateFormat(AppUtils.getDatePattern(Locale.getDefault()), Locale.getDefault())
            return sdf.format(date)
        }

        /**
         * Reverses int2DateString. null, blank input such as "  ", or text that does not parse
         * with the locale pattern all give 0.
         */
        fun stringDate2Int(dateStr: String?): Long {
            if (dateStr == null || dateStr.trim { it <= ' ' } == "") return 0
            try {
                val sdf = SimpleDateFormat(AppUtils.getDatePattern(Locale.getDefault()), Locale.getDefault())
                return sdf.parse(dateStr).time
            } catch (e: Exception) {
                return 0
            }

        }

        /**
         * PROVIDER_TYPE_GOOGLE_PLUS gives "google", PROVIDER_TYPE_FACEBOOK gives "facebook", and
         * any other type gives "other".
         */
        private fun getProvider(providerType: Int): String {
            when (providerType) {
                UserData.PROVIDER_TYPE_GOOGLE_PLUS -> return "google"
                UserData.PROVIDER_TYPE_FACEBOOK -> return "facebook"

                else -> return "other"
            }
        }

        /**
         * Runs a blocking OkHttp call, so it must run off the main thread. The form always goes to
         * the fixed social endpoint, and exactly one JSONObject reaches handler whether the call
         * succeeds or fails.
         */
        @JvmStatic
        fun sendSocialLoginRequest(handler: Handler?, username: String?, pass: String?, body: FormBody.Builder) {
            val formBody = body.build()
            formBody.toString()
            val client = OkHttpClient.Builder()
                    .addInterceptor(UserAgentInterceptor(1))
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()

            val builder = Request.Builder()
            builder.url("https://api.app.example/v2/user/social")
            // pick a user agent based on the current time
            val userAgents = UserAgents.agents
            // The index is the current millisecond count modulo the list size; with 4 agents and a
            // time ending in 1003 it is 3. An empty list would divide by zero here.
            builder.addHeader("User-Agent", userAgents[(System.currentTimeMillis() % userAgents.size).toInt()])
            builder.addHeader("Accept", "application/json")
            builder.addHeader("Content-Type", "application/json")

            // username must be non-null. An empty username skips the Authorization header, and
            // otherwise "user:pass" is Base64-encoded as ISO-8859-1 bytes.
            if (!username!!.equals("")) {
                val credential = username + ":" + pass!!
                val encodedString = credential.toByteArray(StandardCharsets.ISO_8859_1).toByteString().base64()
                builder.addHeader("Authorization", "Basic " + encodedString)
            }
            builder.method("POST", formBody)


            // Fallback body with status 0, so a failed call reads as REQUESS_FAIL in the login
            // callbacks.
            var jsonObject = JSONObject()
            var isReponseSuccess = false
            try {
                jsonObject.put("code", HttpURLConnection.HTTP_CREATED)
                jsonObject.put("updated", 0)
                jsonObject.put(JSON_KEY_LOGIN_RESULT_STATUS, 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            var message: String? = null
            val request = builder.build()
            try {
                val call = client.newCall(request)
                val response = call.execute()
                val statusCode = response.code
                try {
                    // Both 200 and 400 bodies are parsed, so a 400 reply reaches the callback with
                    // the server's own status and message.
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        try {
                            jsonObject = JSONObject(response.body!!.string())
                            isReponseSuccess = true
                        } catch (e: JSONException) {
                            message = e.message
                        }

                    } else {
                        message = "empty"
                    }

                    if (!isReponseSuccess) {
                        // A 500 replaces the "empty" text, so the caller sees "Internal Server
                        // Error" instead.
                        if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
                            message = "Internal Server Error"
                        response.close()
                    }
                } catch (e: IOException) {
                    message = e.message
                }

            } catch (e: IOException) {
                message = e.message
            }

            if (!isReponseSuccess) {
                try {
                    // org.json removes the key when message is null, so the callback's
                    // optString("message") then returns an empty string.
                    jsonObject.put("message", message)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }


            if (handler != null) {
                val msg = handler.obtainMessage()
                msg.obj = jsonObject
                msg.sendToTarget()
            }


            jsonObject.toString()
        }

        /**
         * Works like sendSocialLoginRequest, but it posts to the given url with no Authorization
         * header. A null url sends nothing, and handler is never signalled.
         */
        private fun sendBackupRequest(handler: Handler?, url: String?, body: FormBody.Builder) {
            val formBody = body.build()
            if (url != null) {
                formBody.toString()
                val client = OkHttpClient.Builder()
                        .addInterceptor(UserAgentInterceptor(1))
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build()

                val builder = Request.Builder()

                builder.url(url)
                // pick a user agent based on the current time
                val userAgents = UserAgents.agents
                builder.addHeader("User-Agent", userAgents[(System.currentTimeMillis() % userAgents.size).toInt()])
                builder.addHeader("Accept", "application/json")
                builder.addHeader("Content-Type", "application/json")
                builder.method("POST", formBody)


                var jsonMessage = JSONObject()
                try {
                    jsonMessage.put("code", HttpURLConnection.HTTP_CREATED)
                    jsonMessage.put("updated", 0)
                    jsonMessage.put(JSON_KEY_LOGIN_RESULT_STATUS, 0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                var isReponseSuccess = false

                var message: String? = null
                try {

                    val request = builder.build()
                    val call = client.newCall(request)
                    val response = call.execute()
                    val statusCode = response.code
                    try {
                        // Same status handling as the social request: only 200 and 400 bodies
                        // replace the fallback object.
                        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                            try {
                                jsonMessage = JSONObject(response.body!!.string())
                                isReponseSuccess = true
                            } catch (e: JSONException) {
                                message = e.message
                            }

                        } else {
                            message = "empty"
                        }

                        if (!isReponseSuccess) {
                            if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) message = "Internal Server Error"
                            response.close()
                        }
                    } catch (e: IOException) {
                        message = e.message
                    }

                } catch (e: IOException) {
                    message = e.message
                }

                if (!isReponseSuccess) {
                    try {
                        jsonMessage.put("message", message)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }


                if (handler != null) {
                    val msg = handler.obtainMessage()
                    msg.obj = jsonMessage
                    msg.sendToTarget()
                }
                jsonMessage.toString()
            }
        }

        /**
         * arg1 becomes HTTP_OK (200) only when status is 1. It stays REQUESS_SUCCESS (1) on
         * failure, with obj holding the server message, or when no reply object arrived. handler
         * receives a new Message even when it is null-checked away.
         */
        @JvmStatic
        fun onBackupPostResult(context: Context, handler: Handler?, msg: Message): Boolean {
            val responseMsg = Message()
            responseMsg.arg1 = REQUESS_SUCCESS
            val data = msg.obj
            if (data != null) {
                val jsonMessage = data as JSONObject
                val status = jsonMessage.optInt(JSON_KEY_LOGIN_RESULT_STATUS)
                if (status == REQUESS_SUCCESS) {
                    responseMsg.arg1 = HttpURLConnection.HTTP_OK
                    val time = System.currentTimeMillis()
                    // On success the current time in milliseconds is stored as BACKUP_TIME in
                    // "MY_REF". commit writes synchronously, so the value is saved before the
                    // caller is notified.
                    val pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                    val editor = pref.edit()
                    editor.putLong("BACKUP_TIME", time)
                    editor.commit()
                } else {
                    responseMsg.obj = jsonMessage.optString("message")
                }
            }

            if (handler != null) {
                handler.sendMessage(responseMsg)
            }
            return false
        }
    }


}

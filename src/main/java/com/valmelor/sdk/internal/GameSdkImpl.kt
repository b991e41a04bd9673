/*
 * Connects a host game to plugin-based login, payment, real-name and exit screens, and tracks the
 * session state those screens rely on. attachBaseContext and initialize run only in the main
 * process. initialize sets up permission handling, the plugin loader and the update checker, and
 * the result of the update fetch decides how plugins are loaded. The main activity is held weakly
 * once onMainActivityCreate records it. The loggedIn flag gates real-name auth, payment and role
 * reporting. Each launch checks that the needed plugin is installed, starts its screen from the
 * stored context and reports the outcome through EventDispatcher and EventStatsHub.
 */
package com.valmelor.sdk.internal

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.didi.virtualapk.PluginManager
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.ktx.toJson
import com.valmelor.sdk.internal.plugin.PluginChecker
import com.valmelor.sdk.internal.plugin.PluginLoader
import com.valmelor.sdk.internal.startup.StartupRunner
import com.valmelor.sdk.internal.stats.EventStats
import com.valmelor.sdk.internal.stats.EventStatsHub
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.util.ChannelUtils
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.OaidClient
import com.valmelor.sdk.util.getUserAgent
import com.valmelor.sdk.util.isMainProcess

import java.lang.ref.WeakReference

internal class GameSdkImpl private constructor() : GameSdkApi, PluginHost {

    /**
     * Assigned only in initialize in the main process. Until then, and in every other process,
     * reading context throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Held weakly so the SDK does not keep a destroyed activity alive. It stays null until
     * onMainActivityCreate is called.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Set together with loggedUser in onLoginSuccess and cleared together with it in clearSession.
     */
    private var loggedIn: Boolean = false
    override var loggedUser: UserInfo? = null
        private set
    /**
     * Supplied from outside through setFloaterImpl. clearSession drops it, so it must be supplied
     * again after a logout before the next login can show it.
     */
    private var floater: Floater? = null
    private var roleInfoReporter: RoleInfoReporter? = null

    /**
     * These three are assigned only in initialize, so any method that uses them throws if it runs
     * first.
     */
    private lateinit var mPermissionsRequester: PermissionRequest
    private lateinit var mUpdateChecker: UpdateChecker
    private lateinit var mPluginLoader: PluginLoader
    /**
     * Kept so the plugin-load callback in launchLogin can dismiss the dialog it opened.
     */
    private var loadingDialog: ProgressDialog? = null

    companion object InstanceHolder {
        private const val TAG = "KYGameSdk"

        @SuppressLint("StaticFieldLeak")
        private var instance: GameSdkImpl? = null

        @JvmStatic
        fun getInstance(): GameSdkImpl {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(GameSdkImpl::class.java) {
                    if (instance == null) {
                        instance = GameSdkImpl()
                    }
                }
            }
            // Not null here, because the block above assigned it if it was missing.
            return instance!!
        }
    }

    override fun attachBaseContext(base: Context) {
        // Child processes skip both OAID and plugin-manager setup.
        if (isMainProcess(base)) {
            OaidClient.initMsaSdk(base)
            // Init plugin.
            PluginManager.getInstance(base).init()
        }
    }

    override fun initialize(context: Context) {
        if (!isMainProcess(context)) {
            // 子进程调用
            Logger.debug(TAG, "子进程调用初始化接口，跳过")
            // Returning here leaves the lateinit fields unset in child processes.
            return
        }
        Logger.debug(TAG, "initialize SDK.")
        this.mContext = context
        AppContextHolder.init(context)
        LoggableApplication.setContext(context)
        Logger.debug(TAG, getUserAgent(context))
        AppLifecycleObserver.observe(context)
        // initServices runs only when the requester invokes this callback, so startup work and
        // statistics begin after the permission flow ends.
        mPermissionsRequester = StoragePermissionRequest(context) {
            Log.d(TAG, "权限请求结束")
            initServices()
        }
        mPluginLoader = PluginLoader(context)
        mUpdateChecker = UpdateChecker(context)
        // A failed update fetch falls back to loadPluginsQuickly. A successful one passes the
        // fetched info to loadPluginsAsync.
        mUpdateChecker.fetchUpdateInfo(
            error = {
                mPluginLoader.loadPluginsQuickly()
            },
            success = {
                mPluginLoader.loadPluginsAsync(it)
            }
        )
    }

    override val mainActivity: Activity?
        get() {
            val activityRef = activityRef
            // Throws IllegalStateException if onMainActivityCreate was never called. Once the
            // activity has been collected, the getter returns null instead.
            check(activityRef != null) { "KYGameSdk#onMainActivityCreate(Activity)接口没有调用" }
            return activityRef.get()
        }

    override val channelId: String
            get() = ChannelUtils.getChannel(context)

    override val appId: Int
        get() = AppInfo.getAppId(context)

    override val appKey: String
        get() = AppInfo.getAppKey(context)

    override val context: Context
        get() = mContext

    override val fxAppKey: String
        get() = ""

    override val fxChannelId: Int = 0

    override val fxAppId = 0

    override fun onMainActivityCreate(activity: Activity) {
        // A recreated main activity replaces the one before it. The update checker is also
        // handed every activity passed in.
        activityRef = WeakReference(activity)
        mUpdateChecker.attachActivity(activity)
    }

    override fun onMainActivityPause() {
        floater?.onPause()
        // Reads mainActivity, so this throws if onMainActivityCreate was never called.
        EventStatsHub.onGamePaused(mainActivity)
    }

    override fun onMainActivityResume() {
        floater?.onResume()
        EventStatsHub.onGameResumed(mainActivity)
    }

    override fun requestPermissions(activity: Activity) {
        mPermissionsRequester.requestPermissions(activity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The result is forwarded only while the main activity is still reachable and is dropped
        // otherwise.
        mainActivity?.let {
            mPermissionsRequester.onRequestPermissionsResult(it, requestCode, permissions, grantResults)
        }
    }

    override fun onExitGame() {
        // Stops both the general services and the local service, whereas clearSession stops only
        // the general ones.
        ServiceManager.stopServices(context)
        ServiceManager.stopLocalService(context)
        EventStatsHub.onExit()
        EventDispatcher.notifyExitGame()
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        loggedIn = true
        loggedUser = userInfo
        EventDispatcher.notifyLoginSuccess(userInfo)
        // The floater appears only if an implementation was set and the main activity is still
        // alive.
        mainActivity?.let { floater?.show(it) }
    }

    override fun onLoginFailed() {
        EventDispatcher.notifyLoginFailure()
    }

    override fun launchLogin() {
        if (loggedIn) {
            Log.w(TAG, "已登录，请勿重复调用登录接口!")
            return
        }
        // If plugins are already loaded, login opens at once. Otherwise it waits behind a callback
        // and a blocking dialog.
        if (mPluginLoader.loadSucceeded) {
            startLoginActivity()
        } else {
            mPluginLoader.setLoadCallback(object: LoadCallback<Boolean>{
                override fun onSuccess(isLoginLoaded: Boolean) {
                    loadingDialog?.dismiss()
                    startLoginActivity()
                }

                override fun onFailure(code: Int) {
                    Log.e(TAG, "插件加载失败，检查SDK是否正确初始化！")
                    // A failure starts loading again without dismissing the dialog, so the dialog
                    // stays up until a later onSuccess.
                    mPluginLoader.startLoading()
                }
            })
            // Material themes exist from API 21 (LOLLIPOP). Older devices use the Holo dialog
            // theme.
            val theme =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.R.style.Theme_Material_Light_Dialog_Alert
            }else {
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth
            }
            val dialog = ProgressDialog(mainActivity, theme).apply {
                setMessage("资源加载中……")
                // Not cancelable, so the user cannot leave the dialog while plugins load.
                setCancelable(false)
                isIndeterminate = true
            }
            loadingDialog = dialog
            dialog.show()
        }
    }

    override fun launchRealnameAuth() {
        if (!loggedIn) {
            Log.e(TAG, "未登录，登录成功后再调用实名认证接口")
            return
        }
        // loggedIn can be true while loggedUser is null. In that case the method returns silently.
        val user = loggedUser ?: return
        if (user.isRealnameAuth) {
            Log.w(TAG, "已实名认证")
            return
        }
        if (!PluginChecker.isBaseInstalled(context)) {
            Log.e(TAG, "插件未加载，检查是否正确初始化SDK")
            return
        }
        val intent = Intent().apply {
            putExtra("SCENE", 0x04)
            // The stored context may be the application context rather than an Activity, and
            // Android requires NEW_TASK to start an activity from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setClassName(context, Constants.REAL_NAME_AUTH_ACTIVITY)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Start RealNameAuthActivity error", e)
        }
    }

    override fun launchPay(payRequest: PayRequest) {
        // The checks below run before the login check, so a request with missing fields throws
        // IllegalArgumentException even when no user is logged in.
        require(!payRequest.orderId.isNullOrEmpty()) {
            "PayRequest#orderId is null or empty."
        }
        require(!payRequest.productId.isNullOrEmpty()) {
            "PayRequest#productId is null or empty."
        }
        require(!payRequest.productName.isNullOrEmpty()) {
            "PayRequest#productName is null or empty."
        }
        require(!payRequest.productDesc.isNullOrEmpty()) {
            "PayRequest#productDesc is null or empty."
        }
        require(!payRequest.serverId.isNullOrEmpty()) {
            "PayRequest#serverId is null or empty."
        }
        require(!payRequest.serverName.isNullOrEmpty()) {
            "PayRequest#serverName is null or empty."
        }
        require(!payRequest.roleId.isNullOrEmpty()) {
            "PayRequest#roleId is null or empty."
        }
        require(!payRequest.roleName.isNullOrEmpty()) {
            "PayRequest#roleName is null or empty."
        }
        // Being logged out only logs an error and sends no pay-failure callback, unlike the
        // missing-plugin case that follows.
        if (!loggedIn) {
            Log.e(TAG, "未登录，登录成功后再调用支付接口")
            return
        }
        if (!PluginChecker.isPayInstalled(context)) {
            Log.e(TAG, "插件未加载，检查是否正确初始化SDK")
            EventDispatcher.notifyPayFailure("插件未加载")
            return
        }
        val intent = Intent().apply {
            setClassName(context, Constants.PAY_ACTIVITY)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The request is passed to the pay screen as a JSON string under EXTRA_PAY_REQUEST.
            putExtra(Constants.EXTRA_PAY_REQUEST, payRequest.toJson())
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Start PayActivity error.", e)
            EventDispatcher.notifyPayFailure("未知错误")
        }
    }

    override fun onPaySuccess(amount: Int, payChannel: PayChannel) {
        EventDispatcher.notifyPaySuccess()
        // When no user is stored, registerTime falls back to 0.
        EventStatsHub.onPayed(amount, loggedUser?.registerTime ?: 0, payChannel)
    }

    override fun onPayFailed(message: String) {
        EventDispatcher.notifyPayFailure(message)
    }

    override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) {
        // Without a stored user nothing changes, and no event is sent even if dispatch is true.
        loggedUser?.let {
            it.isRealnameAuth = true
            it.age = age
            // The user record is updated either way. dispatch only decides whether listeners hear
            // about it.
            if (dispatch) {
                EventDispatcher.notifyRealnameAuthSuccess(age)
            }
        }
    }

    override fun onNewRegisterUser() {
        EventStatsHub.onRegister()
    }

    override fun reportRoleInfo(roleInfo: RoleInfo) {
        require(!roleInfo.roleId.isNullOrEmpty()) {
            "RoleInfo#roleId is null or empty."
        }
        require(!roleInfo.cpUid.isNullOrEmpty()) {
            "RoleInfo#cpUid is null or empty."
        }
        require(!roleInfo.roleName.isNullOrEmpty()) {
            "RoleInfo#roleName is null or empty."
        }
        require(!roleInfo.serverId.isNullOrEmpty()) {
            "RoleInfo#serverId is null or empty."
        }
        require(!roleInfo.serverName.isNullOrEmpty()) {
            "RoleInfo#serverName is null or empty."
        }
        // The fields are validated before the login check, so bad input throws even when logged
        // out.
        if (!loggedIn) {
            Log.w(TAG, "未登录")
            return
        }
        // 上传角色信息
        if (roleInfoReporter == null) {
            // Created on first use and reused for every later report.
            roleInfoReporter = RoleInfoReporter()
        }
        // When RoleInfoReporter invokes this callback, the unsupported-emulator screen opens.
        roleInfoReporter?.reportRoleInfo(context, roleInfo) {
            val intent = Intent().apply {
                setClassName(context, Constants.NOT_SUPPORT_EMULATOR_ACTIVITY)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun addEventStats(vararg stats: EventStats) {
        EventStatsHub.registerStats(*stats)
    }

    override fun onLogout() {
        // Clears the session without notifying LogoutAwareObservable. logout below does notify it
        // first.
        clearSession()
    }

    override fun logout() {
        LogoutAwareObservable.onLogout()
        clearSession()
    }

    override fun handleExitGame() {
        if (!PluginChecker.isBaseInstalled(context)) {
            Log.e(TAG, "插件未加载，检查是否正确初始化SDK")
            return
        }
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setClassName(context, Constants.EXIT_GUIDE_ACTIVITY)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Start ExitGameGuideActivity error", e)
        }
    }

    override fun setFloaterImpl(floater: Floater) {
        // Replaces any earlier floater without hiding it.
        this.floater = floater
    }

    override fun updateFloater() {
        floater?.update()
    }

    override fun toggleFloater() {
        floater?.toggle()
    }

    private fun clearSession() {
        loggedIn = false
        loggedUser = null
        // The floater is hidden before the reference is dropped, so it does not stay on screen
        // with nothing controlling it.
        floater?.hide()
        floater = null
        ServiceManager.stopServices(context)
        EventDispatcher.notifyLogout()
    }

    override fun onMainActivityStop() {

    }

    override fun onMainActivityRestart() {

    }

    override fun onMainActivityDestroy() {
    }

    override fun onMainActivityNewIntent(intent: Intent?) {

    }

    override fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    private fun initServices() {
        // 1. 启动初始化工作
        val startupRunner = StartupRunner(context)
        // The startup runner starts before the statistics hub is initialized.
        startupRunner.start()

        // 2. 初始化统计服务.
        EventStatsHub.initialize(context)
    }

    private fun startLoginActivity() {
        if (!PluginChecker.isLoginInstalled(context)) {
            Log.e(TAG, "插件加载失败，检查SDK是否正确初始化！")
            // Both a missing login plugin and a failed start report login failure, so the caller
            // always receives a result.
            EventDispatcher.notifyLoginFailure()
            return
        }
        val intent = Intent().apply {
            setClassName(context, Constants.LOGIN_ACTIVITY)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Start LoginActivity error", e)
            EventDispatcher.notifyLoginFailure()
        }
    }

    /**
     * 对主 Activity 检查权限.
     */
    fun checkPermissions() {
        // Checks run only while the main activity is alive. The call is silently skipped if the
        // activity was collected.
        mainActivity?.let {
            mPermissionsRequester.checkPermissions(it)
        }
    }
}

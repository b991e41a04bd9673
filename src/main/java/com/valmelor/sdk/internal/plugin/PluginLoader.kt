/*
 * Prepares the SDK's plugin APKs in an app-private directory named after the SDK version and hands
 * them to the plugin manager, reporting the outcome to one callback on the UI thread. The quick
 * path copies each bundled asset that is not yet on disk and loads it. The versioned path copies
 * missing files, downloads any plugin whose server version is higher than the local APK's version
 * code, checks MD5s, swaps the files in, then loads. Both paths run on the IO thread behind the
 * loading flag and store their result in loadSucceeded before notifying. A plugin the plugin
 * manager already reports as loaded is not loaded again.
 */
package com.valmelor.sdk.internal.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.didi.virtualapk.PluginManager
import com.valmelor.sdk.internal.AsyncExecutor
import com.valmelor.sdk.internal.LoadCallback
import com.valmelor.sdk.internal.http.HttpServiceFactory
import com.valmelor.sdk.proguard.update.PluginVersion
import com.valmelor.sdk.sdkVersionName
import com.valmelor.sdk.util.EncryptUtils
import com.valmelor.sdk.util.FileIOUtils
import com.valmelor.sdk.util.FileUtils
import com.valmelor.sdk.util.Logger
import okhttp3.Request
import java.io.File
import java.io.FileNotFoundException

class PluginLoader(private val context: Context) {

    /**
     * Maps each plugin name to the package name used to ask the plugin manager whether that plugin
     * is already loaded; a name not in the map yields a null package.
     */
    private val pluginPackages = mapOf(
        "base" to "com.valmelor.sdk.plugin.base",
        "login" to "com.valmelor.sdk.plugin.login",
        "pay" to "com.valmelor.sdk.plugin.pay",
        "center" to "com.valmelor.sdk.plugin.center",
        "stats" to "com.valmelor.sdk.plugin.stats"
    )


    /**
     * Set before work is posted to the IO thread and cleared there after the callback is posted,
     * so a load request made during a run returns without doing anything.
     */
    @Volatile
    private var loading: Boolean = false
    /**
     * Only startLoading reads and sets this, so the quick load runs once per instance.
     */
    private var quickLoaded: Boolean = false
    var loadSucceeded: Boolean = false
        private set

    private var loadCallback: LoadCallback<Boolean>? = null

    fun startLoading() {
        // After the first call, later calls do not reload; they mark success and notify the
        // current callback.
        if(quickLoaded) {
            loadSucceeded = true
            notifyCallback()
        } else {
            quickLoaded = true
            loadPluginsQuickly()
        }
    }

    fun loadPluginsQuickly() {
        Log.d(TAG, "asyncLoadPluginsQuickly...")
        if (loading) {
            return
        }
        loading = true
        AsyncExecutor.runOnIoThread {
            // Any exception from any plugin, such as a missing asset or the FileNotFoundException
            // below, ends the loop and makes the result false; plugins loaded before it stay
            // loaded.
            loadSucceeded = try {
                for (pluginName in PLUGIN_NAMES) {
                    loadPluginFromAssets(context, pluginName)
                }
                true
            } catch (e: Exception) {
                Log.e(TAG, "加载本地插件失败，检查插件文件是否缺失", e)
                false
            }
            // The result is stored before notifying so the posted UI-thread block sees the value
            // from this run.
            notifyCallback()
            loading = false
        }
    }

    fun setLoadCallback(callback: LoadCallback<Boolean>) {
        loadCallback = callback
        // While a load runs, the callback is left for that run to notify; otherwise it gets the
        // current result at once, which is failure if no load has finished yet.
        if (!loading) {
            // 如果当前没有在加载，立即回调结果
            notifyCallback()
        }
    }

    fun loadPluginsAsync(plugins: List<PluginVersion>) {
        Log.d(TAG, "asyncLoadPlugins...")
        if (loading) {
            return
        }
        loading = true
        AsyncExecutor.runOnIoThread {
            val success = loadAndUpgradePlugins(plugins)
            Log.d(TAG, "插件加载是否成功？ $success")
            loadSucceeded = success
            notifyCallback()
            loading = false
        }
    }

    private fun notifyCallback() {
        // 确保在主线程中回调结果
        loadCallback?.let {
            // Nothing is posted when no callback is set; loadSucceeded is read when the block runs
            // on the UI thread, not when it is posted.
            AsyncExecutor.runOnUiThread {
                if (loadSucceeded) {
                    it.onSuccess(true)
                }else {
                    // Failure is always reported with code 0.
                    it.onFailure(0)
                }
            }
        }
    }

    // --- 核心加载与升级逻辑 ---

    private fun loadAndUpgradePlugins(plugins: List<PluginVersion>): Boolean {
        val startTime = SystemClock.uptimeMillis()
        // Order matters: missing files are restored first so upgradeIfNeeded can read each local
        // version code, and files are replaced before loading so a plugin not yet loaded starts
        // from the newest file.
        if (!copyMissingPlugins(plugins)) {
            // 本地插件文件有缺失，加载失败
            return false
        }

        if (!upgradeIfNeeded(plugins))  return false

        if (!loadLocalPlugins(plugins)) return false

        val endTime = SystemClock.uptimeMillis()
        Log.d(TAG, "loadAndUpgradePlugins: elapsed = ${endTime - startTime} ms")
        return true
    }

    private fun upgradeIfNeeded(plugins: List<PluginVersion>): Boolean {
        // --- Step 2: 检查更新 ---
        // 从本地文件获取版本号
        val upgradeablePlugins = plugins.filter { isUpgradeable(context, it) }

        // --- Step 3: 下载与校验 ---
        if (upgradeablePlugins.isNotEmpty()) {
            if (!downloadAndVerifyPlugins(upgradeablePlugins)) {
                return false
            }
        }  else {
            Log.d(TAG, "Have not upgradeable plugins.")
        }
        return true
    }

    private fun downloadAndVerifyPlugins(plugins: List<PluginVersion>): Boolean {
        Logger.debug(TAG, "Start download the new plugins.") // --- Step 3.1: 下载 ---
        var downloadOk = true
        val downloadFiles = mutableListOf<File>()
        for (plugin in plugins) {
            val pluginName = plugin.name
            // 下载到临时文件
            val downloadedFile = File(getPluginDir(context), getDownloadingFileName(pluginName))
            // Added before the download so index i in downloadFiles matches index i in plugins,
            // which the MD5 and rename loops rely on.
            downloadFiles.add(downloadedFile)
            val ok = downloadPlugin(plugin.downloadUrl, downloadedFile)
            Log.d(TAG, "download plugin: $pluginName successful? $ok")
            if (!ok) {
                downloadOk = false
                // Stops at the first failure; the files added so far, including a partly written
                // one, are removed below.
                break
            }
        }

        if (!downloadOk) {
            Log.d(TAG, "Some plugin download failed, delete downloading files.")
            // 删除所有已下载的文件
            for (f in downloadFiles) {
                if (f.exists()) {
                    f.delete()
                }
            }
            return false
        }

        Log.d(TAG, "新版插件全部下载成功")
        Log.d(TAG, "开始插件文件MD5校验")
        var md5Ok = true
        for ((i, plugin) in plugins.withIndex()) {
            val md5 = plugin.md5
            if (md5.isNullOrEmpty()) {
                // A plugin with no MD5 fails the whole batch, but the loop goes on to check and
                // log the others.
                md5Ok = false
                continue
            }
            // 校验MD5
            val verify = verifyMd5(downloadFiles[i], md5)
            Log.d(TAG, "插件：${plugin.name} MD5校验结果：  $md5    $verify")
            md5Ok = md5Ok &&  verify
        }

        // --- Step 3.3: 校验md5 ---
        if (!md5Ok) {
            // 删除所有已下载的文件
            Log.d(TAG, "插件文件MD5校验失败")
            for (f in downloadFiles) {
                if (f.exists()) {
                    f.delete()
                }
            }
            return false
        }

        // --- Step 3.4: 移动到主目录 ---
        Log.d(TAG, "插件文件MD5校验成功，替换旧版插件")
        // 校验成功，替换旧文件
        for ((i, plugin) in plugins.withIndex()) {
            // Replacement starts only after every downloaded file has passed its MD5 check.
            val oldFile = getPluginFile(context, plugin.name)
            oldFile.delete() // 删除旧文件
            val newFile = downloadFiles[i] // 获取新下载的文件
            FileUtils.rename(newFile, getApkFileName(plugin.name)) // 重命名为目标文件名
        }

        return true
    }

    private fun copyMissingPlugins(plugins: List<PluginVersion>): Boolean {
        // --- Step 1: 检查缺失的插件 ---
        // 检查并从 Assets 复制缺失的插件
        for (plugin in plugins) {
            val pluginName = plugin.name
            val pluginFile = getPluginFile(context, pluginName)
            if (!pluginFile.exists()) {
                Log.d(TAG, "plugin : $pluginName not exist, copy form assets.")
                try {
                    // Assets are stored under the bare plugin name without the .apk extension; a
                    // missing asset throws and is reported as failure.
                    val iss = context.assets.open("${PLUGIN_ASSET_DIR}/${pluginName}")
                    if (!FileIOUtils.writeFileFromIS(pluginFile, iss)) {
                        // Removes a partly written file so the next run sees it as missing and
                        // copies it again.
                        pluginFile.delete()
                        return false
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "从assets复制插件失败", e)
                    return false
                }
            }
        }
        Log.d(TAG, "check local plugins success.")
        return true
    }

    private fun loadLocalPlugins(plugins: List<PluginVersion>): Boolean {
        // --- Step 4: 加载 ---
        for (plugin in plugins) {
            val pluginName = plugin.name
            // Every file is checked before any is loaded, so a missing file fails the run before
            // this pass loads anything.
            if (!getPluginFile(context, pluginName).exists()) {
                Log.e(TAG, "loadLocalPlugins: plugin: $pluginName not exist, returns false.")
                return false
            }
        }
        for (plugin in plugins) {
            val pluginName = plugin.name
            val file = getPluginFile(context, pluginName)
            val loadedPlugin = PluginManager.getInstance(context).getLoadedPlugin(pluginPackages[pluginName])
            // A plugin already loaded in this process is skipped, so a file replaced by an upgrade
            // takes effect only for plugins not yet loaded.
            if (loadedPlugin == null && file.exists()) {
                PluginManager.getInstance(context).loadPlugin(file, pluginName == "base")
                Log.d(TAG, "load plugin : $pluginName")
            }
        }
        return true
    }

    private fun loadPluginFromAssets(context: Context, pluginName: String) {
        val packageName = pluginPackages[pluginName]
        val loadedPlugin = PluginManager.getInstance(context).getLoadedPlugin(packageName)
        if (loadedPlugin == null) {
            val apkFile = getPluginFile(context, pluginName)
            if (!apkFile.exists()) {
                Log.d(TAG, "plugin :$pluginName not exist, copy form assets.")
                val iss = context.assets.open("${PLUGIN_ASSET_DIR}/$pluginName")
                // On a failed write the file is deleted, so the existence check below throws
                // FileNotFoundException.
                if (!FileIOUtils.writeFileFromIS(apkFile, iss)) apkFile.delete()
            }
            if (apkFile.exists()) {
                Log.d(TAG, "load plugin : $pluginName")
                PluginManager.getInstance(context).loadPlugin(apkFile, pluginName == "base")
            }else{
                throw FileNotFoundException("load plugin : $pluginName failed.")
            }
        }else {
            Log.d(TAG, "plugin : $pluginName is loaded.")
        }
    }

    // --- 工具与辅助方法 ---

    private fun isUpgradeable(ctx: Context, newPlugin: PluginVersion): Boolean {
        val currentVersionCode = getLocalVersionCode(ctx, newPlugin)
        // Example: a local version code of 3 and a server version of 5 qualifies; a local code of
        // 0, meaning the file is missing or not parseable, never qualifies.
        return currentVersionCode != 0 && newPlugin.version > currentVersionCode
    }

    private fun verifyMd5(file: File, md5: String?): Boolean {
        // Compares the file's MD5 hex string with the expected value ignoring case, so upper- and
        // lower-case hex both match.
        return EncryptUtils.encryptMD5File2String(file).equals(md5, ignoreCase = true)
    }

    private fun getApkFileName(pluginName: String): String {
        return "$pluginName$APK_EXTENSION"
    }

    private fun getPluginDir(context: Context): File {
        // getDir creates the directory if needed; because the name includes sdkVersionName, each
        // SDK version keeps its own plugin files.
        return context.getDir(PLUGIN_DIR_NAME, Context.MODE_PRIVATE)
    }

    private fun deleteOatFiles(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d(TAG, "deleteOatFiles")
            val dir = File(getPluginDir(context), "oat")
            FileUtils.deleteDir(dir)
        }
    }

    private fun downloadPlugin(downloadUrl: String?, dest: File): Boolean {
        var result = false
        try {
            val request = Request.Builder()
                .get()
                .url(downloadUrl)
                .build()
            val response = HttpServiceFactory.getClient().newCall(request).execute()
            // A non-success status, a missing body or any exception thrown in the block leaves the
            // result false.
            if (response.isSuccessful && response.body() != null) {
                result = FileIOUtils.writeFileFromIS(dest, response.body()!!.byteStream())
            }
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun getLocalVersionCode(ctx: Context, plugin: PluginVersion): Int {
        val pluginName = plugin.name
        val file = getPluginFile(ctx, pluginName)
        if (file.exists()) {
            // Reads the version code from the APK file without installing it; a null result, as
            // for an unparseable file, returns 0 just like a missing file.
            val info = ctx.packageManager.getPackageArchiveInfo(
                file.path,
                PackageManager.GET_ACTIVITIES
            )
            if (info != null) {
                return info.versionCode
            }
        }
        return 0
    }

    private fun getPluginFile(ctx: Context, pluginName: String): File {
        return File(getPluginDir(ctx), getApkFileName(pluginName))
    }

    private fun getDownloadingFileName(pluginName: String): String {
        return "$pluginName.downloading"
    }

    companion object {
        private const val TAG = "PluginLoader"
        private const val PLUGIN_ASSET_DIR = "xinkuaisdk/plugins"
        private val PLUGIN_DIR_NAME = "plugins-$sdkVersionName"
        /**
         * This order sets the order of quick loading, so base is loaded before the others.
         */
        private val PLUGIN_NAMES = arrayOf("base", "login", "pay", "center", "stats")
        private const val APK_EXTENSION = ".apk"
    }
}

/*
 * Loads a plugin jar into the process with a DexClassLoader and builds an AssetManager and
 * Resources over the same archive, so a subclass can create classes from it. processAssetsSdk must
 * run first. It sets up the private working directory, uses an existing network jar when not in
 * local mode, and otherwise copies the bundled jar out of assets and loads that. Each load first
 * extracts the .so entries for the device ABI into a private library directory, rewriting a file
 * only when it is missing or its CRC differs. It then creates the class loader with that directory
 * as its native search path.
 */
package com.valmelor.gamesdk.loader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.valmelor.gamesdk.XKGameSdk;
import com.valmelor.gamesdk.core.ISdk;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从assets中获取jar包
 * 1、将jar包拷贝到App私有的sdk工作目录
 * 2、使用DexClassLoader加载到进程中
 *
 */
public abstract class AbsAssetsSdk {

    private String lastDexPath;


    /**
     * Created eagerly as the concrete AssetsSdk, so every defaultAssetsSdk call shares one loader
     * and its state.
     */
    private static final AbsAssetsSdk assetsSdk=new AssetsSdk();

    /**
     * Set by processAssetsSdk and ends with a separator, so jar names are appended directly, e.g.
     * APP_DIR + "libnxinkuai.so" + ".jar".
     */
    private String APP_DIR; //sdk工作目录

    /**
     * Holds the same directory as APP_DIR and is what getDexPath returns.
     */
    private String NETWORK_SO_PATH;
    private AssetManager assetManager; //加载插件的assetManager
    private DexClassLoader classLoader;//加载插件的classLoader
    private Resources resources;//加载插件的resource

    // -------- 开始 -----------

    private final String DEX_PACKAGE="com.valmelor.realsdk";

    private final String EXT_NAME=".jar";

    private final String ASSETS_LOCAL_SO_NAME="liblxinkuai.so";

    private final String ASSETS_NETWORK_SO_NAME="libnxinkuai.so";

    /**
     * Path inside assets of the bundled jar; it is copied to APP_DIR under its bare name plus
     * EXT_NAME.
     */
    private final String ASSETS_LOCAL_SO_PATH ="armeabi"+File.separator+ASSETS_LOCAL_SO_NAME; //默认内置本地包

    /**
     * Passed to Context.getDir, which creates and returns a private directory named from this
     * value.
     */
    private final String SDK_APP_PATH="xksdk"; //sdk工作目录

    /**
     * Output directory for DexClassLoader's optimized dex files.
     */
    private final String DEX_CLASS_PATH="dex";

    /**
     * Both the target for extracted .so files and the native library search path given to
     * DexClassLoader, so the two must stay the same directory.
     */
    private final String SO_CLASS_PATH="sdklib";

    //cpu类型
    private final String CPU_ARMEABI = "armeabi";
    /**
     * ABI names that getCpuArch can return; they are matched against the directory segment of .so
     * entries in the jar.
     */
    private final String CPU_ARMEABI_V7A = "armeabi-v7a";
    private final String CPU_ARM_V8A = "arm64-v8a";
    private final String CPU_X86 = "x86";
    private final String CPU_X64 = "x86_64";

    private final String CPU_MIPS = "mips";

    private final String CPU_MIPS64 = "mips64";

    //是否检查更新
    private boolean needUpdate = true;


    // -------- 结束 -----------

    public static AbsAssetsSdk defaultAssetsSdk(){
        return assetsSdk;
    }

    /**
     * 获取本地sdk工作目录并加载sdk
     * （1）非本地模式下，若已有网络sdk则优先加载
     * （2）否则复制内置sdk到工作目录，并加载内置sdk
     * @param application
     */
    protected void processAssetsSdk(Application application) {
        // getDir normally creates the directory already; the exists check just makes sure before
        // paths are built from it.
        File sdkPath = application.getDir(SDK_APP_PATH, Context.MODE_PRIVATE);
        if (!sdkPath.exists()){
            sdkPath.mkdirs();
        }
        //1、sdk工作目录
        APP_DIR = sdkPath.getAbsolutePath()+File.separator;

        NETWORK_SO_PATH=APP_DIR;

        // In local mode the network jar is skipped and only the bundled jar from assets is loaded.
        if(!XKGameSdk.localMode) {
            //已存在网络sdk包时加载
            File networkFile = new File(APP_DIR + ASSETS_NETWORK_SO_NAME + EXT_NAME);
            if (networkFile.exists()) {
                String dexPath = APP_DIR + ASSETS_NETWORK_SO_NAME + EXT_NAME;
                //2、初始后类加载器等变量
                load(application, dexPath);
            }
        }

        // classLoader is still null when in local mode, when no network jar exists, or when its
        // load failed (load resets it), so the bundled jar is the fallback. A second call after a
        // successful load reloads nothing.
        if(classLoader==null){
            AssetManager assetManager = application.getAssets();
            //2、复制内置jar到sdk工作目录
            copyAssetsToAppPath(assetManager);

            //3、初始后类加载器等变量
            String dexPath = APP_DIR + ASSETS_LOCAL_SO_NAME + EXT_NAME;

            // The copy above truncates and rewrites the bundled jar each time this fallback runs.
            load(application, dexPath);
        }
    }

    //---------------- 获取类加载器等 ----------------

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public AssetManager getAssets() {
        return assetManager;
    }

    public Resources getResources() {
        return resources;
    }

    public String getDexPath() {
        // Returns the working directory, not the full path of the loaded jar.
        return NETWORK_SO_PATH;
    }

    //---------------- 内部方法 ----------------

    /**
     * 加载dex，初始化类加载器及资源
     */
    private void load(Application application, String dexPath) {
        // Native libraries are extracted before the class loader exists so they are in the search
        // directory when plugin classes load them. copyPluginSoLib reports failure by returning
        // false rather than throwing, so loading goes on either way.
        try {
            //2、拷贝jar中的so到插件目录下
            copyPluginSoLib(application,dexPath, application.getDir(SO_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath());
            //dexPath： 目标路径；
            //optimizedDirectory：输出路径，在data/data下面创建的odex目录；
            //libSearchPath：so库路径；
            //parent ：父加载器
            classLoader = new DexClassLoader(dexPath,
                    application.getDir(DEX_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath(),
                    application.getDir(SO_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath(),application.getClassLoader());

            assetManager=createAssetManager(dexPath);
            resources=createResources(application,assetManager);
            lastDexPath=dexPath;
        } catch (Exception e) {
            e.printStackTrace();
            // A null classLoader is the signal processAssetsSdk uses to fall back to the bundled
            // jar.
            classLoader = null;
        }
    }

    /**
     * 创建AssetManager
     * 需要反射调用addAssetPath方法，把dex包加入资源路径
     * @param dexPath
     * @return 失败时返回null
     */
    private AssetManager createAssetManager(String dexPath) {
        AssetManager assetManager = null;
        try {
            // addAssetPath is not public API, so it is reached through reflection; its return
            // value is ignored and any failure yields null.
            assetManager = AssetManager.class.newInstance();
            Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
            method.invoke(assetManager, dexPath);
        } catch (Exception e) {
            e.printStackTrace();
            assetManager = null;
        }
        return assetManager;
    }

    /**
     * 创建插件的resources，沿用宿主的显示参数和配置
     * @param context
     * @param assetManager
     * @return
     */
    private Resources createResources(Application context, AssetManager assetManager) {
        Resources resources = context.getResources();
        // Reuses the host's display metrics and configuration so plugin resources resolve density
        // and locale qualifiers as the host's do.
        Resources pluginResource = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
        return pluginResource;
   }

    /**
     * 拷贝assets到内置目录
     */
    private void copyAssetsToAppPath(AssetManager assetManager) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // Destination without the extension; EXT_NAME is appended when the stream is opened.
        String ASSETS_LOCAL_SO_SOURCE = APP_DIR+ASSETS_LOCAL_SO_NAME;
        try {
            // in assets InputStream 内置jar
             inputStream = assetManager.open(ASSETS_LOCAL_SO_PATH);

            // out InputStream 内置jar写入
            fileOutputStream = new FileOutputStream(
                    ASSETS_LOCAL_SO_SOURCE+EXT_NAME,false);

            int len = 0;
            byte buff[]= new byte[63];
            // Copying stops when read returns -1 at end of stream.
            while ((len=inputStream.read(buff))>0){ //判断读取内容是否合法
                fileOutputStream.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, whether or not the copy threw.
            closeHandle(fileOutputStream);
            closeHandle(inputStream);
        }
    }

    /**
     * 复制zip包中的so文件到指定路径
     * @param zipPath dex文件的完整路径，包含.jar
     * @param nativeLibPath so输出路径
     */
    public boolean copyPluginSoLib(Context context, String zipPath,String nativeLibPath) {
        String cpuName=Build.CPU_ABI;
        // Maps the primary ABI to a known name; unknown values become "armeabi".
        String cpuArchitect=getCpuArch(cpuName);

        boolean ret=false;
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration<?> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String entryName = zipEntry.getName();
                // First filter: the name must end in .so and contain the ABI name anywhere.
                // "lib/armeabi-v7a/a.so" still passes for "armeabi", so the exact directory check
                // below is what rejects it.
                if (!entryName.endsWith(".so")||
                        !entryName.contains(cpuArchitect)){
                    continue;
                }

                // Takes the parent directory segment. A name with no "/" makes index -1 throw,
                // which is caught below and makes the method return false.
                String zipEntrySoCpuType = getZipEntrySoCpuType(zipEntry);
                //根据特定类型复制内置文件
                File localSoZipEntry = new File(context.getDir(SO_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + getZipEntryFileName(zipEntry));
                if (!localSoZipEntry.exists()) {
                    // Exact match on the directory segment, e.g. "armeabi-v7a" is not equal to
                    // "armeabi", so only the device's own ABI folder is copied.
                    if (!entryName.endsWith(".so") || !zipEntrySoCpuType.equals(cpuArchitect)) {
                        continue;
                    }
                    copySoToPath(zipFile, zipEntry,context.getDir(SO_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath());
                } else {
                    if (!entryName.endsWith(".so") || !zipEntrySoCpuType.equals(cpuArchitect)) {
                        continue;
                    }
                    // Both CRCs are compared as decimal strings. If crc32 fails it returns null,
                    // the comparison is false, and the file is copied again.
                    String zipEntryCrc = zipEntry.getCrc()+"";
                    String soCrc = crc32(localSoZipEntry);
                    if (!zipEntryCrc.equals(soCrc)) {
                        copySoToPath(zipFile, zipEntry, context.getDir(SO_CLASS_PATH, Context.MODE_PRIVATE).getAbsolutePath());
                    }
                }
            }
            zipFile.close();
            // true only when every entry was handled without an exception escaping the loop.
            ret=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the CRC-32 of the whole file as a decimal string, in the same form as
     * zipEntry.getCrc()+"", or null on any I/O error.
     */
    public String crc32(File file){
        String cr = null;
        CRC32 crc32 = new CRC32();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                crc32.update(buffer, 0, length);
            }
            cr = crc32.getValue()+"";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cr;
    }

    private String getZipEntryFileName(ZipEntry zipEntry) {
        String entryName = zipEntry.getName();
        String[] split = entryName.split("/");
        // Last "/" segment, e.g. "lib/x86/libfoo.so" gives "libfoo.so".
        return split[split.length - 1];
    }

    private String getZipEntrySoCpuType(ZipEntry zipEntry) {
        String entryName = zipEntry.getName();
        String[] split = entryName.split("/");
        // Second-to-last "/" segment, e.g. "lib/x86/libfoo.so" gives "x86".
        return split[split.length - 2];
    }

    /**
     * Overwrites any existing file of that name. Errors are printed and swallowed, so the caller
     * goes on with the next entry.
     */
    private void copySoToPath(ZipFile zipFile, ZipEntry zipEntry, String path) {
        try {
            String fileName = getZipEntryFileName(zipEntry);
            InputStream is = zipFile.getInputStream(zipEntry);
            FileOutputStream fos = new FileOutputStream(new File(path + File.separator + fileName));
            copy(is, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copy(InputStream is, OutputStream os) throws IOException {
        if (is != null && os != null) {
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // Buffer size follows available(); when that reports 0 or less, 1024 bytes are used.
            int size = getAvailableSize(bis);
            byte[] buf = new byte[size];

            int count;
            try {
                while ((count = bis.read(buf, 0, size)) != -1) {
                    bos.write(buf, 0, count);
                }

                bos.flush();
            } finally {
                // Closing the buffered wrappers also closes the wrapped zip entry stream and file
                // stream.
                bos.close();
                bis.close();
            }
        }
    }

    private int getAvailableSize(InputStream is) throws IOException {
        if (is == null) {
            return 0;
        } else {
            int size = is.available();
            return size <= 0 ? 1024 : size;
        }
    }

    private void closeHandle(Closeable obj) {
        try {
            if (obj != null) {
                obj.close();
            }
        } catch (IOException e) {
           e.printStackTrace();
        }
    }

    /**
     * Lowercases the name and returns the matching constant. For example "ARM64-V8A" gives
     * "arm64-v8a", and anything unrecognised gives "armeabi".
     */
    private String getCpuArch(String cpuName) {
        String cpuArchitect = CPU_ARMEABI;
        if (cpuName.toLowerCase().equals(CPU_ARMEABI)) {
            cpuArchitect = CPU_ARMEABI;
        } else if (cpuName.toLowerCase().equals(CPU_X86)) {
            cpuArchitect = CPU_X86;
        } else if (cpuName.toLowerCase().equals(CPU_MIPS)) {
            cpuArchitect = CPU_MIPS;
        } else if (cpuName.toLowerCase().equals(CPU_ARMEABI_V7A)) {
            cpuArchitect = CPU_ARMEABI_V7A;
        } else if (cpuName.toLowerCase().equals(CPU_ARM_V8A)) {
            cpuArchitect = CPU_ARM_V8A;
        } else if (cpuName.toLowerCase().equals(CPU_X64)) {
            cpuArchitect = CPU_X64;
        } else if (cpuName.toLowerCase().equals(CPU_MIPS64)) {
            cpuArchitect = CPU_MIPS64;
        }

        return cpuArchitect;
    }

    //---------------- 需实现方法 ----------------

    /**
     * 设置是否检查更新
     * @param needUpdate
     */
    public void checkUpdate(boolean needUpdate){
        // Stores the flag; its default is true.
        this.needUpdate=needUpdate;
    }

    /**
     * 从本地资源包生成代理类
     * @param application
     * @return
     */
    public abstract ISdk defaultSdk(Application application);


    /**
     * Subclass entry point for loading; it must run before defaultSdk can get a class loader.
     */
    public abstract void loadAssets(Application application);
}

/*
 * Concrete loader behind AbsAssetsSdk.defaultAssetsSdk. loadAssets runs the shared jar-loading
 * process, and defaultSdk then builds the plugin's delegate class through the resulting class
 * loader and caches the instance.
 */
package com.valmelor.gamesdk.loader;

import android.app.Application;

import com.valmelor.gamesdk.core.ISdk;

/**
 * 本地assets加载器
 */
public class AssetsSdk extends AbsAssetsSdk{

    private ISdk iSdk;

    private final String DEX_PACKAGE="com.valmelor.realsdk";
    private final String DEX_DELEGARE_CLASS=DEX_PACKAGE+".GameSdkDelegate";//代理类

    @Override
    public ISdk defaultSdk(Application application) {
        // Only a non-null result is cached, so a failed creation is retried on the next call.
        if(iSdk==null) {
            iSdk=create(application);
        }
        return iSdk;
    }

    @Override
    public void loadAssets(Application application) {
        processAssetsSdk(application);
    }

    private ISdk create(Application application){
        // Null when loadAssets was never called or every load failed.
        if(getClassLoader()==null){
            return null;
        }else{

            //从插件加载代理类
            Class<ISdk> proxy;
            try {
                proxy =  (Class<ISdk>) getClassLoader().loadClass(DEX_DELEGARE_CLASS);
                // Needs an accessible no-argument constructor. A class that is not an ISdk fails
                // the cast here, is caught below, and yields null.
                ISdk isdk =proxy.newInstance();
                return isdk;
            } catch (Exception e) {
               e.printStackTrace();
            }

        }
        return null;
    }



}

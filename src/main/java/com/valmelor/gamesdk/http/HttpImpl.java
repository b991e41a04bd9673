/*
 * Holds the API interface object for one service subclass, which supplies the base URL and
 * interface type; service() returns null until create() stores it.
 */
package com.valmelor.gamesdk.http;

/**
 * 基础功能接口
 */
public abstract class HttpImpl<T> {


    private T api = null;

    /**
     * 初始化创建
     *
     * @param api Api接口对象
     */
    public void create(T api) {
        this.api = api;
    }

    /**
     * 获取Api接口对象
     */
    public T service() {
        return api;
    }

    /**
     * 定义baseUrl
     */
    public abstract String baseUrl();

    /**
     * 获取接口类对象
     */
    public abstract Class<T> getInterface();
}

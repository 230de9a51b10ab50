package com.selvora.mobile.web.handler;

/**
 * 处理webview要打开的地址
 */
public interface OpenUrlHandler {

    /**
     * @return true表示已处理，webview不再加载
     */
    boolean handle(String url) throws Exception;
}

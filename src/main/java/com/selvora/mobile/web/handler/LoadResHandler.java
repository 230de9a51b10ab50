package com.selvora.mobile.web.handler;

import com.selvora.mobile.web.response.ResResponse;

/**
 * 拦截webview的资源请求
 */
public interface LoadResHandler {

    /**
     * @return 要使用的资源，null时由webview自己加载
     */
    ResResponse handle(String url) throws Exception;
}

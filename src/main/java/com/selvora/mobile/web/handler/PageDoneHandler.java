/*
 * Callback given a page's URL once it finishes loading; it may throw.
 */
package com.selvora.mobile.web.handler;

/**
 * 页面加载完成
 */
public interface PageDoneHandler {

    void handle(String url) throws Exception;
}

package com.selvora.sdk;

/**
 * SDK计费模块
 */
public class YJPromotionPay extends YJSDKPay {}

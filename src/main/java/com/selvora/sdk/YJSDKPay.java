package com.selvora.sdk;

import com.selvora.game.sdk.base.BasePay;
import com.selvora.game.sdk.base.ISDK;

/**
 * SDK计费模块：用SDK自己的收银台支付
 */
public class YJSDKPay extends BasePay {

    /**
     * The SDK of the matching user plugin, so that both plugins share one SDK: YJPromotionPay adds
     * nothing of its own and goes with YJPromotionUser.
     */
    @Override
    protected ISDK getSDK() {
        // The check is on the runtime class, so subclasses of YJPromotionPay also get the
        // promotion SDK. Every other class gets YJSDK.
        return this instanceof YJPromotionPay ? YJPromotionSDK.getInstance() : YJSDK.getInstance();
    }
}

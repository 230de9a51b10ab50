/*
 * Contract for the server-facing operations the SDK relies on: activation, login and registration,
 * password recovery, real-name checks, orders and payment reports, role data, messages, gifts and
 * various configuration lookups. Most methods report their outcome through a RequestCallback.
 * requestToken, activateGame, submitData2Server, uploadBaseInfo and getCoinInfo take no callback,
 * so this interface gives the caller no result for them. An instance comes from
 * IPresenter.openConnection and is handed to ISDK.init together with the presenter.
 */
package com.selvora.game.sdk.base;

import android.content.Context;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.net.RequestCallback;

public interface IConnector {

    void requestToken(String token);

    void activateGame(Context context);

    /**
     * Account login and registerByAccount take a Context, while the phone-based registration
     * methods do not.
     */
    void login(Context context, String account, String password, RequestCallback callback);

    void createOrder(YJPayParams payParams, String extra, RequestCallback callback);

    <T> void doRequest(String name, IConnector.IRequest<T> request, RequestCallback callback);

    void getCustomerServiceContact(Context context, String role_id, String serverId, String productid, String msg, RequestCallback callback);

    void getRegisterVerificationCode(String phone, RequestCallback requestCallback);

    void registerByPhone(String username, String phone, String code, RequestCallback requestCallback);

    void registerByAccount(Context context, String username, String password, RequestCallback requestCallback);

    /**
     * Reports role data. The type identifies the kind of report. The money value is passed as a
     * string, while roleLevel is an int.
     */
    void submitData2Server(int type, String serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, String moneyNum);

    void getFindPasswordVerificationCode(String phone, String imageCode, RequestCallback callback);

    void verifyFindPasswordVerificationCode(String account, String verifyCode, String imageCode, RequestCallback callback);

    void modifyPassword(String account, String newPassword, RequestCallback callback);

    void updateMsgReadState(String msgId, RequestCallback requestCallback);

    void realNameVerify(String realName, String idCard, RequestCallback callback);

    void getRealNameVerifiedState(String verifyKey, RequestCallback callback);

    void logout(Context context, RequestCallback requestCallback);

    void getLoginChannelType(RequestCallback callback);

    void getHideFloatView(RequestCallback callback);

    /**
     * The callback comes before the type here, unlike getPayType, getActivityIndex and
     * hasActivityReward, which take the int first.
     */
    void getAnnouncement(RequestCallback callback, int type);

    void getGiftInfo(RequestCallback callback);

    void getMessageInfo(RequestCallback callback);

    void submitRewardAdvance(String productCode, String productName, String mobile, int sceneType, String roleId, RequestCallback requestCallback);

    void getHistoryAccount(Context context, RequestCallback callback);

    void getBoundPhoneAccountList(String phone, RequestCallback callback);

    void getRandomAccount(Context context, RequestCallback callback);

    void findPassword(String account, String password, RequestCallback callback);

    void sendCode2Phone(String phone, RequestCallback callback);

    void getBindPhoneVerificationCode(String phone, RequestCallback requestCallback);

    void requestBindPhone(String phone, RequestCallback callback);

    /**
     * Shares its parameter shape with uploadsUpmpOrderInfo: product id, role id, partner and
     * prepay id, followed by the callback.
     */
    void uploadsWechatPayInfo(String productId, String roleId, String partner, String prePayId, RequestCallback callback);

    void uploadsAlipayInfo(String productId, String roleId, String outTradeNo, String tradeNo, RequestCallback callback);

    void uploadsUpmpOrderInfo(String productId, String roleId, String partner, String prePayId, RequestCallback callback);

    /**
     * Takes a URL rather than order fields, unlike the upload methods, which identify the order by
     * product and role ids.
     */
    void getOrderPayState(String url, RequestCallback callback);

    void uploadBaseInfo(Context context);

    void checkVersionUpdate(RequestCallback callback);

    void getCoinInfo(Context context);

    void getBBSAddress(RequestCallback callback);

    void getGiftCode(String serverId, RequestCallback callback);

    void requestReportLevel(String levelUpNum, RequestCallback callback);

    void thirdPartyAutoLogin(RequestCallback callback);

    void requestReportPay(RequestCallback callback);

    void getPayType(int type, RequestCallback callback);

    void getShowPopImage(RequestCallback callback);

    void getActivityIndex(int type, String userId, RequestCallback requestCallback);

    void hasActivityReward(int type, String userId, RequestCallback requestCallback);

    /**
     * Work supplied to doRequest together with a name and a callback; execute is declared to throw
     * Exception, so a failure comes out as an exception rather than as a return value.
     */
    interface IRequest<T> {
        T execute() throws Exception;
    }
}

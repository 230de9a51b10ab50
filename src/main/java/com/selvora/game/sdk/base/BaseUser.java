/*
 * Base user plugin that forwards each account action (login, switch, logout, exit, extra data and
 * reset) to the ISDK returned by getSDK. Custom login, gift code, real-name and anti-addiction
 * calls do nothing here, and showAccountCenter reports false. call invokes an SDK method by name:
 * the subclass's getSupportMethods list acts as the allowed set, arguments are converted to the
 * target's declared parameter types, and the method is then called by reflection. The activity
 * listener and the UI are only available when the SDK is a BaseSDK; otherwise these getters return
 * null.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.common.Log;
import com.selvora.common.StringUtils;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.mobile.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseUser extends BasePlugin implements IUser {

    @Override
    public String getPluginName() {
        return "O";
    }

    @Override
    public IActivityListener getActivityListener() {
        return getSDK() instanceof BaseSDK ? (BaseSDK) getSDK() : null;
    }

    @Override
    public void reset() {
        getSDK().reset();
    }

    @Override
    public void login(Activity activity) {
        getSDK().login(activity);
    }

    @Override
    public void loginCustom(String jsonCallback) {

    }

    @Override
    public void switchLogin(Activity activity) {
        getSDK().switchAccount(activity);
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout(Activity activity) {
        getSDK().logout(activity);
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data) {
        getSDK().submitExtraData(activity, data);
    }

    @Override
    public void exit(Activity activity) {
        getSDK().exit(activity);
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public IUI getOwnerUI() {
        return getSDK() instanceof BaseSDK ? ((BaseSDK) getSDK()).getUI() : null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Utils.contain checks the name against the subclass list; call uses the same check before
        // any reflection is done.
        return Utils.contain(getSupportMethods(), methodName);
    }

    /**
     * 在登录接口回调之后执行
     *
     * @param isSuccess
     */
    public void onPostLogin(boolean isSuccess) {
        // The login result is passed on only when the SDK is a BaseSDK; any other SDK gets no
        // notification.
        if (getSDK() instanceof BaseSDK){
            ((BaseSDK)getSDK()).onLoginResult(isSuccess);
        }
    }

    public Object call(String methodName, Object... params) {
        Object result = null;
        // Unlisted names are logged and return null, which is also the result when the call fails
        // or the target method returns void.
        if (!Utils.contain(getSupportMethods(), methodName)) {
            Log.e("The " + methodName + " method is not supported!");
            return result;
        }
        ISDK sdk = getSDK();
        Class sdkCls = sdk.getClass();
        try {
            // With no arguments, only a public zero-parameter method is looked up, because
            // getMethod finds public members only, including inherited ones.
            if (params == null || params.length == 0) {
                Method me = sdkCls.getMethod(methodName);
                me.setAccessible(true);
                result = me.invoke(sdk);
                return result;
            }

            // Parameter types come from the first public method with that name in getMethods
            // order; the arguments are converted in place before that exact signature is looked
            // up.
            Class[] paramTypes = getMethodParameterTypes(sdkCls, methodName);
            typeCast(params, paramTypes);
            Method me = sdkCls.getMethod(methodName, paramTypes);
            me.setAccessible(true);
            result = me.invoke(sdk, params);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException
                | IllegalArgumentException e) {
            // Reflection and conversion failures are printed and swallowed, leaving the result
            // null.
            e.printStackTrace();
        }
        return result;
    }

    protected abstract String[] getSupportMethods();

    private Class[] getMethodParameterTypes(Class cls, String methodName) {
        Method[] ms = cls.getMethods();
        if (ms != null && ms.length > 0) {
            for (Method m : ms) {
                if (m.getName().equals(methodName)) {
                    return m.getParameterTypes();
                }
            }
        }
        return null;
    }

    /**
     * Rewrites params in place so that each entry matches the target type at the same index;
     * entries that are already of exactly that class are left unchanged.
     */
    private void typeCast(Object[] params, Class[] targetTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (params == null || targetTypes == null) {
            return;
        }
        for (int i = 0; i < targetTypes.length; i++) {
            Object p = params[i];
            Class pCls = p.getClass();
            // A boxed class never equals a primitive class, so an Integer bound for an int
            // parameter still goes through the primitive branch below.
            if (pCls == targetTypes[i]) {
                continue;
            }
            Class tClazz = targetTypes[i];
            if (tClazz.isPrimitive()) {
                // The unboxing method name is the primitive name plus "Value". An Integer 5 for an
                // int parameter calls intValue and stores 5, and a Long 7 for an int calls
                // Long.intValue, which gives 7.
                String convertMs = tClazz.getName() + "Value";
                if (p instanceof Number || p instanceof Boolean) {
                    Method me = p.getClass().getMethod(convertMs);
                    params[i] = me.invoke(p);
                    continue;
                }
                // Arguments that are neither numbers nor booleans are turned into text, converted
                // by StringUtils.string2Type using the primitive's name, and then unboxed in the
                // same way.
                Object data = StringUtils.string2Type(String.valueOf(p), tClazz.getName());
                Class clazz = data.getClass();
                Method method = clazz.getMethod(convertMs);
                params[i] = method.invoke(data);
                continue;
            }
            // Reference targets are only checked with Class.cast, which throws ClassCastException
            // for an incompatible object; call catches that exception.
            params[i] = tClazz.cast(p);
        }
    }
}

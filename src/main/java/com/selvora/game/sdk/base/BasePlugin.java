package com.selvora.game.sdk.base;

/**
 * Base of the user and pay plugins that run on an ISDK.
 */
public abstract class BasePlugin {

    /**
     * The SDK this plugin runs on; the user and the pay plugin may return the same instance.
     */
    protected abstract ISDK getSDK();

    /**
     * Inits the plugin's SDK with the presenter and its connector; an SDK shared by both plugins
     * takes the first call only.
     */
    public void init(IPresenter presenter) {
        // openConnection() runs on every init, even when a shared SDK ignores the repeated call.
        getSDK().init(presenter, presenter.openConnection());
    }

    /**
     * @return true if the SDK's default plugin may take this one's place
     */
    public boolean isOverride() {
        return false;
    }
}

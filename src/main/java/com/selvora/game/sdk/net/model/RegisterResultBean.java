package com.selvora.game.sdk.net.model;

/**
 * Answer of the register requests.
 */
public class RegisterResultBean extends BaseResultBean<Object> {
}

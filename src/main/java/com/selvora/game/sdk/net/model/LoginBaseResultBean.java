package com.selvora.game.sdk.net.model;

/**
 * Answer of the account requests (verification codes, bind phone, passwords).
 */
public class LoginBaseResultBean extends BaseResultBean<Object> {
}

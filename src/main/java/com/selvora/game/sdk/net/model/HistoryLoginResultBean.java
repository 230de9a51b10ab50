package com.selvora.game.sdk.net.model;

import java.util.List;

/**
 * Answer of the bound-phone account list: the accounts in data.
 */
public class HistoryLoginResultBean extends BaseResultBean<List<AccountInfo>> {
}

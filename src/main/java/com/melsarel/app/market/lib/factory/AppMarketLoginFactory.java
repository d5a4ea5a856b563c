package com.melsarel.app.market.lib.factory;

import com.melsarel.library.factory.LoginFactory;

/**
 * 应用市场连接服务端（/system/connect），与LoginFactory相同
 */
public class AppMarketLoginFactory extends LoginFactory {
}

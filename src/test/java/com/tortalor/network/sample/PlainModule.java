package com.tortalor.network.sample;

import com.tortalor.network.core.annotation.Network;

/**
 * 未实现TemplateNetworkModule的@Network类，不应生成PlainNetwork
 */
@Network(name = "PlainNetwork")
public class PlainModule {
}

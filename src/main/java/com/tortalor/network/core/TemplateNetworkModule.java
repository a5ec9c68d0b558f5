/*
 * Contract for @Network classes: supplies the Retrofit that generated classes use.
 */
package com.tortalor.network.core;

import retrofit2.Retrofit;

/**
 * 网络模块模板，@Network标记类实现此接口，生成类通过它创建Retrofit
 */
public interface TemplateNetworkModule {
    Retrofit createRetrofit();
}

/*
 * Sample module for the tests; its Retrofit takes the base URL from the sample.baseUrl property,
 * which must be set before createRetrofit runs.
 */
package com.tortalor.network.sample;

import com.tortalor.network.core.TemplateNetworkModule;
import com.tortalor.network.core.annotation.Network;

import retrofit2.Retrofit;

/**
 * 测试用网络模块，baseUrl取自系统属性sample.baseUrl
 */
@Network(name = "SampleNetwork")
public class SampleModule implements TemplateNetworkModule {
    @Override
    public Retrofit createRetrofit() {
        return new Retrofit.Builder().baseUrl(System.getProperty("sample.baseUrl")).build();
    }
}

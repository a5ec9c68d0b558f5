/*
 * Example module whose createRetrofit builds a Retrofit for a fixed base URL; @Network names the
 * class generated from it.
 */
package com.example;

import com.tortalor.network.core.TemplateNetworkModule;
import com.tortalor.network.core.annotation.Network;

import retrofit2.Retrofit;

/**
 * 示例网络模块：javac由它生成com.tortalor.network.ApiNetwork
 */
@Network(name = "ApiNetwork")
public class ApiModule implements TemplateNetworkModule {
    @Override
    public Retrofit createRetrofit() {
        return new Retrofit.Builder().baseUrl("https://api.example.com/").build();
    }
}

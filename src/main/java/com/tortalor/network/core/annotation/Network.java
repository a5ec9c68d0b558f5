/*
 * Type-level annotation whose name sets the generated class's simple name.
 */
package com.tortalor.network.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记网络模块类，name为生成类的类名
 */
@Target(ElementType.TYPE)
public @interface Network {
    String name();
}

/*
 * Generates the public utility class SchedulerTransformer in PACKAGE_NAME, which NetworkProcessor
 * writes after the module class. The class has four static generic methods, and each returns a
 * lambda transformer. schedulers and singleSchedulers subscribe on Schedulers.io() and observe on
 * AndroidSchedulers.mainThread(). main and singleMain use the main thread for both steps. The
 * Observable variants return ObservableTransformer<Stream, Stream>, and the single variants return
 * SingleTransformer<Stream, Stream>.
 */
package com.tortalor.network.compiler;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;
import com.squareup.javapoet.TypeVariableName;

import java.util.Arrays;
import java.util.List;

import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

public class TransformerGenerator {
    /**
     * This one type variable is declared by each generated method on its own, so Stream is scoped
     * per method.
     */
    private final TypeVariableName streamType = TypeVariableName.get("Stream");

    /**
     * 生成线程调度工具类
     */
    TypeSpec generate() {
        return TypeSpec.classBuilder(ClassName.get(NetworkProcessor.PACKAGE_NAME, "SchedulerTransformer"))
                .addJavadoc("The thread scheduling for network requests by RxJava.\n")
                .addModifiers(PUBLIC)
                .addMethods(generateScheduleMethods())
                .build();
    }

    private List<MethodSpec> generateScheduleMethods() {
        // The $T placeholders are filled in argument order; for example, Schedulers then
        // AndroidSchedulers yields
        // "upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())".
        final String SCHEDULERS_FORMAT =
                "return upstream -> upstream.subscribeOn($T.io()).observeOn($T.mainThread())";
        final String MAIN_FORMAT =
                "return upstream -> upstream.subscribeOn($T.mainThread()).observeOn($T.mainThread())";
        // The same lambda text fits both transformer interfaces, because Observable and Single
        // each offer subscribeOn and observeOn; methods appear in this list order.
        return Arrays.asList(
                MethodSpec.methodBuilder("schedulers")
                        .addModifiers(PUBLIC, STATIC)
                        .addTypeVariable(streamType)
                        .returns(ParameterizedTypeName.get(RxTypeName.observableTransformerName, streamType, streamType))
                        .addStatement(SCHEDULERS_FORMAT, RxTypeName.schedulersName, RxTypeName.androidSchedulersName)
                        .build(),
                MethodSpec.methodBuilder("main")
                        .addModifiers(PUBLIC, STATIC)
                        .addTypeVariable(streamType)
                        .returns(ParameterizedTypeName.get(RxTypeName.observableTransformerName, streamType, streamType))
                        .addStatement(MAIN_FORMAT, RxTypeName.androidSchedulersName, RxTypeName.androidSchedulersName)
                        .build(),
                MethodSpec.methodBuilder("singleSchedulers")
                        .addModifiers(PUBLIC, STATIC)
                        .addTypeVariable(streamType)
                        .returns(ParameterizedTypeName.get(RxTypeName.singleTransformerName, streamType, streamType))
                        .addStatement(SCHEDULERS_FORMAT, RxTypeName.schedulersName, RxTypeName.androidSchedulersName)
                        .build(),
                MethodSpec.methodBuilder("singleMain")
                        .addModifiers(PUBLIC, STATIC)
                        .addTypeVariable(streamType)
                        .returns(ParameterizedTypeName.get(RxTypeName.singleTransformerName, streamType, streamType))
                        .addStatement(MAIN_FORMAT, RxTypeName.androidSchedulersName, RxTypeName.androidSchedulersName)
                        .build());
    }
}

/*
 * Builds, with JavaPoet, the public final class named by the source type's @Network name() in
 * NetworkProcessor.PACKAGE_NAME. generate() assembles the class from the helper methods below. The
 * generated class keeps one Retrofit in a private final field, set by a private constructor that
 * creates the annotated source type and calls its createRetrofit(). getService(Class<T>) passes
 * the class to that Retrofit's create method. The static getInstance() returns an instance held by
 * a nested SingleHolder class, so the instance is built when getInstance() is first called.
 */
package com.tortalor.network.compiler;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;
import com.squareup.javapoet.TypeVariableName;
import com.tortalor.network.core.annotation.Network;

import javax.lang.model.element.TypeElement;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;
import static javax.lang.model.element.Modifier.STATIC;

public class ModuleGenerator {

    /**
     * Both generated statements emit this name through $N, so the field, the constructor
     * assignment and getService stay in step when it changes.
     */
    private final String RETROFIT_NAME = "mRetrofit";
    private final TypeElement sourceTypeElement;
    /**
     * Built from package and simple name strings, so the processor never loads a Retrofit class
     * itself.
     */
    private final ClassName retrofitClass = ClassName.get("retrofit2", "Retrofit");

    ModuleGenerator(TypeElement element) {
        this.sourceTypeElement = element;
    }

    TypeSpec generate() {
        // The source element must carry @Network, because its name() becomes the simple name; for
        // example, name "Api" yields com.tortalor.network.Api.
        String className = sourceTypeElement.getAnnotation(Network.class).name();
        ClassName moduleClass = ClassName.get(NetworkProcessor.PACKAGE_NAME, className);
        // Members are emitted in the order they are added here.
        return TypeSpec.classBuilder(moduleClass)
                .addJavadoc("The entry point for Network.\n")
                .addJavadoc("\n")
                .addJavadoc("<p>This class is generated and should not be modified\n")
                .addJavadoc("@see $T\n", sourceTypeElement)
                .addModifiers(PUBLIC, FINAL)
                .addField(generateRetrofitField())
                .addMethod(generateServiceCreator())
                .addMethod(generateConstructor())
                .addMethod(generateInstance(moduleClass))
                .addType(generateSingleHolder(moduleClass))
                .build();
    }

    FieldSpec generateRetrofitField() {
        return FieldSpec.builder(retrofitClass, RETROFIT_NAME)
                .addModifiers(PRIVATE, FINAL)
                .build();
    }

    MethodSpec generateConstructor() {
        return MethodSpec.constructorBuilder()
                .addModifiers(PRIVATE)
                .addStatement("$N = new $T().createRetrofit()", RETROFIT_NAME, sourceTypeElement)
                .build();
    }

    /**
     * Emits "public <T> T getService(Class<T> cls) { return mRetrofit.create(cls); }".
     */
    MethodSpec generateServiceCreator() {
        final String paramName = "cls";
        TypeVariableName TClass = TypeVariableName.get("T");
        ClassName clsClass = ClassName.get("java.lang", "Class");
        return MethodSpec.methodBuilder("getService")
                .addModifiers(PUBLIC)
                .addTypeVariable(TClass)
                .returns(TClass)
                .addParameter(ParameterizedTypeName.get(clsClass, TClass), paramName)
                .addStatement("return $N.create($N)", RETROFIT_NAME, paramName)
                .build();
    }

    MethodSpec generateInstance(ClassName moduleClass) {
        return MethodSpec.methodBuilder("getInstance")
                .addModifiers(PUBLIC, STATIC)
                .returns(moduleClass)
                .addStatement("return SingleHolder.INSTANCE")
                .build();
    }

    /**
     * The INSTANCE initializer runs when SingleHolder is first initialized, which happens on the
     * first getInstance() call.
     */
    TypeSpec generateSingleHolder(ClassName moduleClass) {
        FieldSpec instance = FieldSpec.builder(moduleClass, "INSTANCE")
                .addModifiers(PRIVATE, STATIC, FINAL)
                .initializer("new $T()", moduleClass).build();
        return TypeSpec.classBuilder("SingleHolder")
                .addModifiers(PRIVATE, STATIC)
                .addField(instance)
                .build();
    }
}

/*
 * Annotation processor for @Network, registered through AutoService. init caches the Filer and the
 * type and element helpers. Each round, process first calls isAssignableFromNetworkModule, which
 * stores the matching class in target. Only then does it write ModuleGenerator's class and
 * TransformerGenerator's SchedulerTransformer into PACKAGE_NAME, so the lookup must come before
 * the two generators run.
 */
package com.tortalor.network.compiler;

import com.google.auto.service.AutoService;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.TypeSpec;
import com.tortalor.network.core.TemplateNetworkModule;
import com.tortalor.network.core.annotation.Network;

import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/**
 * <p>
 * 注解处理器
 * </p>
 */
@AutoService(Processor.class)
public class NetworkProcessor extends AbstractProcessor {
    /**
     * 生成类的包名
     */
    static final String PACKAGE_NAME = "com.tortalor.network";

    private Filer filer;            // 文件相关的辅助类
    private Types typeUtils;        // 类型相关的辅助类
    private Elements elementUtils;  // 元素相关的辅助类
    private TypeElement target;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        filer = processingEnv.getFiler();
        typeUtils = processingEnv.getTypeUtils();
        elementUtils = processingEnv.getElementUtils();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // A round with no matching element writes nothing; later rounds that only see the
        // generated classes fall here, because those classes carry no @Network.
        if (!isAssignableFromNetworkModule(roundEnv)) {
            return false;
        }
        writeClass(PACKAGE_NAME, new ModuleGenerator(target).generate());
        writeClass(PACKAGE_NAME, new TransformerGenerator().generate());
        // Returning false in every path leaves @Network unclaimed, so other processors can still
        // handle it.
        return false;
    }

    /**
     * 指定处理的注解类
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return Collections.singleton(Network.class.getCanonicalName());
    }

    /**
     * 指定支持的java版本，返回{@link SourceVersion#latestSupported()}
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    /**
     * 查找实现TemplateNetworkModule的第一个@Network标记类
     */
    boolean isAssignableFromNetworkModule(RoundEnvironment roundEnv) {
        Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(Network.class);
        if (elements == null || elements.isEmpty()) {
            return false;
        }
        // Resolves TemplateNetworkModule by its canonical name from the compilation's classpath,
        // so isAssignable can compare the annotated elements against it.
        TypeElement networkType = elementUtils.getTypeElement(TemplateNetworkModule.class.getCanonicalName());
        //真实的网络模块类
        target = elements.stream()
                .filter(e -> typeUtils.isAssignable(e.asType(), networkType.asType()))
                .map(e -> (TypeElement) e)
                .findFirst().orElse(null);
        return target != null;
    }

    /**
     * 生成的Java类写入到对应包
     */
    private void writeClass(String packageName, TypeSpec typeSpec) {
        try {
            // skipJavaLangImports keeps types such as java.lang.Class, used by getService, out of
            // the import list.
            JavaFile.builder(packageName, typeSpec)
                    .skipJavaLangImports(true)
                    .build()
                    .writeTo(filer);
        } catch (Throwable e) {
            // IOException and any other failure from writing the file are rethrown unchecked,
            // which stops processing.
            throw new RuntimeException(e);
        }
    }
}

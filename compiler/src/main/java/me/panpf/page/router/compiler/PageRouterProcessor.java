/*
 * Generates the class PageRouterInitializerAptImpl in package me.panpf.page.router, which
 * implements PageRouterInitializer. Its init method registers each PageRoute id against the class
 * that carries it. process first copies the signature of the interface's init method, then adds
 * one put statement per id, then writes the source file through the Filer.
 */
package me.panpf.page.router.compiler;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

import me.panpf.page.router.core.PageRoute;
import me.panpf.page.router.core.PageRouterInitializer;

@SupportedSourceVersion(SourceVersion.RELEASE_8)
@SupportedAnnotationTypes("me.panpf.page.router.core.PageRoute")
public class PageRouterProcessor extends AbstractProcessor {
    /**
     * Set in init and read in process, so the tool must call init before any round runs.
     */
    private Elements elementUtils;

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);

        elementUtils = processingEnv.getElementUtils();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        if (annotations.size() == 0) {    // 代表annotations支持的注解在这个module没有使用
            return false;
        }

        ClassName initializerClassName = ClassName.get(PageRouterInitializer.class);

        TypeSpec.Builder classSpec = TypeSpec.classBuilder(PageRouterInitializer.class.getSimpleName() + "AptImpl")
                .addSuperinterface(initializerClassName)
                .addModifiers(Modifier.PUBLIC);

        // getAllMembers also returns inherited members, and the loop below takes the first one
        // whose name is init.
        List<? extends Element> allMember = elementUtils.getAllMembers(elementUtils.getTypeElement(initializerClassName.toString()));
        MethodSpec.Builder initMethodSpecBuilder = null;
        for (Element element : allMember) {
            if ("init".equals(element.getSimpleName().toString())) {
                // The added statements name the first parameter arg0, so they rely on overriding
                // copying that parameter name from the interface.
                initMethodSpecBuilder = MethodSpec.overriding((ExecutableElement) element);
                break;
            }
        }
        // With no init member, no file is written and no error is reported.
        if (initMethodSpecBuilder == null) {
            return false;
        }

        Set<? extends Element> indexClassSet = roundEnv.getElementsAnnotatedWith(PageRoute.class);
        PageRoute pageRoute;
        for (Element element : indexClassSet) {
            pageRoute = element.getAnnotation(PageRoute.class);
            // The cast requires PageRoute to be placed only on type elements.
            TypeElement typeElement = (TypeElement) element;
            for (String id : pageRoute.value()) {
                // For @PageRoute({"Home", "main"}) on MainActivity this adds
                // arg0.put("Home".toLowerCase(), MainActivity.class) and a second put for "main";
                // the lowercasing runs inside the generated code.
                initMethodSpecBuilder.addStatement("arg0.put($S.toLowerCase(), $T.class)",
                        id, typeElement.asType());
            }
        }

        JavaFile javaFile = JavaFile.builder("me.panpf.page.router", classSpec.addMethod(initMethodSpecBuilder.build()).build()).build();
        try {
            // The Filer refuses a second file with that name, so a later round with PageRoute
            // elements ends here, fails the build and returns false.
            javaFile.writeTo(processingEnv.getFiler());
        } catch (IOException e) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString());
            return false;
        }

        // Returning true claims PageRoute, so later processors in the round do not see it.
        return true;
    }
}

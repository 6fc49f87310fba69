package me.panpf.page.router.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use {@link PageRoute} to establish a mapping relationship between the URL and the destination page
 */
@Target(ElementType.TYPE)   // function is only work on class
@Retention(RetentionPolicy.RUNTIME)
public @interface PageRoute {
    /**
     * Each entry is one URL, so several URLs can map to the same annotated page.
     */
    String[] value();
}

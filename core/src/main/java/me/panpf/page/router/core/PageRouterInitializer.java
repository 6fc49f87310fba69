/*
 * Declares a callback that fills a caller-supplied map from URL strings to page classes.
 */
package me.panpf.page.router.core;

import java.util.Map;

public interface PageRouterInitializer {
    /**
     * Implementations add entries to the given map rather than returning one.
     */
    void init(Map<String, Class<?>> mapper);
}

/*
 * Resolves page URLs to Activity or Fragment classes using a table that the initializer given to
 * the constructor fills once. Each lookup drops the query string and lowercases the rest, tries
 * that whole URL as a key, then falls back to the host alone. A match counts only if the class is
 * of the requested kind. Query parameters become String extras or arguments, and Fragments also
 * receive the full Uri under PAGE_ROUTER_URI.
 */
package me.panpf.page.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.panpf.page.router.core.PageRouterInitializer;

/**
 * 页面路由器，用户检索页面地址和页面 Class 对应关系
 */
public class PageRouter {

    /**
     * Lookups always lowercase their key, so an entry stored with uppercase letters is never
     * found.
     */
    @NonNull
    private Map<String, Class<?>> pageMap = new HashMap<>();

    /**
     * 创建页面路由器，传入一个用于初始化的{@link PageRouterInitializer}
     */
    public PageRouter(@NonNull PageRouterInitializer initializer) {
        // Only the initializer adds entries; nothing else in this class writes to the map.
        initializer.init(pageMap);
    }

    /**
     * 检索传入的 url 对应的 {@link Activity} 的 {@link Class}
     */
    @Nullable
    public Class<? extends Activity> getActivityClass(@NonNull Uri uri) {
        String withoutParamsUrl = getWithoutParamsUrl(uri);
        Class<?> pageClazz = pageMap.get(withoutParamsUrl.toLowerCase());
        if (pageClazz != null && Activity.class.isAssignableFrom(pageClazz)) {
            //noinspection unchecked
            return (Class<? extends Activity>) pageClazz;
        }

        String host = uri.getHost();
        pageClazz = host != null ? pageMap.get(host.toLowerCase()) : null;
        if (pageClazz != null && Activity.class.isAssignableFrom(pageClazz)) {
            //noinspection unchecked
            return (Class<? extends Activity>) pageClazz;
        }

        return null;
    }

    /**
     * 创建一个用于启动传入的 url 对应的 {@link Activity} 的 {@link Intent}
     */
    @Nullable
    public Intent getActivityIntent(@NonNull Context context, @NonNull Uri uri) {
        Class<? extends Activity> activityClazz = getActivityClass(uri);
        if (activityClazz == null) {
            return null;
        }

        Intent intent = new Intent(context, activityClazz);
        // The data keeps the original Uri, query included, while the extras hold the trimmed
        // non-blank parameters.
        intent.setData(uri);
        intent.putExtras(paramsToBundle(uri));
        return intent;
    }

    /**
     * 检索传入的 url 对应的 {@link Fragment} 的 {@link Class}
     */
    @Nullable
    public Class<? extends Fragment> getFragmentClass(@NonNull Uri uri) {
        String withoutParamsUrl = getWithoutParamsUrl(uri);
        Class<?> pageClazz = pageMap.get(withoutParamsUrl.toLowerCase());
        if (pageClazz != null && Fragment.class.isAssignableFrom(pageClazz)) {
            //noinspection unchecked
            return (Class<? extends Fragment>) pageClazz;
        }

        String host = uri.getHost();
        pageClazz = host != null ? pageMap.get(host.toLowerCase()) : null;
        if (pageClazz != null && Fragment.class.isAssignableFrom(pageClazz)) {
            //noinspection unchecked
            return (Class<? extends Fragment>) pageClazz;
        }

        return null;
    }

    /**
     * 获取传入的 url 对应的 {@link Fragment} 对象
     */
    @Nullable
    public Fragment getFragment(@NonNull Uri uri) {
        Class<? extends Fragment> fragmentClass = getFragmentClass(uri);
        if (fragmentClass == null) {
            return null;
        }

        Fragment fragment;
        try {
            // Needs an accessible no-argument constructor; any reflection failure is rethrown
            // unchecked.
            fragment = (Fragment) Class.forName(fragmentClass.getName()).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Bundle bundle = paramsToBundle(uri);
        // Put after the parameters, so a query parameter with the same key is replaced by the Uri.
        bundle.putParcelable(PAGE_ROUTER_URI, uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    public Bundle paramsToBundle(@NonNull Uri uri) {
        Bundle bundle = new Bundle();
        Set<String> keys = uri.getQueryParameterNames();
        if (keys == null || keys.isEmpty()) {
            return bundle;
        }

        for (String key : keys) {
            String value = uri.getQueryParameter(key);
            // Whitespace-only values are dropped. For example, "?a=%20&b=x" yields only b="x". For
            // a repeated key, only the first value is used.
            value = value != null ? value.trim() : null;
            if (value == null || "".equals(value)) {
                continue;
            }

            bundle.putString(key, value);
        }

        return bundle;
    }

    @NonNull
    public String getWithoutParamsUrl(@NonNull Uri uri) {
        String url = uri.toString();
        int index = url.indexOf('?');
        // A '?' at index 0 is not treated as a separator, so the whole string is returned.
        return index > 0 ? url.substring(0, index) : url;
    }

    /**
     * Arguments key under which getFragment stores the Uri.
     */
    public static String PAGE_ROUTER_URI = "page_router_uri";
}

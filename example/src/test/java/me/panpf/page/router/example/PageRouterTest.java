/*
 * Robolectric tests that check the generated route table and the router's lookups. Activity
 * routing goes through ExampleActivity with a VIEW intent and reads back the intent it started.
 * Fragment and class lookups call one shared router directly.
 */
package me.panpf.page.router.example;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import me.panpf.page.router.PageRouter;
import me.panpf.page.router.PageRouterInitializerAptImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    private final PageRouter pageRouter = new PageRouter(new PageRouterInitializerAptImpl());

    /**
     * Runs ExampleActivity through setup with the url as its data and returns the next started
     * intent, or null when none was started.
     */
    private Intent launch(String url) {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routeTable() {
        Map<String, Class<?>> pageMap = new HashMap<>();
        new PageRouterInitializerAptImpl().init(pageMap);

        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("app://home", HomeActivity.class);
        expected.put("home", HomeActivity.class);
        expected.put("app://detail", DetailFragment.class);
        assertEquals(expected, pageMap);
    }

    @Test
    public void activityPage() {
        String url = "app://home/news?id= 7 &empty=";
        Intent intent = launch(url);

        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.parse(url), intent.getData());
        // Whitespace around the value is trimmed.
        assertEquals("7", intent.getStringExtra("id"));
        // A parameter with an empty value produces no extra at all.
        assertFalse(intent.hasExtra("empty"));
    }

    @Test
    public void fragmentPage() {
        // An upper-case scheme and host still match the lowercase key.
        Uri uri = Uri.parse("APP://DETAIL?id=7");
        Fragment fragment = pageRouter.getFragment(uri);

        assertSame(DetailFragment.class, fragment.getClass());
        Bundle arguments = fragment.getArguments();
        assertEquals("7", arguments.getString("id"));
        // Besides the query values, the arguments carry the original uri.
        assertEquals(uri, arguments.getParcelable(PageRouter.PAGE_ROUTER_URI));
    }

    @Test
    public void errorPaths() {
        assertNull(launch("app://unknown?id=7"));
        assertNull(pageRouter.getFragment(Uri.parse("app://unknown")));
        // Lookups are kind-specific: a fragment route yields no activity class and an activity
        // route yields no fragment class.
        assertNull(pageRouter.getActivityClass(Uri.parse("app://detail")));
        assertNull(pageRouter.getFragmentClass(Uri.parse("app://home")));
        // When nothing precedes the query, the url comes back unchanged rather than empty.
        assertEquals("?id=7", pageRouter.getWithoutParamsUrl(Uri.parse("?id=7")));
    }
}

/*
 * An empty activity tagged with two PageRoute strings, one with an app scheme, one bare.
 */
package me.panpf.page.router.example;

import android.app.Activity;

import me.panpf.page.router.core.PageRoute;

@PageRoute({"app://home", "home"})
public class HomeActivity extends Activity {
}

/*
 * Each launch builds a router from the generated route table and asks it for an activity Intent
 * matching the incoming data uri.
 */
package me.panpf.page.router.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import me.panpf.page.router.PageRouter;
import me.panpf.page.router.PageRouterInitializerAptImpl;

/**
 * Starts the page of the url given as its Intent data, if one is routed, and finishes.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageRouter pageRouter = new PageRouter(new PageRouterInitializerAptImpl());
        Intent intent = pageRouter.getActivityIntent(this, getIntent().getData());
        if (intent != null) {
            startActivity(intent);
        }
        // Finishing on both branches means an unrouted url starts nothing and leaves no screen
        // behind, which the test checks.
        finish();
    }
}

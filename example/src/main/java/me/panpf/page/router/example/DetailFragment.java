/*
 * An empty fragment whose only content is a single PageRoute route string.
 */
package me.panpf.page.router.example;

import androidx.fragment.app.Fragment;

import me.panpf.page.router.core.PageRoute;

@PageRoute("app://Detail")
public class DetailFragment extends Fragment {
}

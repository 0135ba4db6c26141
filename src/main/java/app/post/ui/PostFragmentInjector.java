/*
 * Injection entry point that fills a PostFragment's dependencies; InjectedFragment casts its
 * component to this type.
 */
package app.post.ui;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public interface PostFragmentInjector {
  void injectPostFragment(PostFragment postFragment);
}

/*
 * Shows one database entity on screen: an image gallery, a title with an optional other name, an
 * HTML fact sheet in a WebView, and a notice when the entity is marked discarded. onCreate reads
 * the item id and the asset prefix, onCreateView binds the views and installs EntityWebViewClient,
 * and onActivityCreated then loads the entity and fills those views, so binding must come first.
 * Taps in the WebView go through EntityWebViewClient to shouldOverrideUrl, which returns a subkey
 * action to the host activity, opens another entity or asset screen, or leaves the URL to the
 * client. Option menu code reads the entity's links to show or hide items and to build a
 * bottom-sheet link menu, whose picks come back through onMenuItemSelected.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.input.FindResultListener;
import app.input.EntityLinkCaptionComparator;
import app.input.EntityLinkTypeComparator;
import app.input.ShowMoreClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.camera.CaptureStates;
import app.camera.OptionUtils;

import app.di.AppConfig;

import androidx.fragment.app.DialogFragment;

import app.dialog.ErrorDialogFragment;

import app.base.AppFragment;

import clicks.ViewClickHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listeners.ProgressCallback;
import app.listeners.RangeCallback;
import app.listeners.UrlFilter;
import app.listeners.ViewClickListener;
import app.listeners.WebViewCallback;

import logging.Logger;

import app.lucid.util.LucidUtils;

import analytics.Analytics;

import app.util.ListUtils;

import org.json.JSONObject;

import app.text.StringUtils;

import app.expansion.HtmlUtils;
import app.expansion.ResourceUtils;

import app.menu.MenuItemListener;
import menus.ScrollToTopListener;

import app.ui.fragments.EntityBottomSheetFragment;

import views.DatabaseHolder;

/**
 * Core item fragment.
 */
public class EntityFragment extends AppFragment implements ScrollToTopListener,
    MenuItemListener, ViewClickHandler, ViewClickListener, WebViewCallback,
    UrlFilter {

  /**
   * The links menu item is shown only when the entity's link count is greater than this value.
   */
  public static final int ZERO_VALUE = 0;

  // the entity to load (db)
  public int itemId = -1;

  // base path for asset files
  public String assetPrefix;

  /**
   * Scroll changes are passed on to scrollListener, and scrollToTop animates this view back to the
   * origin.
   */
  @BindView(R.id.scroll_view) public NestedScrollView mScrollView;

  /**
   * The gallery child fragment is placed into this container by its view id, and the container is
   * hidden when there is no gallery.
   */
  @BindView(R.id.gallery_container) public ViewGroup mGalleryContainer;
  @BindView(R.id.title_layout) public ViewGroup mTitleLayout;
  @BindView(R.id.name) public TextView mName;
  @BindView(R.id.other_name) public TextView mOtherName;
  @BindView(R.id.web_view) public WebView mWebView;

  /**
   * Holds discarded_button, which onActivityCreated tags with the item id and wires to a click
   * listener.
   */
  @BindView(R.id.discarded_layout) public ViewGroup mDiscardedLayout;

  // scrolling callback
  public ProgressCallback scrollListener;

  // footer callback
  public RangeCallback footerListener;

  /**
   * Set in onAttach only when the host context implements ViewClickListener; otherwise it stays
   * null.
   */
  public ViewClickListener linkListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // indicate we want a menu
    setHasOptionsMenu(true);

    // Falls back to -1 when there are no arguments or no "_item_id" key, and every later database
    // lookup uses this id.
    itemId = (null != getArguments()) ? getArguments().getInt("_item_id", -1) : -1;

    // The text path for an empty relative path; shouldOverrideUrl strips it from asset paths to
    // find the part that may name an entity.
    assetPrefix = LucidUtils.buildTextPath("");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    final View rootView = inflater.inflate(R.layout.entity_fragment, container, false);

    // wire up the view using butterknife
    ButterKnife.bind(this, rootView);

    mWebView.setHorizontalScrollBarEnabled(false);

    // The highlight script run in onPageLoaded needs JavaScript, so it has an effect only when
    // this setting is on.
    if (AppConfig.isJavascriptEnabled()) {
      // enable javascript
      WebSettings webSettings = mWebView.getSettings();
      webSettings.setJavaScriptEnabled(true);
    }

    // Routes page start, page finish and link taps back into this fragment's callbacks.
    mWebView.setWebViewClient(new EntityWebViewClient());

    return rootView;
  }

  /**
   * Load an embedded link locally.
   */
  @Override
  public boolean shouldOverrideUrl(WebView view, String url) {
    // handles shortcuts e.g. action:subkey:<path> to allow
    // opening of the key at the specified subkey

    Logger.debug("shouldInterceptUrlLoading, url: %s", url);

    // "action:" and "subkey:" are both seven characters, so each substring(7) drops one prefix:
    // "action:subkey:a/b" gives the path "a/b" and the result extra "startKey:a/b".
    if (url.startsWith("action:")) {
      // action to execute back upstream
      String action = url.substring(7);

      if (action.startsWith("subkey:")) {
        // handle open subkey
        String decisionPath = action.substring(7);

        Logger.debug("openSubkey: %s", decisionPath);

        Intent intent = new Intent();
        intent.putExtra("_action", "startKey:" + decisionPath);
        // The result is set before onBackPressed so the calling activity receives it when this
        // screen closes; returning true stops the WebView from loading the URL.
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().onBackPressed();

        return true;
      }
    } else if (url.startsWith("file:///android_asset/")) {
      // handle accessing an asset expanded view, or
      // launching a chooser view for a content item
      String assetPath = url.substring(22);

      // check for entity content
      if (assetPath.startsWith(assetPrefix)) {
        String relativePath = assetPath.substring(assetPrefix.length());

        // A result of -1 is not treated as an entity and falls through to the generic asset
        // handling below.
        int entityId = androidx.databinding.a_2.s(relativePath);

        if (entityId != -1) {
          Logger.debug("openEntity, entityId: %d", entityId);

          Intent intent = new Intent(getActivity(), EntityActivity.class);
          intent.putExtra("_item_id", entityId);
          startActivity(intent);

          // log analytic event
          if (Analytics.isEnabled()) {
            // The name is added only for positive ids; the id alone is logged otherwise.
            Bundle bundle = OptionUtils.createIntBundle("item_id", entityId);

            if (entityId > 0) {
              bundle.putString("item_name",
                  CaptionFormatter.getEntityName(entityId));
            }

            android.support.v4.media.a_2.p("view_entity", bundle);
          }

          return true;
        }
      }

      // make sure local asset
      String path = ListUtils.toAssetPath(url);

      // An existing asset opens in IntroContentActivity with back navigation and an empty title, a
      // missing one only logs a warning, and both cases return true so the WebView never navigates
      // to the asset itself.
      if (ListUtils.assetExists(path)) {
        Intent intent = new Intent(getActivity(), IntroContentActivity.class);
        intent.putExtra("_content_path", assetPath);
        intent.putExtra("_back_navigation", true);

        // pass empty title
        intent.putExtra("_title", "");
        startActivity(intent);
      } else {
        Logger.warn("invalid assetPath or does not exist: %s", path);
      }

      return true;
    }

    // Any other URL returns false, which lets EntityWebViewClient decide whether to open it
    // externally or load it.
    return false;
  }

  /**
   * Handle finished page load.
   */
  @Override
  public void onPageLoaded(WebView wv, String url) {
    Logger.debug("onPageLoadFinished: %s", url);

    // handle highlighting search term, if any
    if (getArguments().containsKey("_search_query")) {
      // JSONObject.quote turns the query into an escaped JavaScript string literal, so a query
      // such as rice "blast" becomes "rice \"blast\"" and cannot break out of the script.
      String query = getArguments().getString("_search_query");

      Logger.debug("highlighting query: %s", query);

      // eval javascript and highlight (query passed as an escaped string literal)
      String script = "$('body').mark(" + JSONObject.quote(query) + ", " +
          "{ 'separateWordSearch': true, 'accuracy': 'exactly' });";
      mWebView.evaluateJavascript(script, null);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    Logger.debug("onPrepareOptionsMenu...");

    // Each block runs only when its boolean resource is on; otherwise the item keeps whatever
    // visibility the menu already gave it.
    if (ResourceUtils.getBoolean(R.bool.entity_descriptions)) {
      // find description menu item
      MenuItem descriptionItem = menu.findItem(R.id.action_description);

      // visible only if the first link is a description
      boolean isDescriptionVisible = false;

      try {
        // Only the first link in DAO order is checked: the description item appears when that
        // link's type is "description".
        List<EntityLink> links = DatabaseHolder.getDatabase().getEntityLinkDao().getLinksForEntity(itemId);

        if (LucidUtils.isNotEmpty(links)) {
          EntityLink link = links.get(0);

          isDescriptionVisible = ("description".equals(link.getType()));
        }
      } catch (SQLException e) {
        Logger.error(e, "Exception: %s", e.getMessage());
      }

      // A database error leaves the item hidden rather than showing a menu entry that may not
      // work; a host without the entity menu (the deep-link screen) has no such item.
      if (descriptionItem != null) descriptionItem.setVisible(isDescriptionVisible);
    }

    if (ResourceUtils.getBoolean(R.bool.entity_links)) {
      MenuItem linksItem = menu.findItem(R.id.action_links);

      boolean isLinksVisible = false;

      try {
        // see if any links exist
        isLinksVisible = DatabaseHolder.getDatabase().getEntityLinkDao().count(itemId) > ZERO_VALUE;
      } catch (SQLException e) {
        Logger.error(e, "Exception: %s", e.getMessage());
      }

      if (linksItem != null) linksItem.setVisible(isLinksVisible);
    }
  }

  @Override
  public void onMenuItemSelected(int requestCode, BaseMenuItem item) {
    Logger.debug("onMenuItemSelected: %d", requestCode);

    // Only items of view type 4 are handled, and they are cast to LinkMenuItem below.
    if (item.getViewType() == 4) {
      Logger.debug("hideBottomMenu...");

      // dismiss bottom menu
      Fragment fragment = getFragmentManager().findFragmentByTag("_bottom_menu");

      if (null != fragment) {
        DialogFragment dismissableFragment = (DialogFragment) fragment;
        dismissableFragment.dismiss();
      }

      try {
        LinkMenuItem linkItem = (LinkMenuItem) item;

        EntityLink link = AppFragment.getDatabase().getEntityLinkDao().getLink(linkItem.getLinkId());

        // Description links open their path as local text content with search off; any other link
        // is opened as a URI with ACTION_VIEW, and an error dialog is shown when that call returns
        // false. A database error leaves the menu dismissed with nothing opened.
        if ("description".equals(link.getType())) {
          String assetPath = LucidUtils.buildTextPath(link.getPath());
          Intent intent = new Intent(getActivity(), IntroContentActivity.class);
          intent.putExtra("_search_enabled", false);
          intent.putExtra("_content_path", assetPath);
          startActivity(intent);
        } else {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getPath()));

          // try to open the url, show an error if that fails
          if (!androidx.databinding.a_2.Y(getActivity(), intent)) {
            final String message = getString(R.string.error_unable_to_open_url);

            showError(message);
          }
        }
      } catch (SQLException e) {
        // do nothing
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Logger.debug("onActivityCreated...");

    try {
      // Setup runs in a fixed order: gallery, title, fact sheet, discarded notice, scroll
      // listener, find listener; a SQLException skips every step after the failing query.
      Entity entity = AppFragment.getDatabase().getEntityDao().queryForId(itemId);

      Logger.debug("entity: %s", entity);

      // handle showing gallery view if enabled and entity has images
      if (AppConfig.getBoolResource(R.bool.entity_image_gallery) &&
          entity.getHasImages()) {

        List images = LucidUtils.getEntityImages(itemId);

        // The gallery is given a copy of the image list rather than the list returned by
        // LucidUtils.
        final List sortedImages = ListUtils.copyList(images);

        Fragment galleryFragment;

        // AppConfig chooses between a grid and a pager over the same image list.
        if (AppConfig.isImageGrid()) {
          // create image grid fragment instance
          galleryFragment = ImageGridFragment.newInstance(sortedImages);
        } else {
          // create image pager fragment instance
          galleryFragment = ImagePagerFragment.newInstance(sortedImages);
        }

        // add gallery fragment to relevant container element
        FragmentManager fragmentManager = getChildFragmentManager();
        // Using the child fragment manager ties the gallery fragment's lifetime to this fragment.
        int viewId = mGalleryContainer.getId();

        androidx.databinding.a_2.c(fragmentManager, galleryFragment, viewId);

        mGalleryContainer.setVisibility(View.VISIBLE);
      } else {
        mGalleryContainer.setVisibility(View.GONE);
      }

      if (AppConfig.getBoolResource(R.bool.entity_show_title)) {
        // A formatted name containing HTML is rendered through Html.fromHtml; otherwise the plain
        // name is used, italicised when configured.
        if (StringUtils.hasHtml(entity.getFormattedName())) {
          mName.setText(Html.fromHtml(entity.getFormattedName()));
        } else {
          if (AppConfig.isItalicisedNames()) {
            mName.setText(HtmlUtils.italicize(entity.getName()));
          } else {
            mName.setText(entity.getName());
          }
        }

        // The other-name row is hidden when the entity has no text for it.
        if (StringUtils.hasText(entity.getOtherName())) {
          if (AppConfig.getBoolResource(R.bool.italicise_other_names)) {
            mOtherName.setText(HtmlUtils.italicize(entity.getOtherName()));
          } else {
            mOtherName.setText(entity.getOtherName());
          }

          mOtherName.setVisibility(View.VISIBLE);
        } else {
          mOtherName.setVisibility(View.GONE);
        }

        mTitleLayout.setVisibility(View.VISIBLE);
      } else {
        mTitleLayout.setVisibility(View.GONE);
      }

      if (entity.getHasFactSheet()) {
        // load web view contents
        String assetPath = LucidUtils.buildTextPath( entity.getFactSheetPath());
        // The fact sheet path becomes a text path and then an asset URL; loading it drives
        // EntityWebViewClient, and so onPageLoaded and any search highlight.
        String assetUrl = ListUtils.toAssetUrl(assetPath);

        mWebView.loadUrl(assetUrl);

        mWebView.setVisibility(View.VISIBLE);
      } else {
        mWebView.setVisibility(View.GONE);
      }

      // The notice appears only when the entity is marked in the discarded settings and the
      // resource flag is on.
      if (getSettings().discardedEntities.get(entity.getId()) &&
          AppConfig.getBoolResource(R.bool.show_discarded_message)) {
        // show discarded button
        Button button = mDiscardedLayout.findViewById(R.id.discarded_button);
        // The tag carries the item id to onViewClicked, which reads it back to build the
        // WhyDiscardedFragment arguments.
        button.setTag(R.id.item_id, itemId);
        button.setOnClickListener(new ShowMoreClickListener(this, 0));

        mDiscardedLayout.setVisibility(View.VISIBLE);
      } else {
        // no discarded feature
        mDiscardedLayout.setVisibility(View.GONE);
      }

      mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
          // scrollListener is null unless the host implements ProgressCallback, so updates are
          // dropped in that case.
          if (null != scrollListener) {
            scrollListener.onProgressChanged(x, y);
          }
        }
      });

      // register find listen to show number of matches
      mWebView.setFindListener(new FindResultListener(this));
    } catch (SQLException e) {
      Logger.error(e, "exception: %s", e.getMessage());
    }
  }

  /**
   * Static factory method to ensure the arguments are supplied.
   */
  public static EntityFragment newInstance(int itemId) {
    // Keeping the id in the arguments bundle lets the framework restore it when the fragment is
    // recreated, so onCreate can read it back.
    Bundle bundle = OptionUtils.createIntBundle("_item_id", itemId);

    EntityFragment fragment = new EntityFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    // Each listener is taken from the context only when it implements that interface, so a host
    // can supply any subset of them.
    super.onAttach(context);

    // save references to listeners
    if (context instanceof ViewClickListener) {
      linkListener = (ViewClickListener) context;
    }

    if (context instanceof ProgressCallback) {
      scrollListener = (ProgressCallback) context;
    }

    if (context instanceof RangeCallback) {
      footerListener = (RangeCallback) context;
    }
  }

  @Override
  public void scrollToTop() {
    Logger.debug("scrollToTop...");
    // Scrolls by the negative of the current offsets over 250 ms: at y = 600 it scrolls by -600
    // and ends at the top.
    mScrollView.smoothScrollBy(0 - mScrollView.getScrollX(), 0 - mScrollView.getScrollY(),
        250);
  }

  @Override
  public void findNext(boolean forward) {
    Logger.debug("findNext: %b", forward);

    mWebView.findNext(forward);
  }

  @Override
  public void onViewClicked(View view) {
    Logger.debug("onViewClicked...");

    BottomSheetDialogFragment fragment;

    // The discarded button opens WhyDiscardedFragment for the tagged id and the footer button
    // opens EntityBottomSheetFragment; any other view returns before a sheet is shown.
    if (view.getId() == R.id.discarded_button) {
      int id = DatabaseHolder.getIntTag(view, R.id.item_id);

      Bundle args = OptionUtils.createIntBundle("_item_id", id);

      fragment = new WhyDiscardedFragment();
      fragment.setArguments(args);
    } else if (view.getId() == R.id.footer_button) {
      // show footer
      fragment = new EntityBottomSheetFragment();
    } else {
      // not specific view type
      return;
    }

    // add fragment to view
    fragment.show(getChildFragmentManager(), "bottom_sheet");
  }

  public void openEntityLinksMenu() {
    // This list is cast to ArrayList when it goes into the bundle below, so it must be an
    // ArrayList.
    List<BaseMenuItem> menuItems = CaptureStates.logAndCreateList("openEntityLinksMenu...");

    // add header
    String headerTitle = getString(R.string.links);
    menuItems.add(new HeaderMenuItem(headerTitle));

    try {
      // get the entity links
      List<EntityLink> links = AppFragment.getDatabase().getEntityLinkDao().getLinksForEntity(itemId);

      // sort by caption then type
      Collections.sort(links, EntityLinkCaptionComparator.INSTANCE);
      // Collections.sort is stable, so the second sort orders by type and keeps captions in order
      // within each type.
      Collections.sort(links, EntityLinkTypeComparator.INSTANCE);

      for (EntityLink link : links) {
        LinkMenuItem linkItem = new LinkMenuItem(link.getId());
        linkItem.setTitle(ListUtils.cleanCaption(link.getCaption()));

        // see if the type is a description
        int iconId;

        // Description links get the description icon; any other type gets the link icon.
        if ("description".equals(link.getType())) {
          iconId = R.drawable.ic_description_black_24dp;
        } else {
          // assume link
          iconId = R.drawable.ic_link_black_24dp;
        }

        linkItem.setIconId(iconId);

        // add to the menu items
        menuItems.add(linkItem);
      }
    } catch (SQLException e) {
      // do nothing
    }

    // show the menu of matches, if any
    Bundle bundle = new Bundle();
    // If the query fails, the menu still opens, showing only the header.
    bundle.putParcelableArrayList("_menu_items", (ArrayList<BaseMenuItem>) menuItems);

    MenuFragment fragment = new MenuFragment();
    // Sets this fragment as the menu's target with request code 2001; the "_bottom_menu" tag is
    // what onMenuItemSelected looks up to dismiss it.
    fragment.setTargetFragment(this, 2001);
    fragment.setArguments(bundle);
    fragment.show(getFragmentManager(), "_bottom_menu");
  }

  @Override
  public void onPageStarted2(WebView view, String url, Bitmap favicon) {
    // Called from EntityWebViewClient.onPageStarted; here it only logs.
    Logger.debug("onPageLoadStarted: %s", url);
  }

  /**
   * Custom web view client that intercepts clicks for local page view.
   */
  public class EntityWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Forwards to the fragment so the page lifecycle is handled in one place.
      onPageStarted2(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.debug("shouldOverrideUrlLoading, url: %s", url);

      // The fragment's own URL rules come first; only URLs they decline reach the checks below.
      if (shouldOverrideUrl(view, url)) {
        return true;
      } else {
        // hand the url to the system viewer if configured
        if (!ListUtils.isAssetUrl(url) &&
            AppConfig.isSystemViewerForExternalUrls()) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

          // attempt to open in an external viewer
          androidx.databinding.a_2.Y(getActivity(), intent);

          return true;
        }

        // default
        return super.shouldOverrideUrlLoading(view, url);
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // This callback is what triggers search-term highlighting once the page has loaded.
      onPageLoaded(view, url);
    }
  }

  /**
   * Shows an ErrorDialogFragment with the error title, the given message and an OK button, using
   * the "_error_dialog" tag.
   */
  public final void showError(String message) {
    Logger.debug("showError: %s", message);

    Bundle args = new Bundle();
    args.putString("_title", getString(R.string.dialog_error));

    args.putString("_message", message);

    // set the positive button text
    args.putString("_positive_text", getString(R.string.button_ok));

    ErrorDialogFragment dialog = new ErrorDialogFragment();
    dialog.setArguments(args);
    dialog.show(getFragmentManager(), "_error_dialog");
  }
}

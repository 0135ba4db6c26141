/*
 * Hand-built dependency graph for the submissions screens. A lazily created singleton holds the
 * application Context and one shared, lazily opened Room database. Its static factories combine a
 * Retrofit service with a DAO from that database to build an ImageStore or a GalleryRepository. An
 * activity component creates fragment components, and these set presenters straight onto
 * ViewFragment, ListFragment and PostFragment. Every factory call builds a new Retrofit and
 * OkHttpClient; only the database is shared. get() must not run before LucidApplication.onCreate
 * has set its instance, or appContext() throws IllegalStateException.
 */
package app.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.room.Room;

import app.retrofit.CallAdapterFactory;
import app.date.DateTypeAdapter;
import app.migration.SubmissionsMigrations;
import app.module.SubmissionsModule;
import app.network.HeaderInterceptor;
import app.network.ResponseConverterFactory;
import app.post.ui.GalleryPresenter;
import app.post.ui.PostFragmentInjector;
import app.remote.MediaService;
import app.remote.SubmissionService;
import app.repository.DefaultGalleryRepository;
import app.repository.DefaultImageStore;
import app.storage.MediaDao;
import app.storage.SubmissionDao;
import app.expansion.ResourceUtils;
import app.submissions.FragmentInjector;
import app.submissions.SubmissionListPresenter;
import app.submissions.SubmissionPresenterCallback;
import app.submissions2.SubmissionsInjector;

import com.belbeza.lucid.mobile.app.views.submissions.data.local.SubmissionsDatabase;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.internal.DoubleCheck;

import data.GalleryRepository;
import data.ImageStore;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppComponent implements ApplicationInjector {

    /**
     * Set lazily by get(), which is synchronized so that two threads racing on first use cannot
     * build two components.
     */
    public static AppComponent instance;

    public final AppComponent component = this;
    public final Context applicationModule;
    /**
     * Every DAO lookup goes through this provider, so all repositories share one database
     * instance. The database is opened on the first get(), not when the component is built.
     */
    public Provider<SubmissionsDatabase> submissionsDbProvider;

    /**
     * Only stores the context and wires the lazy database provider; no disk or network work
     * happens during construction.
     */
    public AppComponent(Context applicationModule, android.support.v4.media.a_2 marker) {
        this.applicationModule = applicationModule;
        Provider provider = new SubmissionsDatabaseProvider<>(this, 0);
        // wrap once so the database is only built a single time
        submissionsDbProvider = DoubleCheck.provider(provider);
    }

    /**
     * The application's one component (Hilt's generated holder is not built here).
     */
    public static synchronized AppComponent get() {
        if (instance == null) {
            // LucidApplication.appContext() throws IllegalStateException if the application has
            // not run onCreate yet, and in that case instance stays null.
            instance = new AppComponent(LucidApplication.appContext(), null);
        }
        return instance;
    }

    /**
     * Builds the media store from a MediaService on a freshly built Retrofit and the MediaDao of
     * the shared database. The first call anywhere opens the Room database.
     */
    public static ImageStore submissionsRepository(AppComponent appComponent) {
        MediaService mediaService = appComponent.createRetrofit().create(MediaService.class);
        // These checks copy the null checks of generated provision code: a null result throws
        // NullPointerException with this message instead of failing later inside the store.
        Objects.requireNonNull(mediaService, "Cannot return null from a non-@Nullable @Provides method");

        MediaDao mediaDao = appComponent.submissionsDbProvider.get().mediaDao();
        Objects.requireNonNull(mediaDao, "Cannot return null from a non-@Nullable @Provides method");

        return new DefaultImageStore(mediaService, mediaDao);
    }

    /**
     * Same pattern as submissionsRepository, but pairs SubmissionService with SubmissionDao. Each
     * call returns a new repository with its own HTTP client.
     */
    public static GalleryRepository submissionsUseCase(AppComponent appComponent) {
        SubmissionService submissionService = appComponent.createRetrofit().create(SubmissionService.class);
        Objects.requireNonNull(submissionService, "Cannot return null from a non-@Nullable @Provides method");

        SubmissionDao submissionDao = appComponent.submissionsDbProvider.get().submissionDao();
        Objects.requireNonNull(submissionDao, "Cannot return null from a non-@Nullable @Provides method");

        return new DefaultGalleryRepository(submissionService, submissionDao);
    }

    /**
     * Nothing here is cached: each call reads resources and validates the base URL again, then
     * returns a new client stack. A bad URL resource therefore fails on first use of a repository,
     * not at startup.
     */
    public final Retrofit createRetrofit() {
        OkHttpClient.Builder timeoutBuilder = new OkHttpClient.Builder();
        // Timeouts come from integer resources read as seconds. For example, a resource value of
        // 30 gives a 30-second connect timeout.
        long connectTimeout = ResourceUtils.getInteger(R.integer.network_connect_timeout);
        TimeUnit unit = TimeUnit.SECONDS;
        timeoutBuilder.connectTimeout(connectTimeout, unit);
        timeoutBuilder.readTimeout(ResourceUtils.getInteger2(R.integer.network_read_timeout), unit);
        timeoutBuilder.writeTimeout(ResourceUtils.getInteger2(R.integer.network_write_timeout), unit);
        OkHttpClient baseClient = timeoutBuilder.build();
        HttpLoggingInterceptor httpLogger = new HttpLoggingInterceptor();
        httpLogger.setLevel(HttpLoggingInterceptor.Level.BASIC);
        String appId = ResourceUtils.getString(R.string.submissions_app_id);
        String accessKey = ResourceUtils.getString(R.string.submissions_access_key);
        // copy the base client's settings into a new builder
        OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
        HeaderInterceptor appIdHeader = new HeaderInterceptor("X-Lucid-AppID", appId);
        clientBuilder.addInterceptor(appIdHeader);
        HeaderInterceptor accessKeyHeader = new HeaderInterceptor("X-Lucid-AppAccessKey", accessKey);
        clientBuilder.addInterceptor(accessKeyHeader);
        // OkHttp runs application interceptors in the order they were added, so the logger comes
        // after both header interceptors. At BASIC level it logs only the request and response
        // lines, not headers, so the access key does not appear in logs.
        clientBuilder.addInterceptor(httpLogger);
        OkHttpClient httpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(httpClient);
        String baseUrlStr = ResourceUtils.getString(R.string.submissions_base_url);
        Objects.requireNonNull(baseUrlStr, "baseUrl == null");
        HttpUrl httpUrl = null;
        try {
            // HttpUrl.get throws IllegalArgumentException on a malformed string; catching it here
            // turns that into the single Illegal URL error below.
            httpUrl = HttpUrl.get(baseUrlStr);
        } catch (IllegalArgumentException ignore) {
        }
        if (httpUrl == null) {
            throw new IllegalArgumentException(android.support.v4.media.a_2.l("Illegal URL: ", baseUrlStr));
        }
        List<String> pathSegments = httpUrl.pathSegments();
        // Retrofit resolves relative endpoint paths against the base URL, so the last path segment
        // must be empty. A path of /api/ gives segments api and an empty one and passes; /api
        // gives only api and throws. A bare host yields one empty segment, so the list is never
        // empty.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        // Adapter order matters: earlier factories get the first chance to handle a return type,
        // so the error-wrapping factory comes ahead of the RxJava2 one.
        retrofitBuilder.baseUrl(httpUrl);
        retrofitBuilder.addCallAdapterFactory(new CallAdapterFactory());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The JSON naming policy maps a field such as imageUrl to image_url. Only @Expose fields
        // are read or written, and DateTime values go through DateTypeAdapter.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();
        // Only the wrapping factory is registered with Retrofit; the Gson factory is reached
        // through it.
        retrofitBuilder.addConverterFactory(new ResponseConverterFactory(GsonConverterFactory.create(gson)));
        return retrofitBuilder.build();
    }

    /**
     * Nothing is injected here; LucidApplication's members are set in its own onCreate.
     */
    @Override
    public void inject(LucidApplication application) {}

    /**
     * Returns a new activity component with a new SubmissionsModule on every call; nothing is
     * cached between activities.
     */
    public ActivityCImpl activityComponent() {
        return new ActivityCImpl(this, new SubmissionsModule(), null);
    }

    /**
     * Opens the Room database file submissions.db with three migrations. Each unwrapped get()
     * would build another database instance, which is why the constructor wraps it in DoubleCheck.
     */
    public static final class SubmissionsDatabaseProvider<T> implements Provider<T> {

        public final AppComponent component;

        @Override
        public T get() {
            Context context = component.applicationModule;
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
            // If no listed migration covers an older on-device schema version, Room fails when
            // opening the database. Adding a schema version therefore needs a matching migration
            // here.
            return (T) Room.databaseBuilder(context, SubmissionsDatabase.class, "submissions.db")
                    .addMigrations(SubmissionsMigrations.FIRST, SubmissionsMigrations.SECOND, SubmissionsMigrations.THIRD)
                    .build();
        }

        public SubmissionsDatabaseProvider(AppComponent component, int id) {
            this.component = component;
        }
    }

    /**
     * Per-activity scope that carries the app component and module down to fragment components;
     * injecting the activity itself sets nothing.
     */
    public static final class ActivityCImpl implements SubmissionsInjector {

        public final ActivityCImpl self = this;
        public final AppComponent appComponent;
        public final SubmissionsModule submissionsModule;

        public ActivityCImpl(AppComponent appComponent,
                SubmissionsModule submissionsModule, Activity activity) {
            this.appComponent = appComponent;
            this.submissionsModule = submissionsModule;
        }

        @Override
        public void inject(SubmissionsActivity activity) {}

        /**
         * Each call makes a new fragment component that shares this activity component.
         */
        public FragmentCImpl fragmentComponent() {
            return new FragmentCImpl(appComponent, self, null);
        }
    }

    /**
     * Each inject method builds new repositories, and with them new HTTP clients, then assigns the
     * presenter field directly. No presenter or repository is reused between fragments.
     */
    public static final class FragmentCImpl implements FragmentInjector, PostFragmentInjector {

        public final ActivityCImpl activityComponent;

        public FragmentCImpl(AppComponent appComponent,
                ActivityCImpl activityComponent, Fragment fragment) {
            this.activityComponent = activityComponent;
        }

        public void injectViewFragment(ViewFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            ImageStore imageStore = AppComponent.submissionsRepository(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.presenter = new SubmissionPresenterCallback(galleryRepository, imageStore);
        }

        @Override
        public void inject(ListFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.presenter = new SubmissionListPresenter(galleryRepository);
        }

        @Override
        public void injectPostFragment(PostFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            ImageStore imageStore = AppComponent.submissionsRepository(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.presenter = new GalleryPresenter(galleryRepository, imageStore);
        }

    }
}

package app.di;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.call.ApiCallAdapterFactory;
import app.list.SubmissionListViewModelFactory;
import app.migration.SubmissionsMigrations;
import app.module.SubmissionsModule;
import app.network.HeaderInterceptor;
import app.network.ResponseConverterFactory;
import app.post.SubmissionPostViewModelFactory;
import app.remote.MediaService;
import app.remote.SubmissionService;
import app.repository.DefaultGalleryRepository;
import app.repository.DefaultImageStore;
import app.repository.GalleryRepository;
import app.repository.ImageStore;
import app.storage.MediaDao;
import app.storage.SubmissionDao;
import app.expansion.ResourceUtils;
import app.view.SubmissionViewModelFactory;

import app.json.FieldNamingPolicy;
import app.json.Gson;
import app.json.GsonBuilder;
import app.json.InstanceCreator;
import app.json.TypeAdapter;
import app.json.TypeAdapterFactory;

import com.belbeza.lucid.mobile.app.views.submissions.data.local.SubmissionsDatabase;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.adapter.TreeTypeAdapter;
import app.adapter.p_2;

import h2.DatabaseConfiguration;
import h2.RoomDatabase;
import h2.w_2;

import i2.Migration;

import i6.TypeToken;

import ja.Provider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jb.HttpUrl;
import jb.OkHttpClient;

import l2.FrameworkSQLiteOpenHelperFactory;

import l9.ActivityComponentBuilder;
import l9.ActivityRetainedComponentBuilder;
import l9.FragmentComponentBuilder;
import l9.ViewModelComponentBuilder;

import m9.DefaultViewModelFactories;

import mc.BuiltInConverters;
import mc.Platform;
import mc.Retrofit;

import n9.ApplicationContextModule;

import oc.GsonConverterFactory;

import p9.DoubleCheck;

/**
 * Root dependency container; it owns the single submissions database provider and builds the
 * network stack and repositories on each request.
 */
public final class AppComponent extends SingletonComponentBase {

    public final AppComponent component = this;
    public final ApplicationContextModule applicationModule;
    public Provider<SubmissionsDatabase> submissionsDbProvider;

    /**
     * The marker parameter is never read; it only selects this constructor.
     */
    public AppComponent(ApplicationContextModule applicationModule, android.support.v4.media.a_2 marker) {
        this.applicationModule = applicationModule;
        // The database provider is wrapped in DoubleCheck so every caller shares one database
        // instance instead of opening a new one per injection.
        Provider provider = new SubmissionsDatabaseProvider<>(this, 0);
        Object uninitialized = DoubleCheck.c;
        // wrap once so the database is only built a single time
        submissionsDbProvider = !(provider instanceof DoubleCheck) ? new DoubleCheck<>(provider) : provider;
    }

    /**
     * Builds a new Retrofit client on every call, so each image store gets its own HTTP client,
     * but the DAO comes from the shared database.
     */
    public static ImageStore submissionsRepository(AppComponent appComponent) {
        MediaService mediaService = appComponent.createRetrofit().b(MediaService.class);
        Objects.requireNonNull(mediaService, "Cannot return null from a non-@Nullable @Provides method");

        MediaDao mediaDao = appComponent.submissionsDbProvider.get().mediaDao();
        Objects.requireNonNull(mediaDao, "Cannot return null from a non-@Nullable @Provides method");

        return new DefaultImageStore(mediaService, mediaDao);
    }

    /**
     * Like submissionsRepository, this builds a fresh Retrofit per call while the DAO is drawn
     * from the shared database.
     */
    public static GalleryRepository submissionsUseCase(AppComponent appComponent) {
        SubmissionService submissionService = appComponent.createRetrofit().b(SubmissionService.class);
        Objects.requireNonNull(submissionService, "Cannot return null from a non-@Nullable @Provides method");

        SubmissionDao submissionDao = appComponent.submissionsDbProvider.get().submissionDao();
        Objects.requireNonNull(submissionDao, "Cannot return null from a non-@Nullable @Provides method");

        return new DefaultGalleryRepository(submissionService, submissionDao);
    }

    /**
     * Assembles the HTTP client, URL checks and JSON setup used by both remote services; nothing
     * here is cached between calls.
     */
    public final Retrofit createRetrofit() {
        OkHttpClient.Builder timeoutBuilder = new OkHttpClient.Builder();
        // Timeouts come from integer resources in seconds, so a value of 30 means a 30 second
        // limit.
        long connectTimeout = ResourceUtils.getInteger(R.integer.network_connect_timeout);
        TimeUnit unit = TimeUnit.SECONDS;
        timeoutBuilder.a(connectTimeout, unit);
        timeoutBuilder.b(ResourceUtils.getInteger(R.integer.network_read_timeout), unit);
        timeoutBuilder.c(ResourceUtils.getInteger(R.integer.network_write_timeout), unit);
        OkHttpClient baseClient = new OkHttpClient(timeoutBuilder);
        vb.b_2 httpLogger = new vb.b_2();
        // Logger level is set before the logger is added to the interceptor list below.
        httpLogger.b = 3;
        String appId = ResourceUtils.getString(R.string.submissions_app_id);
        String accessKey = ResourceUtils.getString(R.string.submissions_access_key);
        // copy the base client's settings into a new builder
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The base client exists only to carry the three timeouts; its settings are copied field
        // by field so the headers and logger are added on top of them.
        clientBuilder.a = baseClient.h;
        clientBuilder.b = baseClient.i;
        la.j_2.V(clientBuilder.c, baseClient.j);
        la.j_2.V(clientBuilder.d, baseClient.k);
        clientBuilder.e = baseClient.l;
        clientBuilder.f = baseClient.m;
        clientBuilder.g = baseClient.n;
        clientBuilder.h = baseClient.o;
        clientBuilder.i = baseClient.p;
        clientBuilder.j = baseClient.q;
        clientBuilder.k = baseClient.r;
        clientBuilder.l = baseClient.s;
        clientBuilder.m = baseClient.t;
        clientBuilder.n = baseClient.u;
        clientBuilder.o = baseClient.v;
        clientBuilder.p = baseClient.w;
        clientBuilder.q = baseClient.x;
        clientBuilder.r = baseClient.y;
        clientBuilder.s = baseClient.z;
        clientBuilder.t = baseClient.A;
        clientBuilder.u = baseClient.B;
        clientBuilder.v = baseClient.C;
        clientBuilder.w = baseClient.D;
        clientBuilder.x = baseClient.E;
        clientBuilder.y = baseClient.F;
        clientBuilder.z = baseClient.G;
        clientBuilder.A = baseClient.H;
        clientBuilder.B = baseClient.I;
        clientBuilder.C = baseClient.J;
        // Both header interceptors come before the logger, so logged requests already carry the
        // app id and access key headers.
        HeaderInterceptor appIdHeader = new HeaderInterceptor("X-Lucid-AppID", appId);
        clientBuilder.c.add(appIdHeader);
        HeaderInterceptor accessKeyHeader = new HeaderInterceptor("X-Lucid-AppAccessKey", accessKey);
        clientBuilder.c.add(accessKeyHeader);
        clientBuilder.c.add(httpLogger);
        OkHttpClient httpClient = new OkHttpClient(clientBuilder);
        Platform platform = Platform.a;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList adapterFactories = new ArrayList<>();
        converterFactories.add(new BuiltInConverters());
        String baseUrlStr = ResourceUtils.getString(R.string.submissions_base_url);
        Objects.requireNonNull(baseUrlStr, "baseUrl == null");
        HttpUrl httpUrl = null;
        try {
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            // Parse failures are swallowed here and reported below as one uniform "Illegal URL"
            // error.
            urlBuilder.d(null, baseUrlStr);
            httpUrl = urlBuilder.a();
        } catch (IllegalArgumentException ignore) {
        }
        if (httpUrl == null) {
            throw new IllegalArgumentException(android.support.v4.media.a_2.l("Illegal URL: ", baseUrlStr));
        }
        List<String> pathSegments = httpUrl.g;
        // The last path segment must be empty, so the base URL has to end in a slash; for example
        // ".../api/" passes and ".../api" throws, since relative service paths resolve against it.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        boolean defaultMatch = false;
        // Adapter order matters: earlier factories get the first chance to handle a return type.
        adapterFactories.add(new nc.g_2(null, false));
        adapterFactories.add(new ApiCallAdapterFactory());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON field names map to snake_case, so a field named createdAt reads the key created_at.
        gsonBuilder.c = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
        gsonBuilder.a = gsonBuilder.a.d();
        r6.a_2 typeAdapter = new r6.a_2();
        // The custom adapter is registered as an instance creator only when it implements that
        // interface.
        if (typeAdapter instanceof InstanceCreator) {
            gsonBuilder.d.put(ac.a_2.class, (InstanceCreator) typeAdapter);
        }
        TypeToken typeToken = new TypeToken<>(ac.a_2.class);
        List<TypeAdapterFactory> factories = gsonBuilder.e;
        // matchRawType is true only when the token's type is exactly the raw class.
        boolean matchRawType = typeToken.b == typeToken.a ? true : defaultMatch;
        factories.add(new TreeTypeAdapter.SingleTypeFactory(typeAdapter, typeToken, matchRawType, null));
        if ((Object) typeAdapter instanceof TypeAdapter) {
            List<TypeAdapterFactory> adapterTypeFactories = gsonBuilder.e;
            TypeToken adapterTypeToken = new TypeToken<>(ac.a_2.class);
            TypeAdapter plainAdapter = (TypeAdapter) (Object) typeAdapter;
            TypeAdapterFactory unusedFactory = f6.o_2.a;
            adapterTypeFactories.add(new p_2(adapterTypeToken, plainAdapter));
        }
        Gson gson = gsonBuilder.a();
        // The Gson converter is wrapped and added after the built-in converters, so the built-ins
        // are tried first.
        converterFactories.add(new ResponseConverterFactory(new GsonConverterFactory(gson)));
        Executor executor = platform.b();
        ArrayList callAdapterFactories = new ArrayList<>(adapterFactories);
        // The platform default call adapter is appended last and acts as the fallback.
        callAdapterFactories.add(platform.a(executor));
        ArrayList allConverterFactories = new ArrayList<>(converterFactories);
        return new Retrofit(httpClient, httpUrl, allConverterFactories, callAdapterFactories, executor, false);
    }

    @Override
    public void inject(LucidApplication application) {}

    @Override
    public ActivityRetainedComponentBuilder newActivityRetainedBuilder() {
        return new ActivityRetainedCBuilder(component, null);
    }

    /**
     * Builds and validates the Room database; called once through the DoubleCheck wrapper in the
     * constructor.
     */
    public static final class SubmissionsDatabaseProvider<T> implements Provider<T> {

        public final AppComponent component;

        @Override
        public T get() {
            Context context = component.applicationModule.a;
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            Migration[] migrations = {SubmissionsMigrations.FIRST, SubmissionsMigrations.SECOND, SubmissionsMigrations.THIRD};
            // The versions set is filled from each migration's two version fields but is never
            // read afterwards.
            HashSet versions = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                Migration migration = migrations[i];
                versions.add(migration.a);
                versions.add(migration.b);
            }
            migrationContainer.a(migrations);
            Executor ioExecutor = l.a_2.c;
            FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            ActivityManager activityManager;
            // journal mode 3 (write-ahead logging) unless the device is low on RAM
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, "submissions.db", openHelperFactory,
                    migrationContainer, null, false,
                    (activityManager = (ActivityManager) context.getSystemService("activity")) != null
                    && !activityManager.isLowRamDevice() ? 3 : 2, ioExecutor, ioExecutor, null, true, false, null, null,
                    null, null, null, null);
            String name = SubmissionsDatabase.class.getPackage().getName();
            String canonicalName = SubmissionsDatabase.class.getCanonicalName();
            // The generated class name is the simple name with dots turned to underscores plus
            // "_Impl", looked up in the same package.
            String implName = (!name.isEmpty() ? canonicalName.substring(name.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object instance;
            try {
                instance = Class.forName(name.isEmpty() ? implName : name + "." + implName, true,
                        SubmissionsDatabase.class.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(android.support.v4.media.a_2.m("cannot find implementation for ")
                        .append(SubmissionsDatabase.class.getCanonicalName()).append(". ").append(implName)
                        .append(" does not exist").toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(android.support.v4.media.a_2.m("Cannot access the constructor")
                        .append(SubmissionsDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(android.support.v4.media.a_2.m("Failed to create an instance of ")
                        .append(SubmissionsDatabase.class.getCanonicalName()).toString());
            }
            RoomDatabase database = (RoomDatabase) instance;
            database.c = database.d(configuration);
            Set requiredSpecs = database.f();
            BitSet usedSpecs = new BitSet();
            Iterator iterator = requiredSpecs.iterator();
            while (iterator.hasNext()) {
                int foundIndex = -1;
                Class specClass = (Class) iterator.next();
                // Provided specs are searched from the end, so when two match, the last one
                // registered wins.
                for (int i = configuration.f.size() - 1; i >= 0; i--) {
                    if (specClass.isAssignableFrom(configuration.f.get(i).getClass())) {
                        usedSpecs.set(i);
                        foundIndex = i;
                        break;
                    }
                }
                if (foundIndex < 0) {
                    throw new IllegalArgumentException(android.support.v4.media.a_2.m("A required auto migration spec (")
                            .append(specClass.getCanonicalName()).append(") is missing in the database configuration.")
                            .toString());
                }
                database.g.put(specClass, configuration.f.get(foundIndex));
            }
            // Every provided spec must have been claimed by a required spec; any left over is
            // rejected.
            for (int i = configuration.f.size() - 1; i >= 0; i--) {
                if (!usedSpecs.get(i)) {
                    throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                }
            }
            // Auto migrations are added only for start versions that have no manual migration, so
            // manual migrations take precedence.
            for (Migration migration : database.e(database.g)) {
                if (!Collections.unmodifiableMap(configuration.d.a).containsKey(migration.a)) {
                    configuration.d.a(migration);
                }
            }
            w_2 copyOpenHelper = database.n(w_2.class, database.c);
            if (copyOpenHelper != null) {
                copyOpenHelper.n = configuration;
            }
            if ((h2.e_2) database.n(h2.e_2.class, database.c) != null) {
                Objects.requireNonNull(database.d_3);
                throw null;
            }
            // WAL is enabled only when the journal mode chosen above was 3.
            boolean writeAheadLogging = configuration.g == 3;
            database.c.setWriteAheadLoggingEnabled(writeAheadLogging);
            database.f = null;
            database.b = configuration.h;
            new ArrayDeque<>();
            database.e = false;
            Map requiredConverters = database.g();
            BitSet usedConverters = new BitSet();
            for (Map.Entry entry : (Set<Map.Entry>) requiredConverters.entrySet()) {
                Class key = (Class) entry.getKey();
                for (Class converterClass : (List<Class>) entry.getValue()) {
                    int index;
                    for (index = configuration.e.size() - 1; index >= 0; index--) {
                        if (converterClass.isAssignableFrom(configuration.e.get(index).getClass())) {
                            usedConverters.set(index);
                            break;
                        }
                    }
                    if (index < 0) {
                        throw new IllegalArgumentException("A required type converter (" + converterClass + ") for "
                                + key.getCanonicalName() + " is missing in the database configuration.");
                    }
                    database.k.put(converterClass, configuration.e.get(index));
                }
            }
            // As with specs, every provided type converter must be claimed, or creation fails.
            for (int i = configuration.e.size() - 1; i >= 0; i--) {
                if (!usedConverters.get(i)) {
                    Object converter = configuration.e.get(i);
                    throw new IllegalArgumentException("Unexpected type converter " + converter
                            + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                }
            }
            return (T) database;
        }

        public SubmissionsDatabaseProvider(AppComponent component, int id) {
            this.component = component;
        }
    }

    /**
     * Activity-retained scope; its lifecycle object is created once per instance through
     * DoubleCheck.
     */
    public static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {

        public final ActivityRetainedCImpl self = this;
        public final AppComponent appComponent;
        public Provider retainedBuilderProvider;

        public ActivityRetainedCImpl(AppComponent appComponent, a7.a_2 marker) {
            this.appComponent = appComponent;
            Provider provider = new RetainedLifecycleProvider<>(appComponent, this, 0);
            Object uninitialized = DoubleCheck.c;
            retainedBuilderProvider = !(provider instanceof DoubleCheck) ? new DoubleCheck<>(provider) : provider;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new AppComponent.ActivityCBuilder(appComponent, self, null);
        }

        @Override
        public j9.a_2 getActivityRetainedManager() {
            return (j9.a_2) retainedBuilderProvider.get();
        }

        public static final class RetainedLifecycleProvider<T> implements Provider<T> {

            @Override
            public T get() {
                return (T) new dagger.hilt.android.internal.managers.c_2.d();
            }

            public RetainedLifecycleProvider(AppComponent appComponent, ActivityRetainedCImpl retainedComponent, int id) {}
        }
    }

    public static final class ViewModelCImpl extends ViewModelComponentBase {

        public ViewModelCImpl(AppComponent appComponent, ActivityRetainedCImpl retainedComponent,
                SavedStateHandle savedStateHandle) {}

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // No Hilt view models are registered; fragments receive their factories by field
            // injection instead.
            return Collections.emptyMap();
        }
    }

    public static final class ActivityCImpl extends ActivityComponentBase {

        public final ActivityCImpl self = this;
        public final AppComponent appComponent;
        public final ActivityRetainedCImpl retainedComponent;
        public final SubmissionsModule submissionsModule;

        public ActivityCImpl(AppComponent appComponent, ActivityRetainedCImpl retainedComponent,
                SubmissionsModule submissionsModule, Activity activity) {
            this.appComponent = appComponent;
            this.retainedComponent = retainedComponent;
            this.submissionsModule = submissionsModule;
        }

        /**
         * The key set is empty, which matches the empty view model map.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltViewModelFactory() {
            Application application = c3.p_2.k(appComponent.applicationModule.a);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            Set<String> keySet = Collections.emptySet();
            ViewModelCBuilder viewModelBuilder = new ViewModelCBuilder(appComponent, retainedComponent, null);
            return new DefaultViewModelFactories.InternalFactoryFactory(application, keySet, viewModelBuilder);
        }

        @Override
        public void injectSubmissionsActivity(SubmissionsActivity activity) {}

        @Override
        public FragmentComponentBuilder newFragmentBuilder() {
            return new FragmentCBuilder(appComponent, retainedComponent, self, null);
        }
    }

    public static final class FragmentCImpl extends FragmentComponentBase {

        public final ActivityCImpl activityComponent;

        public FragmentCImpl(AppComponent appComponent, ActivityRetainedCImpl retainedComponent,
                ActivityCImpl activityComponent, Fragment fragment) {
            this.activityComponent = activityComponent;
        }

        /**
         * Each injection builds new repositories, and with them new Retrofit clients.
         */
        @Override
        public void injectViewFragment(ViewFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            ImageStore imageStore = AppComponent.submissionsRepository(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.viewModelFactory = new SubmissionViewModelFactory(galleryRepository, imageStore);
        }

        @Override
        public void injectListFragment(ListFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.viewModelFactory = new SubmissionListViewModelFactory(galleryRepository);
        }

        @Override
        public void injectPostFragment(PostFragment fragment) {
            ActivityCImpl activity = activityComponent;
            SubmissionsModule module = activity.submissionsModule;
            GalleryRepository galleryRepository = AppComponent.submissionsUseCase(activity.appComponent);
            ImageStore imageStore = AppComponent.submissionsRepository(activity.appComponent);
            Objects.requireNonNull(module);
            fragment.viewModelFactory = new SubmissionPostViewModelFactory(galleryRepository, imageStore);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltViewModelFactory() {
            return activityComponent.getHiltViewModelFactory();
        }
    }

    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {

        public SavedStateHandle savedStateHandle;
        public final AppComponent appComponent;
        public final ActivityRetainedCImpl retainedComponent;

        public ViewModelCBuilder(AppComponent appComponent, ActivityRetainedCImpl retainedComponent, a7.c_2 marker) {
            this.appComponent = appComponent;
            this.retainedComponent = retainedComponent;
        }
    }

    public static final class FragmentCBuilder implements FragmentComponentBuilder {

        public Fragment fragment;
        public final AppComponent appComponent;
        public final ActivityRetainedCImpl retainedComponent;
        public final ActivityCImpl activityComponent;

        public FragmentCBuilder(AppComponent appComponent, ActivityRetainedCImpl retainedComponent,
                ActivityCImpl activityComponent, a7.b_2 marker) {
            this.appComponent = appComponent;
            this.retainedComponent = retainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    public static final class ActivityCBuilder implements ActivityComponentBuilder {

        public Activity activity;
        public final AppComponent appComponent;
        public final ActivityRetainedCImpl retainedComponent;

        public ActivityCBuilder(AppComponent appComponent, ActivityRetainedCImpl retainedComponent, b0.g_2 marker) {
            this.appComponent = appComponent;
            this.retainedComponent = retainedComponent;
        }
    }

    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {

        public final AppComponent appComponent;

        public ActivityRetainedCBuilder(AppComponent appComponent, androidx.activity.result.d marker) {
            this.appComponent = appComponent;
        }
    }
}

package app.submissions2;

import androidx.lifecycle.b0_2;

import e.i_2;

public abstract class InjectedActivity extends i_2 implements o9.b_2 {

    public volatile dagger.hilt.android.internal.managers.a_2 _componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public InjectedActivity() {
        // Registered in the constructor, before any subclass constructor code runs.
        g0(new SubmissionsActivityInjector(this));
    }

    @Override
    public b0_2.b_2 N() {
        b0_2.b_2 N = super.N();
        m9.a_2.c_2 factoryFactory = ((m9.a_2.a_3) s0.d.t(this, m9.a_2.a_3.class)).a();
        // Intent extras become default arguments; a missing intent passes null.
        return factoryFactory.a(this, this.getIntent() != null ? this.getIntent().getExtras() : null, N);
    }

    @Override
    public final Object v() {
        // Double-checked locking. volatile makes the unlocked first read see a fully built
        // manager.
        if (_componentManager == null) {
            synchronized (lock) {
                if (_componentManager == null) {
                    _componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return _componentManager.v();
    }
}

/*
 * Gives every screen the same lifecycle. A subclass names its layout, its presenter, the view the
 * presenter controls and its toolbar settings. onCreate inflates and binds the layout, sets up the
 * toolbar, then creates, attaches and starts the presenter. onDestroy undoes these steps in
 * reverse order. One main-looper handler is shared for posting work to the UI thread.
 */
package com.eldera.weatherback.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity of every screen: layout, binding, toolbar and the presenter's lifecycle.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Static, so every activity and ThreadExecutors.mainThread share it; work posted here runs on
     * the UI thread in post order.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BasePresenter presenter;
    private Unbinder unbinder;

    /**
     * Sets the same elevation on each view passed; with no views it does nothing.
     */
    public static void applyElevation(float elevation, View... views) {
        for (View view : views) {
            ViewCompat.setElevation(view, elevation);
        }
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    /**
     * The view handed to the presenter's attachView, which getView later returns.
     */
    protected abstract BaseView getController();

    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Returning null, the default, skips the whole action bar setup in onCreate.
     */
    protected Toolbar getToolbar() {
        return null;
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected void applyStatusBarStyle() {
    }

    /**
     * Order matters: the layout must be set before ButterKnife binds its views, the toolbar is
     * read after binding so getToolbar can return a bound field, and the presenter comes last so
     * it can reach bound views through its attached view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        Toolbar toolbar = getToolbar();
        if (shouldShowToolbar() && toolbar != null) {
            setSupportActionBar(toolbar);
            // The support action bar exists here because setSupportActionBar just installed the
            // toolbar.
            getSupportActionBar().setTitle(getToolbarTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(shouldShowBackButton());
        }
        applyStatusBarStyle();
        presenter = createPresenter();
        // Attach comes before onStart, so getView is not null inside onStart.
        presenter.attachView(getController());
        presenter.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs while it is still attached and still registered on the
        // bus; detaching afterwards unregisters it and clears its view.
        presenter.onDestroy();
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Safe to call from any thread; the runnable always runs on the main thread.
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

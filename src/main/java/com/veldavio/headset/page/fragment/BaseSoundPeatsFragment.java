/*
 * Gives every subclass one setup order: init in onCreate, then on each view creation inflate, bind
 * views, register with EventBus, initView, initData. onDestroyView undoes the registration and the
 * binding, so subscriber methods run only while the fragment has a view and can touch its bound
 * fields.
 */
package com.veldavio.headset.page.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.simple.eventbus.EventBus;

/**
 * Base for the app's fragments: inflates getContentViewId, binds its views, receives events
 * while its view exists, then runs initView and initData.
 */
public abstract class BaseSoundPeatsFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered after binding, so an event handled at once already sees bound views;
        // registration is per view and is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    protected void init(Bundle savedInstanceState) {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    public Activity getActivityForNotNull() {
        // requireActivity throws IllegalStateException when the fragment is not attached instead
        // of returning null.
        return requireActivity();
    }

    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(getActivityForNotNull(), activityClass));
    }
}

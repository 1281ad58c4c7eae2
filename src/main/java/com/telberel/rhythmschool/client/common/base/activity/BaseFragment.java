/*
 * Base for fragments: subclasses inflate through createView, the returned view is bound with
 * ButterKnife, and onDestroy releases that binding and clears every disposable added through
 * addDisposable.
 */
package com.telberel.rhythmschool.client.common.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.i_2;
import com.telberel.rhythmschool.image.ImageLoader;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    private final b.a.b.a_2 compositeDisposable = new b.a.b.a_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null view from createView skips binding and defers to the Fragment default, so
        // unbinder stays null and onDestroy skips unbind.
        View view = createView(inflater, container, savedInstanceState);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
            return view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        compositeDisposable.clear();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected i_2 getImageLoader() {
        return ImageLoader.with(this);
    }

    protected void addDisposable(@NonNull b.a.b.b_2 disposable) {
        compositeDisposable.c(disposable);
    }
}

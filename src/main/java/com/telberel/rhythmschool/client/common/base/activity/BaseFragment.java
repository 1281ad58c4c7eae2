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

import com.bumptech.glide.RequestManager;
import com.telberel.rhythmschool.image.ImageLoader;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    private final io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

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

    protected RequestManager getImageLoader() {
        return ImageLoader.with(this);
    }

    protected void addDisposable(@NonNull io.reactivex.disposables.Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}

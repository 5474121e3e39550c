/*
 * Tracks one root View and a set of child presenters, and passes visibility, save and destroy
 * events down that tree. onViewCreated binds a view, and first tears down any other view that was
 * still bound. onDestroyView clears the binding and destroys each child that still holds a view,
 * so getView returns null whenever nothing is bound. Children are stored under the hash of their
 * string key.
 */
package at.talvenex.baseshared.fragment.presenter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Default implementation of a Presenter which handles a View from a Fragment.
 * <p>
 * This implementation is not thread safe. Synchronise access externally or use it on a single thread.
 *
 * @param <V> Fragment's View
 */
public class GenericViewPresenter<V extends View> implements GenericPresenter<V> {

  /**
   * Created lazily on the first registration, so it stays null for a presenter without children.
   */
  private SparseArray<GenericPresenter> mChildViewPresenters;
  private V view;

  @Override
  public void onViewCreated(@NonNull final V view, @Nullable final Bundle savedInstanceState) {
    if (view == null) {
      throw new NullPointerException("view must not be null");
    }

    // Passing the already bound instance again changes nothing; a different view first runs
    // onDestroyView on the old one, which also tears down the children.
    if (this.view != view) {
      if (this.view != null) {
        onDestroyView(this.view);
      }
      this.view = view;
    }
  }

  @Override
  public void onBecameVisible() {
    // Only forwards to the children; this presenter does nothing of its own here.
    if (mChildViewPresenters != null && mChildViewPresenters.size() > 0) {
      for (int index = 0; index < mChildViewPresenters.size(); index++) {
        mChildViewPresenters.valueAt(index).onBecameVisible();
      }
    }
  }

  @Override
  public void onSave(@NonNull final Bundle outState) {
    if (mChildViewPresenters != null && mChildViewPresenters.size() > 0) {
      for (int index = 0; index < mChildViewPresenters.size(); index++) {
        mChildViewPresenters.valueAt(index).onSave(outState);
      }
    }
  }

  @Override
  public void onDestroyView(@NonNull final V view) {
    if (view == null) {
      throw new NullPointerException("view must not be null");
    }

    // A view that is not the bound one is ignored, so a late destroy call for an old view cannot
    // unbind a newer one.
    if (this.view == view) {
      if (mChildViewPresenters != null && mChildViewPresenters.size() > 0) {
        for (int index = 0; index < mChildViewPresenters.size(); index++) {
          GenericPresenter childViewPresenter = mChildViewPresenters.valueAt(index);
          // Children whose view is already null were destroyed before and are skipped.
          if (childViewPresenter.getView() != null) {
            childViewPresenter.onDestroyView(childViewPresenter.getView());
          }
        }
      }

      this.view = null;
    }
  }

  @Override
  public V getView() {
    return view;
  }

  @Override
  public void registerChildViewPresenter(@NonNull String key, @NonNull GenericPresenter childPresenter) {
    if (key == null || childPresenter == null) {
      throw new NullPointerException("key and childPresenter must not be null");
    }

    if (mChildViewPresenters == null) {
      mChildViewPresenters = new SparseArray<>();
    }

    // Keys collide by hashCode, so two different strings with equal hash codes share a slot and
    // the later registration replaces the earlier one.
    mChildViewPresenters.put(key.hashCode(), childPresenter);
  }

  @Nullable
  @Override
  public GenericPresenter findChildPresenter(@NonNull String key) {
    if (key == null) {
      throw new NullPointerException("key must not be null");
    }

    if (mChildViewPresenters == null) return null;

    // Returns null when nothing was registered under the key's hash.
    return mChildViewPresenters.get(key.hashCode());
  }
}

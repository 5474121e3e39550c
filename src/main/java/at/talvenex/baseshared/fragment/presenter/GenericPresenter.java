package at.talvenex.baseshared.fragment.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * This interface increases Fragment readability. The content of each lifecycle method should be defined
 * which logic cannot be swapped out with Activities anyway.
 *
 * @param <V> View, Fragment root View
 */
@UiThread
public interface GenericPresenter<V extends View> {

  /**
   * Fragment's onViewCreated
   */
  void onViewCreated(@NonNull V view, @Nullable Bundle savedInstanceState);

  /**
   * Called when Fragment is visible to the user
   */
  void onBecameVisible();

  /**
   * Persist state here
   */
  void onSave(Bundle outState);

  /**
   * Fragment's onDestroyView
   */
  void onDestroyView(@NonNull V view);

  /**
   * Returns the View this presenter manages; null before onViewCreated and after onDestroyView.
   */
  V getView();

  /**
   * Register child presenters to identify them by key in a Presenter tree.
   */
  void registerChildViewPresenter(@NonNull String key, @NonNull GenericPresenter childPresenter);

  /**
   * Find registered child presenters.
   */
  @Nullable
  GenericPresenter findChildPresenter(@NonNull String key);
}

/*
 * Builds an AlertDialog around a view supplied by a subclass and passes lifecycle events to a
 * presenter supplied by the subclass. onCreate fetches the presenter, onCreateDialog fetches the
 * view, detaches it and hands it to the presenter, and later calls forward state saving and view
 * teardown.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.fragment.presenter.GenericPresenter;

/**
 * {@link DialogFragment} that shows a content view driven by a {@link GenericPresenter},
 * both supplied by subclasses
 */
public class ContentDialogFragment extends DialogFragment {

    private View vView;
    private GenericPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getContentViewPresenter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        vView = getContentView();
        if (vView != null) {
            // An Android view can have only one parent, so a view that is still attached elsewhere
            // is removed from it before setView.
            if (vView.getParent() instanceof ViewGroup) {
                ((ViewGroup) vView.getParent()).removeView(vView);
            }
            builder.setView(vView);
            mPresenter.onViewCreated(vView, savedInstanceState);
        }

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSave(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter hears about view teardown only when both a presenter and a view were
        // obtained.
        if (mPresenter != null && vView != null) {
            mPresenter.onDestroyView(vView);
        }
    }

    /**
     * The base versions return null; with no view the dialog is built empty, and onViewCreated and
     * onDestroyView are skipped.
     */
    protected View getContentView() {
        return null;
    }

    protected GenericPresenter getContentViewPresenter() {
        return null;
    }
}

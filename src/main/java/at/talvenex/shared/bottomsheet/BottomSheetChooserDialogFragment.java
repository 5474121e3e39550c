/*
 * Creates the delegate by reflection in onCreate and registers itself as the delegate's chooser
 * listener and dismisser. In onCreateView it builds a scrolling column from the delegate: the
 * header, one row per item, then the footer. A row click reaches onChooseItem, which tells the
 * item listener and closes the sheet; back or a tap outside reaches onCancel and the cancel
 * listener. The delegate's class name lives in the arguments, so the delegate is rebuilt after
 * re-creation, while both listeners are plain fields that must be set again.
 */
package at.talvenex.shared.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that lists rows built by a {@link BottomSheetChooserDelegate}. The delegate is
 * named by its class name and gets the arguments bundle; a picked row is passed on to the
 * {@link ItemListener}, cancelling to the {@link CancelListener}.
 */
public class BottomSheetChooserDialogFragment extends BottomSheetDialogFragment
		implements BottomSheetChooserDelegate.ChooserListener, BottomSheetChooserDelegate.DialogFragmentDismisser {

	/**
	 * These public keys are for entries a caller puts in the args given to newInstance, for the
	 * delegate to read; this class reads none of them itself.
	 */
	public static final String ARG_KEY__BOTTOM_SHEET_TITLE = "ARG_KEY__BOTTOM_SHEET_TITLE";
	public static final String ARG_KEY__BOTTOM_SHEET_SUBTITLE = "ARG_KEY__BOTTOM_SHEET_SUBTITLE";
	public static final String ARG_KEY__ACTION_SHEET_ITEMS = "ARG_KEY__ACTION_SHEET_ITEMS";
	public static final String ARG_KEY__SELECTED_ITEM_POSITION = "ARG_KEY__SELECTED_ITEM_POSITION";

	/**
	 * newInstance writes this entry after copying the caller's args, so it replaces any entry
	 * under the same key.
	 */
	private static final String ARG_KEY__DELEGATE_CLASS_NAME = "ARG_KEY__DELEGATE_CLASS_NAME";

	public interface ItemListener {
		void onChooseItem(int position);
	}

	public interface CancelListener {
		void onCancel();
	}

	private BottomSheetChooserDelegate delegate;
	private ItemListener itemListener;
	private CancelListener cancelListener;

	/**
	 * @param className class name of the {@link BottomSheetChooserDelegate} that fills the sheet
	 * @param args      arguments handed to the delegate's onCreate (may be null)
	 */
	public static BottomSheetChooserDialogFragment newInstance(String className, @Nullable Bundle args) {
		// The caller's bundle is copied, so adding the class name leaves the bundle the caller
		// holds unchanged.
		Bundle arguments = args != null ? new Bundle(args) : new Bundle();
		arguments.putString(ARG_KEY__DELEGATE_CLASS_NAME, className);
		BottomSheetChooserDialogFragment fragment = new BottomSheetChooserDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public ItemListener getItemListener() {
		return itemListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Nullable
	public BottomSheetChooserDelegate getDelegate() {
		return delegate;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		String className = args != null ? args.getString(ARG_KEY__DELEGATE_CLASS_NAME) : null;
		if (className != null) {
			try {
				// The named class must have a no-argument constructor the fragment can call and
				// must implement BottomSheetChooserDelegate. Otherwise creating the fragment fails
				// with IllegalArgumentException.
				delegate = (BottomSheetChooserDelegate) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IllegalArgumentException("No bottom sheet delegate " + className, e);
			}
			// Listener and dismisser are set before onCreate so the delegate can use them there.
			// onCreate receives the whole arguments bundle, including the class name entry, plus
			// the state the delegate wrote in onSave.
			delegate.setChooserListener(this);
			delegate.setDialogFragmentDismisser(this);
			delegate.onCreate(args, savedInstanceState);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LinearLayout content = new LinearLayout(inflater.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		if (delegate != null) {
			content.addView(delegate.createHeaderView(content));
			// Rows are built once here, so a later change in getItemsCount shows only when the
			// view is created again.
			for (int position = 0; position < delegate.getItemsCount(); position++) {
				View itemView = delegate.createItemView(content);
				// A final copy of the loop index for the lambda; for example, the third row always
				// reports position 2.
				final int chosen = position;
				itemView.setOnClickListener(v -> onChooseItem(v, chosen));
				delegate.updateItemView(itemView, position);
				content.addView(itemView);
			}
			content.addView(delegate.createFooterView(content));
		}
		ScrollView scrollView = new ScrollView(inflater.getContext());
		scrollView.addView(content);
		return scrollView;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The delegate writes into the fragment's own saved state, which comes back to it as
		// savedInstanceState in its onCreate.
		if (delegate != null) {
			delegate.onSave(outState);
		}
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	/** A row was picked: the item listener is told and the sheet closes. */
	@Override
	public void onChooseItem(View view, int position) {
		if (itemListener != null) {
			itemListener.onChooseItem(position);
		}
		// The sheet closes after the listener has run, and also when no listener is set.
		dismissDialog();
	}

	@Override
	public void dismissDialog() {
		// Without a fragment manager the sheet is not added, so there is nothing to dismiss.
		// Allowing state loss lets a click that comes after onSaveInstanceState still close the
		// sheet without throwing.
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}

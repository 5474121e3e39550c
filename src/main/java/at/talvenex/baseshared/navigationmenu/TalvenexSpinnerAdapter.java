/*
 * Spinner adapter that is also handed the Spinner it serves.
 */
package at.talvenex.baseshared.navigationmenu;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public interface TalvenexSpinnerAdapter extends SpinnerAdapter
{
	void setSpinner(Spinner spinner);
}

/*
 * A single-choice dialog that lists backend environments, with per-branch entries for MsgDevLan
 * and MsgDevWeb61, marks the current one, and writes a picked entry back into URLs. The list is
 * built from the Environment enum plus branch lists stored in preferences, then kept in a field
 * for the fragment's lifetime. Changes only take effect after an app restart, as the toast says.
 */
package at.talvenex.android.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.networking.apiclients.msg.EnvironmentBranchesEngine;
import at.talvenex.core.urls.URLs;

import java.util.ArrayList;
import java.util.List;

public class BackendChooserDialogFragment extends DialogFragment {

	/**
	 * Built lazily on first dialog creation; the click handler indexes into this same array, so
	 * its order must match the items shown.
	 */
	String[] backends;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (backends == null)
			backends = getBackends();

		URLs.Environment selectedEnv = URLs.getInstance().getEntvironment();
		// Rebuilds the label format from getBackends so the current choice can be found: the Lan
		// branch is stored without a leading slash and gets one added, while the Web61 branch is
		// stored with it, e.g. '/feature' gives 'MsgDevWeb61/feature'.
		String selectedBackend = URLs.getInstance().getEntvironment().name();
		if (selectedEnv == URLs.Environment.MsgDevLan)
			selectedBackend = selectedBackend + '/' + URLs.getInstance().getMsgDevLanBranch();
		else if (selectedEnv == URLs.Environment.MsgDevWeb61)
			selectedBackend = selectedBackend + URLs.getInstance().getMsgDevWeb61Branch();

		// Stays -1 when the current label isn't in the list, so no item is checked.
		int selectedIndex = -1;
		for (int i = 0; i < backends. length; i++) {
			if (backends[i].equals(selectedBackend)) {
				selectedIndex = i;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Choose backend. Restart app.")
		.setSingleChoiceItems(backends, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selection = backends[which];
				// Branch entries are split at the first slash and the environment is told apart by
				// prefix; the Web61 branch gets its slash back to match the stored form read when
				// marking the current item.
				if (selection.contains("/")) {
					String branch = selection.substring(selection.indexOf("/") + 1);
					if (selection.startsWith(URLs.Environment.MsgDevLan.name())) {
						URLs.getInstance().setEnvironment(URLs.Environment.MsgDevLan);
						URLs.getInstance().setMsgDevLanBranch(branch);
					} else if (selection.startsWith(URLs.Environment.MsgDevWeb61.name())) {
						URLs.getInstance().setEnvironment(URLs.Environment.MsgDevWeb61);
						URLs.getInstance().setMsgDevWeb61Branch('/' + branch);
					}
				} else {
					// Plain entries are enum names, so valueOf resolves them.
					URLs.Environment environment = URLs.Environment.valueOf(selection);
					URLs.getInstance().setEnvironment(environment);
				}

				Toast.makeText(getActivity(), "Please restart app to make changes take effect.", Toast.LENGTH_LONG).show();
			}
		});

		return builder.create();
	}

	private String[] getBackends() {
		List<String> backends = new ArrayList<>();

		// For each environment its branch entries are added before its plain name, so e.g. the
		// plain MsgDevLan entry follows its branches.
		for (URLs.Environment environment: URLs.Environment.values()) {
			if (environment == URLs.Environment.MsgDevLan) {
				EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse response = CoreComponentBuilder.getComponent().getPreferences().getMsgDevLanEnvironments();
				if (response != null && response.msg_urls != null) {
					for (String environments: response.msg_urls) {
						backends.add(URLs.Environment.MsgDevLan.name() + '/' + environments);
					}
				}
			}
			else if (environment == URLs.Environment.MsgDevWeb61) {
				EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse response = CoreComponentBuilder.getComponent().getPreferences().getMsgDevWeb61Environments();
				if (response != null && response.msg_urls != null) {
					for (String environments: response.msg_urls) {
						// Adds a slash only when the branch lacks one, so both 'x' and '/x' become
						// 'MsgDevWeb61/x'.
						backends.add(URLs.Environment.MsgDevWeb61.name() + (environments.startsWith("/") ? "" : "/") + environments);
					}
				}
			}

			backends.add(environment.name());
		}

		return backends.toArray(new String[0]);
	}

}

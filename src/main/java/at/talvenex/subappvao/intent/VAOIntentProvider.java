/*
 * Supplies the Intent used to start the VAO login screen.
 */
package at.talvenex.subappvao.intent;

import android.content.Intent;

public interface VAOIntentProvider {

    Intent getLoginIntent();
}

/*
 * Supplies ready-made composable lambdas that fill a RowScope slot, such as a button's content, on
 * the onboarding login screen. The login content shows an icon, a standard button icon gap and a
 * label. The two other lambdas show only text, in one blue colour resource, at 17sp, in one
 * bundled font. Strings, colours and drawables are read from resources when the lambda composes,
 * so they follow the current locale and configuration. The lambdas share no state and need no call
 * order.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import at.talvenex.android.R

/**
 * As an object, each lambda is built once, and every caller gets the same instance. The login icon
 * has a null content description, so only the text label names that button for screen readers.
 */
internal object ComposableSingletonsOnboardingLoginView {
  // Content of the login button: icon, spacing and label
  internal val loginButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.my_talvenex_icon),
      contentDescription = null,
    )
    Spacer(
      modifier = Modifier.size(ButtonDefaults.IconSpacing),
    )
    val text: String = stringResource(R.string.talvenex_button_login)
    Text(
      text = text,
    )
  }

  /**
   * The explicit colour, size and font family override those from the surrounding text style, so
   * theme typography does not change this label. Example: a theme body font still gives way to the
   * bundled font here.
   */
  internal val registerButtonLabel: @Composable RowScope.() -> Unit = {
    val text: String = stringResource(R.string.onboard_register_button_title)
    val color: Color = colorResource(R.color.onboard_blue)
    val fontSize: TextUnit = 17.sp
    val fontFamily: FontFamily = FontFamily(
      Font(R.font.franklin_gothic_urw_boo),
    )
    Text(
      text = text,
      color = color,
      fontSize = fontSize,
      fontFamily = fontFamily,
    )
  }

  /**
   * Label for continuing without registering. Its style matches registerButtonLabel, so changing
   * one label's colour, size or font alone makes the two labels differ.
   */
  internal val continueWithoutRegisteringLabel: @Composable RowScope.() -> Unit = {
    val text: String = stringResource(R.string.onboard_continue_without_registering)
    val color: Color = colorResource(R.color.onboard_blue)
    val fontSize: TextUnit = 17.sp
    val fontFamily: FontFamily = FontFamily(
      Font(R.font.franklin_gothic_urw_boo),
    )
    Text(
      text = text,
      color = color,
      fontSize = fontSize,
      fontFamily = fontFamily,
    )
  }
}
/* ktlint-enable */

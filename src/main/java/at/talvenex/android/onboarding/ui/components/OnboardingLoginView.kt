/*
 * Builds the onboarding screen's block of three actions: a full-width filled login button, a row
 * pairing a prompt text with a register text button, and a standalone text button for continuing
 * without an account. OnboardingLoginView takes the hosting OnboardingScreenActivity from the
 * composition context and passes one of its click methods as a lambda into each of the three
 * composables. The composables hold no state and only forward taps. Their button labels come from
 * the ComposableSingletonsOnboardingLoginView object rather than being written inline.
 */
package at.talvenex.android.onboarding.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.talvenex.android.R
import at.talvenex.android.onboarding.OnboardingScreenActivity

@Composable
fun OnboardingLoginView() {
    // The cast throws ClassCastException when the current context is not an
    // OnboardingScreenActivity, so this view only works as content composed directly inside that
    // activity.
    val activity = LocalContext.current as OnboardingScreenActivity
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Children stack top-down in this order: login, register row, then the continue option.
        LoginButton {
            activity.loginButtonClick()
        }
        RegisterAccount {
            activity.registerButtonClick()
        }
        ContinueWithoutRegister {
            activity.continueWithoutRegisterButtonClick()
        }
        // Adds 10 dp below the last option on top of the column's own 10 dp bottom padding, giving
        // 20 dp in all.
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
fun LoginButton(onLoginClick: () -> Unit) {
    // The fillMaxWidth modifier makes the button as wide as the column allows, which is the screen
    // width minus the column's 20 dp padding on each side.
    return Button(
        onClick = { onLoginClick() },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.talvenex_yellow),
            contentColor = colorResource(id = R.color.talvenex_magic_black),
        ),
        content = ComposableSingletonsOnboardingLoginView.loginButtonContent,
    )
}

@Composable
fun RegisterAccount(onRegisterClick: () -> Unit) {
    // The box spans the full width and centres the row, so the prompt and the link stay centred as
    // a pair whatever the length of the prompt text.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(Color.Transparent)
        .absolutePadding(left = 0.dp, right = 0.dp, top = 0.dp, bottom = 0.dp), contentAlignment = Alignment.Center) {
        Row(modifier = Modifier
            .align(Alignment.Center)
            .height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // The text centres itself vertically, because the row aligns its children to the top
            // by default.
            Text(text = stringResource(id = R.string.onboard_no_account_register_title),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .background(Color.Transparent),
                color = colorResource(id = R.color.talvenex_magic_black),
                fontSize = 17.sp,
                fontFamily = FontFamily(Font(R.font.franklin_gothic_urw_boo)))
            Spacer(modifier = Modifier.width(5.dp))
            // The 1 dp default minimum keeps the button's larger built-in minimum size from
            // applying. With the small content padding, the button's width then follows its label
            // and its height stays at 30 dp to match the row.
            TextButton(onClick = { onRegisterClick() },
                modifier = Modifier
                    .height(30.dp)
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.transparent),
                    contentColor = colorResource(id = R.color.talvenex__bluetext_button_textcolor_statelist),
                ),
                contentPadding = PaddingValues(start = 5.dp, end = 5.dp, top = 4.dp, bottom = 4.dp),
                content = ComposableSingletonsOnboardingLoginView.registerButtonLabel)
        }
    }
}

@Composable
fun ContinueWithoutRegister(onCreateAccountClick: () -> Unit) {
    // Uses the same transparent styling as the register link but with no vertical content padding,
    // which leaves the whole 30 dp height for the label.
    return TextButton(onClick = { onCreateAccountClick() },
        Modifier
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
            .background(Color.Transparent)
            .height(30.dp),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.transparent),
            contentColor = colorResource(id = R.color.talvenex__bluetext_button_textcolor_statelist),
        ),
        contentPadding = PaddingValues(start = 5.dp, end = 5.dp, top = 0.dp, bottom = 0.dp),
        content = ComposableSingletonsOnboardingLoginView.continueWithoutRegisteringLabel)
}

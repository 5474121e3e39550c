/*
 * Shows a modal dialog telling the user that they have no active schutzbrief and offering a buy
 * action or a cancel action. Inside a theme wrapper, a Compose Dialog holds a white rounded card
 * with a title, a message and two stacked buttons. The composable keeps no state and never hides
 * itself. The caller decides when the dialog is visible and must stop composing it in response to
 * either callback.
 */
package at.talvenex.subappassistance.root.telemedicine.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.components.theme.TelemedicineAlertDialogTheme
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts

/**
 * Stateless dialog content. Visibility is controlled only by whether the caller composes this
 * function. The confirm path reports through onConfirmButtonClick, and every way of dismissing
 * reports through onDismissAlert.
 */
@Composable
fun NoProtectionLetterSubscriptionAlert(
    onConfirmButtonClick: () -> Unit,
    onDismissAlert: () -> Unit,
) {
    // Wraps the dialog in TelemedicineAlertDialogTheme, so the Material components inside pick up
    // that theme's values wherever no explicit color or style is passed.
    TelemedicineAlertDialogTheme {
        // A back press or a tap outside the window calls onDismissAlert, the same callback the
        // cancel button uses, so the caller sees both as one event.
        Dialog(
            onDismissRequest = { onDismissAlert() },
        ) {
            // The card fills the dialog window's width and wraps its height to the content. Its
            // 10dp corners also clip the white box drawn inside it.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(
                    10.dp
                ),
            ) {
                // Paints an explicit white background behind all content, so the dialog looks
                // white whatever surface color the theme gives the card.
                Box(modifier = Modifier.background(Color.White)) {
                    // The bottom padding is only 4dp against 20dp at the top, so the cancel button
                    // sits close to the card's lower edge.
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 4.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The line height equals the 18sp font size, so a title that wraps keeps
                        // its lines tightly spaced.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.telemedicine__appointment_booking_user_has_no_active_schutzbrief_dialog_title),
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            style = TextStyle(
                                fontFamily = AppFonts.franklinGothicURWMed,
                                lineHeight = 18.sp,
                            ),
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        // The message uses 16sp text on an 18sp line height, giving 2sp of extra
                        // space per wrapped line.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.telemedicine__appointment_booking_user_has_no_active_schutzbrief_dialog_message),
                            textAlign = TextAlign.Center,
                            fontSize = 16.sp,
                            style = TextStyle(
                                fontFamily = AppFonts.franklinGothicURWBoo,
                                lineHeight = 18.sp,
                            )
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Stacks the two actions vertically, with the primary action above the
                        // cancel action.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The primary action only invokes onConfirmButtonClick and does not
                            // call onDismissAlert. If the dialog should close after buying, the
                            // caller has to remove it.
                            Button(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                onClick = { onConfirmButtonClick() },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = colorResource(
                                        id = R.color.talvenex_yellow
                                    ),
                                    contentColor = colorResource(
                                        id = R.color.talvenex_magic_black
                                    )
                                ),
                                shape = RoundedCornerShape(5.dp),
                                content = {
                                    Text(
                                        text = stringResource(R.string.telemedicine__appointment_booking_user_has_no_active_schutzbrief_dialog_buy_aCTA),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            )
                            // The 32dp side padding, twice the confirm button's 16dp, makes this
                            // button narrower. Its white container matches the card, so only the
                            // blue label stands out against the background.
                            Button(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                onClick = { onDismissAlert() },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color.White,
                                    contentColor = colorResource(
                                        id = R.color.talvenex_blue
                                    )
                                ),
                                shape = RoundedCornerShape(5.dp),
                                content = {
                                    Text(
                                        text = stringResource(R.string.telemedicine__appointment_booking_user_has_no_active_schutzbrief_dialog_cancel_aCTA),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the dialog in the IDE preview with no-op callbacks, so clicking either button or
 * dismissing the dialog has no effect there.
 */
@Preview
@Composable
fun NoProtectionLetterSubscriptionAlertPreview() {
    NoProtectionLetterSubscriptionAlert(
        onConfirmButtonClick = {  },
        onDismissAlert = {  }
    )
}

/*
 * Shows a clear icon at an EditText's right end while it holds non-blank text and empties the
 * field when the icon is tapped. It also has helpers to start an email-compose activity and to
 * hide the soft keyboard. Tapping the icon sets empty text, which fires the text watcher, which
 * then removes the icon through updateClearButton.
 */
package at.talvenex.subappconnectedcar.utils

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import at.talvenex.subappconnectedcar.R

class SmartConnectViewUtils {

    companion object {

        fun setupClearButton(editText: EditText) {
            editText.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateClearButton(
                        editText,
                        editText.hasFocus()
                    )
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { }

                override fun afterTextChanged(s: Editable?) { }
            })

            editText.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent) : Boolean {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Index 2 of compoundDrawables is the right-hand drawable. It is null
                        // after updateClearButton has removed the icon, so taps on an empty field
                        // do nothing.
                        val drawable = editText.compoundDrawables[2]

                        // event.x is relative to the view, so the hit zone is the rightmost strip
                        // as wide as the icon; for example, a 400-px field with a 48-px icon
                        // clears on x >= 352.
                        if (drawable != null && (event.x >= (editText.right - editText.left) - drawable.bounds.width())
                        ) {
                            editText.setText("")
                        }
                    }

                    // Returning false leaves the touch to the EditText's own handling, so focus
                    // and cursor placement still happen.
                    return false
                }
            })
        }

        fun updateClearButton(editText: EditText, hasFocus: Boolean) {
            // Whitespace-only text counts as empty, and clearing all four compound drawables also
            // removes any left, top or bottom ones.
            if (editText.text?.toString().isNullOrBlank()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                val img = if (hasFocus) {
                    editText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_black)
                } else {
                    editText.context.resources.getDrawable(R.drawable.ic_smartconnect__icon_clear_grey)
                }
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
            }
        }

        fun openEmailApp(context: Context, email: String, subject: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            // Lets startActivity work from a non-Activity context; if no app handles ACTION_SEND,
            // the ActivityNotFoundException is not caught here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Dismiss virtual keyboard
         */
        fun dismissInputKeyboardFromView(context: Context, view: View) {
            // The nullable cast skips the hide call if the service is missing; HIDE_NOT_ALWAYS
            // leaves a keyboard shown with SHOW_FORCED open.
            val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

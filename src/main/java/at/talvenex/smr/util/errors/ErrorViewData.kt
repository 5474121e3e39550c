/*
 * Holds the title, description and button label of an error message, each kept either as a string
 * resource id or as a literal string. The getters resolve these against a Context. They always
 * prefer the resource id and fall back to the literal string when the id is null. The factory
 * methods build instances through the setters, and getDefaultErrorMessage maps an ExceptionCause
 * to a preset.
 */
package at.talvenex.smr.util.errors

import android.content.Context
import at.talvenex.smr.R

open class ErrorViewData {
    private var titleText: Int? = null
    private var descriptionText: Int? = null
    private var buttonText: Int? = null

    private var title: String = ""
    private var description: String = ""
    private var button: String = ""

    companion object {
        /**
         * Shared preset that getDefaultErrorMessage hands out. It is mutable, so setters called on
         * it affect every later caller.
         */
        private val GENERIC = ErrorViewData.create(
                R.string.error_generic_title,
                R.string.error_generic_message,
                R.string.button_ok
        )

        fun getDefaultErrorMessage(exception: ExceptionCause): ErrorViewData {

            // Every cause yields the same GENERIC instance.
            return when (exception) {
                ExceptionCause.GENERIC -> GENERIC
                else -> GENERIC
            }
        }

        fun create(titleText: Int, descriptionText: Int, buttonText: Int? = R.string.button_ok) =
                ErrorViewData().apply { setValues(titleText, descriptionText, buttonText) }

        fun create(title: String, description: String, button: String? = null) =
                ErrorViewData().apply { setValues(title, description, button) }

        fun createGeneric(description: String) = ErrorViewData().apply { setGeneric(description) }
    }

    fun setValues(titleText: Int, descriptionText: Int, buttonText: Int? = R.string.button_ok) {
        this.titleText = titleText
        this.descriptionText = descriptionText
        this.buttonText = buttonText
    }

    /**
     * Clears the title and description ids so the literal strings win. A null button keeps the
     * button_ok resource, e.g. setValues("A", "B") shows "A", "B" and the button_ok label.
     */
    fun setValues(title: String, description: String, button: String? = null) {
        this.titleText = null
        this.descriptionText = null

        this.title = title
        this.description = description

        if (button != null) {
            this.button = button
            this.buttonText = null
        } else {
            this.buttonText = R.string.button_ok
        }
    }

    /**
     * Only the description is literal here. The title and button come from the generic resources,
     * and any literal title stored earlier is kept but never shown.
     */
    fun setGeneric(description: String) {
        this.titleText = R.string.error_generic_title
        this.buttonText = R.string.button_ok
        this.descriptionText = null

        this.description = description
    }

    fun getTitle(context: Context): String {
        return (titleText?.let { context.getString(it) }) ?: title
    }

    fun getDescription(context: Context): String {
        return (descriptionText?.let { context.getString(it) }) ?: description
    }

    fun getButtonText(context: Context): String {
        return (buttonText?.let { context.getString(it) }) ?: button
    }
}

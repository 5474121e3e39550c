/*
 * Loads string resources and formats them with one numeric argument, using the locale from
 * getCurrentLocale.
 */
package at.talvenex.smr.util.locale

import android.content.Context
import androidx.annotation.StringRes
import java.util.Locale

object LocaleHelper {

    /**
     * Ignores the context and always returns German (Germany), so %.1f formats 3.5f as "3,5".
     */
    fun getCurrentLocale(context: Context): Locale = Locale.GERMANY

    fun getString(context: Context, @StringRes stringRes: Int, arg: Float): String {
        return context.getString(stringRes).let {
            formatString(context, it, arg)
        }
    }

    fun getString(context: Context, @StringRes stringRes: Int, arg: Double): String {
        // Narrowing to Float keeps only about seven significant digits.
        return getString(context, stringRes, arg.toFloat())
    }

    fun getString(context: Context, @StringRes stringRes: Int, arg: Int): String {
        return context.getString(stringRes).let {
            formatString(context, it, arg)
        }
    }

    fun formatString(context: Context, string: String, arg: Float): String =
        String.format(getCurrentLocale(context), string, arg)

    fun formatString(context: Context, string: String, arg: Int): String =
        String.format(getCurrentLocale(context), string, arg)

}

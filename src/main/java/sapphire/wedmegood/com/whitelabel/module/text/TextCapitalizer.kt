/*
 * Upper-cases the first letter of a string and the first letter after each whitespace character,
 * and leaves every other character as it is.
 */
package sapphire.wedmegood.com.whitelabel.module.text

import android.text.TextUtils

object TextCapitalizer {
    fun capitalize(str: String): String {
        // Empty input is returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str
        }

        var result = ""
        val arr = str.toCharArray()
        var capitalizeNext = true

        for (c in arr) {
            // Non-letters keep the flag set, so "'hi there" becomes "'Hi There"; later letters are
            // never lower-cased, so "hELLO" stays "HELLO".
            if (capitalizeNext && Character.isLetter(c)) {
                result += Character.toUpperCase(c)
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            result += c
        }

        return result
    }
}

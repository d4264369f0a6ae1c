/*
 * Implements every TextWatcher callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package sapphire.wedmegood.com.whitelabel.module.display

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }
}

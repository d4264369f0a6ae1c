/*
 * Holds one nullable string that anyone can read but only this class can set.
 */
package sapphire.wedmegood.com.whitelabel.data

class ValueHolder {
    var value: String? = null
        private set
}

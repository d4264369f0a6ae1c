/*
 * Wraps an optional package name; its string form is empty when the name is null.
 */
package sapphire.wedmegood.com.whitelabel.models.business.profile

class Package(val packageName: String?) {

    override fun toString(): String {
        return packageName ?: ""
    }
}

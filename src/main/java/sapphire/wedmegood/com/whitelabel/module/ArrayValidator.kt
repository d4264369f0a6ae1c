/*
 * Returns true only for a non-null array with no -1 entry; an empty array passes.
 */
package sapphire.wedmegood.com.whitelabel.module

object ArrayValidator {

    fun isAllValid(array: IntArray?): Boolean {
        if (array == null) return false
        for (value in array) {
            if (value == -1) return false
        }
        return true
    }

}

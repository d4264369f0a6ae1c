package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.a.a.f_2

/**
 * Shares its name with deviceregister.Data; the package decides which one an import gets.
 */
class Data(
        @f_2(a = "status")
        val status: Int
)

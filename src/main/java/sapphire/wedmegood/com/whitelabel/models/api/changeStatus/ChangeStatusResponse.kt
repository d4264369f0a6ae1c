package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.a.a.f_2

/**
 * Both fields may be null; successMessage defaults to empty when the constructor omits it.
 */
class ChangeStatusResponse(
        @f_2(a = "data")
        val data: Data?,
        @f_2(a = "successMessage")
        val successMessage: String? = ""
)

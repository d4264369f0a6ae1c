package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import com.a.a.f_2

/**
 * Unlike ChangeStatusResponse this is a data class; successMessage defaults to empty when omitted.
 */
data class DeviceResponse(
        @f_2(a = "data")
        val data: Data?,
        @f_2(a = "successMessage")
        val successMessage: String? = ""
)

package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import com.a.a.f_2

/**
 * Same name as changeStatus.Data; token may be null.
 */
class Data(
        @f_2(a = "token")
        val token: String?)

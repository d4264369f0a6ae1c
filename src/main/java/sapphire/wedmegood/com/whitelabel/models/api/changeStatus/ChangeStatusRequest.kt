/*
 * Request body for changing a sub-lead's status, made of the vendor lead id, an action id and an
 * optional reason id.
 */
package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.squareup.moshi.Json

class ChangeStatusRequest(
        @Json(name = "whitelabel_lead_vendor_id")
        val vendorLeadId: Int,
        @Json(name = "action_id")
        val action: Int,
        @Json(name = "reason_id")
        val rejectReason: Int?
)

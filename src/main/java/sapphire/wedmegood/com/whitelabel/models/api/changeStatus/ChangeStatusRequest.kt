package sapphire.wedmegood.com.whitelabel.models.api.changeStatus

import com.a.a.f_2

/**
 * rejectReason is a nullable Int id under key reason_id, not SubLeadItem's String.
 */
class ChangeStatusRequest(
        @f_2(a = "whitelabel_lead_vendor_id")
        val vendorLeadId: Int,
        @f_2(a = "action_id")
        val action: Int,
        @f_2(a = "reason_id")
        val rejectReason: Int?
)

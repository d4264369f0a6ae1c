package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * isPoc and isYou default to false when omitted from Kotlin calls; status is the only field with
 * neither null nor a default.
 */
data class ArtistAssignedItem(
  @f_2(a = "feedback_images") val feedbackImages:FeedbackImagesItem?,
  @f_2(a = "work_images") val workImages:WorkImagesItem?,
  @f_2(a = "role") val role: String?,
  @f_2(a = "name") val name: String?,
  @f_2(a = "id") val id: Int?,
  @f_2(a = "is_poc") val isPoc: Boolean = false,
  @f_2(a = "vendor_id") val vendorId: Int?,
  @f_2(a = "is_you") val isYou: Boolean = false,
  @f_2(a = "status") val status: Int,
  @f_2(a = "collection_text") val collectionText: String?,
  @f_2(a = "profile_pic") val profilePic: String?,
  @f_2(a = "complete_package") val completePackageItem:CompletePackageItem?,
  @f_2(a = "package") val packages:List<PackageItem>?,
  @f_2(a = "requirements") val requirement:String?
)

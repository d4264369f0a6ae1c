/*
 * One artist on a booking as Moshi parses it: role, identity, contact photo, feedback and work
 * images, plus packages and requirements given both directly and inside a nested complete package.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

/**
 * Only status is non-nullable without a default, while isPoc and isYou fall back to false.
 */
data class ArtistAssignedItem(
  @Json(name = "feedback_images") val feedbackImages:FeedbackImagesItem?,
  @Json(name = "work_images") val workImages:WorkImagesItem?,
  @Json(name = "role") val role: String?,
  @Json(name = "name") val name: String?,
  @Json(name = "id") val id: Int?,
  @Json(name = "is_poc") val isPoc: Boolean = false,
  @Json(name = "vendor_id") val vendorId: Int?,
  @Json(name = "is_you") val isYou: Boolean = false,
  @Json(name = "status") val status: Int,
  @Json(name = "collection_text") val collectionText: String?,
  @Json(name = "profile_pic") val profilePic: String?,
  @Json(name = "complete_package") val completePackageItem:CompletePackageItem?,
  @Json(name = "package") val packages:List<PackageItem>?,
  @Json(name = "requirements") val requirement:String?
)

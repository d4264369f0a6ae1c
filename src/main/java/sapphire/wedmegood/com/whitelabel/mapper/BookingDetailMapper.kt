/*
 * Turns one booking-detail API response into the business models that a detail view is built from.
 * toArtistList runs first: for each artist assigned on the first sub-lead, it converts images,
 * packages and the complete package into an Artist and flags the one whose vendorId matches the
 * user id. findYourArtist picks that artist. Its possibly null result then feeds
 * toBasicBookingDetailItem, toFeedbackBookingDetailItem and toWorkPhotosBookingDetailItem. No
 * state is kept between calls.
 */
package sapphire.wedmegood.com.whitelabel.mapper

import sapphire.wedmegood.com.whitelabel.models.api.bookingdetail.BookingDetailResponse
import sapphire.wedmegood.com.whitelabel.models.api.bookingdetail.PackageItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.Artist
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.ArtistsBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BasicBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.CompletePackageBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.FeedbackBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.FeedbackImages
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.WorkImages
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.WorkPhotosBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageFeatureItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageItems
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage

object BookingDetailMapper {
    fun toArtistList(userId: Int, response: BookingDetailResponse): List<Artist> {
        // Only the first sub-lead is read. A null data or subLead gives an empty list, but an
        // empty subLead list makes get(0) throw.
        val subLeadData = response.data?.subLead?.get(0)
        val artistList = ArrayList<Artist>()
        subLeadData?.artistAssigned?.forEach { item ->
            val artistFeedbackImages = item.feedbackImages?.let {
                // Without a feedbackImages block this stays null, which later makes
                // toFeedbackBookingDetailItem return null.
                val existingImages = ArrayList<UploadedImage>()
                // Entries missing an id or url are dropped, so three images where one lacks a url
                // give a list of two, each marked EXISTING.
                item.feedbackImages.images?.forEach { feedbackImage ->
                    if (feedbackImage.id != null && feedbackImage.url != null) {
                        existingImages.add(
                            UploadedImage(
                                feedbackImage.id.toInt(),
                                feedbackImage.url,
                                UploadedImage.ImageType.EXISTING
                            )
                        )
                    }
                }
                // A missing count becomes 0 here, while the work-image count stays nullable until
                // toWorkPhotosBookingDetailItem defaults it to 0.
                FeedbackImages(
                    maxCount = item.feedbackImages.maxAllowedCount ?: 0,
                    images = existingImages
                )
            }

            // Filtered the same way as the feedback images, and null when the artist has no
            // workImages block.
            val workImages = item.workImages?.let {
                val workPhotos = ArrayList<UploadedImage>()
                item.workImages.images?.forEach { workImage ->
                    if (workImage.id != null && workImage.url != null) {
                        workPhotos.add(
                            UploadedImage(
                                workImage.id.toInt(),
                                workImage.url,
                                UploadedImage.ImageType.EXISTING
                            )
                        )
                    }
                }
                WorkImages(
                    maxCount = item.workImages.maxAllowedCount,
                    images = workPhotos
                )
            }

            // A null packages list gives an empty list, not null.
            val artistPackages = BookingDetailMapper.toPackageDetails(item.packages)

            // Built for every artist. Without a completePackageItem it holds an empty package list
            // and null requirements.
            val completePackage = CompletePackageBookingDetailItem(
                packages = BookingDetailMapper.toPackageDetails(item.completePackageItem?.packages),
                additionalRequirements = item.completePackageItem?.requirements
            )

            // isYou holds for each artist whose vendorId equals userId; if several match,
            // findYourArtist takes the first.
            val artist = Artist(
                vendorLeadId = item.id,
                role = item.role,
                name = item.name,
                isPoc = item.isPoc,
                vendorId = item.vendorId,
                isYou = item.vendorId == userId,
                status = BookingStatus(item.status),
                feedbackImages = artistFeedbackImages,
                workImagesItem = workImages,
                packageDetailsItem = artistPackages,
                completePackageItem = completePackage,
                collectionText = item.collectionText,
                requirement = item.requirement,
                profilePic = item.profilePic
            )
            artistList.add(artist)
        }

        return artistList
    }

    /**
     * Mixes lead-level fields with first-sub-lead fields and the artist's packages, collection
     * text and requirements. A null artist leaves only those three null, and the item is still
     * built.
     */
    fun toBasicBookingDetailItem(
        response: BookingDetailResponse,
        artist: Artist?
    ): BasicBookingDetailItem {
        val leadData = response.data
        val subLeadItem = response.data?.subLead?.get(0)
        return BasicBookingDetailItem(
            name = leadData?.name,
            phone = leadData?.phone,
            awayDuration = BookingListMapper.formatReachTime(subLeadItem?.reachTime ?: 0),
            bookingTime = subLeadItem?.date,
            packages = artist?.packageDetailsItem,
            locality = subLeadItem?.locality,
            fullAddress = subLeadItem?.address,
            readyTime = subLeadItem?.readyTime,
            reachTime = subLeadItem?.reachTime,
            advanceReceived = leadData?.advance,
            balanceLeft = leadData?.balanceAmount,
            amountSuffix = leadData?.amountSuffix,
            collectionText = artist?.collectionText,
            requirements = artist?.requirement
        )
    }

    /**
     * Returns null unless the artist exists and has both a vendorLeadId and feedback images.
     */
    fun toFeedbackBookingDetailItem(artist: Artist?): FeedbackBookingDetailItem? {
        val vendorLeadId = artist?.vendorLeadId
        val feedbackImages = artist?.feedbackImages
        return if (feedbackImages != null && vendorLeadId != null)
            FeedbackBookingDetailItem(
                feedbackImages.maxCount,
                feedbackImages.images,
                vendorLeadId
            ) else null
    }

    fun toWorkPhotosBookingDetailItem(artist: Artist?): WorkPhotosBookingDetailItem? {
        val vendorLeadId = artist?.vendorLeadId
        val workImages = artist?.workImagesItem
        // Needs both work images and a vendorLeadId; a null maxCount becomes 0 here.
        return if (workImages != null && vendorLeadId != null)
            WorkPhotosBookingDetailItem(
                workImages.maxCount ?: 0,
                workImages.images,
                vendorLeadId
            ) else null
    }

    fun toArtistsBookingDetailItem(artists: List<Artist>): ArtistsBookingDetailItem {
        return ArtistsBookingDetailItem(artists)
    }


    /**
     * Returns null when no artist has isYou set, for example when userId matched no vendorId.
     */
    fun findYourArtist(artists: List<Artist>): Artist? {
        return artists.firstOrNull { it.isYou }
    }

    /**
     * Same mapping as BookingListMapper.toPackageDetails but for the booking-detail PackageItem.
     * Null lists give empty lists, features keep only displayName, and each itemName entry becomes
     * a PackageItems of pax and packageName.
     */
    fun toPackageDetails(packages: List<PackageItem>?): List<PackageDetailsItem> {
        val packageDetails = ArrayList<PackageDetailsItem>()
        packages?.forEach {
            val features = ArrayList<PackageFeatureItem>()
            it.packageFeatures?.forEach { packageFeatureItem ->
                features.add(PackageFeatureItem(packageFeatureItem.displayName))
            }
            val packageItems = ArrayList<PackageItems>()
            it.itemName?.forEach { packageItemItem ->
                packageItems.add(PackageItems(packageItemItem.pax, packageItemItem.packageName))
            }
            packageDetails.add(
                PackageDetailsItem(
                    packageName = it.packageName,
                    packageItems = packageItems,
                    packageFeatureItem = features
                )
            )
        }
        return packageDetails
    }

    /**
     * Returns the complete package of the first artist with isPoc set, or null when there is none.
     */
    fun findPocCompletePackage(artists: List<Artist>): CompletePackageBookingDetailItem? {
        return artists.firstOrNull { it.isPoc }?.completePackageItem
    }
}

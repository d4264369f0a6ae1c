/*
 * Holds the string names of analytics properties. Only loggedIn, osType, notificationEnabled,
 * token and userId are visible outside this object; AnalyticsTracker passes them as Mixpanel and
 * NewRelic property names. The private consts can be read only inside the object.
 */
package sapphire.wedmegood.com.whitelabel.constants

object AnalyticsKeys {
    private const val signUpMethod = "sign_up_method"
    private const val weddingDate = "wedding_date"
    private const val weddingCity = "wedding_city"
    private const val weddingCountry = "wedding_country"
    private const val locationCity = "location_city"
    private const val locationCountry = "location_country"
    private const val role = "role"
    private const val hasLeads = "has_leads"
    val loggedIn = "logged_in"
    private const val createdAWedding = "created_a_wedding"
    private const val collaborated = "collaborated"
    val osType = "os_type"
    private const val coadmin = "coadmin"
    private const val hasReviewed = "has_reviewed"
    private const val hasCollaborator = "has_collaborator"
    private const val hasVendorShortlisted = "has_vendor_shortlisted"
    val notificationEnabled = "notification_enabled"
    private const val defaultVendorCard = "default_vendor_card"
    private const val loginSource = "login_source"
    private const val createWeddingSource = "create_wedding_source"
    private const val loginType = "login_type"

    val token = "token"
    /**
     * Its value is capitalised "UserID", unlike the snake_case values above.
     */
    val userId = "UserID"
}

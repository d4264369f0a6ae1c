/*
 * Carries only a nullable numeric status id and has no behaviour.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingstatus

class BookingStatus(val id: Int?) {


}

/*
 * Empty Retrofit interface for version-two endpoints; it declares no calls.
 */
package sapphire.wedmegood.com.whitelabel.network.apiv2

interface WmgV2Api {}

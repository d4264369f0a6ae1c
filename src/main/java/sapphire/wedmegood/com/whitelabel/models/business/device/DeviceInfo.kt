/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package sapphire.wedmegood.com.whitelabel.models.business.device

class DeviceInfo

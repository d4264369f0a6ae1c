package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.model

/**
 * BaseFormFields data item
 */
class EmptyItem

/*
 * Fills the draggable dialog with one row per pricing entry. newInstance stores the list in a
 * field, and setupDialog inflates li_pricing_detail rows into pricingRows and then shows or hides
 * the empty-state view.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.models.business.profile.PricingDetail
import sapphire.wedmegood.com.whitelabel.view.dialog.draggable.BaseDialogFragment
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * One row per package with its price. The pricing entry's subtitle is the package name and its
 * title the price.
 */
class PricingDetailDialog : BaseDialogFragment() {

    private var pricingDetails: List<PricingDetail>? = null

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        setLayout(dialog, R.layout.dialog_pricing_detail)
        val rows = dialog!!.findViewById<LinearLayout>(R.id.pricingRows)
        pricingDetails?.forEach {
            // Inflated against rows for its layout params but not attached; addView does that.
            val row = LayoutInflater.from(rows.context).inflate(R.layout.li_pricing_detail, rows, false)
            row.findViewById<TextView>(R.id.pricingPackageName).text = it.subtitle
            row.findViewById<TextView>(R.id.pricingPrice).text = it.title
            rows.addView(row)
        }
        // Shown for a null list or one of size zero; a list with one entry hides it and shows a
        // single row.
        dialog.findViewById<View>(R.id.pricingEmpty).visibility =
                if (pricingDetails.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(pricingDetails: List<PricingDetail>?): PricingDetailDialog {
            val pricingDetailDialog = PricingDetailDialog()
            pricingDetailDialog.pricingDetails = pricingDetails
            return pricingDetailDialog
        }
    }
}

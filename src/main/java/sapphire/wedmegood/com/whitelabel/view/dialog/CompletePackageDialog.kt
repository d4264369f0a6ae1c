/*
 * Shows a booking's full package list in the draggable dialog that BaseDialogFragment creates.
 * newInstance keeps the detail item in a field, and setupDialog sets the layout, adds one row per
 * package and fills the requirements line. A null item or null packages leaves the list empty.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.CompletePackageBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageItems
import sapphire.wedmegood.com.whitelabel.view.dialog.draggable.BaseDialogFragment
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * Lists the packages of the whole booking, each with its items, and the additional requirements.
 */
class CompletePackageDialog : BaseDialogFragment() {

    private var completePackage: CompletePackageBookingDetailItem? = null

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        setLayout(dialog, R.layout.dialog_complete_package)
        val packages = dialog!!.findViewById<LinearLayout>(R.id.completePackages)
        // One li_package row per package, as on the booking detail screen.
        completePackage?.packages?.forEach {
            // attachToRoot is false so the row takes the container's layout params without being
            // added twice; addView below adds it once.
            val packageView = LayoutInflater.from(packages.context).inflate(R.layout.li_package, packages, false)
            packageView.findViewById<TextView>(R.id.packageName).text = it.packageName
            // Each PackageItems becomes text through toString and is joined one per line, so two
            // items give two lines; a null list gives empty text.
            packageView.findViewById<TextView>(R.id.itemName).text =
                    TextUtils.join("\n", it.packageItems ?: emptyList<PackageItems>())
            packages.addView(packageView)
        }
        dialog.findViewById<TextView>(R.id.completeRequirements).text =
                completePackage?.additionalRequirements ?: "---"
    }

    companion object {
        fun newInstance(completePackage: CompletePackageBookingDetailItem?): CompletePackageDialog {
            val completePackageDialog = CompletePackageDialog()
            completePackageDialog.completePackage = completePackage
            return completePackageDialog
        }
    }
}

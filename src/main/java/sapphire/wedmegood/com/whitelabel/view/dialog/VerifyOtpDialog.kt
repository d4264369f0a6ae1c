/*
 * Runs the phone verification dialog. create stores the phone and the callback in fields, and
 * setupDialog builds an OtpViewModel, wires the resend and verify buttons and sends the first OTP
 * at once. The view model reports back through the two state delegates, which call the show and
 * verify methods here to move the countdown, the code input and the error line. A successful check
 * calls onOtpVerified before the dialog closes.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.view.dialog.draggable.BaseDialogFragment
import sapphire.wedmegood.com.whitelabel.viewmodels.OtpViewModel
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * Sends an OTP to the phone and verifies the code typed in. PrimaryStateDelegate drives the
 * sending and the resend timer, SecondaryStateDelegate the verification.
 */
class VerifyOtpDialog : BaseDialogFragment() {

    private var phone: String? = null
    private var verifyOtpAction: VerifyOtpAction? = null
    private var viewModel: OtpViewModel? = null
    private var timer: CountDownTimer? = null
    /**
     * Handed to sendOtp as the receiver of send results; verifyOtpState below plays the same part
     * for verifyOtp.
     */
    private val sendOtpState = PrimaryStateDelegate(this)
    private val verifyOtpState = SecondaryStateDelegate(this)

    interface VerifyOtpAction {
        fun onOtpVerified()
    }

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        setLayout(dialog, R.layout.dialog_verify_otp)
        // Set only by create(); without a phone nothing is sent.
        val phone = phone ?: return
        // A new view model each time the dialog is set up.
        viewModel = OtpViewModel(requireContext())
        dialog!!.findViewById<TextView>(R.id.resendOtp).setOnClickListener {
            viewModel?.sendOtp(phone, sendOtpState)
        }
        dialog.findViewById<View>(R.id.verifyOtp).setOnClickListener {
            // The typed code is read when the button is tapped, not when the listener is set.
            viewModel?.verifyOtp(phone, dialog.findViewById<EditText>(R.id.otpInput).text.toString(), verifyOtpState)
        }
        viewModel?.sendOtp(phone, sendOtpState)
    }

    /**
     * An OTP is on its way: resend stays disabled until the countdown ends.
     */
    fun showOtpTimer() {
        // With no dialog there are no views to change, so the call does nothing.
        val dialog = dialog ?: return
        val resend = dialog.findViewById<TextView>(R.id.resendOtp)
        dialog.findViewById<View>(R.id.otpError).visibility = View.GONE
        resend.isEnabled = false
        // Stops any earlier countdown so two timers never write to the same resend label.
        timer?.cancel()
        timer = object : CountDownTimer(RESEND_DELAY_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds are rounded up: 29,400 ms left gives (29400 + 999) / 1000 = 30, and 400
                // ms gives 1, so the label never reads 0 before onFinish.
                resend.text = getString(R.string.otp_resend_in, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                resend.text = getString(R.string.otp_resend)
                resend.isEnabled = true
            }
        }.start()
    }

    /**
     * The OTP was sent, so the code can be typed in.
     */
    fun showOtpScreen() {
        val dialog = dialog ?: return
        dialog.findViewById<TextView>(R.id.otpMessage).text = getString(R.string.otp_sent_to, phone)
        dialog.findViewById<View>(R.id.otpInput).visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.verifyOtp).visibility = View.VISIBLE
    }

    /**
     * Sending failed: the countdown stops and resend is offered at once.
     */
    fun showOtpTimerError(error: StandardizedError) {
        val dialog = dialog ?: return
        timer?.cancel()
        val resend = dialog.findViewById<TextView>(R.id.resendOtp)
        resend.text = getString(R.string.otp_resend)
        resend.isEnabled = true
        showError(dialog, error)
    }

    fun verify() {
        val dialog = dialog ?: return
        dialog.findViewById<View>(R.id.otpError).visibility = View.GONE
        // Stays disabled until verifyError enables it again, so a second tap cannot send another
        // check while one is under way.
        dialog.findViewById<View>(R.id.verifyOtp).isEnabled = false
        dialog.findViewById<View>(R.id.otpProgress).visibility = View.VISIBLE
    }

    /**
     * The code was right.
     */
    fun showContent() {
        // The callback runs before dismiss, while the fragment is still attached.
        verifyOtpAction?.onOtpVerified()
        dismiss()
    }

    /**
     * The code was wrong: the server's message shows and the user can try again.
     */
    fun verifyError(error: StandardizedError) {
        val dialog = dialog ?: return
        dialog.findViewById<View>(R.id.otpProgress).visibility = View.GONE
        dialog.findViewById<View>(R.id.verifyOtp).isEnabled = true
        showError(dialog, error)
    }

    private fun showError(dialog: Dialog, error: StandardizedError) {
        val errorText = dialog.findViewById<TextView>(R.id.otpError)
        errorText.text = error.displayError
        errorText.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Cancelled here so the timer stops writing to views of a dialog that is gone.
        timer?.cancel()
        super.onDestroyView()
    }

    /**
     * Named launcher, so from Java the factory is VerifyOtpDialog.launcher.create.
     */
    companion object launcher {
        private const val RESEND_DELAY_MS = 30000L

        fun create(phone: String, verifyOtpAction: VerifyOtpAction): VerifyOtpDialog {
            val verifyOtpDialog = VerifyOtpDialog()
            verifyOtpDialog.phone = phone
            verifyOtpDialog.verifyOtpAction = verifyOtpAction
            return verifyOtpDialog
        }
    }
}

/*
 * Menu screen whose text views each open another screen of the app. Most entries start the target
 * activity class directly with an explicit Intent. Booking detail instead goes through Navigator
 * with a BookingDetailExtra of 2. This activity does not call finish, so pressing back from an
 * opened screen returns here.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R as ViewIds
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.wmgsapphire.R
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity

class TestActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        findViewById<TextView>(ViewIds.id.splash).setOnClickListener{
            startActivity(Intent(this@TestActivity, SplashActivity::class.java))
        }
        findViewById<TextView>(ViewIds.id.login).setOnClickListener{
            startActivity(Intent(this@TestActivity, LoginActivity::class.java))
        }
        findViewById<TextView>(ViewIds.id.changePassword).setOnClickListener{
            startActivity(Intent(this@TestActivity, ChangePasswordActivity::class.java))
        }
        findViewById<TextView>(ViewIds.id.main).setOnClickListener{
            startActivity(Intent(this@TestActivity, MainActivity::class.java))
        }
        findViewById<TextView>(ViewIds.id.profile).setOnClickListener{
            startActivity(Intent(this@TestActivity, ProfileActivity::class.java))
        }
        findViewById<TextView>(ViewIds.id.bookingDetail).setOnClickListener{
            // Unlike the other entries, this one passes an extra object to Navigator instead of
            // building an Intent here.
            Navigator.openBookingDetail(this@TestActivity, BookingDetailExtra(2))
        }

    }

}

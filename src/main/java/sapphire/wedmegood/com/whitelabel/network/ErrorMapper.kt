package sapphire.wedmegood.com.whitelabel.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import retrofit2.Response
import sapphire.wedmegood.com.whitelabel.models.api.ApiError
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * Turns failed calls into the StandardizedError the screens show. A server error body in the
 * ApiError shape gives its errorMessage as the displayed text.
 */
object ErrorMapper {

    private const val SOMETHING_WENT_WRONG = "Something went wrong"
    private const val NO_INTERNET = "Please check your internet connection and try again"

    private val apiErrorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ApiError::class.java)

    /**
     * A call that got no usable answer: IOException means the connection failed or timed out.
     */
    fun map(t: Throwable): StandardizedError {
        val displayError = if (t is IOException) NO_INTERNET else SOMETHING_WENT_WRONG
        return StandardizedError(0, t.toString(), displayError, R.drawable.placeholder_no_internet)
    }

    /**
     * An answer that is not successful. A body that is not an ApiError stays the developer
     * message, and the generic text is shown.
     */
    fun <T> map(response: Response<T>?): StandardizedError {
        if (response == null) {
            return StandardizedError(0, "No response", SOMETHING_WENT_WRONG, R.drawable.placeholder_no_internet)
        }
        val body = response.errorBody()?.string()
        val apiError = try {
            body?.let { apiErrorAdapter.fromJson(it) }
        } catch (e: Exception) {
            null
        }
        return StandardizedError(response.code(), apiError?.errorMessage ?: body ?: response.message(),
                apiError?.errorMessage ?: SOMETHING_WENT_WRONG, R.drawable.placeholder_no_internet)
    }

    fun toStandardizedError(e: Exception): StandardizedError {
        return map(e)
    }
}

/*
 * Reports a partner widget fetch outcome: success with a non-null result, or failure with a
 * RetrofitError.
 */
package dashboard.widget.partner.callback

import dashboard.engines.newdashboardfetchresult.partners.NewDashboardPartnerWidgetFetchResult

import retrofit.RetrofitError

interface NewPartnerWidgetCallback {
    fun success(partnerWidgetFetchResult: NewDashboardPartnerWidgetFetchResult)
    fun failure(error: RetrofitError)
}

/*
 * Assembles the appointment booking ViewModel by hand from a user info provider, a context and an
 * API key provider, all injected through the sub-app component. Each create call resolves the
 * telemedicine API environment and builds one header map and one PatientApi from it. That API is
 * given to both the create-patient and migrate-patient use cases, each through its own
 * PatientApiService. The injection in init has to finish before create runs, because create reads
 * the lateinit fields.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.core.urls.URLs
import at.talvenex.subappassistance.AssistanceSubApp
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelperImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApi
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApiService
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApiServiceImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.UseCase
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.createpatient.CreatePatientUseCaseImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper.PatientMapper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper.PatientMapperImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.migratepatient.MigratePatientUseCaseImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.permit.CheckAppointmentBookingUserPermissionImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.PatientApiImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironmentProvider
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironmentProviderImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.content.AppointmentBookingViewContent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputValidator
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputValidatorImpl
import at.talvenex.subappassistance.telemedicineapi.TelemedicineApiKeyProvider
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider

import com.google.gson.GsonBuilder

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

import javax.inject.Inject

import okhttp3.OkHttpClient

class TelemedicineAppointmentBookingViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    @Inject
    lateinit var userInfoProvider: AssistanceUserInfoProvider

    /**
     * Passed to the ViewModel only inside a WeakReference, so the reference handed over does not
     * by itself keep the context alive.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var apiKeyProvider: TelemedicineApiKeyProvider


    private fun checkUserPermissionUseCase(assistanceUserInfoProvider: AssistanceUserInfoProvider): UseCase.CheckAppointmentBookingUserPermission {
        return CheckAppointmentBookingUserPermissionImpl(assistanceUserInfoProvider)
    }

    private fun createPatientUseCase(
        patientApi: PatientApi,
        patientMapper: PatientMapper.ToDto<in PatientRequestBody, PatientRequestDTO>
    ): UseCase.CreatePatient {
        // Each use case gets its own PatientApiService from patientApiService, but all of them
        // wrap the PatientApi passed in.
        return CreatePatientUseCaseImpl(
            patientApiService = patientApiService(patientApi),
            dtoMapper = patientMapper
        )
    }

    private fun migratePatientUseCase(
        patientApi: PatientApi,
        patientMapper: PatientMapper.ToDto<in PatientRequestBody, PatientRequestDTO>
    ): UseCase.MigratePatient {
        return MigratePatientUseCaseImpl(
            patientApiService = patientApiService(patientApi),
            dtoMapper = patientMapper
        )
    }

    private fun userInputValidator(dateFormat: SimpleDateFormat): UserInputValidator {
        return UserInputValidatorImpl(dateFormat)
    }

    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day joined by dashes.
     * Locale.getDefault() is read on each call. Because each create builds a new instance, the
     * non-thread-safe SimpleDateFormat is not shared between ViewModels.
     */
    private fun simpleDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    /**
     * Fixes the app bar title, the app bar colour and the header image as resource ids; these are
     * the same for every ViewModel this factory builds.
     */
    private fun createViewContent(): AppointmentBookingViewContent {
        return AppointmentBookingViewContent(
            appBarTitleResourceId = R.string.assistance_telemedicine__root_screen_title,
            appBarBackgroundColorResourceId = R.color.talvenex_yellow,
            headerImageResourceId = R.drawable.talvenex_telemedicine__promotion_video_image
        )
    }

    private fun patientApi(
        environmentProvider: TelemedicineApiEnvironmentProvider,
        requestHeaders: Map<String, String>
    ): PatientApi {
        // Each PatientApi gets a new OkHttpClient, so each ViewModel has its own connection pool
        // and dispatcher rather than a shared one.
        return PatientApiImpl(
            okHttpClient = OkHttpClient(),
            requestHeaders = requestHeaders,
            environmentProvider = environmentProvider
        )
    }

    private fun patientApiService(
        patientApi: PatientApi
    ): PatientApiService {
        return PatientApiServiceImpl(
            patientApi = patientApi,
            gson = GsonBuilder().create()
        )
    }

    init {
        // Fills the three lateinit fields. Running this in init ensures they are set before
        // create; otherwise the first access would throw UninitializedPropertyAccessException.
        AssistanceSubApp.getComponent().inject(this)
    }

    /**
     * modelClass is ignored and the result is cast without a check, so the caller has to request a
     * type that TelemedicineAppointmentBookingViewModelImpl satisfies.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val patientMapper = PatientMapperImpl()
        // The global URLs environment and the injected key provider together configure the
        // environment provider, which is also handed to PatientApiImpl.
        val environment = URLs.getInstance().getEnvironment()
        val environmentProvider = TelemedicineApiEnvironmentProviderImpl(
            environment,
            apiKeyProvider
        )
        // The key is read once here, and the header map stores this value rather than the
        // provider.
        val xApiKeyValue = environmentProvider.defaultEnvironment().apiKey
        // Generated once per create call, so the header map given to PatientApi holds a single
        // request id for the ViewModel's lifetime.
        val xRequestIdValue = UUID.randomUUID().toString()
        val xUserAgent = userInfoProvider.userAgentHeader()
        // The map is immutable and its values are fixed when create runs. For example, two create
        // calls give two maps with different X-Request-Id values, while the key and user agent
        // match if the providers return the same values.
        val requestHeaders = mapOf(
            "X-API-KEY" to xApiKeyValue,
            "X-Request-Id" to xRequestIdValue,
            "User-agent" to xUserAgent
        )
        // This single PatientApi, with its headers and client, is shared by both patient use
        // cases.
        val patientApi = patientApi(environmentProvider, requestHeaders)
        // With the nullable cast, a missing helper becomes null, while a non-null helper of
        // another type throws ClassCastException.
        val analyticsHelper = AnalyticsManager.getInstance()
            .getAnalyticsHelper(TelemedicineAnalyticsHelperImpl::class.java) as TelemedicineAnalyticsHelper?

        return TelemedicineAppointmentBookingViewModelImpl(
            context = WeakReference(context),
            content = createViewContent(),
            checkAppointmentBookingUserPermission = checkUserPermissionUseCase(userInfoProvider),
            createPatient = createPatientUseCase(patientApi, patientMapper),
            migratePatient = migratePatientUseCase(patientApi, patientMapper),
            assistanceUserInfoProvider = userInfoProvider,
            userInputValidator = userInputValidator(simpleDateFormat()),
            analyticsHelper = analyticsHelper
        ) as T
    }
}

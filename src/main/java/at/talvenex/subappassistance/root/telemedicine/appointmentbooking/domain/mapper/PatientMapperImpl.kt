/*
 * Copies a patient request body field by field into the transfer object sent to the patient API,
 * matching the mapper type that the migrate-patient use case expects.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.model.PatientRequestDTO
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody

class PatientMapperImpl : PatientMapper.ToDto<PatientRequestBody, PatientRequestDTO> {

    override fun toDtoModel(domainModel: PatientRequestBody): PatientRequestDTO {
        // Named arguments keep each value bound to its field even if the DTO constructor's
        // parameter order changes.
        return PatientRequestDTO(
            email = domainModel.email,
            DOB = domainModel.DOB,
            firstName = domainModel.firstName,
            lastName = domainModel.lastName,
            clubcardNumber = domainModel.clubcardNumber,
            phone = domainModel.phone,
            country = domainModel.country
        )
    }
}

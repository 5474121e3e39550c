/*
 * Generic contract for converting a domain model into a transfer model.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.mapper

interface PatientMapper {
    interface ToDto<DomainModel, DtoModel>{
        fun toDtoModel(domainModel:DomainModel):DtoModel
    }
}

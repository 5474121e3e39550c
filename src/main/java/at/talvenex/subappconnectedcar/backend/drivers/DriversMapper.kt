/*
 * Converts Gson-parsed driver records, whose fields are all nullable, into non-null Driver models
 * with an all-or-nothing rule. mapDriver checks each of the seven fields in turn and returns null
 * at the first one that is missing. mapDrivers runs mapDriver over the response's data list and
 * also returns null when that list itself is absent.
 */
package at.talvenex.subappconnectedcar.backend.drivers

import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse

class DriversMapper {

    fun mapDrivers(driversGsonResponse: DataGsonResponse<List<DriverGsonResponse>>): List<Driver>? {
        val driversGsonResponseData = driversGsonResponse.data
        if (driversGsonResponseData != null) {
            val drivers: ArrayList<Driver> = ArrayList(driversGsonResponseData.size)
            for (driverJson in driversGsonResponseData) {
                val driver: Driver? = mapDriver(driverJson)
                if (driver != null) {
                    drivers.add(driver)
                } else {
                    // One bad entry discards the whole result: with three entries where the second
                    // has no lastname, this returns null before the third is read, rather than a
                    // list of two.
                    return null
                }
            }
            return drivers
        } else return null
    }

    fun mapDriver(driver: DriverGsonResponse): Driver? {
        val id = driver.id
        if (id == null) return null
        val firstname = driver.firstname
        if(firstname == null) return null
        val lastname = driver.lastname
        if(lastname == null) return null
        val initial = driver.initial
        if(initial == null) return null
        val color = driver.color
        if(color == null) return null
        val updatedAt = driver.updatedAt
        if(updatedAt == null) return null
        val createdAt = driver.createdAt
        if(createdAt == null) return null
        return Driver(id, firstname, lastname, initial, color, updatedAt, createdAt)
    }

}

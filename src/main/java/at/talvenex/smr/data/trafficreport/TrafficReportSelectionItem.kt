/*
 * Report-cause selection entry made Parcelable by hand, so it can cross Parcel boundaries;
 * writeToParcel and CREATOR must keep exactly the same field order.
 */
package at.talvenex.smr.data.trafficreport

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.WorkflowType

data class TrafficReportSelectionItem(
    val id: Int,
    val title: String,
    val infoPlaceholder: String?,
    val workflowType: WorkflowType,
    val positionInfoText: String?,
    val interval: Int?,
    val count: Int?
) : TrafficReportItem(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(title)
        writeString(infoPlaceholder)
        // Stored by name; valueOf on read throws if the name matches no WorkflowType constant.
        writeString(workflowType.name)
        writeString(positionInfoText)
        // Nullable Ints are written as a 0/1 presence flag followed by the value: interval 5
        // writes 1 then 5, null writes only 0.
        if (interval == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(interval)
        }
        if (count == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(count)
        }
    }

    @Suppress("CREATOR_MISSING_ON_PARCELABLE")
    companion object CREATOR : Parcelable.Creator<TrafficReportSelectionItem> {
        /**
         * Reads fields in write order; title and the workflow name are asserted non-null, and each
         * nullable Int reads its presence flag first, reading a value only when the flag is not 0.
         */
        override fun createFromParcel(parcel: Parcel) =
            TrafficReportSelectionItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                WorkflowType.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<TrafficReportSelectionItem>(size)
    }
}

/*
 * Holds an event's location as a list of points and a list of region name strings, both nullable.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrafficLocation {
	
	@SerializedName("points")
	@Expose
	var points: List<LocationPoint>? = null
			private set
	
	@SerializedName("regions")
	@Expose
	var regions: List<String>? = null
			private set
	
}

/*
 * Read-only holder pairing a Boolean availability flag with a URL string.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models;

public class Callbacks {
	private Boolean available;
	private String url;

	public Boolean getAvailable() {
		return available;
	}

	public String getUrl() {
		return url;
	}
}

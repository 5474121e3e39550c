/*
 * Holds the app's theme, feature lists and sections, decoded from JSON by kotlinx.serialization
 * and passed between Android components as a Parcelable. writeToParcel and CREATOR must agree on
 * order: theme first, then features, main features and sections, each list as a count followed by
 * its elements.
 */
package at.talvenex.fusion.configuration.service.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
	val theme: Theme,
	val features: List<Feature>,
	@SerialName("main_features")
	val mainFeatures: List<MainFeature>,
	@SerialName("feature_sections")
	val sections: List<Section>,
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(out: Parcel, flags: Int) {
		theme.writeToParcel(out, flags)
		// The count tells the reader where the list ends: two features write 2 and then two
		// feature records before the mainFeatures count begins.
		out.writeInt(features.size)
		for (i in features) {
			i.writeToParcel(out, flags)
		}
		out.writeInt(mainFeatures.size)
		for (i in mainFeatures) {
			i.writeToParcel(out, flags)
		}
		out.writeInt(sections.size)
		for (i in sections) {
			i.writeToParcel(out, flags)
		}
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AppConfig> {
			override fun createFromParcel(parcel: Parcel): AppConfig {
				return AppConfig(
					theme = parcelableCreator<Theme>().createFromParcel(parcel),
					features = mutableListOf<Feature>().let {
						// The range bound reads the count once, before any element is read, so the
						// loop consumes exactly that many records.
						for (i in 0 until parcel.readInt()) {
							it.add(parcelableCreator<Feature>().createFromParcel(parcel))
						}
						it
					},
					mainFeatures = mutableListOf<MainFeature>().let {
						for (i in 0 until parcel.readInt()) {
							it.add(parcelableCreator<MainFeature>().createFromParcel(parcel))
						}
						it
					},
					sections = mutableListOf<Section>().let {
						for (i in 0 until parcel.readInt()) {
							it.add(parcelableCreator<Section>().createFromParcel(parcel))
						}
						it
					}
				)
			}

			override fun newArray(size: Int): Array<AppConfig?> {
				return arrayOfNulls(size)
			}

		}
	}
}

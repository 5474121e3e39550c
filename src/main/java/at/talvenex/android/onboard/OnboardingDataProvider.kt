/*
 * Supplies the static content for the three onboarding pages, where page positions 0, 1 and 2
 * stand for city, nature and auto. getOnboardData builds each page's title and subtitle and gets
 * the page's slider items from updateCategoryInfo with the same position. Any other position gives
 * empty content instead of an exception.
 */
package at.talvenex.android.onboard

import at.talvenex.android.R

class OnboardingDataProvider {
    /**
     * Builds a new list on every call. Position 0 gives four items, 1 gives three and 2 gives
     * four, and some icons, such as the parking and alert drawables, appear on both the city and
     * auto pages.
     */
    fun updateCategoryInfo(categoryPosition: Int): List<CategorySliderData> {
        val categories: MutableList<CategorySliderData> = ArrayList()
        // Each branch returns its own list, so the branches never fall through into one another.
        when (categoryPosition) {
            // city
            0 -> {
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_public_transportation,
                        R.string.onboarding_category_city_1
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_parkhaus_parkhaus,
                        R.string.onboarding_category_city_2
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_alert,
                        R.string.onboarding_category_city_3
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_right_turn,
                        R.string.onboarding_category_city_4
                    )
                )
                return categories
            }

            // nature
            1 -> {
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_branding_talvenex_vorteilspartner_vorteilspartner_solid_0,
                        R.string.onboarding_category_nature_1
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_interface_120_120_franklin_urw_120_furw,
                        R.string.onboarding_category_nature_2
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_globe,
                        R.string.onboarding_category_nature_3
                    )
                )
                return categories
            }

            // auto
            2 -> {
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_alert,
                        R.string.onboarding_category_auto_1
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_gasstation_gasstation,
                        R.string.onboarding_category_auto_2
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_parkhaus_parkhaus,
                        R.string.onboarding_category_auto_3
                    )
                )
                categories.add(
                    CategorySliderData(
                        R.drawable.ic_travel_information_alarm_car,
                        R.string.onboarding_category_auto_4
                    )
                )
                return categories
            }
        }
        // Reached only for positions other than 0, 1 or 2, such as -1 or 3, which get no slider
        // items.
        return emptyList()
    }

    /**
     * The same position is passed to updateCategoryInfo, so a page's title always matches its
     * category items; for example, position 1 gives the nature title with three items.
     */
    fun getOnboardData(position: Int): OnboardData {
        when (position) {
            0 -> {
                return OnboardData(
                    R.string.onboard_title_city,
                    R.string.onboard_subtitle_city,
                    updateCategoryInfo(position)
                )
            }

            1 -> {
                return OnboardData(
                    R.string.onboard_title_nature,
                    R.string.onboard_subtitle_nature,
                    updateCategoryInfo(position)
                )
            }

            2 -> {
                return OnboardData(
                    R.string.onboard_title_auto,
                    R.string.onboard_subtitle_auto,
                    updateCategoryInfo(position)
                )
            }
        }
        // For unknown positions, 0 stands in for both string resource IDs; Android never assigns 0
        // as a real resource ID, so callers must not try to load these as strings.
        return OnboardData(0, 0, emptyList())
    }
}

/*
 * Picks the icon drawn for a subcategory in either its selected or its unselected state. The
 * boolean flag picks one of two parallel lookup tables keyed by the subcategory's string id, with
 * one table per state. Ids "11" through "91" map to bundled drawables whose names differ only in a
 * selec or unselec suffix. Any other id falls through to an image field carried on the subcategory
 * itself. The object holds no fields, so there is no setup step and no order in which calls must
 * be made.
 */
package com.sybenor.bucketlist.uitools

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Subcategory

/**
 * Maps a subcategory id to its bundled selected or unselected icon resource.
 * Unknown ids fall back to the subcategory's own selected/unselected image.
 */
object SubcategoryIcons {

    /**
     * Returns Any because the two sources of an icon differ in kind. A listed id yields an Int
     * drawable resource id from R.drawable, while an unlisted id yields the subcategory's own
     * selectedImage or unselectedImage field, whatever type that field has. Callers must therefore
     * handle both an Int resource id and the field's value, and must not cast the result straight
     * to Int. Any value, or null, fits the declared return type, so adding a branch of a new type
     * compiles without a warning. Every caller still has to handle it. The lookup reads only subId
     * and the selected flag, and it keeps no state, so repeated calls with the same input give the
     * same result.
     */
    fun getSubcategoryIcon(subcategory: Subcategory, selected: Boolean):Any?{
        // The flag only chooses which of the two tables is searched, and each branch returns
        // directly. The tables list the same 81 ids in the same order, and a given id maps to the
        // same icon name in both, apart from the suffix. A new id has to go into both tables. If
        // it is added to just one, that subcategory shows a bundled icon in one state and the
        // field's image in the other. For example, if "92" were added only here, selected would
        // return a drawable id while unselected would return unselectedImage.
        if(selected)
        // The when compares subId as text with equals, so ids are matched as exact strings, not as
        // numbers. "11" matches, but "011", "11 " or "11.0" do not, and those reach the else
        // branch. Branches are tried from top to bottom and the first match wins, so a duplicated
        // id key would leave its later line unreachable. As a worked case, subId "20" with
        // selected true gives ic_subcat_nails_selec, and the same subcategory with selected false
        // gives ic_subcat_nails_unselec. The value "92" is past the listed range, so it returns
        // selectedImage here or unselectedImage in the other table.
        return when(subcategory.subId){
            "11"->R.drawable.ic_subcat_topwear_selec
            "12"->R.drawable.ic_subcat_bottomwear_selec
            "13"->R.drawable.ic_subcat_accessories_selec
            "14"->R.drawable.ic_subcat_footwear_selec
            "15"->R.drawable.ic_subcat_ethnic_wear_selec
            "16"->R.drawable.ic_subcat_jewellery_selec
            "17"->R.drawable.ic_subcat_innerwear_selec

            "18"->R.drawable.ic_subcat_face_makeup_selec
            "19"->R.drawable.ic_subcat_eye_makeup_selec
            "20"->R.drawable.ic_subcat_nails_selec
            "21"->R.drawable.ic_subcat_lips_selec
            "22"->R.drawable.ic_subcat_hairstyles_selec
            "23"->R.drawable.ic_subcat_skincare_selec
            "24"->R.drawable.ic_subcat_perfumes_selec

            "25"->R.drawable.ic_subcat_workouts_selec
            "26"->R.drawable.ic_subcat_wellness_selec
            "27"->R.drawable.ic_subcat_diet_nutrition_selec
            "28"->R.drawable.ic_subcat_yoga_medi_selec
            "29"->R.drawable.ic_subcat_dance_selec
            "30"->R.drawable.ic_subcat_hiit_cross_fit_selec
            "31"->R.drawable.ic_subcat_fit_topwear_selec
            "32"->R.drawable.ic_subcat_fit_bottomwear_selec
            "33"->R.drawable.ic_subcat_fit_footwear_selec
            "34"->R.drawable.ic_subcat_fit_accessories_selec
            "35"->R.drawable.ic_subcat_equipments_selec

            "36"->R.drawable.ic_subcat_hacks_selec
            "37"->R.drawable.ic_subcat_decor_selec
            "38"->R.drawable.ic_subcat_arts_crafts_selec
            "39"->R.drawable.ic_subcat_gifts_selec
            "40"->R.drawable.ic_subcat_mobile_selec
            "41"->R.drawable.ic_subcat_accessories_tech_selec
            "42"->R.drawable.ic_subcat_home_appliances_selec
            "43"->R.drawable.ic_subcat_apps_selec
            "44"->R.drawable.ic_subcat_electronics_selec

            "45"->R.drawable.ic_subcat_trekking_camping_selec
            "46"->R.drawable.ic_subcat_water_sports_selec
            "47"->R.drawable.ic_subcat_snow_ice_selec
            "48"->R.drawable.ic_subcat_climbing_selec
            "49"->R.drawable.ic_subcat_boating_selec
            "50"->R.drawable.ic_subcat_aero_sports_selec
            "51"->R.drawable.ic_subcat_riding_driving_selec
            "52"->R.drawable.ic_subcat_wildlife_safaris_selec
            "53"->R.drawable.ic_subcat_amusment_parks_selec
            "54"->R.drawable.ic_subcat_jumping_selec
            "55"->R.drawable.ic_subcat_adv_accessories_selec

            "56"->R.drawable.ic_subcat_solo_trips_selec
            "57"->R.drawable.ic_subcat_hitch_hiking_selec
            "58"->R.drawable.ic_subcat_weekend_getaways_selec
            "59"->R.drawable.ic_subcat_international_selec

            "60"->R.drawable.ic_subcat_road_trips_selec
            "61"->R.drawable.ic_subcat_religious_selec
            "62"->R.drawable.ic_subcat_luxury_selec
            "63"->R.drawable.ic_subcat_adv_travel_selec
            "64"->R.drawable.ic_subcat_honeymoon_selec
            "65"->R.drawable.ic_subcat_group_trips_selec
            "66"->R.drawable.ic_subcat_events_culture_selec
            "67"->R.drawable.ic_subcat_beachy_vacation_selec

            "68"->R.drawable.ic_subcat_main_selec
            "69"->R.drawable.ic_subcat_starters_selec
            "70"->R.drawable.ic_subcat_desserts_selec
            "71"->R.drawable.ic_subcat_healthy_food_selec
            "72"->R.drawable.ic_subcat_beverages_selec
            "73"->R.drawable.ic_subcat_exotic_food_selec
            "74"->R.drawable.ic_subcat_recipes_selec

            "75"->R.drawable.ic_subcat_music_movies_selec
            "76"->R.drawable.ic_subcat_reading_selec
            "77"->R.drawable.ic_subcat_games_selec
            "78"->R.drawable.ic_subcat_sports_selec
            "79"->R.drawable.ic_subcat_photography_selec
            "80"->R.drawable.ic_subcat_dancing_selec
            "81"->R.drawable.ic_subcat_writing_selec
            "82"->R.drawable.ic_subcat_vlogging_selec
            "83"->R.drawable.ic_subcat_acting_selec

            "84"->R.drawable.ic_subcat_pets_selec
            "85"->R.drawable.ic_subcat_collections_selec
            "86"->R.drawable.ic_subcat_gardening_selec
            "87"->R.drawable.ic_subcat_dares_selec
            "88"->R.drawable.ic_subcat_epic_fails_selec
            "89"->R.drawable.ic_subcat_babies_selec
            "90"->R.drawable.ic_subcat_comedy_selec
            "91"->R.drawable.ic_subcat_lip_sync_selec
            else -> subcategory.selectedImage
        }
        else
            return when(subcategory.subId){
                "11"->R.drawable.ic_subcat_topwear_unselec
                "12"->R.drawable.ic_subcat_bottomwear_unselec
                "13"->R.drawable.ic_subcat_accessories_unselec
                "14"->R.drawable.ic_subcat_footwear_unselec
                "15"->R.drawable.ic_subcat_ethnic_wear_unselec
                "16"->R.drawable.ic_subcat_jewellery_unselec
                "17"->R.drawable.ic_subcat_innerwear_unselec

                "18"->R.drawable.ic_subcat_face_makeup_unselec
                "19"->R.drawable.ic_subcat_eye_makeup_unselec
                "20"->R.drawable.ic_subcat_nails_unselec
                "21"->R.drawable.ic_subcat_lips_unselec
                "22"->R.drawable.ic_subcat_hairstyles_unselec
                "23"->R.drawable.ic_subcat_skincare_unselec
                "24"->R.drawable.ic_subcat_perfumes_unselec

                "25"->R.drawable.ic_subcat_workouts_unselec
                "26"->R.drawable.ic_subcat_wellness_unselec
                "27"->R.drawable.ic_subcat_diet_nutrition_unselec
                "28"->R.drawable.ic_subcat_yoga_medi_unselec
                "29"->R.drawable.ic_subcat_dance_unselec
                "30"->R.drawable.ic_subcat_hiit_cross_fit_unselec
                "31"->R.drawable.ic_subcat_fit_topwear_unselec
                "32"->R.drawable.ic_subcat_fit_bottomwear_unselec
                "33"->R.drawable.ic_subcat_fit_footwear_unselec
                "34"->R.drawable.ic_subcat_fit_accessories_unselec
                "35"->R.drawable.ic_subcat_equipments_unselec

                "36"->R.drawable.ic_subcat_hacks_unselec
                "37"->R.drawable.ic_subcat_decor_unselec
                "38"->R.drawable.ic_subcat_arts_crafts_unselec
                "39"->R.drawable.ic_subcat_gifts_unselec
                "40"->R.drawable.ic_subcat_mobile_unselec
                "41"->R.drawable.ic_subcat_accessories_tech_unselec
                "42"->R.drawable.ic_subcat_home_appliances_unselec
                "43"->R.drawable.ic_subcat_apps_unselec
                "44"->R.drawable.ic_subcat_electronics_unselec

                "45"->R.drawable.ic_subcat_trekking_camping_unselec
                "46"->R.drawable.ic_subcat_water_sports_unselec
                "47"->R.drawable.ic_subcat_snow_ice_unselec
                "48"->R.drawable.ic_subcat_climbing_unselec
                "49"->R.drawable.ic_subcat_boating_unselec
                "50"->R.drawable.ic_subcat_aero_sports_unselec
                "51"->R.drawable.ic_subcat_riding_driving_unselec
                "52"->R.drawable.ic_subcat_wildlife_safaris_unselec
                "53"->R.drawable.ic_subcat_amusment_parks_unselec
                "54"->R.drawable.ic_subcat_jumping_unselec
                "55"->R.drawable.ic_subcat_adv_accessories_unselec

                "56"->R.drawable.ic_subcat_solo_trips_unselec
                "57"->R.drawable.ic_subcat_hitch_hiking_unselec
                "58"->R.drawable.ic_subcat_weekend_getaways_unselec
                "59"->R.drawable.ic_subcat_international_unselec

                "60"->R.drawable.ic_subcat_road_trips_unselec
                "61"->R.drawable.ic_subcat_religious_unselec
                "62"->R.drawable.ic_subcat_luxury_unselec
                "63"->R.drawable.ic_subcat_adv_travel_unselec
                "64"->R.drawable.ic_subcat_honeymoon_unselec
                "65"->R.drawable.ic_subcat_group_trips_unselec
                "66"->R.drawable.ic_subcat_events_culture_unselec
                "67"->R.drawable.ic_subcat_beachy_vacation_unselec

                "68"->R.drawable.ic_subcat_main_unselec
                "69"->R.drawable.ic_subcat_starters_unselec
                "70"->R.drawable.ic_subcat_desserts_unselec
                "71"->R.drawable.ic_subcat_healthy_food_unselec
                "72"->R.drawable.ic_subcat_beverages_unselec
                "73"->R.drawable.ic_subcat_exotic_food_unselec
                "74"->R.drawable.ic_subcat_recipes_unselec

                "75"->R.drawable.ic_subcat_music_movies_unselec
                "76"->R.drawable.ic_subcat_reading_unselec
                "77"->R.drawable.ic_subcat_games_unselec
                "78"->R.drawable.ic_subcat_sports_unselec
                "79"->R.drawable.ic_subcat_photography_unselec
                "80"->R.drawable.ic_subcat_dancing_unselec
                "81"->R.drawable.ic_subcat_writing_unselec
                "82"->R.drawable.ic_subcat_vlogging_unselec
                "83"->R.drawable.ic_subcat_acting_unselec

                "84"->R.drawable.ic_subcat_pets_unselec
                "85"->R.drawable.ic_subcat_collections_unselec
                "86"->R.drawable.ic_subcat_gardening_unselec
                "87"->R.drawable.ic_subcat_dares_unselec
                "88"->R.drawable.ic_subcat_epic_fails_unselec
                "89"->R.drawable.ic_subcat_babies_unselec
                "90"->R.drawable.ic_subcat_comedy_unselec
                "91"->R.drawable.ic_subcat_lip_sync_unselec
                else -> subcategory.unselectedImage
            }
    }
}

/*
 * String constants naming home-page section kinds. As const val they are inlined at each use, so
 * they can also serve as when branch labels.
 */
package com.drasalor.booksalonandspa.api.model.homemodel.enums

object HomePageType {
    const val DRASALOR_BRAND = "DrasalorBrands"
    const val DRASALOR_INSTANT_BOOKINGS = "InstantBookings"
    /**
     * This value and SAFETY_BANNER contain a space and lack the Drasalor prefix, so exact
     * comparisons must keep both.
     */
    const val PROMOTIONAL_BANNER = "Promotional Banner"
    const val DRASALOR_ONLINE_SALON = "DrasalorOnlineSalons"
    const val DRASALOR_POPULAR_SERVICE = "PopularServices"
    /**
     * The value reads OnlineClinics, not TopClinics; only the string itself matters when
     * comparing.
     */
    const val DRASALOR_TOP_CLINICS = "DrasalorOnlineClinics"
    const val DRASALOR_POPULAR_CATEGORY = "DrasalorCategories"
    const val DRASALOR_EXCLUSIVE_OFFER = "DrasalorOffers"
    const val DRASALOR_EXCLUSIVE_PACKAGE = "DrasalorPackages"
    const val DRASALOR_TOP_RATED_SALON = "DrasalorTopRatedSalons"
    const val DRASALOR_BANK_OFFER = "BankPromocodes"
    const val DRASALOR_NEAR_BY_OFFER = "DrasalorNearByOffers"
    const val DRASALOR_RECENT_VISITED = "RecentVisited"
    const val DRASALOR_NO_VIEW = "DrasalorNoView"
    const val SAFETY_BANNER = "Safety Banner"
    const val DRASALOR_TOP_BANNER = "DrasalorTopBanner"
    const val DRASALOR_BOTTOM_BANNER = "DrasalorBottomBanner"
    const val DRASALOR_MIDDLE_BANNER = "DrasalorMiddleBanner"
}

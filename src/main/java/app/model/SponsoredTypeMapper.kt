/*
 * Maps integer codes to SponsoredType. Codes 0 to 3 match the enum's values, and any other code,
 * such as 7, yields UNKNOWN.
 */
package app.model

object SponsoredTypeMapper {
    @JvmStatic
    fun fromValue(value: Int) =
        when (value) {
            0 -> SponsoredType.NONE
            1 -> SponsoredType.XTR
            2 -> SponsoredType.DS
            3 -> SponsoredType.DS_PARTNERS
            else -> SponsoredType.UNKNOWN
        }
}

package app.model

// Mapeamento de códigos para tipos suportados pelo aplicativo.
// Tipos não mapeados aqui são tratados como UNKNOWN pelo aplicativo.
enum class SponsoredType(
    @JvmField val value: Int
) {
    /**
     * -1 lies outside the mapped codes 0..3, so it never collides with a real code.
     */
    UNKNOWN(-1),
    NONE(0),
    XTR(1),
    DS(2),
    DS_PARTNERS(3)
}

/*
 * Declares the app's navigation destinations as serializable types nested in one interface, so
 * each destination and any argument it carries can be serialized as a route.
 */
package ai.brarivel.ifgf.presentation.navigation

import kotlinx.serialization.Serializable

/**
 * Top-level navigation routes of the app, each a `@Serializable` object or class.
 */
public interface AppRoutes {
    /**
     * Object routes carry no arguments, so each is one shared instance.
     */
    @Serializable public object BerandaRoute

    @Serializable public object ProfilSayaRoute

    @Serializable public object DaftarRoute

    @Serializable public object MediaRoute

    /**
     * Data-class routes carry their arguments as constructor properties.
     */
    @Serializable public data class KebaktianDetailRoute(val ibadahId: Long)

    @Serializable public object ArsipEdisiRoute

    /**
     * initialTab has a default, so callers may build this route from editionId alone.
     */
    @Serializable public data class EdisiDetailRoute(val editionId: String, val initialTab: String = "")

    @Serializable public object PokokDoaRoute

    @Serializable public object PersembahanRoute

    @Serializable public object EditOrgSettingsRoute

    @Serializable public object RenunganRoute

    @Serializable public object InfoGerejaRoute

    @Serializable public data class PemutarKhotbahRoute(val mediaId: Long)

    @Serializable public object LoginRoute

    @Serializable public object LoginGateRoute

    @Serializable public object UploadDokumenRoute

    @Serializable public data class ReviewParseRoute(val documentId: String)
}

package io.cyrolio.composequill.google_fonts.api

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One Google font family kept in the ObjectBox store; id 0 lets the store assign one.
 */
@Entity
data class GoogleFontsItemsModel(
    @Id var id: Long = 0,
    var family: String? = null,
)

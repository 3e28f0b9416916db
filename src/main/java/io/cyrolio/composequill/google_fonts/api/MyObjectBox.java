/*
 * Builds the serialized model for the one entity and returns a store builder that already carries
 * that model and the entity info from GoogleFontsItemsModel_; callers finish configuring the
 * builder and build the store from it.
 */
package io.cyrolio.composequill.google_fonts.api;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(GoogleFontsItemsModel_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each long paired with an id here recurs wherever that id is declared below, so changing
        // one means changing both; index and relation ids are 0 because the entity has none.
        modelBuilder.lastEntityId(1, 3316504874558546600L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityGoogleFontsItemsModel(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityGoogleFontsItemsModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GoogleFontsItemsModel");
        entityBuilder.id(1, 3316504874558546600L).lastPropertyId(2, 8253070701041809302L);
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 941609197596668253L).flags(PropertyFlags.ID);
        entityBuilder.property("family", PropertyType.String)
                .id(2, 8253070701041809302L);
        entityBuilder.entityDone();
    }
}

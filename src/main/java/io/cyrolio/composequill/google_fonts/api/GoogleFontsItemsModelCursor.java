package io.cyrolio.composequill.google_fonts.api;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "{@link GoogleFontsItemsModel}".
 */
public final class GoogleFontsItemsModelCursor extends Cursor<GoogleFontsItemsModel> {
    @Internal
    static final class Factory implements CursorFactory<GoogleFontsItemsModel> {
        @Override
        public Cursor<GoogleFontsItemsModel> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new GoogleFontsItemsModelCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final GoogleFontsItemsModel_.GoogleFontsItemsModelIdGetter ID_GETTER = GoogleFontsItemsModel_.__ID_GETTER;


    private static final int __ID_family = GoogleFontsItemsModel_.family.id;

    public GoogleFontsItemsModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GoogleFontsItemsModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(GoogleFontsItemsModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity and stores the id assigned by the database back into it.
     */
    @Override
    public long put(GoogleFontsItemsModel entity) {
        String family = entity.getFamily();
        // A null family passes id 0, so the property is left out of the stored record rather than
        // written as a value.
        int __id2 = family != null ? __ID_family : 0;

        // After the put-mode flags, each pair is a property id and its value, with an id of 0
        // marking an unused slot, so only family is written here.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, family, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // For a new entity with id 0 the store assigns a fresh id; writing it back lets a later
        // put update the same record instead of inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }

}

/*
 * Describes the GoogleFontsItemsModel entity to ObjectBox: its name, numeric id, class, its two
 * properties and which one is the key. MyObjectBox registers __INSTANCE with the store builder,
 * and the cursor reads __INSTANCE, __ID_GETTER and family.id from here.
 */
package io.cyrolio.composequill.google_fonts.api;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GoogleFontsItemsModel".
 */
public final class GoogleFontsItemsModel_ implements EntityInfo<GoogleFontsItemsModel> {

    public static final String __ENTITY_NAME = "GoogleFontsItemsModel";

    /**
     * Must equal the entity id that MyObjectBox passes to entityBuilder.id, which is also 1.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<GoogleFontsItemsModel> __ENTITY_CLASS = GoogleFontsItemsModel.class;

    public static final String __DB_NAME = "GoogleFontsItemsModel";

    public static final CursorFactory<GoogleFontsItemsModel> __CURSOR_FACTORY = new GoogleFontsItemsModelCursor.Factory();

    /**
     * Reads the key straight from the entity; the cursor uses it for getId, and after a put the
     * assigned id is written back through setId.
     */
    @Internal
    static final class GoogleFontsItemsModelIdGetter implements IdGetter<GoogleFontsItemsModel> {
        @Override
        public long getId(GoogleFontsItemsModel entity) {
            return entity.getId();
        }
    }
    @Internal
    static final GoogleFontsItemsModelIdGetter __ID_GETTER = new GoogleFontsItemsModelIdGetter();

    /**
     * Static fields initialize in textual order, so this must stay above id and family, which pass
     * it to their Property constructors and would otherwise receive null.
     */
    public static final GoogleFontsItemsModel_ __INSTANCE = new GoogleFontsItemsModel_();

    public static final Property<GoogleFontsItemsModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2; the cursor writes family under id 2, matching the id 2 that
     * MyObjectBox gives the family property.
     */
    public static final Property<GoogleFontsItemsModel> family = new Property<>(__INSTANCE, 1, 2, String.class, "family");

    @SuppressWarnings("unchecked")
    public static final Property<GoogleFontsItemsModel>[] __ALL_PROPERTIES = new Property[] {
            id,
            family
    };

    public static final Property<GoogleFontsItemsModel> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<GoogleFontsItemsModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GoogleFontsItemsModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GoogleFontsItemsModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GoogleFontsItemsModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GoogleFontsItemsModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}

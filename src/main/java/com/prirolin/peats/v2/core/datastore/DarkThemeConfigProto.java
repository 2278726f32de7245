/*
 * Maps a four-state dark-theme setting to and from protobuf integer wire numbers. The deprecated
 * valueOf, the internal value map and the verifier all delegate to forNumber, so they agree on
 * which numbers are known. UNRECOGNIZED carries -1 and refuses to report a number.
 */
package com.prirolin.peats.v2.core.datastore;

import com.google.protobuf.Internal;

public enum DarkThemeConfigProto implements Internal.EnumLite {
    DARK_THEME_CONFIG_UNSPECIFIED(0),
    DARK_THEME_CONFIG_FOLLOW_SYSTEM(1),
    DARK_THEME_CONFIG_LIGHT(2),
    DARK_THEME_CONFIG_DARK(3),
    UNRECOGNIZED(-1),;

    public static final int DARK_THEME_CONFIG_UNSPECIFIED_VALUE = 0;

    public static final int DARK_THEME_CONFIG_FOLLOW_SYSTEM_VALUE = 1;

    public static final int DARK_THEME_CONFIG_LIGHT_VALUE = 2;

    public static final int DARK_THEME_CONFIG_DARK_VALUE = 3;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED stores -1, which is not a real wire number, so this throws rather than
        // return it.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DarkThemeConfigProto valueOf(int value) {
        return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static DarkThemeConfigProto forNumber(int value) {
        // Example: forNumber(2) returns DARK_THEME_CONFIG_LIGHT, while -1 or 4 fall to default and
        // return null, not UNRECOGNIZED.
        switch (value) {
            case 0:
                return DARK_THEME_CONFIG_UNSPECIFIED;
            case 1:
                return DARK_THEME_CONFIG_FOLLOW_SYSTEM;
            case 2:
                return DARK_THEME_CONFIG_LIGHT;
            case 3:
                return DARK_THEME_CONFIG_DARK;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<DarkThemeConfigProto> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Shared lookup handed out by internalGetValueMap; unknown numbers resolve to null because it
     * defers to forNumber.
     */
    private static final Internal.EnumLiteMap<
            DarkThemeConfigProto> internalValueMap =
            new Internal.EnumLiteMap<DarkThemeConfigProto>() {
                @Override
                public DarkThemeConfigProto findValueByNumber(int number) {
                    return DarkThemeConfigProto.forNumber(number);
                }
            };

    public static Internal.EnumVerifier internalGetVerifier() {
        return DarkThemeConfigProtoVerifier.INSTANCE;
    }

    private static final class DarkThemeConfigProtoVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new DarkThemeConfigProtoVerifier();

        @Override
        public boolean isInRange(int number) {
            // A number is in range exactly when forNumber maps it, so 0 to 3 pass and anything
            // else, including -1, fails.
            return DarkThemeConfigProto.forNumber(number) != null;
        }
    }

    /**
     * Wire number fixed per constant by the constructor; getNumber returns it for every constant
     * except UNRECOGNIZED.
     */
    private final int value;

    DarkThemeConfigProto(int value) {
        this.value = value;
    }

}

package com.welvolin.continuity.core.policy;

/**
 * The int values of the shortcut names of the policy schema, under the names the shortcut
 * factories switch on. The generated com.welvolin.policy.ShortcutNameType extends this interface
 * (see policy.xsdconfig), so each value must equal the position of its enumeration in the schema.
 */
public interface ShortcutNameConstants {
    int OUTLOOK_INT = 1;
    int PROFILE_INT = 2;
    int DESKTOP_INT = 3;
    int DOWNLOADS_INT = 4;
    int FAVOURITES_INT = 5;
    int MY_DOCUMENTS_INT = 6;
    int MY_MUSIC_INT = 7;
    int PICTURES_INT = 8;
    int VIDEOS_INT = 9;
    int DROPBOX_PERSONAL_INT = 10;
    int DROPBOX_BUSINESS_INT = 11;
    int ONE_DRIVE_INT = 12;
    int GOOGLE_DRIVE_INT = 13;
}

package de.soltano.openjump.imageplugin;

import java.util.ResourceBundle;

/**
 * Gives the plug-in's texts from its message bundle.
 */
public class I18N {

    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("de.soltano.openjump.imageplugin.messages");

    public static String get(String key) {
        return MESSAGES.getString(key);
    }
}

/*
 * Fixed names for the plugin: extension name and version, submenu title, blackboard keys, the data
 * source property key for stored configs, and image file extensions.
 */
package de.soltano.openjump.imageplugin;

/**
 * Constants shared by the image view plugin.
 */
public class ImageViewExtensionDefaults {

    public static final String IMAGE_VIEW_EXTENSION_NAME = "Imageviewer Plugin";
    public static final String IMAGE_VIEW_EXTENSION_VERSION = "0.2";
    /**
     * Resolved through I18N once, when the class is first loaded.
     */
    public static final String MENU_NAME = I18N.get("de.soltano.openjump.imageplugin.imageView");
    public static final String LAYER_CONFIGS = "ImagePlugin-LayerConfigs";
    public static final String ACTIVE_LAYER = "ImagePlugin-ActiveLayer";
    public static final String LAYER_CONFIG_PROJECT_KEY = "ImageViewPlugin-LayerConfig";
    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".tif", ".tiff"};
}

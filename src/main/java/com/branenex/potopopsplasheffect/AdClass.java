package com.branenex.potopopsplasheffect;

/**
 * Holds folder_name, the folder under external storage where the finished pictures are saved.
 */
public class AdClass {
    /**
     * DisplayCreation_ColarSplash lists this folder, so renaming it hides pictures saved earlier.
     */
    public static String folder_name = "Color Splash Creations";
}

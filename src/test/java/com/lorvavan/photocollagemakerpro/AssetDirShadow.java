/*
 * Lists a resource APK's asset folder by its direct entries, the way Android does. Robolectric
 * uses this class in place of its own asset manager shadow from API 34 onwards, and the Picker
 * class chooses it. Its nativeList method cuts each listed path down to its first component.
 */
package com.lorvavan.photocollagemakerpro;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ResourceModeShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowArscAssetManager9;
import org.robolectric.shadows.ShadowAssetManager;
import org.robolectric.shadows.ShadowNativeAssetManager;

/**
 * Robolectric 4.18.1 lists an asset folder of the resource APK with the files of its subfolders
 * ("0/0.webp") where Android lists the subfolder ("0"). This shadow lists as Android does.
 */
@Implements(value = AssetManager.class, minSdk = 34, shadowPicker = AssetDirShadow.Picker.class)
public class AssetDirShadow extends ShadowArscAssetManager14 {

    /**
     * Replaces the native list call. Asset listings such as those of images/stickers then count
     * subfolders rather than the files inside them.
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // The listing comes from the API 29 arsc shadow, and only its names are reshaped here.
        String[] listed = ShadowArscAssetManager10.nativeList(ptr, path);
        // A null listing is passed through unchanged.
        if (listed == null) return null;
        // LinkedHashSet drops repeats and keeps the order in which names were first seen. For
        // example, "0/0.webp", "0/1.webp", "1/0.webp" become "0", "1".
        Set<String> names = new LinkedHashSet<>();
        for (String name : listed) {
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }

    /**
     * Puts AssetDirShadow in the slot that follows the ShadowArscAssetManager10 one, so the
     * resource mode picker returns it where it would otherwise use the newest arsc shadow.
     */
    public static class Picker extends ResourceModeShadowPicker<ShadowAssetManager> {
        public Picker() {
            super(ShadowArscAssetManager.class, ShadowArscAssetManager9.class, ShadowArscAssetManager10.class,
                    AssetDirShadow.class, ShadowNativeAssetManager.class);
        }
    }
}

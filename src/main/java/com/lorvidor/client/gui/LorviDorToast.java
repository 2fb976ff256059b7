/*
 * Renders a notification card: the TEXTURE sprite sized by method_29049 and method_29050, a title,
 * a subtitle drawn in 0xFFFFFF and a one-character icon. The title and icon are gold when
 * isLevelUp is set and orange otherwise. The card keeps reporting field_2210 until 5000 ms have
 * passed, then reports field_2209.
 */
package com.lorvidor.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

@Environment(EnvType.CLIENT)
public class LorviDorToast implements class_368 {
    private static final class_2960 TEXTURE = class_2960.method_60656("toast/advancement");

    private final class_2561 title;
    private final class_2561 subtitle;
    private final boolean isLevelUp;

    public LorviDorToast(class_2561 title, class_2561 subtitle, boolean isLevelUp) {
        this.title = title;
        this.subtitle = subtitle;
        this.isLevelUp = isLevelUp;
    }

    @Override
    public class_368.class_369 method_1986(class_332 guiGraphics, class_374 toastComponent, long timeSinceLastVisible) {
        guiGraphics.method_52706(TEXTURE, 0, 0, this.method_29049(), this.method_29050());

        class_327 font = toastComponent.method_1995().field_1772;
        int titleColor = isLevelUp ? 0xFFFFD700 : 0xFFFF9800; // Gold or Orange

        guiGraphics.method_51439(font, title, 30, 7, titleColor, false);
        guiGraphics.method_51439(font, subtitle, 30, 18, 0xFFFFFF, false);

        String icon = isLevelUp ? "★" : "✔";
        guiGraphics.method_51433(font, icon, 12, 12, titleColor, false);

        return timeSinceLastVisible >= 5000L ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }
}

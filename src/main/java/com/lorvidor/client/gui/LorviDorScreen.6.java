package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.network.ClaimAllPayload;
import com.lorvidor.network.ClaimQuestPayload;
import com.lorvidor.network.ClaimRewardPayload;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    // ─── Navigation State ───
    private int activeTab = 0; // 0: Recompensas, 1: Misiones
    private int questScrollOffset = 0;
    private int visibleQuestsCount = 3;

    // ─── Selection State ───
    private int selectedTierIndex = 0; // Recompensa (Tier) seleccionada actualmente
    private float selectionPunch = 1.0f; // Escala animada de pop-up de selección
    private int lastClaimBtnX = 0; // Last claim button X, used for particles
    private int lastClaimBtnY = 0; // Last claim button Y, used for particles

    // ─── Layout / Widget Customization Editor State ───
    private boolean isEditMode = false; // Toggled default OFF
    private String selectedWidgetId = null; // Widget ID actualmente seleccionado/arrastrado
    private boolean isDraggingWidget = false;
    private int dragStartX = 0;
    private int dragStartY = 0;
    private int initialOffsetX = 0;
    private int initialOffsetY = 0;

    // ─── Clickable Hitboxes Cache ───
    private final List<ActionHitbox> actionHitboxes = new ArrayList<>();
    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    private final List<QuestHitbox> questHitboxes = new ArrayList<>();
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private record ActionHitbox(int x, int y, int w, int h, Runnable action) {
    }

    @Environment(EnvType.CLIENT)
    private record CardHitbox(int x, int y, int w, int h, int tierIndex, LorviDorTier tier, class_1799 stack) {
    }

    @Environment(EnvType.CLIENT)
    private record QuestHitbox(int x, int y, int w, int h, String questId) {
    }

    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {
    }

    /**
     * Plays feedback, sends the claim and marks the tier claimed locally at once. The client set
     * is updated without waiting for a server reply.
     */
    private void claimTier(int tierNumber, boolean isPremiumTrack, int particleX, int particleY) {
        playClaimSound();
        spawnClaimParticles(particleX, particleY);
        ClientPlayNetworking.send(new ClaimRewardPayload(tierNumber, isPremiumTrack));
        if (isPremiumTrack) {
            LorviDorClientState.getClaimedPremium().add(tierNumber);
        } else {
            LorviDorClientState.getClaimedFree().add(tierNumber);
        }
    }

    /**
     * Local marking mirrors the per-card rule: a free tier is marked when level >= tier, a premium
     * tier only if the player is VIP.
     */
    private void triggerClaimAll() {
        playClaimSound();
        // Until a claim button position has been recorded (still 0), particles use fixed canvas
        // coordinates.
        int px = lastClaimBtnX > 0 ? lastClaimBtnX : 442;
        int py = lastClaimBtnY > 0 ? lastClaimBtnY : 120;
        spawnClaimParticles(px, py);
        ClientPlayNetworking.send(new ClaimAllPayload(true));
        boolean isVip = LorviDorClientState.isVip();
        for (LorviDorTier t : LorviDorClientState.getTiers()) {
            if (LorviDorClientState.getLevel() >= t.getTier()) {
                if (!t.isPremium()) {
                    LorviDorClientState.getClaimedFree().add(t.getTier());
                } else if (isVip) {
                    LorviDorClientState.getClaimedPremium().add(t.getTier());
                }
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {

        // Recalcular transformación virtual a la pantalla real
        float canvasScale = Math.min(field_22789 / 512.0f, field_22790 / 288.0f);
        float canvasX = (field_22789 - 512 * canvasScale) / 2.0f;
        float canvasY = (field_22790 - 288 * canvasScale) / 2.0f;

        // Inverse map coordinates from actual format to virtual canvas (Fit)
        double vMouseX = (mouseX - canvasX) / canvasScale;
        double vMouseY = (mouseY - canvasY) / canvasScale;

        if (button == 0) { // Botón Izquierdo

            // A) Si está en Modo Edición, priorizar clics de Editor
            if (isEditMode) {
                // Coordenadas de botones de editor (centrados horizontalmente arriba)
                int editorPanelW = 180;
                int editorPanelH = 16;
                // These editor button coordinates must stay identical to the ones in
                // renderEditorOverlay, or clicks will not line up with the drawn buttons. (512 -
                // 180) / 2 = 166 gives save at x 172, reset at 230 and exit at 288.
                int editorPanelX = (512 - editorPanelW) / 2;
                int editorPanelY = 4;

                // Sub-botones de editor (sin Scale controls)
                int btnW = 52;
                int btnH = 12;

                // SAVE Button
                int saveX = editorPanelX + 6;
                int saveY = editorPanelY + 2;

                // RESET Button
                int resetX = saveX + btnW + 6;
                int resetY = editorPanelY + 2;

                // EXIT EDITOR Button
                int exitX = resetX + btnW + 6;
                int exitY = editorPanelY + 2;

                // En click de SAVE
                if (vMouseX >= saveX && vMouseX <= saveX + btnW && vMouseY >= saveY && vMouseY <= saveY + btnH) {
                    LorviDorClientState.saveLayout();
                    class_310.method_1551().field_1705.method_1758(
                            class_2561.method_43470("§a✔ Layout guardado correctamente"), false);
                    playClaimSound();
                    return true;
                }

                // En click de RESET
                if (vMouseX >= resetX && vMouseX <= resetX + btnW && vMouseY >= resetY
                        && vMouseY <= resetY + btnH) {
                    LorviDorClientState.resetLayout();
                    class_310.method_1551().field_1705.method_1758(
                            class_2561.method_43470("§e↺ Posiciones y tamaños restablecidos"), false);
                    playClickSound();
                    return true;
                }

                // En click de EXIT EDITOR
                if (vMouseX >= exitX && vMouseX <= exitX + btnW && vMouseY >= exitY && vMouseY <= exitY + btnH) {
                    toggleEditMode();
                    return true;
                }

                // Iniciar arrastre de widget seleccionado
                for (int i = widgetBoxes.size() - 1; i >= 0; i--) {
                    WidgetBox wb = widgetBoxes.get(i);
                    if (vMouseX >= wb.x && vMouseX <= wb.x + wb.w
                            && vMouseY >= wb.y && vMouseY <= wb.y + wb.h) {
                        selectedWidgetId = wb.id;
                        isDraggingWidget = true;

                        // Guardar coordenadas iniciales del arrastre
                        dragStartX = (int) vMouseX;
                        dragStartY = (int) vMouseY;

                        LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(wb.id);
                        // If the widget has no layout entry, the previous initial offsets are
                        // kept. The drag handler ignores such a widget anyway.
                        if (wl != null) {
                            initialOffsetX = wl.getOffsetX();
                            initialOffsetY = wl.getOffsetY();
                        }

                        playClickSound();
                        return true;
                    }
                }

                // Deseleccionar si se clica en lienzo vacío
                selectedWidgetId = null;
                isDraggingWidget = false;
            }

            // B) Hitboxes de Acciones Rápidas (Botones normales)
            for (ActionHitbox action : actionHitboxes) {
                if (vMouseX >= action.x && vMouseX <= action.x + action.w && vMouseY >= action.y
                        && vMouseY <= action.y + action.h) {
                    action.action.run();
                    return true;
                }
            }

            // C) Hitboxes de Tarjetas de Tier en tab visual
            if (activeTab == 0 && !isEditMode) {
                for (CardHitbox box : cardHitboxes) {
                    if (vMouseX >= box.x && vMouseX <= box.x + box.w && vMouseY >= box.y
                            && vMouseY <= box.y + box.h) {
                        selectedTierIndex = box.tierIndex;
                        selectionPunch = 1.25f; // Pop-up de selección
                        playClickSound();

                        int playerLevel = LorviDorClientState.getLevel();
                        // Whether a tier counts as claimed depends on its own track: premium tiers
                        // are checked against the premium set, free tiers against the free set.
                        boolean isClaimed = box.tier.isPremium()
                                ? LorviDorClientState.getClaimedPremium().contains(box.tier.getTier())
                                : LorviDorClientState.getClaimedFree().contains(box.tier.getTier());

                        // Verificar VIP
                        boolean hasVip = !box.tier.isPremium() || LorviDorClientState.isVip();

                        // A locked premium tier only shows a message. Nothing is sent and nothing
                        // is marked as claimed.
                        if (box.tier.isPremium() && !hasVip) {
                            // Notificar requerimiento VIP
                            class_310.method_1551().field_1705
                                    .method_1758(class_2561.method_43470(LorviDorI18n.t("gui.vip_required")), false);
                        } else if (playerLevel >= box.tier.getTier() && !isClaimed) {
                            // Reclamar la recompensa directamente
                            claimTier(
                                    box.tier.getTier(),
                                    box.tier.isPremium(),
                                    box.x + box.w / 2,
                                    box.y + box.h / 2);
                        }
                        // The click is consumed even when nothing was claimed, so selecting an
                        // unclaimable card does not fall through to the parent screen.
                        return true;
                    }
                }
            } else if (activeTab == 1 && !isEditMode) {
                // Hitboxes de Misiones
                for (QuestHitbox q : questHitboxes) {
                    if (vMouseX >= q.x && vMouseX <= q.x + q.w && vMouseY >= q.y && vMouseY <= q.y + q.h) {
                        playClaimSound();
                        spawnClaimParticles(q.x + q.w / 2, q.y + q.h / 2);
                        // Claimed quest ids are added locally right after sending, so the screen
                        // reflects the claim before any server reply.
                        ClientPlayNetworking.send(new ClaimQuestPayload(q.questId));
                        LorviDorClientState.getClaimedQuests().add(q.questId);
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        float canvasScale = Math.min(field_22789 / 512.0f, field_22790 / 288.0f);
        float canvasX = (field_22789 - 512 * canvasScale) / 2.0f;
        float canvasY = (field_22790 - 288 * canvasScale) / 2.0f;

        double vMouseX = (mouseX - canvasX) / canvasScale;
        double vMouseY = (mouseY - canvasY) / canvasScale;

        // Drag only applies while edit mode is on, a widget was hit on press, and the left button
        // is held.
        if (isEditMode && isDraggingWidget && selectedWidgetId != null && button == 0) {
            LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(selectedWidgetId);
            if (wl != null) {
                // Calcular delta de movimiento relativo
                int deltaX = (int) vMouseX - dragStartX;
                int deltaY = (int) vMouseY - dragStartY;

                wl.setOffsetX(initialOffsetX + deltaX);
                wl.setOffsetY(initialOffsetY + deltaY);
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing only ends the drag. The widget stays selected, so scrolling afterwards still
        // resizes it.
        if (button == 0 && isDraggingWidget) {
            isDraggingWidget = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        float canvasScale = Math.min(field_22789 / 512.0f, field_22790 / 288.0f);
        float canvasX = (field_22789 - 512 * canvasScale) / 2.0f;
        float canvasY = (field_22790 - 288 * canvasScale) / 2.0f;

        double vMouseX = (mouseX - canvasX) / canvasScale;
        double vMouseY = (mouseY - canvasY) / canvasScale;

        if (isEditMode) {
            // Check if hovering over a widget or use the currently selected widget
            String hoveredId = null;
            // Hover lookup uses the same top-most-first order as the press handler.
            for (int i = widgetBoxes.size() - 1; i >= 0; i--) {
                WidgetBox wb = widgetBoxes.get(i);
                if (vMouseX >= wb.x && vMouseX <= wb.x + wb.w && vMouseY >= wb.y && vMouseY <= wb.y + wb.h) {
                    hoveredId = wb.id;
                    break;
                }
            }

            // With nothing under the cursor, scrolling still scales the last selected widget.
            String targetId = (hoveredId != null) ? hoveredId : selectedWidgetId;
            if (targetId != null) {
                // Select the target widget
                selectedWidgetId = targetId;
                LorviDorLayout.WidgetLayout wl = LorviDorClientState.getLayout().getWidget(targetId);
                if (wl != null) {
                    // Up scrolls up (increase scale by 0.05), down scrolls down (decrease by 0.05)
                    float step = verticalAmount > 0 ? 0.05f : -0.05f;
                    // The scale is rounded to two decimals after each step so float drift does not
                    // show up in the percentage. For example, 1.0 + 0.05 becomes 1.05, shown as
                    // 105%.
                    float newScale = (float) (Math.round((wl.getScale() + step) * 100.0) / 100.0);
                    wl.setScale(newScale);
                    playHoverSound();
                    return true;
                }
            }
            // Every scroll is consumed in edit mode, including when no widget is targeted.
            return true; // Block background GUI scroll when in edit mode
        } else if (activeTab == 0) {
            // Hacer scroll entre tiers / recompensas
            if (verticalAmount < 0) {
                selectNextTier();
                return true;
            } else if (verticalAmount > 0) {
                selectPrevTier();
                return true;
            }
        } else {
            // Misiones
            int maxScroll = Math.max(0, getFilteredQuests().size() - visibleQuestsCount);
            if (verticalAmount < 0 && questScrollOffset < maxScroll) {
                questScrollOffset++;
                playClickSound();
                return true;
            } else if (verticalAmount > 0 && questScrollOffset > 0) {
                questScrollOffset--;
                playClickSound();
                return true;
            }
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void playClickSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(
                        class_3417.field_15015, 1.2f));
    }

    private void playHoverSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758((class_3414) class_3417.field_14725.comp_349(), 1.8f));
    }

    private void playClaimSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4758(class_3417.field_14709, 1.2f));
    }

    // ══════════════════════════════════════════
    //  EDITOR DE DISEÑO (LAYOUT EDITOR DRAG & SCALE)
    // ══════════════════════════════════════════

    private void toggleEditMode() {
        // Leaving edit mode clears the drag and selection, so no stale drag continues once the
        // editor closes.
        isEditMode = !isEditMode;
        if (!isEditMode) {
            isDraggingWidget = false;
            selectedWidgetId = null;
        }
        playClickSound();
    }

    private void renderEditorOverlay(class_332 guiGraphics, class_327 font, int mouseX, int mouseY) {
        LorviDorLayout layout = LorviDorClientState.getLayout();

        // 1. Panel de Controles Flotante Superior
        int editorPanelW = 180;
        int editorPanelH = 16;
        int editorPanelX = (512 - editorPanelW) / 2;
        int editorPanelY = 4;

        // Panel principal
        guiGraphics.method_25294(editorPanelX, editorPanelY, editorPanelX + editorPanelW,
                editorPanelY + editorPanelH, 0xCC111118);
        guiGraphics.method_49601(editorPanelX, editorPanelY, editorPanelW, editorPanelH,
                0x884FC3F7); // Borde celeste

        // Dibujar botones de control interactivos con cálculo de hover de mouse directo
        int btnW = 52;
        int btnH = 12;

        // 1. BOTÓN SAVE
        int saveX = editorPanelX + 6;
        int saveY = editorPanelY + 2;
        boolean isSaveHov = mouseX >= saveX && mouseX <= saveX + btnW && mouseY >= saveY
                && mouseY <= saveY + btnH;
        guiGraphics.method_25294(saveX, saveY, saveX + btnW, saveY + btnH,
                isSaveHov ? 0xFF2E7D32 : 0xAA1B5E20);
        guiGraphics.method_49601(saveX, saveY, btnW, btnH, isSaveHov ? 0xFFA5D6A7 : 0x884CAF50);
        guiGraphics.method_51433(font, "✔ Guardar", saveX + 3, saveY + 2, 0xFFFFFF, false);

        // 2. BOTÓN RESET
        int resetX = saveX + btnW + 6;
        int resetY = editorPanelY + 2;
        boolean isResetHov = mouseX >= resetX && mouseX <= resetX + btnW && mouseY >= resetY
                && mouseY <= resetY + btnH;
        guiGraphics.method_25294(resetX, resetY, resetX + btnW, resetY + btnH,
                isResetHov ? 0xFFD84315 : 0xAABF360C); // Rojo/Naranja de advertencia
        guiGraphics.method_49601(resetX, resetY, btnW, btnH, isResetHov ? 0xFFFFAB91 : 0x88FF5722);
        guiGraphics.method_51433(font, "↺ Reset", resetX + 5, resetY + 2, 0xFFFFFF, false);

        // 3. BOTÓN EXIT
        int exitX = resetX + btnW + 6;
        int exitY = editorPanelY + 2;
        boolean isExitHov = mouseX >= exitX && mouseX <= exitX + btnW && mouseY >= exitY && mouseY <= exitY + btnH;
        guiGraphics.method_25294(exitX, exitY, exitX + btnW, exitY + btnH,
                isExitHov ? 0xFF37474F : 0xAA263238);
        guiGraphics.method_49601(exitX, exitY, btnW, btnH, isExitHov ? 0xFFCFD8DC : 0x8878909C);
        guiGraphics.method_51433(font, "✖ Salir", exitX + 5, exitY + 2, 0xFFFFFF, false);

        // 2. Outlines interactivos para cada widget estructural mapeado
        for (WidgetBox wb : widgetBoxes) {
            boolean isSel = wb.id.equals(selectedWidgetId);
            boolean isHov = mouseX >= wb.x && mouseX <= wb.x + wb.w && mouseY >= wb.y && mouseY <= wb.y + wb.h;

            // Dibujar recuadro edit
            if (isSel) {
                // Resaltado de widget activo
                guiGraphics.method_25294(wb.x, wb.y, wb.x + wb.w, wb.y + wb.h, 0x22FFB300); // Amarillo translúcido
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0xFFFFD54F); // Amarillo

                // Pequeñas asas (handle points)
                int handleS = 4;
                int hCol = 0xFFFFB300;
                guiGraphics.method_25294(wb.x, wb.y, wb.x + handleS, wb.y + handleS, hCol);
                guiGraphics.method_25294(wb.x + wb.w - handleS, wb.y, wb.x + wb.w, wb.y + handleS, hCol);
                guiGraphics.method_25294(wb.x, wb.y + wb.h - handleS, wb.x + handleS, wb.y + wb.h, hCol);
                guiGraphics.method_25294(wb.x + wb.w - handleS, wb.y + wb.h - handleS, wb.x + wb.w, wb.y + wb.h, hCol);
            } else if (isHov) {
                guiGraphics.method_25294(wb.x, wb.y, wb.x + wb.w, wb.y + wb.h, 0x1A00E5FF); // Cian ultra translúcido
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0xFF00E5FF); // Cian estructural
            } else {
                guiGraphics.method_49601(wb.x, wb.y, wb.w, wb.h, 0x33FFFFFF); // Blanco suave
            }

            // Etiqueta de Identificación del Widget
            if (isSel || isHov) {
                LorviDorLayout.WidgetLayout wl = layout.getWidget(wb.id);
                // A widget with no layout entry is labelled as 100%.
                int pct = wl != null ? Math.round(wl.getScale() * 100f) : 100;
                String tag = wb.displayName + " (" + pct + "%)";
                int tagW = font.method_1727(tag) + 6;
                int tagH = 10;
                // The label sits above the box, but if that would put it above y = 2 it is moved
                // inside the box's top edge.
                int tagY = wb.y - tagH - 2;
                if (tagY < 2)
                    tagY = wb.y + 2; // evitar salirse de pantalla arriba

                guiGraphics.method_25294(wb.x, tagY, wb.x + tagW, tagY + tagH, 0xDD111118); // Fondo oscuro
                guiGraphics.method_49601(wb.x, tagY, tagW, tagH, isSel ? 0xFFFFD54F : 0xFF00E5FF);
                guiGraphics.method_51433(font, tag, wb.x + 3, tagY + 1, isSel ? 0xFFFFD54F : 0xFFE0F7FA, false);
            }
        }
    }

    // ══════════════════════════════════════════
    //  UTILS & ITEMS
    // ══════════════════════════════════════════

    private class_1799 createItemStack(LorviDorReward reward) {
        // A null or empty reward yields the shared empty stack.
        if (reward == null || reward.isEmpty())
            return class_1799.field_8037;

        // Try Pokemon system items first
        String pokeSpec = extractPokemonSpec(reward.getCommand());
        // Pokemon specs are tried before the item id, except for armor set rewards. If the Pokemon
        // stack comes back empty, the item id path is used.
        if (pokeSpec != null && !isArmorSetReward(reward, null)) {
            class_1799 pokeStack = getPokemonItemStack(pokeSpec);
            if (!pokeStack.method_7960()) {
                // The custom name is applied only when it is non-empty, so the item's default name
                // is kept otherwise.
                if (!reward.getCustomName().isEmpty()) {
                    pokeStack.method_57379(class_9334.field_49631,
                            class_2561.method_43470(reward.getCustomName()));
                }
                return pokeStack;
            }
        }

        // A malformed item id throws while being parsed; that is caught here and ends in the empty
        // stack.
        try {
            class_2960 loc = class_2960.method_60654(reward.getItemId());
            class_1792 item = class_7923.field_41178.method_10223(loc);
            // Air means the registry lookup found nothing, and it is treated as having no item.
            if (item != null && item != class_1802.field_8162) {
                class_1799 stack = new class_1799(item, reward.getCount());
                if (!reward.getCustomName().isEmpty()) {
                    stack.method_57379(class_9334.field_49631,
                            class_2561.method_43470(reward.getCustomName()));
                }
                return stack;
            }
        } catch (Exception ignored) {
        }
        return class_1799.field_8037;
    }

}

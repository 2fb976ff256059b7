package com.lorvidor.client.gui;

import com.lorvidor.client.LorviDorClientState;
import com.lorvidor.client.LorviDorModClient;
import com.lorvidor.config.LorviDorI18n;
import com.lorvidor.config.LorviDorLayout;
import com.lorvidor.model.LorviDorQuest;
import com.lorvidor.model.LorviDorReward;
import com.lorvidor.model.LorviDorTier;
import com.lorvidor.network.ClaimQuestPayload;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class LorviDorScreen extends class_437 {

    /**
     * 0 shows tiers and 1 shows quests.
     */
    private int activeTab          = 0;

    /**
     * 0 is the daily list, and any other value is a quest week.
     */
    private int questCategory      = 0;
    private int questScrollOffset  = 0;
    private int visibleQuestsCount = 3;

    private int selectedTierIndex  = 0;

    private float selectionPunch = 1.0f;
    private final List<GuiParticle> particles = new ArrayList<>();
    private long  lastParticleNanos = 0L;
    /**
     * 0 means not yet recorded. See triggerClaimAllMissions.
     */
    private int   lastClaimBtnX     = 0;
    private int   lastClaimBtnY     = 0;

    @Environment(EnvType.CLIENT)
    public static class GuiParticle {
        public float x, y;
        public float vx, vy;
        /**
         * life counts down from maxLife in frame steps, and its ratio gives the fade.
         */
        public float life, maxLife;
        public float size;
        public int   color;

        public GuiParticle(float x, float y, float vx, float vy, int color, float size, float maxLife) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.color = color;
            this.size = size;
            this.maxLife = maxLife;
            this.life = maxLife;
        }
    }

    private boolean isEditMode = false;
    private String  selectedWidgetId = null;

    private final List<CardHitbox> cardHitboxes = new ArrayList<>();
    private final List<QuestCardHitbox> questCardHitboxes = new ArrayList<>();
    private final List<WidgetBox> widgetBoxes = new ArrayList<>();
    private int   bannerHitX, bannerHitY, bannerHitW, bannerHitH;
    private LorviDorTier   bannerTier;
    private LorviDorReward bannerReward;
    private net.minecraft.class_1799 bannerStack = net.minecraft.class_1799.field_8037;

    @Environment(EnvType.CLIENT)
    private record CardHitbox(int x, int y, int w, int h, int tierIndex, LorviDorTier tier, net.minecraft.class_1799 stack) {}
    @Environment(EnvType.CLIENT)
    private record QuestCardHitbox(int x, int y, int w, int h, LorviDorQuest quest) {}
    @Environment(EnvType.CLIENT)
    private record WidgetBox(String id, int x, int y, int w, int h, String displayName) {}

    private void selectPrevTier() {
        if (selectedTierIndex > 0) {
            selectedTierIndex--;
            selectionPunch = 1.25f;
            playClickSound();
        }
    }

    private void selectNextTier() {
        // With an empty tier list the bound is -1, so the index never advances.
        if (selectedTierIndex < LorviDorClientState.getTiers().size() - 1) {
            selectedTierIndex++;
            selectionPunch = 1.25f;
            playClickSound();
        }
    }

    private void toggleVip() {
        playClickSound();
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        String url = LorviDorClientState.getStoreUrl();
        if (url == null || url.isEmpty() || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            if (mc.field_1724 != null) {
                mc.field_1724.method_43496(net.minecraft.class_2561.method_43470("§e★ Visita la tienda de nuestro servidor para adquirir el Pase VIP."));
            }
            return;
        }
        if (mc.field_1724 != null) {
            mc.field_1724.method_43496(
                net.minecraft.class_2561.method_43470("§6§l★ Tienda Oficial: §b§n" + url)
            );
        }
        // The callback reopens this screen whether or not the link was confirmed.
        mc.method_1507(new net.minecraft.class_407((confirmed) -> {
            if (confirmed) {
                net.minecraft.class_156.method_668().method_673(URI.create(url));
            }
            mc.method_1507(this);
        }, url, true));
    }

    /**
     * Never returns less than 9, even with no quests, so categories 0..9 are always reachable.
     */
    private int getMaxQuestWeek() {
        int max = 9;
        for (LorviDorQuest q : LorviDorClientState.getQuests()) {
            if (q.getWeek() > max) max = q.getWeek();
        }
        return max;
    }

    /**
     * Category 0 selects daily quests. Any other value selects quests whose week equals the
     * category.
     */
    private List<LorviDorQuest> getFilteredQuests() {
        List<LorviDorQuest> all = LorviDorClientState.getQuests();
        List<LorviDorQuest> filtered = new ArrayList<>();
        for (LorviDorQuest q : all) {
            if (questCategory == 0) {
                if (q.isDaily()) filtered.add(q);
            } else {
                if (q.getWeek() == questCategory) filtered.add(q);
            }
        }
        return filtered;
    }

    private void triggerClaimAllMissions() {
        // Weekly categories must be unlocked first. The daily category (0) is never gated.
        if (questCategory > 0 && !LorviDorClientState.isWeekUnlocked(questCategory)) return;
        playClaimSound();
        // A position of 0 means no claim button position has been recorded, so a fixed fallback
        // point is used.
        int px = (lastClaimBtnX > 0) ? lastClaimBtnX : 256;
        int py = (lastClaimBtnY > 0) ? lastClaimBtnY : 48;
        spawnClaimParticles(px, py);
        for (LorviDorQuest q : getFilteredQuests()) {
            int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
            if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                ClientPlayNetworking.send(new ClaimQuestPayload(q.getId()));
                LorviDorClientState.getClaimedQuests().add(q.getId());
            }
        }
    }

    /**
     * Bursts 28 particles in random directions at 1.8 to 5.8 units per step. The extra -1.8 on vy
     * biases them upward, and each lives 28 steps, about half a second at 60 FPS.
     */
    private void spawnClaimParticles(int x, int y) {
        for (int i = 0; i < 28; i++) {
            float angle = (float) (Math.random() * 3.141592653589793 * 2.0);
            float speed = (float) (1.8 + Math.random() * 4.0);
            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed - 1.8f;
            int color = Math.random() > 0.5 ? 0xFFFFD700 : 0xFFFF9800;
            GuiParticle p = new GuiParticle(x, y, vx, vy, color, (float) (2.2 + Math.random() * 2.8), 28.0f);
            particles.add(p);
        }
    }

    private void renderParticles(class_332 guiGraphics) {
        long now = System.nanoTime();
        // Elapsed time expressed in 60 FPS frames, capped to avoid large jumps
        float steps = (lastParticleNanos == 0L) ? 1.0f : class_3532.method_15363((now - lastParticleNanos) / 1.6666667E07F, 0.0f, 3.0f);
        lastParticleNanos = now;
        Iterator<GuiParticle> it = particles.iterator();
        while (it.hasNext()) {
            GuiParticle p = it.next();
            p.x += p.vx * steps;
            p.y += p.vy * steps;
            // Gravity of 0.12 per step, scaled like the movement so the fall speed does not depend
            // on the frame rate.
            p.vy += 0.12f * steps;
            p.life -= steps;
            if (p.life <= 0.0f) {
                it.remove();
                continue;
            }
            float alpha = (float) (p.life / p.maxLife);
            int alphaValue = (int) (alpha * 255.0f);
            // Replaces the particle's own alpha byte with the fading one. For example, life 14 of
            // 28 gives alpha 0.5, which becomes 127 (0x7F) in the top byte.
            int col = (alphaValue << 24) | (p.color & 0xFFFFFF);
            guiGraphics.method_25294((int) p.x, (int) p.y, (int) (p.x + p.size), (int) (p.y + p.size), col);
        }
    }

    private void renderTooltips(class_332 guiGraphics, net.minecraft.class_327 font, int vMouseX, int vMouseY, int mouseX, int mouseY) {
        if (activeTab == 0) {
            // The banner is tested first and returns, so it takes precedence over any card beneath
            // it. Hit tests use the vMouse coordinates and include both edges, while tooltips are
            // drawn at the raw mouse position.
            if (bannerTier != null && bannerReward != null &&
                    vMouseX >= bannerHitX && vMouseX <= bannerHitX + bannerHitW &&
                    vMouseY >= bannerHitY && vMouseY <= bannerHitY + bannerHitH) {

                List<net.minecraft.class_2561> tip = new ArrayList<>();
                tip.add(net.minecraft.class_2561.method_43470(
                        bannerTier.isPremium() ? "§6★ Nivel VIP " + bannerTier.getTier() : "§b■ Nivel Gratis " + bannerTier.getTier()
                ));
                String name = !bannerReward.getCustomName().isEmpty() ? bannerReward.getCustomName()
                        : (!bannerStack.method_7960() ? bannerStack.method_7964().getString() : bannerReward.getItemId());
                if (bannerReward.getCount() > 1) name += " §7(x" + bannerReward.getCount() + ")";
                tip.add(net.minecraft.class_2561.method_43470("§f§l" + name));
                if (!bannerReward.getDescription().isEmpty()) tip.addAll(wrapDescription(bannerReward.getDescription(), 220, font));
                if (!bannerReward.getCommand().isEmpty()) tip.add(net.minecraft.class_2561.method_43470("§e⚡ Incluye recompensas adicionales de servidor"));
                guiGraphics.method_51434(font, tip, mouseX, mouseY);
                return;
            }
            for (CardHitbox box : cardHitboxes) {
                if (vMouseX >= box.x && vMouseX <= box.x + box.w && vMouseY >= box.y && vMouseY <= box.y + box.h) {
                    // The reward shown follows the tier's premium flag.
                    LorviDorReward r = box.tier != null ? (box.tier.isPremium() ? box.tier.getPremiumReward() : box.tier.getFreeReward()) : null;
                    // A full tooltip is built only when the reward has a custom name or
                    // description. Otherwise the plain item tooltip is shown if there is a stack.
                    // If neither applies, later boxes are still checked.
                    if (r != null && (!r.getCustomName().isEmpty() || !r.getDescription().isEmpty())) {
                        List<net.minecraft.class_2561> tip = new ArrayList<>();
                        tip.add(net.minecraft.class_2561.method_43470(
                                box.tier.isPremium() ? "§6★ Nivel VIP " + box.tier.getTier() : "§b■ Nivel Gratis " + box.tier.getTier()
                        ));
                        String name = !r.getCustomName().isEmpty() ? r.getCustomName()
                                : (!box.stack.method_7960() ? box.stack.method_7964().getString() : r.getItemId());
                        if (r.getCount() > 1) name += " §7(x" + r.getCount() + ")";
                        tip.add(net.minecraft.class_2561.method_43470("§f§l" + name));
                        if (!r.getDescription().isEmpty()) tip.addAll(wrapDescription(r.getDescription(), 220, font));
                        if (!r.getCommand().isEmpty()) tip.add(net.minecraft.class_2561.method_43470("§e⚡ Incluye recompensas adicionales de servidor"));
                        guiGraphics.method_51434(font, tip, mouseX, mouseY);
                        return;
                    } else if (!box.stack.method_7960()) {
                        guiGraphics.method_51446(font, box.stack, mouseX, mouseY);
                        return;
                    }
                }
            }
        } else if (activeTab == 1) {
            for (QuestCardHitbox qBox : questCardHitboxes) {
                if (vMouseX >= qBox.x && vMouseX <= qBox.x + qBox.w && vMouseY >= qBox.y && vMouseY <= qBox.y + qBox.h) {
                    List<net.minecraft.class_2561> lines = new ArrayList<>();
                    lines.add(net.minecraft.class_2561.method_43470("§6★ §l" + qBox.quest.getTitle()));
                    lines.add(net.minecraft.class_2561.method_43470("§7" + qBox.quest.getDescription()));
                    int current = LorviDorClientState.getQuestProgress().getOrDefault(qBox.quest.getId(), 0);
                    boolean isDone = current >= qBox.quest.getTarget();
                    String status = isDone ? "§a✔ Completada" : "§eEn curso";
                    lines.add(net.minecraft.class_2561.method_43470("§fProgreso: §b" + current + "/" + qBox.quest.getTarget() + " (" + status + "§b)"));
                    lines.add(net.minecraft.class_2561.method_43470("§fRecompensa: §e+" + qBox.quest.getXpReward() + " XP"));
                    guiGraphics.method_51434(font, lines, mouseX, mouseY);
                    return;
                }
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either modifier bit 2 or bit 8 counts as Ctrl.
        boolean isCtrl = (modifiers & 2) != 0 || (modifiers & 8) != 0;
        // This is checked before everything else, so edit mode can be entered and left from any
        // state. It must stay ahead of the plain 69 tab switch further down, or the Ctrl
        // combination would switch tabs instead.
        if ((isCtrl && keyCode == 69) || keyCode == 295) {
            toggleEditMode();
            return true;
        }
        // The open-pass binding closes the screen only outside edit mode, so pressing it while
        // arranging widgets does not discard the session.
        if (!isEditMode && LorviDorModClient.getOpenPassKey() != null && LorviDorModClient.getOpenPassKey().method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        // Edit-mode keys are handled before the navigation keys below. With a widget selected, 262
        // to 265 nudge that widget and never reach tier or quest navigation. Ctrl+83 saves rather
        // than scrolling.
        if (isEditMode) {
            LorviDorLayout layout = LorviDorClientState.getLayout();
            if (selectedWidgetId != null) {
                LorviDorLayout.WidgetLayout wl = layout.getWidget(selectedWidgetId);
                if (wl != null) {
                    boolean shift = (modifiers & 1) != 0;
                    // Shift moves the widget 10 units per press instead of 1.
                    int step = shift ? 10 : 1;
                    if (keyCode == 263) { wl.setOffsetX(wl.getOffsetX() - step); return true; }
                    if (keyCode == 262) { wl.setOffsetX(wl.getOffsetX() + step); return true; }
                    if (keyCode == 265) { wl.setOffsetY(wl.getOffsetY() - step); return true; }
                    if (keyCode == 264) { wl.setOffsetY(wl.getOffsetY() + step); return true; }
                    // The absolute position from the last rendered widget box is captured before
                    // rescaling. The offset is then recomputed against the 512x288 frame so the
                    // widget stays in place. If no box matches, 0,0 is used.
                    if (keyCode == 61 || keyCode == 334) {
                        int absX = 0, absY = 0;
                        for (WidgetBox wb : widgetBoxes) { if (wb.id.equals(selectedWidgetId)) { absX = wb.x; absY = wb.y; break; } }
                        wl.setScale(wl.getScale() + 0.05f);
                        wl.updateOffsetFromAbsolute(absX, absY, 512, 288);
                        return true;
                    }
                    if (keyCode == 45 || keyCode == 333) {
                        int absX = 0, absY = 0;
                        for (WidgetBox wb : widgetBoxes) { if (wb.id.equals(selectedWidgetId)) { absX = wb.x; absY = wb.y; break; } }
                        wl.setScale(wl.getScale() - 0.05f);
                        wl.updateOffsetFromAbsolute(absX, absY, 512, 288);
                        return true;
                    }
                }
            }
            if (isCtrl && keyCode == 83) {
                LorviDorClientState.saveLayout();
                net.minecraft.class_310.method_1551().field_1705.method_1758(net.minecraft.class_2561.method_43470("§a✔ Layout guardado correctamente"), false);
                playClaimSound();
                return true;
            }
            if (isCtrl && keyCode == 82) {
                LorviDorClientState.resetLayout();
                net.minecraft.class_310.method_1551().field_1705.method_1758(net.minecraft.class_2561.method_43470("§e↺ Layout restablecido por defecto"), false);
                playClickSound();
                return true;
            }
            // Inside edit mode, 256 only leaves edit mode and is not passed on to the superclass.
            if (keyCode == 256) {
                toggleEditMode();
                return true;
            }
        }

        if (keyCode == 81) { switchTab(0); return true; }
        if (keyCode == 69) { switchTab(1); return true; }

        // Only reachable in edit mode. The theme cycles between 0 and 1 and is saved immediately.
        // The key is consumed even when there is no layout.
        if (keyCode == 84 && isEditMode) {
            LorviDorLayout l = LorviDorClientState.getLayout();
            if (l != null) {
                int nextTheme = (l.getUiTheme() + 1) % 2;
                l.setUiTheme(nextTheme);
                LorviDorClientState.saveLayout();
                String tName = nextTheme == 1 ? "§c● Pokédex Clásica" : "§9★ Cobalto & Oro";
                net.minecraft.class_310.method_1551().field_1705.method_1758(net.minecraft.class_2561.method_43470("§6Tema cambiado a: " + tName), false);
                playClickSound();
            }
            return true;
        }

        if (keyCode == 66) { method_25419(); return true; }

        if (keyCode == 263 || keyCode == 65) {
            if (activeTab == 0) { selectPrevTier(); }
            else if (activeTab == 1 && questCategory > 0) { questCategory--; questScrollOffset = 0; playClickSound(); }
            return true;
        }
        if (keyCode == 262 || keyCode == 68) {
            if (activeTab == 0) { selectNextTier(); }
            else if (activeTab == 1 && questCategory < getMaxQuestWeek()) { questCategory++; questScrollOffset = 0; playClickSound(); }
            return true;
        }
        if ((keyCode == 265 || keyCode == 87) && activeTab == 1) {
            if (questScrollOffset > 0) { questScrollOffset--; playClickSound(); }
            return true;
        }
        if ((keyCode == 264 || keyCode == 83) && activeTab == 1) {
            // Example: 5 quests with 3 visible allow offsets 0 to 2. Fewer quests than visible
            // slots gives 0.
            int maxScroll = Math.max(0, getFilteredQuests().size() - visibleQuestsCount);
            if (questScrollOffset < maxScroll) { questScrollOffset++; playClickSound(); }
            return true;
        }

        if (keyCode == 32 || keyCode == 257) {
            if (activeTab == 0) {
                List<LorviDorTier> allTiers = LorviDorClientState.getTiers();
                if (selectedTierIndex < allTiers.size()) {
                    LorviDorTier tier = allTiers.get(selectedTierIndex);
                    int playerLevel = LorviDorClientState.getLevel();
                    boolean isClaimed = tier.isPremium() ? LorviDorClientState.getClaimedPremium().contains(tier.getTier()) : LorviDorClientState.getClaimedFree().contains(tier.getTier());
                    // A premium tier without VIP only shows a message. Otherwise it is claimed
                    // when the player level has reached the tier and it is not yet claimed. The
                    // key is always consumed.
                    if (tier.isPremium() && !LorviDorClientState.isVip()) {
                        playClickSound();
                        net.minecraft.class_310.method_1551().field_1705.method_1758(net.minecraft.class_2561.method_43470(LorviDorI18n.t("gui.vip_required")), false);
                    } else if (playerLevel >= tier.getTier() && !isClaimed) {
                        claimTier(tier.getTier(), tier.isPremium(), 256, 248);
                    }
                }
                return true;
            } else {
                // Claims only the first completed, unclaimed quest
                for (LorviDorQuest q : getFilteredQuests()) {
                    int current = LorviDorClientState.getQuestProgress().getOrDefault(q.getId(), 0);
                    if (current >= q.getTarget() && !LorviDorClientState.getClaimedQuests().contains(q.getId())) {
                        playClaimSound();
                        spawnClaimParticles(256, 144);
                        ClientPlayNetworking.send(new ClaimQuestPayload(q.getId()));
                        // Marked claimed locally right after sending, so another press before any
                        // update does not resend the same claim.
                        LorviDorClientState.getClaimedQuests().add(q.getId());
                        return true;
                    }
                }
                return true;
            }
        }

        if (keyCode == 67) {
            if (activeTab == 0) triggerClaimAll();
            else triggerClaimAllMissions();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }
}

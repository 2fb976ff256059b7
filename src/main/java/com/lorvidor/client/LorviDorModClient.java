/*
 * Sets up the client side of the battle pass by registering the open key and forwarding each
 * SyncPassPayload into LorviDorClientState. LorviDorScreen can be opened from that key, from an
 * OpenPassPayload, or from a ★ button added to class_433 screens. Both network handlers hand their
 * work to context.client().execute, so state and screens change on the client thread rather than
 * the network thread. The button's position comes from testing a fixed list of candidate spots
 * against the screen's visible widgets and taking the first free one.
 */
package com.lorvidor.client;

import com.lorvidor.client.gui.LorviDorScreen;
import com.lorvidor.network.OpenPassPayload;
import com.lorvidor.network.SyncPassPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class LorviDorModClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("lorvidor-client");
    /**
     * Set once in onInitializeClient; the tick handler and the button tooltip both read it.
     */
    private static class_304 openPassKey;

    public static class_304 getOpenPassKey() {
        return openPassKey;
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("Inicializando cliente del Pase de Batalla...");

        // Register keybinding B
        openPassKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lorvidor.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.lorvidor"
        ));

        // Key handling
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, so repeated true results within one tick are
            // all consumed. Those arriving while the condition below fails open nothing.
            while (openPassKey.method_1436()) {
                // LorviDorScreen is passed to method_1507 only when field_1724 is set and
                // field_1755 is null.
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new LorviDorScreen());
                }
            }
        });

        // Register network payloads
        ClientPlayNetworking.registerGlobalReceiver(SyncPassPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> LorviDorClientState.updateFromPayload(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenPassPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Unlike the key handler, this path applies no field_1724 or field_1755 check
                // before calling method_1507.
                class_310.method_1551().method_1507(new LorviDorScreen());
            });
        });

        // ── Place a ★ button in the pause menu ──────────────────────────────────
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_433)) return;

            // Adding buttons to this list attaches them to the screen, which is how passBtn joins
            // it at the end. The same list also supplies the widgets tested for overlap.
            List<class_339> existing = Screens.getButtons(screen);

            // ── Find a free spot by scanning outward columns and rows ──────────
            final int btnW = 20, btnH = 20;

            // Candidate (x, y) positions to try, in priority order
            List<int[]> candidates = new ArrayList<>();

            // Column after the right side (scaledWidth/2 + 106)
            int rightCol = scaledWidth / 2 + 106;
            int leftCol  = scaledWidth / 2 - 126; // symmetric left

            // Try right column rows first
            for (int r = 0; r <= 5; r++) {
                // Rows start a quarter of the way down plus 24 and step by 24, six per near
                // column. On a 480×270 scaled screen, the right column is at x 346, the left at
                // 114, and the rows at y 67, 91, 115, 139, 163 and 187.
                int yPos = scaledHeight / 4 + 24 + r * 24;
                candidates.add(new int[]{rightCol, yPos});
            }
            // Then left column
            for (int r = 0; r <= 5; r++) {
                int yPos = scaledHeight / 4 + 24 + r * 24;
                candidates.add(new int[]{leftCol, yPos});
            }

            // Column further right (scaledWidth/2 + 130)
            int farRightCol = scaledWidth / 2 + 130;
            int farLeftCol  = scaledWidth / 2 - 150;
            // The far columns get five rows each, interleaved right then left, giving 6 + 6 + 10 +
            // 4 corner spots = 26 candidates, tried in that order.
            for (int r = 0; r <= 4; r++) {
                int yPos = scaledHeight / 4 + 24 + r * 24;
                candidates.add(new int[]{farRightCol, yPos});
                candidates.add(new int[]{farLeftCol,  yPos});
            }

            // Top-right corner fallback
            candidates.add(new int[]{scaledWidth - btnW - 6, 6});
            candidates.add(new int[]{scaledWidth - btnW - 30, 6});
            // Top-left corner fallbacks
            candidates.add(new int[]{6, 6});
            candidates.add(new int[]{30, 6});

            // Pick first candidate that does NOT overlap any visible widget
            int finalX = rightCol;
            // Used only when every candidate collides, so the button may then overlap another
            // widget.
            int finalY = scaledHeight / 4 + 56;
            for (int[] pos : candidates) {
                int cx = pos[0], cy = pos[1];
                boolean collides = false;
                for (class_339 w : existing) {
                    // Null entries and widgets whose field_22764 is false are skipped, so they
                    // never block a spot.
                    if (w == null || !w.field_22764) continue;
                    int wx = w.method_46426(), wy = w.method_46427(), ww = w.method_25368(), wh = w.method_25364();
                    // An axis-aligned overlap test with each rectangle grown by one pixel. A
                    // candidate that merely touches a widget's edge counts as colliding, so at
                    // least a one-pixel gap is kept.
                    if (cx < wx + ww + 1 && cx + btnW + 1 > wx &&
                            cy < wy + wh + 1 && cy + btnH + 1 > wy) {
                        collides = true;
                        break;
                    }
                }
                if (!collides) { finalX = cx; finalY = cy; break; }
            }

            // Falls back to the label B when the key is not registered; otherwise the text comes
            // from method_16007 on the key.
            String keyName = (openPassKey != null)
                    ? openPassKey.method_16007().getString() : "B";
            // A 20×20 button labelled ★ at the chosen spot. Pressing it calls method_1507 with a
            // new LorviDorScreen, and its tooltip shows the key name.
            class_4185 passBtn = class_4185.method_46430(
                    class_2561.method_43470("★"),
                    btn -> client.method_1507(new LorviDorScreen()))
                .method_46434(finalX, finalY, btnW, btnH)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Pase de Batalla [" + keyName + "]")))
                .method_46431();

            existing.add(passBtn);
        });

        LOGGER.info("Cliente del Pase de Batalla inicializado.");
    }
}

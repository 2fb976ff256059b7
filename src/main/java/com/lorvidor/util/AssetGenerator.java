/*
 * Draws a fixed set of GUI sprite PNGs with Java2D and writes them into the resource texture
 * folder when run as a program. main creates the output directory and then calls each generator in
 * turn. Every generator makes its own transparent ARGB canvas and paints layers back to front, so
 * later fills cover earlier ones; it then disposes the Graphics2D and passes the image to save.
 * Shared helpers build the shield outline and the five-point star shapes that the logo and the
 * star icon both use. Generators share no state beyond the directory, so their order in main does
 * not matter.
 */
package com.lorvidor.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class AssetGenerator {
    public static void main(String[] args) {
        // The path is relative, so it resolves against the process working directory and the
        // program must be started from the project root to land inside the resources tree.
        String outDir = "src/main/resources/assets/lorvidor/textures/gui/unite";
        File dir = new File(outDir);
        // Creates any missing parent folders; each later save writes into this directory and
        // replaces a file of the same name.
        dir.mkdirs();

        // Generate premium aesthetic UI sprites
        generateBackground(new File(dir, "bg_season1.png"));
        generateLogo(new File(dir, "logo_lorvidor.png"));
        // This call and the next both pass true, so tab_season1 and tab_rewards come out as
        // identical images with the left half highlighted.
        generateTabSwitcher(new File(dir, "tab_season1.png"), true);
        generateTabSwitcher(new File(dir, "tab_rewards.png"), true);
        generateTabSwitcher(new File(dir, "tab_missions.png"), false);
        generateWeekSelector(new File(dir, "pill_week.png"));
        generateSeasonCard(new File(dir, "card_season_info.png"));
        generateRewardCardSlot(new File(dir, "card_slot_season1.png"));
        generateRewardCardSelected(new File(dir, "card_selected_season1.png"));
        generatePointerArrow(new File(dir, "pointer_arrow_season1.png"));
        generateLevelTag(new File(dir, "level_tag_unlocked.png"), true);
        generateLevelTag(new File(dir, "level_tag_locked.png"), false);
        generateClaimAllButton(new File(dir, "btn_claim_all.png"));
        generateStagePedestal(new File(dir, "stage_shadow.png"));
        generateNavButton(new File(dir, "btn_nav_l.png"), true);
        generateNavButton(new File(dir, "btn_nav_r.png"), false);
        generateStarIcon(new File(dir, "icon_star_gold.png"));

        // Printed even if some saves failed, because save only logs its exceptions.
        System.out.println("Professional UI assets generated successfully!");
    }

    private static void generateBackground(File file) {
        int w = 960, h = 540;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // 1. Primary Environmental Gradient (Waterfall of bright sunny light)
        // From top vivid chartreuse, going down to a soft white mist
        GradientPaint gp = new GradientPaint(0, 0, new Color(225, 246, 160), 0, h, new Color(248, 252, 235));
        // GradientPaint is acyclic by default, so it runs from the first color at y=0 to the
        // second at y=h with nothing outside that range to clamp.
        g.setPaint(gp);
        g.fillRect(0, 0, w, h);

        // 2. Sunlight Rays Shining Out from Top Center (Halo of shine)
        int cx = w / 2;
        int cy = 180;
        // Each of the 24 rays is an 8° wedge (±4°) spaced every 15°, so neighbouring wedges leave
        // 7° gaps and never overlap; their 35-alpha white therefore never stacks into brighter
        // seams.
        for (int i = 0; i < 24; i++) {
            double a1 = (i * 15 - 4) * Math.PI / 180.0;
            double a2 = (i * 15 + 4) * Math.PI / 180.0;
            
            Polygon poly = new Polygon();
            poly.addPoint(cx, cy);
            // A length of 900 exceeds the farthest corner distance from (480,180), which is
            // hypot(480,360)=600, so every wedge runs past the canvas edge and is clipped there.
            poly.addPoint((int)(cx + Math.cos(a1) * 900), (int)(cy + Math.sin(a1) * 900));
            poly.addPoint((int)(cx + Math.cos(a2) * 900), (int)(cy + Math.sin(a2) * 900));
            
            g.setColor(new Color(255, 255, 255, 35));
            g.fill(poly);
        }

        // 3. Bright radiant sparkles / lens flares at the top right corner
        g.setColor(new Color(255, 255, 255, 85));
        // Samples a 16-pixel grid and keeps only points within 180 px of (780,80), so the dots
        // form a round cluster near the top right.
        for (int x = 580; x < w; x += 16) {
            for (int y = 10; y < 220; y += 16) {
                double dist = Math.hypot(x - 780, y - 80);
                if (dist < 180) {
                    // The dot size shrinks with distance: at (772,74) dist≈10 gives (int)5.7=5; at
                    // dist 170 it gives 1; beyond that the value drops below 1 and max clamps it
                    // to 1.
                    int r = Math.max(1, (int)(6 - dist / 34.0));
                    // Subtracting r/2 centres the oval on the grid point.
                    g.fillOval(x - r / 2, y - r / 2, r, r);
                }
            }
        }

        g.dispose();
        save(img, file);
    }

    private static void generateLogo(File file) {
        int w = 512, h = 128;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // 1. Geometric Rounded Card Arch with Metallic Gold Rim
        int cardW = 484;
        int cardH = 104;
        int arc = 30;
        // Centres the card: (512-484)/2=14 and (128-104)/2=12.
        int cardX = (w - cardW) / 2;
        int cardY = (h - cardH) / 2;

        // Drop Shadow for dimensionality
        g.setColor(new Color(0, 0, 0, 90));
        // Painted first and offset (4,6) so the gold rim covers it everywhere except the lower
        // right edge.
        g.fillRoundRect(cardX + 4, cardY + 6, cardW, cardH, arc, arc);

        // Golden Solid Border Rim
        GradientPaint goldBorder = new GradientPaint(
            cardX, cardY, new Color(255, 238, 160),
            cardX, cardY + cardH, new Color(255, 138, 20)
        );
        g.setPaint(goldBorder);
        g.fillRoundRect(cardX, cardY, cardW, cardH, arc, arc);

        // Inner Background Panel (Deep Indigo Space)
        int inset = 3;
        GradientPaint innerBg = new GradientPaint(
            cardX, cardY, new Color(42, 28, 66),
            cardX, cardY + cardH, new Color(18, 12, 32)
        );
        g.setPaint(innerBg);
        // Insetting by 3 on each side (478×98 panel) leaves a 3 px band of the gold fill visible
        // as the rim; the smaller arc keeps the inner corners concentric with the outer ones.
        g.fillRoundRect(cardX + inset, cardY + inset, cardW - inset * 2, cardH - inset * 2, arc - 3, arc - 3);

        // Subtle Top Inner Glint Highlight
        g.setColor(new Color(255, 255, 255, 26));
        // Covers roughly the top half of the panel: (104-6)/2-2 = 47 px tall.
        g.fillRoundRect(cardX + inset + 2, cardY + inset + 2, cardW - inset * 2 - 4, (cardH - inset * 2) / 2 - 2, arc - 5, arc - 5);

        // 2. Faceted Geometric Gemstone Shield Crest (Themed around Royal Star Crest)
        int crestX = cardX + 16;
        int crestY = cardY + 16;
        int crestW = 58;
        int crestH = 72;

        // Shield outer weight-shadow
        g.setColor(new Color(0, 0, 0, 85));
        // Shifted by (2,3) and painted before the rim so only its lower right edge shows.
        Path2D.Float shadowCrest = createShieldPath(crestX + 2, crestY + 3, crestW, crestH);
        g.fill(shadowCrest);

        // Shield outer rim (Vibrant Sunset Orange)
        GradientPaint crestRim = new GradientPaint(
            crestX, crestY, new Color(255, 238, 140),
            crestX, crestY + crestH, new Color(255, 112, 67)
        );
        g.setPaint(crestRim);
        Path2D.Float outerCrest = createShieldPath(crestX, crestY, crestW, crestH);
        g.fill(outerCrest);

        // Shield interior background (Deep purple gem glass)
        Path2D.Float innerCrest = createShieldPath(crestX + 4, crestY + 4, crestW - 8, crestH - 8);
        g.setColor(new Color(24, 14, 46));
        g.fill(innerCrest);

        // Draw a multi-faceted bright star gemstone in the center!
        drawFacetedStar(g, crestX + crestW / 2f, crestY + crestH * 0.44f, 18f, 8f);

        // 3. Premium Double-Row Stylized Typography
        int textX = crestX + crestW + 16;
        
        // Main Heavy Cap: "PASE DE" 
        Font fontPase = new Font("Arial Black", Font.BOLD, 22);
        g.setFont(fontPase);
        String strPase = "PASE DE";
        
        // Layer 1: Drop shadow
        g.setColor(new Color(10, 6, 20));
        // Each text layer is drawn separately; the offset dark copy is drawn first so the gradient
        // copy one pixel up and two left lands on top of it.
        g.drawString(strPase, textX + 2, cardY + 44);
        
        // Layer 2: Gold gradient fill
        GradientPaint gpPase = new GradientPaint(
            0, cardY + 24, new Color(255, 245, 157),
            0, cardY + 44, new Color(255, 183, 77)
        );
        g.setPaint(gpPase);
        g.drawString(strPase, textX, cardY + 43);

        // Main Enormous Cap: "BATALLA"
        Font fontBatalla = new Font("Arial Black", Font.BOLD, 42);
        g.setFont(fontBatalla);
        String strBatalla = "BATALLA";
        
        // Heavy Thick Shadow
        g.setColor(new Color(0, 0, 0, 190));
        g.drawString(strBatalla, textX + 2, cardY + 86);
        
        // Stylized Outline Stroke for primary letters
        g.setColor(new Color(15, 8, 25));
        // The disc test dx²+dy²≤4 keeps 13 of the 25 offsets (centre, the four at distance 1, the
        // four diagonals, the four at distance 2). Stamping the dark text at each one gives a
        // rounded 2 px outline under the fill drawn next.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                if (dx*dx + dy*dy <= 4) {
                    g.drawString(strBatalla, textX + dx, cardY + 85 + dy);
                }
            }
        }
        
        // Solid Premium Gradient Overlay (Pearly Cream -> Orange)
        GradientPaint gpBatalla = new GradientPaint(
            0, cardY + 48, new Color(255, 255, 224),
            0, cardY + 85, new Color(255, 112, 67)
        );
        g.setPaint(gpBatalla);
        g.drawString(strBatalla, textX, cardY + 85);
        
        // Polished Glossy Half-Highlight Gloss
        GradientPaint hlBatalla = new GradientPaint(
            0, cardY + 48, new Color(255, 255, 255, 220),
            0, cardY + 68, new Color(255, 255, 255, 0)
        );
        g.setPaint(hlBatalla);
        g.drawString(strBatalla, textX, cardY + 85);

        // 4. Dynamic Active Seasonal Badge Pill
        Font fontSeason = new Font("Arial Black", Font.BOLD, 12);
        g.setFont(fontSeason);
        String sLabel = "TEMPORADA 1";
        FontMetrics fm = g.getFontMetrics();
        // Adds 9 px of padding on each side, which matches the text x offset sX+9 below and
        // centres the label.
        int sW = fm.stringWidth(sLabel) + 18;
        int sH = 22;
        // Right-aligns the pill 18 px inside the card edge: 14+484-18-sW = 480-sW.
        int sX = cardX + cardW - sW - 18;
        int sY = cardY + 18;

        g.setColor(new Color(255, 215, 64, 45));
        // An arc equal to the height gives fully round ends; the low-alpha fill is drawn first and
        // the 1.5 px border over it.
        g.fillRoundRect(sX, sY, sW, sH, sH, sH);
        g.setColor(new Color(255, 215, 64, 200));
        g.setStroke(new BasicStroke(1.5f));
        g.drawRoundRect(sX, sY, sW, sH, sH, sH);

        g.setColor(new Color(255, 238, 140));
        g.drawString(sLabel, sX + 9, sY + 15);

        g.dispose();
        save(img, file);
    }

    /**
     * Builds a five-sided shield: straight sides run down to 62% of the height, then both meet at
     * a point at the bottom centre. For the logo crest (30,28,58,72) the sides end at y≈72.6 and
     * the point is at (59,100).
     */
    private static Path2D.Float createShieldPath(float x, float y, float w, float h) {
        Path2D.Float p = new Path2D.Float();
        p.moveTo(x, y);                           // Top left
        p.lineTo(x + w, y);                       // Top right
        p.lineTo(x + w, y + h * 0.62f);           // right side
        p.lineTo(x + w / 2f, y + h);             // mid bottom point
        p.lineTo(x, y + h * 0.62f);               // left side
        p.closePath();
        return p;
    }

    /**
     * Draws a five-point star as ten triangles fanned from the centre, two per point, each in a
     * different flat color to give a bevelled look. Angles are in screen space with y pointing
     * down, so -90° is straight up and increasing angles turn clockwise. The inner vertices lie
     * 36° either side of each tip. The method leaves the last color set on g.
     */
    private static void drawFacetedStar(Graphics2D g, float cx, float cy, float rOuter, float rInner) {
        // Create 5 sharp diamond facets for faceted gemstone star look
        for (int i = 0; i < 5; i++) {
            double aOuter = (-90 + i * 72) * Math.PI / 180.0;
            double aInner1 = (-54 + i * 72) * Math.PI / 180.0;
            double aInner0 = (-126 + i * 72) * Math.PI / 180.0;
            
            float xO = (float)(cx + Math.cos(aOuter) * rOuter);
            float yO = (float)(cy + Math.sin(aOuter) * rOuter);
            float xI1 = (float)(cx + Math.cos(aInner1) * rInner);
            float yI1 = (float)(cy + Math.sin(aInner1) * rInner);
            float xI0 = (float)(cx + Math.cos(aInner0) * rInner);
            float yI0 = (float)(cy + Math.sin(aInner0) * rInner);
            
            // Left Facet (Lighter Gold Yellow)
            Path2D.Float leftHalf = new Path2D.Float();
            leftHalf.moveTo(cx, cy);
            leftHalf.lineTo(xO, yO);
            leftHalf.lineTo(xI1, yI1);
            leftHalf.closePath();
            g.setColor(new Color(255, 241, 160));
            g.fill(leftHalf);
            
            // Right Facet (Deep Satin Orange shadow)
            Path2D.Float rightHalf = new Path2D.Float();
            rightHalf.moveTo(cx, cy);
            rightHalf.lineTo(xI0, yI0);
            rightHalf.lineTo(xO, yO);
            rightHalf.closePath();
            g.setColor(new Color(255, 153, 0));
            g.fill(rightHalf);
        }
    }

    private static void generateTabSwitcher(File file, boolean rewardsActive) {
        int w = 480, h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(new Color(32, 20, 54));
        // An arc equal to the height gives a pill with semicircular ends.
        g.fillRoundRect(0, 0, w, h, h, h);
        g.setColor(new Color(75, 48, 120, 140));
        g.setStroke(new BasicStroke(2));
        // The 2 px stroke is centred on the path, so insetting by 1 keeps it inside the 480×64
        // canvas instead of losing half to clipping.
        g.drawRoundRect(1, 1, w - 2, h - 2, h-2, h-2);

        GradientPaint gp = new GradientPaint(0, 0, new Color(255, 213, 79), 0, h, new Color(255, 152, 0));
        g.setPaint(gp);

        int halfW = w / 2;
        if (rewardsActive) {
            // The left highlight spans x 4..240 and the right one (below) spans 240..476, so each
            // covers exactly one half of the track, leaving a 4 px margin at the outer end.
            g.fillRoundRect(4, 4, halfW - 4, h - 8, h-8, h-8);
            // Draw red status dot
            g.setColor(new Color(244, 67, 54));
            // The 14 px red dot at (452,12) and the 6 px white dot at (456,16) share the centre
            // (459,19).
            g.fillOval(w - 28, 12, 14, 14);
            g.setColor(Color.WHITE);
            g.fillOval(w - 24, 16, 6, 6);
        } else {
            g.fillRoundRect(halfW, 4, halfW - 4, h - 8, h-8, h-8);
        }

        g.dispose();
        save(img, file);
    }

    private static void generateWeekSelector(File file) {
        int w = 240, h = 60;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        GradientPaint gp = new GradientPaint(0, 0, new Color(106, 27, 154), 0, h, new Color(59, 13, 89));
        g.setPaint(gp);
        g.fillRoundRect(0, 0, w, h, h, h);
        
        // Glossy overlay
        g.setColor(new Color(255, 255, 255, 35));
        // The highlight is about half the pill's height and inset a few pixels, so it reads as a
        // gloss on the upper half only.
        g.fillRoundRect(4, 3, w - 8, h / 2 - 2, h/2, h/2);

        g.setColor(new Color(186, 104, 200, 180));
        g.setStroke(new BasicStroke(2));
        g.drawRoundRect(1, 1, w - 2, h - 2, h-2, h-2);

        g.dispose();
        save(img, file);
    }

    private static void generateSeasonCard(File file) {
        int w = 440, h = 190;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(Color.WHITE);
        g.fillRoundRect(0, 0, w, h, 28, 28);

        // Gorgeous Opaque Purple Top Header
        g.setColor(new Color(36, 22, 60));
        // Rounds all four corners of the 64 px header; the fillRect below squares off its bottom
        // corners. It covers y 36..64, the 28 px (arc height) band where the rounding sits, so
        // only the top corners stay rounded.
        g.fillRoundRect(0, 0, w, 64, 28, 28);
        g.fillRect(0, 36, w, 28);

        // The faint 25-alpha border outlines the white card against light backgrounds.
        g.setColor(new Color(0, 0, 0, 25));
        g.setStroke(new BasicStroke(2));
        g.drawRoundRect(1, 1, w - 2, h - 2, 28, 28);

        g.dispose();
        save(img, file);
    }

    private static void generateRewardCardSlot(File file) {
        int w = 52, h = 66;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Calm high-contrast clean gradient card
        GradientPaint gp = new GradientPaint(0, 0, new Color(250, 252, 255), 0, h, new Color(225, 235, 248));
        g.setPaint(gp);
        // Fill and border share the 1 px inset so the 1.5 px stroke stays on the canvas.
        g.fillRoundRect(1, 1, w - 2, h - 2, 10, 10);
        
        g.setColor(new Color(195, 212, 232));
        g.setStroke(new BasicStroke(1.5f));
        g.drawRoundRect(1, 1, w - 2, h - 2, 10, 10);

        g.dispose();
        save(img, file);
    }

    private static void generateRewardCardSelected(File file) {
        int w = 58, h = 72;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Sleek soft orange border highlight for selection
        g.setColor(new Color(255, 87, 34));
        g.setStroke(new BasicStroke(4.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Only a frame is drawn and the interior stays transparent: a 4.5 px orange stroke at
        // inset 3 and a thinner yellow one at inset 5 inside it.
        g.drawRoundRect(3, 3, w - 6, h - 6, 12, 12);

        g.setColor(new Color(255, 235, 59));
        g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.drawRoundRect(5, 5, w - 10, h - 10, 10, 10);

        g.dispose();
        save(img, file);
    }

    private static void generatePointerArrow(File file) {
        int w = 96, h = 96;
        // Coordinates below are given on a 24-unit grid and scaled by 4, so the triangle runs from
        // the apex (48,16) to a base at y=76 between x=12 and x=84.
        float s = 4.0f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Path2D.Float poly = new Path2D.Float();
        poly.moveTo(12 * s, 4 * s);
        poly.lineTo(21 * s, 19 * s);
        poly.lineTo(3 * s, 19 * s);
        poly.closePath();

        Path2D.Float shadowPoly = new Path2D.Float();
        // The shadow is the same triangle moved 2 units (8 px) down.
        shadowPoly.moveTo(12 * s, 6 * s);
        shadowPoly.lineTo(21 * s, 21 * s);
        shadowPoly.lineTo(3 * s, 21 * s);
        shadowPoly.closePath();

        g.setColor(new Color(0, 0, 0, 110));
        g.fill(shadowPoly);
        
        g.setColor(new Color(25, 15, 0));
        g.setStroke(new BasicStroke(3 * s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The 12 px outline is stroked before the fill, so the fill covers its inner half and
        // about 6 px stays visible as a dark border with rounded corners.
        g.draw(poly);

        GradientPaint gp = new GradientPaint(0, 4 * s, new Color(255, 240, 60), 0, 19 * s, new Color(255, 145, 0));
        g.setPaint(gp);
        g.fill(poly);

        g.setColor(new Color(255, 255, 220, 220));
        g.setStroke(new BasicStroke(2 * s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // A short 8 px-thick line from (44,28) to (52,28) with round caps forms a highlight just
        // under the apex.
        g.drawLine((int)(11 * s), (int)(7 * s), (int)(13 * s), (int)(7 * s));

        g.dispose();
        save(img, file);
    }

    private static void generateLevelTag(File file, boolean isUnlocked) {
        int w = 168, h = 56;
        float s = 4.0f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Path2D.Float poly = new Path2D.Float();
        // A parallelogram on the 168×56 canvas: the top edge runs from x=24 to 168 and the bottom
        // from 0 to 144, so both sides lean by 24 px.
        poly.moveTo(6 * s, 0);
        poly.lineTo(w, 0);
        poly.lineTo(w - 6 * s, h);
        poly.lineTo(0, h);
        poly.closePath();

        if (isUnlocked) {
            GradientPaint gp = new GradientPaint(0, 0, new Color(0, 215, 245), 0, h, new Color(0, 150, 180));
            g.setPaint(gp);
        } else {
            GradientPaint gp = new GradientPaint(0, 0, new Color(35, 45, 75), 0, h, new Color(18, 24, 42));
            g.setPaint(gp);
        }
        g.fill(poly);

        g.setColor(isUnlocked ? new Color(178, 235, 242, 180) : new Color(70, 85, 120, 140));
        // The 6 px stroke is centred on edges that lie on the canvas border, so its outer half on
        // those edges is clipped and only the inner part shows.
        g.setStroke(new BasicStroke(1.5f * s));
        g.draw(poly);
        g.dispose();
        save(img, file);
    }

    private static void generateClaimAllButton(File file) {
        int w = 110, h = 30;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        GradientPaint gp = new GradientPaint(0, 0, new Color(255, 138, 40), 0, h, new Color(245, 85, 20));
        g.setPaint(gp);
        // A full-height arc makes a pill; the border at inset 1 uses height-2 so its ends stay
        // concentric with the fill.
        g.fillRoundRect(0, 0, w, h, h, h);
        
        g.setColor(new Color(255, 230, 180));
        g.setStroke(new BasicStroke(1.5f));
        g.drawRoundRect(1, 1, w - 2, h - 2, h-2, h-2);
        g.dispose();
        save(img, file);
    }

    private static void generateStagePedestal(File file) {
        int w = 150, h = 34;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Glowing teal floor pedestal
        g.setColor(new Color(0, 180, 216, 80));
        // A 142×26 teal glow ellipse; a darker 118×18 ellipse sits centred inside it with a light
        // ring drawn on that inner ellipse's edge.
        g.fillOval(4, 4, w - 8, h - 8);
        
        g.setColor(new Color(15, 30, 60, 120));
        g.fillOval(16, 8, w - 32, h - 16);
        
        g.setColor(new Color(144, 224, 239, 140));
        g.setStroke(new BasicStroke(2));
        g.drawOval(16, 8, w - 32, h - 16);

        g.dispose();
        save(img, file);
    }

    private static void generateNavButton(File file, boolean isLeft) {
        int size = 192; // Drawn on a 48-unit grid scaled up by 4
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

        // Scale factor 4: one grid unit equals 4 px, so the 42-unit circle is 168 px wide.
        float s = size / 48.0f;

        // Drop Shadow for dimensionality
        g.setColor(new Color(0, 0, 0, 70));
        // Same circle as the body, moved 1.5 units (6 px) down, so the shadow shows only below it.
        g.fill(new Ellipse2D.Float(3 * s, 4.5f * s, 42 * s, 42 * s));

        // 1. Branded Velvet Slate Hub Background (Deep Galactic Navy Glass)
        GradientPaint gp = new GradientPaint(0, 2 * s, new Color(44, 32, 72, 235), 0, 46 * s, new Color(16, 10, 32, 250));
        g.setPaint(gp);
        g.fill(new Ellipse2D.Float(3 * s, 3 * s, 42 * s, 42 * s));

        // 2. Premium Metallic Gold Branding Rim
        GradientPaint borderGp = new GradientPaint(0, 3 * s, new Color(255, 232, 150), 0, 45 * s, new Color(210, 130, 25));
        g.setPaint(borderGp);
        g.setStroke(new BasicStroke(2.8f * s));
        // The rim circle (3.5 to 44.5 units) with a 2.8-unit stroke covers about 2.1 to 4.9 units
        // and straddles the body edge at 3, hiding its anti-aliased border.
        g.draw(new Ellipse2D.Float(3.5f * s, 3.5f * s, 41 * s, 41 * s));

        // 3. Subtle inner reflective inner halo ring
        g.setColor(new Color(255, 245, 200, 90));
        g.setStroke(new BasicStroke(1.0f * s));
        // A thin ring 2 units inside the body edge, sitting just inside the gold rim.
        g.draw(new Ellipse2D.Float(5 * s, 5 * s, 38 * s, 38 * s));

        // 4. Thick chevron arrows with rounded caps and joins
        Path2D.Float path = new Path2D.Float();

        if (isLeft) {
            // Left arrow path
            path.moveTo(27.5f * s, 15 * s);
            path.lineTo(19 * s, 24 * s);
            path.lineTo(27.5f * s, 33 * s);
        } else {
            // Right arrow path
            path.moveTo(20.5f * s, 15 * s);
            path.lineTo(29 * s, 24 * s);
            path.lineTo(20.5f * s, 33 * s);
        }

        // Shadow to outline the arrow against the dark navigation background
        Path2D.Float shadowPath = new Path2D.Float();
        if (isLeft) {
            // Same chevron 1.2 units (4.8 px) lower; its slightly wider 4.0-unit stroke leaves a
            // dark edge along the underside of the white 3.8-unit arrow drawn after it.
            shadowPath.moveTo(27.5f * s, 16.2f * s);
            shadowPath.lineTo(19 * s, 25.2f * s);
            shadowPath.lineTo(27.5f * s, 34.2f * s);
        } else {
            shadowPath.moveTo(20.5f * s, 16.2f * s);
            shadowPath.lineTo(29 * s, 25.2f * s);
            shadowPath.lineTo(20.5f * s, 34.2f * s);
        }
        g.setColor(new Color(0, 0, 0, 90));
        g.setStroke(new BasicStroke(4.0f * s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(shadowPath);

        // Draw solid bright white thick rounded arrow stems!
        g.setColor(new Color(255, 255, 255));
        g.setStroke(new BasicStroke(3.8f * s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(path);

        g.dispose();
        save(img, file);
    }

    private static void generateStarIcon(File file) {
        int size = 96;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        float cx = size / 2f;
        float cy = size / 2f;
        // On a 96 px canvas these radii are 42.24 and 19.2 px.
        float rOuter = size * 0.44f;
        float rInner = size * 0.20f;

        // Offset shadow
        g.setColor(new Color(0, 0, 0, 90));
        // drawStarPath paints with whatever color is current, so each color must be set before the
        // call. The shadow uses a star 2 px larger at the tips and is moved 3 px down.
        drawStarPath(g, cx, cy + 3f, rOuter + 2f, rInner + 1f, true, 0f);
        
        // Deep Outline
        g.setColor(new Color(120, 70, 0));
        // The outline is stroked on the same enlarged star, and the faceted star drawn next at
        // normal radii covers its inner part. What remains is a dark border about 2 px wide plus
        // half the stroke.
        drawStarPath(g, cx, cy, rOuter + 2f, rInner + 1f, false, 4f);

        // Defined Faceted Gemstone Star
        drawFacetedStar(g, cx, cy, rOuter, rInner);

        g.dispose();
        save(img, file);
    }

    /**
     * Builds a closed ten-vertex star outline alternating tips (-90°+72i) and inner corners
     * (-54°+72i). It either fills it with the current paint or strokes it at strokeW with round
     * joins; strokeW is ignored when fill is true. The stroke it sets stays on g after the call.
     */
    private static void drawStarPath(Graphics2D g, float cx, float cy, float rOuter, float rInner, boolean fill, float strokeW) {
        Path2D.Float path = new Path2D.Float();
        for (int i = 0; i < 5; i++) {
            double aOuter = (-90 + i * 72) * Math.PI / 180.0;
            double aInner = (-54 + i * 72) * Math.PI / 180.0;
            float xO = (float)(cx + Math.cos(aOuter) * rOuter);
            float yO = (float)(cy + Math.sin(aOuter) * rOuter);
            float xI = (float)(cx + Math.cos(aInner) * rInner);
            float yI = (float)(cy + Math.sin(aInner) * rInner);
            // The first tip starts the subpath and every later vertex extends it; closePath joins
            // the last inner corner back to the first tip.
            if (i == 0) {
                path.moveTo(xO, yO);
            } else {
                path.lineTo(xO, yO);
            }
            path.lineTo(xI, yI);
        }
        path.closePath();
        if (fill) {
            g.fill(path);
        } else {
            g.setStroke(new BasicStroke(strokeW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(path);
        }
    }

    private static void save(BufferedImage img, File file) {
        try {
            // PNG keeps the alpha channel of the ARGB canvas, so the transparent areas stay
            // transparent in the file.
            ImageIO.write(img, "png", file);
        } catch (Exception e) {
            // Failures are only printed, so a failed write does not stop main from generating the
            // remaining images.
            e.printStackTrace();
        }
    }
}

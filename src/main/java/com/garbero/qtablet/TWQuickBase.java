/*
 * Base for on-screen panels that draw text and textured backgrounds inside an area whose top-left
 * offset comes from Bounds, or from BoundsMD scaled through Tools when owner.st.MD is set. Callers
 * give positions in top-down coordinates relative to that area. Each draw method adds the area
 * offset, flips y through CY, and hands the result to the active libGDX SpriteBatch. The text
 * methods also add the compensax/compensay shift. The active spriteBatch and shapeRenderer start
 * as the owner's and can be swapped for the panel's own pair; libGDX only accepts draws between
 * the batch's begin and end.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class TWQuickBase implements constantes
{
    /**
     * Alternate renderers selected by SetRendersPropios; they must be assigned before that call,
     * since it copies them into the active pair as they are.
     */
    public SpriteBatch spriteBatch_propio;
    public ShapeRenderer shapeRenderer_propio;

    /**
     * One layout reused by every GrDrawString call to measure the string; each call overwrites its
     * width and height.
     */
    GlyphLayout size = new GlyphLayout();

    boolean Visible = false;
    /**
     * Panel area in top-down screen units; its x and y are the offset added to every position when
     * MD is off.
     */
    Rectangle Bounds = new Rectangle(0, 0, 1024, 600);
    /**
     * Area offset used when MD is on; its x and y are in the 1024x600 design space and are scaled
     * with EscalaX/EscalaY before being added.
     */
    Rectangle BoundsMD = new Rectangle(0, 0, 1024, 600);

    /**
     * Extra shift added after the area offset by the text methods, in both modes, in final units.
     */
    float compensax = 0, compensay = 0;

    Alarma alarma;

    /**
     * Active renderers that all draw methods use.
     */
    public SpriteBatch spriteBatch;
    public ShapeRenderer shapeRenderer;

    float elapsetime;

    QTablet owner;

    /**
     * Starts with the owner's renderers active and elapsed time at zero.
     */
    TWQuickBase(QTablet owner)
    {
        alarma = new Alarma();
        alarma.SetFraccion(0);
        spriteBatch = owner.spriteBatch;
        shapeRenderer = owner.shapeRenderer;

        elapsetime = 0;

        this.owner = owner;
    }


    // Converts a top-down y coordinate into the bottom-up y used for drawing
    float CY(float y)
    { return QTablet.SOURCE_HEIGHT - y;}

    /**
     * Makes the panel's own renderers active; SetRendersOwner switches back.
     */
    void SetRendersPropios()
    {
        spriteBatch = spriteBatch_propio;
        shapeRenderer = shapeRenderer_propio;
    }

    void SetRendersOwner()
    {
        spriteBatch = owner.spriteBatch;
        shapeRenderer = owner.shapeRenderer;
    }

    void AjustarPosiciones() {}
    void render(float deltatime){}

    void Invalidate() {}

    void handleEvent(Event event) {}

    String GetName() {return "TWQuickBase"; }

    void SaveASC() {}
    void LoadASC() {}

    void CentraTexto(double X, double Y, String s)
    {
    }

    /**
     * Centres cad on (X, Y) both ways. Example with MD off, Bounds at (100, 50), no shift, and a
     * measured size of 80 by 20 at X=40, Y=30: the anchor becomes (140, 80), the text starts at
     * x=100, and its top goes to CY(70), half the height above the anchor in top-down terms.
     */
    void GrDrawStringCC(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        // MD picks the scaled BoundsMD offset; otherwise Bounds is added unscaled.
        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        // Measuring first makes the width and height used for alignment match this font and
        // string.
        size.setText(f, cad);
        // The y given to BitmapFont.draw is the text's top, so subtracting half the height from
        // the top-down y before flipping puts the vertical centre on the anchor.
        f.draw(spriteBatch, cad, (float)(x - (size.width/2)),CY((float)(y - (size.height/2))));
    }

    /**
     * Same centring as GrDrawStringCC, but it always offsets by Bounds and ignores MD.
     */
    void GrDrawStringCCNE(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        x = X + (double)Bounds.x;
        y = Y + (double)Bounds.y;

        x += compensax;
        y += compensay;

        size.setText(f, cad);

        f.draw(spriteBatch, cad,(float)(x - (size.width/2)),CY((float)(y - (size.height/2))));
    }

    /**
     * Left edge at X, vertically centred on Y.
     */
    void GrDrawStringLC(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x),CY((float)(y - (size.height/2))));
    }

    /**
     * Right edge at X (x minus the full width), vertically centred on Y.
     */
    void GrDrawStringRC(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x - (size.width)),CY((float)(y - (size.height/2))));
    }

    /**
     * Horizontally centred on X, with the text's top at Y.
     */
    void GrDrawStringCT(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x - (size.width/2)),CY((float)(y)));
    }


    /**
     * Top-left corner of the text at (X, Y).
     */
    void GrDrawStringLT(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x),CY((float)(y)));
    }

    /**
     * Top-right corner of the text at (X, Y).
     */
    void GrDrawStringRT(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x - (size.width)),CY((float)(y)));
    }


    /**
     * Bottom-right corner at (X, Y): the top is placed a full height above Y before flipping.
     */
    void GrDrawStringRB(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x - (size.width)),CY((float)(y - (size.height))));
    }


    /**
     * Bottom-left corner of the text at (X, Y).
     */
    void GrDrawStringLB(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;

        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x),CY((float)(y - (size.height))));

    }

    /**
     * Horizontally centred on X, with the text's bottom at Y.
     */
    void GrDrawStringCB(BitmapFont f, String cad, double X, double Y)
    {
        double x, y;
        if (owner.st.MD)
        {
            x = X + Tools.EscalaX(BoundsMD.x);
            y = Y + Tools.EscalaY(BoundsMD.y);
        }else
        {
            x = X + (double)Bounds.x;
            y = Y + (double)Bounds.y;
        }

        x += (double)compensax;
        y += (double)compensay;

        size.setText(f, cad);
        f.draw(spriteBatch, cad, (float)(x - (size.width/2)),CY((float)(y - (size.height))));
    }


    void GrDrawStringCC(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringLC(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringRC(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringCT(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringLT(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringRT(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }


    void GrDrawStringRB(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringLB(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    void GrDrawStringCB(BitmapFont f, int efecto, int ancho, Color color,String cad, double X, double Y)
    { }

    /**
     * Rectangle form of drawFondo; passes its fields unchanged.
     */
    public void drawFondo(Texture tex, Rectangle r, int lt, int rd)
    {
        drawFondo(tex, r.x, r.y, r.width, r.height, lt, rd);
    }


    // lt, rd > 0: framed with 20px border pieces; lt, rd < 0: only edges of |lt| thickness
    public void drawFondo(Texture tex, float x, float y, float w, float h, int lt, int rd)
    {
        // x and y are relative to the panel, like the text anchors, but compensax/compensay are
        // not added here.
        if (owner.st.MD)
        {
            x += Tools.EscalaX(BoundsMD.x);
            y += Tools.EscalaY(BoundsMD.y);
        }else
        {
            x += Bounds.x;
            y += Bounds.y;
        }

        // After flipping, y is the rectangle's top edge in bottom-up units, so its bottom is y -
        // h.
        y = CY(y);

        // Framed case: eight pieces from owner.bordes (index 4 is not drawn; tex fills the middle)
        // overlap the rectangle. lt sets how far the left and top pieces stick out, rd the right
        // and bottom ones. Example with lt=rd=5: the top-left corner covers x-5 to x+15 and y-15
        // to y+5, and the top edge spans w-30 between the corners.
        if ((lt>0)&&(rd>0))
        {
            spriteBatch.draw(
                    owner.bordes[0], x - lt, lt - 20 + y, 20, 20);
            spriteBatch.draw(
                    owner.bordes[1], x + (20-lt), y + (lt-20), w -(20-lt)-(20-rd), 20);

            spriteBatch.draw(
                    owner.bordes[2], x + w - (20-rd), lt - 20 + y, 20, 20);
            spriteBatch.draw(
                    owner.bordes[3], x - lt, y - h + (20-rd), 20, h - (20 - rd)-(20-lt));
            spriteBatch.draw(
                    owner.bordes[5], x + w - (20-rd), y - h + (20-rd), 20, h - (20 - rd)-(20-lt));
            spriteBatch.draw(
                    owner.bordes[6], x - lt, y - h - rd, 20, 20);
            spriteBatch.draw(
                    owner.bordes[7], 20-lt+x-1, y - h - rd, w -(20-lt)-(20-rd)+1, 20);
            spriteBatch.draw(
                    owner.bordes[8], x + w - (20-rd), y - h - rd, 20, 20);

            // Drawn last, so the texture covers the inner 20-lt or 20-rd of each border piece that
            // lies inside the rectangle.
            spriteBatch.draw(tex,x,y-h,w,h);
            return;
        }

        // Outline case: four strips of tex, |lt| thick, run along the left, bottom, right and top
        // edges inside the rectangle; rd only decides this case by its sign.
        if ((lt<0)&&(rd<0))
        {
            spriteBatch.draw(tex,x,y-h, Math.abs(lt), h);
            spriteBatch.draw(tex,x, y-h, w, Math.abs(lt));
            spriteBatch.draw(tex,x+w-Math.abs(lt),y-h, Math.abs(lt), h);
            spriteBatch.draw(tex,x,y-Math.abs(lt), w, Math.abs(lt));
            return;
        }

        // Any other mix, including a zero, stretches tex over the whole rectangle with no frame.
        spriteBatch.draw(tex,x,y-h,w,h);

    }

}

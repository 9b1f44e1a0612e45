/*
 * Draws a card on the owner's shared renderers: a white rectangle, a double border, a 3-row by
 * 9-column grid and the non-zero numbers. The caller must have owner.spriteBatch begun;
 * DibujaCarton ends it for the shape passes and begins it again before drawing text.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class TCartones extends TWQuickBase {
    BitmapFont fontcarton22;
    BitmapFont fontcarton26;
    BitmapFont fontcarton48;

    TCartones(QTablet owner) {
        super(owner);

        fontcarton22=owner.LoadFont("ArialNarrow", 22);
        fontcarton26 = owner.LoadFont("ArialNarrow", 26);
        fontcarton48 = owner.LoadFont("ArialNarrow", 48);
    }

    /**
     * Draws w nested outlines, each one unit further inward, starting at offset from r; a negative
     * offset starts outside r, e.g. w 3, offset -3 gives lines at -3, -2 and -1. The caller must
     * have the shape renderer begun in Line mode.
     */
    void Rectangulo(Rectangle r,int w,int offset) {

            for (int i = 0; i < w; i++) {
                owner.shapeRenderer.line(r.x + offset + i, CY(r.y + offset + i), r.x + r.width - offset - i, CY(r.y + offset+ i));
                owner.shapeRenderer.line(r.x + offset + i, CY(r.y + r.height - offset- i), r.x + r.width - offset - i, CY(r.y + r.height-offset- i));

                owner.shapeRenderer.line(r.x + offset + i, CY(r.y + offset +i), r.x + offset +i, CY(r.y + r.height - offset - i));
                owner.shapeRenderer.line(r.x + r.width - offset - i, CY(r.y + offset+ i), r.x + r.width-offset- i, CY(r.y + r.height-offset- i));
            }
    }

    void DibujaCarton(int ncarton,int x,int y,float factor) {
        int[] carton = owner.st.NumerosDeUnCarton(ncarton);

        int w= (int) (CARTON_WIDTH*factor);
        int h= (int)(CARTON_HEIGHT*factor);

        Rectangle rCarton;
        // The inner grid has 2% side margins and 15% at the top; the bottom margin is 15% in
        // region CAT and 8% elsewhere, since h-0.15h-0.77h=0.08h.
        if (owner.st.P2REGION_DEF.equalsIgnoreCase("CAT"))
            rCarton = new Rectangle(x+w* 0.02f, y+h*0.15f, w-w*0.02f*2, h-h*0.15f*2);
        else
            rCarton = new Rectangle(x+w* 0.02f, y+h*0.15f, w-w*0.02f*2, h-h*0.23f);
        float tocanw=rCarton.width/9.0f;
        float tocanh=rCarton.height/3.0f;

        // The sprite batch is ended before the shape renderer begins and restarted afterwards,
        // because both cannot draw at once.
        owner.spriteBatch.end();
        owner.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            owner.shapeRenderer.setColor(1.0f,1.0f,1.0f,1.0f);
            owner.shapeRenderer.rect(x,CY(y),w,-h);
        owner.shapeRenderer.end();

        owner.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        owner.shapeRenderer.setColor(0.0f,0.0f,0.0f,1.0f);
        // Frame is three lines just outside the grid plus two just inside it.
        Rectangulo(rCarton,3,-3);
        Rectangulo(rCarton,2,1);

        // Each inner separator is drawn twice, one unit apart, for a two-unit line.
        owner.shapeRenderer.line(rCarton.x,CY(rCarton.y+tocanh),rCarton.x+rCarton.width-1,CY(rCarton.y+tocanh));
        owner.shapeRenderer.line(rCarton.x,CY(rCarton.y+tocanh+1),rCarton.x+rCarton.width-1,CY(rCarton.y+tocanh+1));
        owner.shapeRenderer.line(rCarton.x,CY(rCarton.y+tocanh*2),rCarton.x+rCarton.width-1,CY(rCarton.y+tocanh*2));
        owner.shapeRenderer.line(rCarton.x,CY(rCarton.y+tocanh*2+1),rCarton.x+rCarton.width-1,CY(rCarton.y+tocanh*2+1));

        for (int i=1;i<=8;i++) {
            owner.shapeRenderer.line(rCarton.x+i*tocanw,CY(rCarton.y),rCarton.x+i*tocanw,CY(rCarton.y+rCarton.height-1));
            owner.shapeRenderer.line(rCarton.x+i*tocanw+1,CY(rCarton.y),rCarton.x+i*tocanw+1,CY(rCarton.y+rCarton.height-1));
        }

        owner.shapeRenderer.end();

        owner.spriteBatch.begin();

        fontcarton48.setColor(Color.BLACK);

        // Cells are row-major over 27 entries, e.g. index 13 is row 1, column 4; a 0 entry is left
        // blank.
        for (int i=0;i<27;i++) {
            int fila=i/9;
            int columna=i%9;

            if (carton[i]!=0) {
                GrDrawStringCC(fontcarton48,Integer.toString(carton[i]),rCarton.x+columna*tocanw+tocanw/2,rCarton.y+fila*tocanh+tocanh/2);
            }
        }

    }
}
